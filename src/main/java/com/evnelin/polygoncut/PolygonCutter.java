/*
 * Splits a polygon along a line segment into pieces and files each piece under one of two sides of
 * the cut. findCuts records every edge the line crosses. The two-argument cut orders those
 * crossings along the line, pairs them, and calls the recursive cut, which splits a cyclic
 * next-vertex map at each crossing and stores one map per piece, keyed by its start vertex. The
 * two-argument cut then walks each stored map, inserts the paired crossing points where it jumps
 * the line, and adds the resulting polygon to sideA or sideB. Results are left in public fields
 * that later calls replace.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.badlogic.gdx.utils.IntArray;
import com.badlogic.gdx.utils.Pools;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class PolygonCutter
{
    /**
     * Parallel to intersectionLocations: entry k is the crossing point on the edge from vertex
     * intersectionLocations[k] to the following vertex. After a successful cut, both are ordered
     * by distance from line[0].
     */
    public Array<Vector2> intersections;
    public IntArray intersectionLocations;

    /**
     * Start vertex of each piece mapped to that piece's next-vertex array, filled by the recursive
     * cut.
     */
    public Map<Integer, int[]> polygons;

    public Array<Vector2> intersectionsSorted;

    public Array<Polygon> sideA;
    public Array<Polygon> sideB;

    public boolean cut(final Vector2[] line, Polygon polygon)
    {
        float[] coords = polygon.getTransformedVertices();

        int nrOfVertices = coords.length/2;

        int[] next = new int[nrOfVertices];
        for (int i = 0; i < next.length; i++)
            next[i] = (i + 1) % next.length;

        polygons = new HashMap<>();

        if(!findCuts(line, polygon))
        {
            return false;
        }

        // Order intersections by distance from the start of the line
        intersectionsSorted = new Array<Vector2>(intersections);
        intersectionsSorted.sort(new Comparator<Vector2>()
        {
            @Override
            public int compare(Vector2 o1, Vector2 o2)
            {
                return (int)Math.signum(o1.dst2(line[0])-o2.dst2(line[0]));
            }
        });

        // Identity matching (==) links each sorted point back to its edge index, so the two arrays
        // stay parallel after the sort.
        IntArray sortedLocations = new IntArray();
        for(int i = 0; i < intersectionsSorted.size; i++)
            for (int j = 0; j < intersectionLocations.size; j++)
            {
                if(intersections.get(j) == intersectionsSorted.get(i))
                    sortedLocations.add(intersectionLocations.get(j));
            }

        intersectionLocations = sortedLocations;
        this.intersections = intersectionsSorted;

        // Worked example on square 0-1-2-3 with crossings on edges 0 and 2: the walk from 0
        // reroutes next[0] to 3 and recurses from 1 with a copy in which next[2]=1. That stores
        // maps for starts 0 and 1, which give pieces v0,p0,p1,v3 and v1,v2,p1,p0.
        cut(line, polygon, 0, next);

        sideA = new Array<>();
        sideB = new Array<>();

        for(int i = 0; i < coords.length/2; i++)
        {
            if(!polygons.containsKey(i))
            {
                continue;
            }

            int[] nextMap = polygons.get(i);

            FloatArray vertices = new FloatArray();

            int current = i;
            int side = -1;

            while (true)
            {
                if(side == -1)
                {
                    if (intersectionLocations.contains(current))
                    {
                        // The parity of the first crossing edge met fixes the side. In the square
                        // example, start 0 meets crossing index 0 and goes to sideA, while start 1
                        // meets index 1 and goes to sideB.
                        side = intersectionLocations.indexOf(current) % 2;
                    }
                }

                vertices.addAll(coords[current*2], coords[current*2+1]);

                boolean jumped = false;

                // Jump across the cut line to the paired intersection
                for(int t = 0; t < intersectionLocations.size; t++)
                {
                    if(intersectionLocations.get(t) == current)
                    {
                        Vector2 v = intersections.get(t);
                        vertices.addAll(v.x, v.y);

                        // Crossings pair as (0,1), (2,3) and so on: consecutive points along the
                        // line bound one stretch of the cut, so the walk crosses to the other end
                        // of that stretch.
                        int partner = t  + (t % 2 == 0 ? 1 : -1);
                        int partnerEdge = intersectionLocations.get(partner);
                        v = intersections.get(partner);

                        vertices.addAll(v.x, v.y);

                        // Resumes at the vertex that ends the partner's edge, which lies on the
                        // same side of the line as the vertex just added.
                        current = (partnerEdge + 1) % nrOfVertices;
                        jumped = true;
                        break;
                    }
                }

                if(!jumped)
                    current = nextMap[current];

                if(current == i)
                {
                    (side == 0 ? sideA : sideB).add(new Polygon(vertices.toArray()));
                    break;
                }
            }

        }

        return true;
    }

    public boolean findCuts(Vector2[] line, Polygon polygon)
    {
        intersections = new Array<>();
        intersectionLocations = new IntArray();

        float[] coords = polygon.getTransformedVertices();
        Vector2 vertex = Pools.obtain(Vector2.class);

        // Nudge the line off any vertex it passes through
        for(int x = 0; x < coords.length; x+=2)
        {
            vertex.set(coords[x], coords[x+1]);
            // A line passing within 0.001 of a vertex is shifted. This changes the caller's line
            // vectors in place, and the two endpoints move by different amounts, so the direction
            // tilts slightly too.
            if(Intersector.distanceSegmentPoint(line[0], line[1], vertex) < 0.001f)
            {
                line[0].add(0.1f,-0.1f);
                line[1].add(0.1f,-0.2f);
            }
        }

        Pools.free(vertex);

        // The cut is rejected unless both endpoints lie outside the polygon, so the segment must
        // pass fully across it.
        if(polygon.contains(line[0]) || polygon.contains(line[1]))
            return false;

        if(!Intersector.intersectSegmentPolygon(line[0], line[1], polygon))
            return false;

        Vector2 vertexA = Pools.obtain(Vector2.class);
        Vector2 vertexB = Pools.obtain(Vector2.class);
        Vector2 point = Pools.obtain(Vector2.class);

        for (int i = 0; i < coords.length/2; i++)
        {
            int j = (i + 1) % (coords.length/2);

            vertexA.set(coords[i*2], coords[i*2+1]);
            vertexB.set(coords[j*2], coords[j*2+1]);

            if (Intersector.intersectSegments(line[0], line[1], vertexA, vertexB, point))
            {
                // A copy is stored because the pooled point is overwritten on the next edge and
                // then freed.
                intersections.add(point.cpy());
                intersectionLocations.add(i);
            }
        }

        Pools.free(vertexA);
        Pools.free(vertexB);
        Pools.free(point);

        return true;
    }

    public void cut(final Vector2[] line, Polygon polygon, int start, int[] next)
    {
        int i = start;

        do
        {
            // Split the next-map at every intersection and follow each branch
            for (int locIndex = 0; locIndex < intersectionLocations.size; locIndex++)
                if(next[i] != start && i == intersectionLocations.get(locIndex))
                {
                    int oldNext = next[i];

                    int partnerEdge = intersectionLocations.get(locIndex + (locIndex % 2 == 0 ? 1:-1));
                    int newNext = (partnerEdge+1) % next.length;

                    // The copy gives the other piece its own map: its partner edge is routed back
                    // to oldNext, which closes that piece. Meanwhile this map skips across to the
                    // vertex after the partner edge.
                    int[] copyNext = Arrays.copyOf(next, next.length);
                    copyNext[partnerEdge] = oldNext;
                    next[i] = newNext;

                    cut(line, polygon, oldNext, copyNext);
                }

            i = next[i];
        }
        while(i != start);

        polygons.put(start, next);
    }

}
