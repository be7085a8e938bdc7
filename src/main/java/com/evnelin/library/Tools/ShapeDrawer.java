/*
 * Keeps one static drawing colour, set through setColor and used by every draw call. Each draw
 * saves the batch's own colour, tints with the drawing colour and restores the batch colour
 * afterwards, so the caller's tint is untouched. A line is one stretched, rotated brush, and a
 * polygon is a closed run of lines.
 */
package com.evnelin.library.Tools;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.utils.SpriteDrawable;

/**
 * Draws lines, polygon outlines and marks with a drawable as brush, in the current colour. The
 * batch must be begun.
 */
public class ShapeDrawer {
    private static final Color color = new Color(Color.WHITE);
    private static final Color batchColor = new Color();

    public static void setColor(float r, float g, float b, float a) {
        color.set(r, g, b, a);
    }

    public static void setColor(Color c) {
        color.set(c);
    }

    /**
     * The outline of the polygon's transformed vertices, closed.
     */
    public static void drawPolygon(Batch batch, Polygon polygon, SpriteDrawable brush, float width) {
        float[] v = polygon.getTransformedVertices();
        // Vertices come as x, y pairs. The modulo wraps the last vertex back to the first, so in a
        // triangle's six floats i 4 is joined to j 0.
        for (int i = 0; i < v.length; i += 2) {
            int j = (i + 2) % v.length;
            drawLine(batch, v[i], v[i + 1], v[j], v[j + 1], brush, width);
        }
    }

    public static void drawLine(Batch batch, Vector2 a, Vector2 b, SpriteDrawable brush, float width) {
        drawLine(batch, a.x, a.y, b.x, b.y, brush, width);
    }

    public static void drawLine(Batch batch, float x1, float y1, float x2, float y2, SpriteDrawable brush, float width) {
        float length = Vector2.dst(x1, y1, x2, y2);
        // From 0,0 to 0,10 the length is 10 and the angle is 90 degrees, so the brush becomes a
        // strip 10 long and width wide, turned upright.
        float angle = MathUtils.atan2(y2 - y1, x2 - x1) * MathUtils.radiansToDegrees;
        batchColor.set(batch.getColor());
        batch.setColor(color);
        // Drawn from the start point along the angle, centred on the line across its width.
        brush.draw(batch, x1, y1 - width / 2f, 0, width / 2f, length, width, 1, 1, angle);
        batch.setColor(batchColor);
    }

    /**
     * The drawable centred on pos.
     */
    public static void draw(Batch batch, Vector2 pos, SpriteDrawable drawable, float width, float height) {
        batchColor.set(batch.getColor());
        batch.setColor(color);
        drawable.draw(batch, pos.x - width / 2f, pos.y - height / 2f, width, height);
        batch.setColor(batchColor);
    }
}
