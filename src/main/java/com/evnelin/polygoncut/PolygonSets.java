/*
 * Loads level polygons from a text file into static lists per difficulty and serves them in order,
 * at random, or grouped into four overlapping arcade tiers. setup must run first: it creates the
 * maps for difficulties 1 to 9, parses each line and fills the ordered list all. getNext and
 * getPrevious move through all with the shared cursor nr. getRandom and resetArcadeMap draw from
 * polygonMapCopy, which holds one shuffled pool per difficulty. setDiff and remove edit polygonMap
 * in memory, and flushChanges rewrites the local file from it.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.IntArray;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.Utils.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PolygonSets
{
    public static int VERYEASY = 0;
    public static int EASY = 1;

    public static int MEDIUM = 2;
    public static int HARD = 3;

    public static int nr = 0;

    public static Map<Integer, Array<float[]>> polygonMap;
    public static Map<Integer, Array<float[]>> polygonMapCopy;
    public static Map<Integer, Array<float[]>> polygonMapArcade;

    public static void setup()
    {
        polygonMap = new HashMap<>();
        polygonMapCopy = new HashMap<>();

        for (int i = 1; i <= 9; i++)
        {
            polygonMap.put(i, new Array<float[]>());
            polygonMapCopy.put(i, new Array<float[]>());
        }

        polygonMapArcade = new HashMap<>();

        for (int i = VERYEASY; i <= HARD; i++)
            polygonMapArcade.put(i, new Array<float[]>());

        String[] lines = MainGame.config.fileIO.readFile(Gdx.files.internal("leveldata/polygons.txt")).split("\n");
        for (String line : lines)
        {
            // Only the first character is read as the difficulty, so it must be a single digit
            // from 1 to 9 to match a key. substring(2) skips it and one separator, which matches
            // the "diff:" prefix that savePolygon writes.
            int diff = Integer.parseInt(line.substring(0,1));

            String[] parts = line.substring(2).split(",");

            float[] values = new float[parts.length];
            for (int i = 0; i < values.length; i++)
                values[i] = Float.parseFloat(parts[i]);

            polygonMap.get(diff).add(values);

            // The tiers overlap and share the same array instances: difficulties 1–2 go to
            // VERYEASY and EASY, 3–4 to EASY and MEDIUM, 5 to MEDIUM only, 6 to MEDIUM and HARD,
            // and 7–9 to HARD only.
            if(diff < 3) polygonMapArcade.get(VERYEASY).add(values);
            if(diff <= 4) polygonMapArcade.get(EASY).add(values);
            if(diff > 2 && diff < 7) polygonMapArcade.get(MEDIUM).add(values);
            if(diff > 5) polygonMapArcade.get(HARD).add(values);
        }

        PolygonSets.all = getAllInOrder();
    }

    public static float[] generatePolygon(int verticeCount)
    {
        List<Vector2> poly = RandomPolygon.generate_polygon(verticeCount);
        float[] vertices = CutSceneBase.centerPolygon(poly);

        return vertices;
    }

    public static void savePolygon(Polygon polygon, int diff)
    {
        savePolygon(polygon.getTransformedVertices(), diff);
    }

    public static void savePolygon(float[] vertices, int diff)
    {
        String text = toString(vertices);
        // Opened in append mode, so each call adds one line to the local file.
        MainGame.config.fileIO.writeString(Gdx.files.local("polygons.txt"), diff+":"+text+"\n", true);
    }

    public static String toString(float[] vertices)
    {
        IntArray rounded = new IntArray();
        // Coordinates are rounded to whole numbers, so a value of 12.6 is stored as 13.
        for (int i = 0; i < vertices.length; i++)
            rounded.add(Math.round(vertices[i]));

        return rounded.toString(",");
    }

    public static void setDiff(float[] vertices, int newDiff)
    {
        remove(vertices);

        Log.d("Storing as difficulty " + newDiff);
        polygonMap.get(newDiff).add(vertices);
    }

    public static void remove(float[] vertices)
    {
        for(Array<float[]> set : polygonMap.values())
        {
            // The lookup is by identity, so vertices must be the same array instance held in the
            // sets, not an equal copy.
            if(set.contains(vertices, true))
            {
                Log.d("Removing shape");
                set.removeValue(vertices, true);
            }
        }
    }

    public static void flushChanges()
    {
        if(Gdx.files.local("polygons.txt").exists())
            Gdx.files.local("polygons.txt").copyTo(Gdx.files.local("polygons_bak.txt"));

        // The file is truncated first, because savePolygon only appends; every polygon in
        // polygonMap is then written back grouped by difficulty.
        MainGame.config.fileIO.writeString(Gdx.files.local("polygons.txt"), "", false);
        Log.d("File cleared. Backup saved.");

        for (Integer diff : polygonMap.keySet())
        {
            Array<float[]> set = polygonMap.get(diff);

            for (float[] vertices : set)
                savePolygon(vertices, diff);
        }

        Log.d("Changes stored!");
    }

    public static Array<float[]> all;

    public static Array<float[]> getAllInOrder()
    {
        Array<float[]> all = new Array<>();
        for (int i = 1; i <= 9; i++)
        {
            all.addAll(polygonMap.get(i));
        }

        return all;
    }

    public static float[] getNext()
    {
        if(all == null)
            all = getAllInOrder();

        Log.d("Polygon: " + (nr+1) + "/" + all.size);
        float[] next = all.get(Math.min(all.size-1, nr));
        nr++;
        // nr stops one past the last index, so repeated calls at the end keep returning the last
        // polygon and getPrevious then steps back to the one before it.
        nr = Math.min(all.size, nr);

        return next;
    }

    public static float[] getPrevious()
    {
        // nr sits one past the polygon last returned, so stepping back two reaches the one before
        // it. For example, after index 4 is shown, nr=5 becomes 3, index 3 is returned, and nr
        // ends at 4. At the start, nr is clamped to 0 and index 0 repeats.
        nr-=2;
        nr = Math.max(0, nr);

        if(all == null)
            all = getAllInOrder();

        Log.d("Polygon: " + (nr+1) + "/" + all.size);
        float[] prev = all.get(nr);
        nr+=1;

        return prev;
    }

    public static float[] getRandom(int difficulty)
    {
        Array<float[]> copy = polygonMapCopy.get(difficulty);

        // An empty pool is refilled from the full set for that difficulty and shuffled, so
        // polygons repeat only after all of them have been drawn. pop then takes them from the
        // end.
        if(copy.size == 0)
        {
            copy.addAll(polygonMap.get(difficulty));
            copy.shuffle();

            Log.d("Refilling!");
        }

        Log.d("RANDOM FROM %1, REMAINING: %2", difficulty, copy.size);

        return copy.pop();
    }

    public static void resetArcadeMap()
    {
        // Every pool for difficulties 1 to 9 is refilled and reshuffled, even if it still held
        // polygons.
        for (int i = 1; i <= 9; i++)
        {
            Array<float[]> copy = polygonMapCopy.get(i);
            copy.clear();
            copy.addAll(polygonMap.get(i));
            copy.shuffle();
        }
    }
}
