/*
 * Returns a random polygon by walking once around the origin. Random step sizes are scaled so they
 * add up to a full turn, and each vertex gets its own random radius.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

/**
 * Random simple polygons around the origin: the vertices sit at decreasing random angles, each at
 * a random radius. Every angle step is below 180 degrees, so each ray from the origin crosses the
 * outline once and no two edges cross.
 */
public class RandomPolygon {

    /**
     * Returns max(3, vertexCount) points in clockwise order, all within radius 1 of the
     * origin. The angle steps vary by up to 30% around 360/vertexCount degrees, and the radii lie
     * between 0.4 and 1.
     */
    public static List<Vector2> generate_polygon(int vertexCount) {
        int n = Math.max(3, vertexCount);

        // With steps in 0.7..1.3, one step is at most 1.3 / (1.3 + 2 * 0.7) of the turn for
        // three vertices, which is about 173 degrees.
        float[] steps = new float[n];
        float sum = 0;
        for (int i = 0; i < n; i++) {
            steps[i] = MathUtils.random(0.7f, 1.3f);
            sum += steps[i];
        }

        List<Vector2> points = new ArrayList<>(n);
        // The start angle is random in 0..2π. Decreasing it gives clockwise order, and since the
        // steps add up to 2π, the last edge closes back to the start.
        double angle = MathUtils.random(MathUtils.PI2);
        for (int i = 0; i < n; i++) {
            float radius = MathUtils.random(0.4f, 1f);
            points.add(new Vector2(radius * (float) Math.cos(angle), radius * (float) Math.sin(angle)));
            // For example, steps 1.0, 0.8, 1.2 and 1.0 add up to 4.0, so the first turn is 1.0 /
            // 4.0 of 2π, which is 90 degrees.
            angle -= steps[i] / sum * MathUtils.PI2;
        }
        return points;
    }
}
