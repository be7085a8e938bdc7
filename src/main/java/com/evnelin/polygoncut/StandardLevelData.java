/*
 * Defines thirty levels of ten shapes each, with a best score per level persisted in the save
 * file. Star thresholds come from StandardResultUI.getPoints, and the static totals sum points and
 * stars over every level.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.utils.Array;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.FileIO.DataEntry;
import com.evnelin.library.Game.LevelGame.LevelData;
import com.evnelin.library.Game.LevelGame.LevelSet;
import com.evnelin.library.Utils.Log;

public class StandardLevelData extends LevelData {

    /**
     * makeLevels also assigns allLevels itself, then returns it.
     */
    public static Array<StandardLevelData> allLevels = makeLevels();

    public DataEntry<Integer> bestResult;
    public int totalShapes;
    public int[] scoreTargets;

    public int levelNr;
    public int firstShapeID;

    public static Array<StandardLevelData> makeLevels() {
        // The set name "0" makes each save key "bestsplit_0_" plus the level number.
        LevelSet set = new LevelSet("0", 0, null);

        allLevels = new Array<StandardLevelData>();
        for(int i = 0; i < 30; i++) {
            allLevels.add(new StandardLevelData(set, i));
        }

        return allLevels;
    }

    public static int getTotalPoints() {
        int sum = 0;
        // An unplayed level keeps its default of -1, which counts as 0 points.
        for(StandardLevelData data : allLevels)
            sum += Math.max(0, data.bestResult.getFromSavefile());
        return sum;
    }

    public StandardLevelData(LevelSet set, int nr) {
        bestResult = new DataEntry<Integer>("bestsplit_" + set.name + "_" + nr, -1);
        bestResult.getFrom(MainGame.progress.getSaveFile());
        levelSet = set;
        totalShapes = 10;
        int half = totalShapes / 2;

        int oneStar = StandardResultUI.getPoints(3) * totalShapes;
        int twoStars = StandardResultUI.getPoints(2) * totalShapes;

        // Half the shapes 1 off and half 2 off an even split; with 10 shapes that is 5 and 5.
        int threeStars = StandardResultUI.getPoints(1) * half + StandardResultUI.getPoints(2) * (totalShapes - half);

        scoreTargets = new int[]{oneStar, twoStars, threeStars};
        levelNr = nr;
        // Shape IDs run in blocks of ten, so level 3 starts at shape 30.
        firstShapeID = totalShapes * nr;
    }

    /**
     * Returns the index of the first target above best, or 3 when best reaches every target.
     */
    public int getStars(int best) {
        for(int i = 0; i < scoreTargets.length; i++) {
            if(scoreTargets[i] > best)
                return i;
        }
        return scoreTargets.length;
    }

    public static int getTotalStars() {
        int stars = 0;
        for(StandardLevelData lvlData : allLevels) {
            int best = lvlData.bestResult.getFromSavefile();
            stars += lvlData.getStars(best);
        }
        Log.d("Total stars: " + stars);
        return stars;
    }
}
