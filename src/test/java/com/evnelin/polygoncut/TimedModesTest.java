/*
 * Checks the two timed modes, ArcadeScene (Time Attack) and SurvivalScene (Endurance). It covers
 * the clock, bonus seconds for near-even cuts, the low-time warning, the shape difficulty ramp,
 * the tightening miss rule, and the saved best, leaderboard and diamond payouts. enterMode seeds
 * MathUtils.random, presses the mode's menu button and dismisses the intro. Several tests call
 * makeResultUI directly with a chosen left share, which scores a cut without playing it.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.FloatArray;
import com.evnelin.library.Common.MainGame;
import com.evnelin.polygoncut.common.GameSounds;
import org.junit.Test;

import static org.junit.Assert.*;

/** Time Attack and Endurance: clock, bonus seconds, first miss, ramp, results. */
public class TimedModesTest {

    static void enterMode(String button) {
        // A fixed seed makes the random shape picks repeat from run to run.
        MathUtils.random.setSeed(7);
        HeadlessGame.seconds(1);
        Play.press(Play.textButton(Play.stage(), button));
        HeadlessGame.seconds(1);
        Play.dismissIntro();
    }

    @Test
    public void timeAttackRunsA30SecondClockThenScoresGoodCuts() {
        HeadlessGame.start();
        Array<String> scores = Play.recordScores();
        FloatArray beeps = new FloatArray();
        // Records timeLeft at each beep instead of playing audio, so the beep timing can be
        // checked.
        MainGame.sounds = new GameSounds() {
            @Override
            public void playSound(String name, float volume) {
                if (name.equals(GameSounds.beep)) beeps.add(Play.scene().score.timeLeft);
            }
        };
        Play.setDiamonds(100);
        enterMode("Time Attack");
        ArcadeScene scene = (ArcadeScene) MainGame.currentScene;
        Label clock = scene.clockLabelContainer.getActor();
        // A little time has already run, yet the label still reads 0:30.
        assertTrue(scene.score.timeLeft < 30 && scene.score.timeLeft > 29);
        assertEquals("0:30", clock.getText().toString());

        float before = scene.score.timeLeft;
        Play.cut(48);
        // The 0.05 tolerance allows for frame time around the cut.
        assertEquals("+1 s for a 48/52 cut", before + 1, scene.score.timeLeft, 0.05f);
        assertEquals("Excellent cut!\n+1 second", Play.verdict(((CutSceneBase) scene).resultUI));
        float stopped = scene.score.timeLeft;
        HeadlessGame.seconds(1);
        assertEquals("the clock waits while the pieces show", stopped, scene.score.timeLeft, 0);
        Play.next();

        // Just under 4.6 seconds the clock is red, and just under 4.4 it is white again, so it
        // flashes.
        Play.runWhile(() -> scene.score.timeLeft >= 4.6f);
        assertEquals(Color.RED, clock.getColor());
        Play.runWhile(() -> scene.score.timeLeft >= 4.4f);
        assertEquals(Color.WHITE, clock.getColor());
        HeadlessGame.seconds(5);
        // Beeps fall at 4, 3, 2, 1 and 0 seconds left, and the int cast truncates each reading to
        // that whole second.
        assertEquals("one beep per second under 5", 5, beeps.size);
        for (int i = 0; i < beeps.size; i++) assertEquals(4 - i, (int) beeps.get(i));

        assertNotNull(Play.find(Play.stage(), ArcadeResultDialog.class, d -> true));
        // The single good 48/52 cut is the whole score: it is saved as the best, sent to the
        // leaderboard, and worth +1 diamond.
        assertEquals(1, Play.saved("bestsplit_arcade"));
        assertEquals(Array.with(GameServiceItems.TIMEATTACK_LEADERBOARD + "=1"), scores);
        HeadlessGame.seconds(1);
        assertEquals("+1 diamond a good cut", 101, Play.diamonds());
    }

    @Test
    public void timeAttackGivesBonusSecondsOnlyForNearPerfectCuts() {
        HeadlessGame.start();
        enterMode("Time Attack");
        ArcadeScene scene = (ArcadeScene) MainGame.currentScene;
        // left share -> bonus seconds, counted as good, verdict
        Object[][] cases = {{50, 3, 1, "Perfect cut!\n+3 seconds"}, {49, 2, 2, "Amazing cut!\n+2 seconds"},
                {52, 1, 3, "Excellent cut!\n+1 second"}, {47, 0, 4, "Great cut!"}, {55, 0, 5, "Good enough!"},
                {44, 0, 5, "Too far off!"}};
        // The cases share one scene, so goodCuts is a running count: 50, 49, 52, 47 and 55 count,
        // 44 does not. Only shares from 48 to 52 add seconds.
        for (Object[] c : cases) {
            float before = scene.score.timeLeft;
            CutResultUI ui = scene.makeResultUI((Integer) c[0]);
            assertEquals("seconds for " + c[0] + "%", (Integer) c[1], scene.score.timeLeft - before, 0.001f);
            assertEquals("good cuts after " + c[0] + "%", c[2], scene.score.goodCuts);
            assertEquals(c[3], Play.verdict(ui));
        }
        HeadlessGame.seconds(1);
        scene.makeResultUI(50);
        // A second perfect cut 0.2 seconds later interrupts the clock pulse, and a second after
        // that the scale must be back to 1.
        HeadlessGame.seconds(0.2f);
        scene.makeResultUI(49);
        HeadlessGame.seconds(1);
        assertEquals("a pulse cut short leaves the clock its size", 1, scene.clockLabelContainer.getScaleX(), 0.001f);
    }

    @Test
    public void shapesFollowTheDifficultyRampInBothTimedModes() {
        HeadlessGame.start();
        enterMode("Time Attack");
        // The Time Attack scene is kept while Endurance becomes current, and both are then driven
        // through makeShape without cutting.
        CutSceneBase arcade = Play.scene();
        SurvivalScene survival = new SurvivalScene();
        MainGame.setScene(survival);
        Play.dismissIntro();
        // cuts made -> lowest and highest difficulty allowed
        int[][] ramp = {{0, 1, 1}, {4, 1, 2}, {5, 1, 4}, {11, 3, 6}, {19, 5, 9}};
        for (CutSceneBase scene : new CutSceneBase[]{arcade, survival}) {
            for (int[] step : ramp) {
                // Setting totalCuts selects the ramp step, and 20 shapes per step sample the
                // random pick.
                scene.score.totalCuts = step[0];
                for (int i = 0; i < 20; i++) {
                    scene.makeShape();
                    int diff = difficultyOf(scene.lastShapeOrig);
                    assertTrue(step[0] + " cuts gave difficulty " + diff, diff >= step[1] && diff <= step[2]);
                }
            }
        }
    }

    static int difficultyOf(float[] shape) {
        // Finds the shape by identity in the sets for difficulty 1 to 9; -1 means no set holds it,
        // which fails the range check.
        for (int d = 1; d <= 9; d++) if (PolygonSets.polygonMap.get(d).contains(shape, true)) return d;
        return -1;
    }

    @Test
    public void enduranceEndsOnTheFirstMissAndKeepsItsScore() {
        HeadlessGame.start();
        Array<String> scores = Play.recordScores();
        Play.setDiamonds(100);
        enterMode("Endurance");
        SurvivalScene scene = (SurvivalScene) MainGame.currentScene;
        // The counter shows the number of the cut in progress, starting at #1.
        assertEquals("#1", scene.goodCuts.getText().toString());
        Play.cut(48);
        HeadlessGame.seconds(1);
        // A 48% cut scores 300 in Endurance, shown with gold colour markup.
        assertEquals("Score:  [#" + Color.GOLD + "]300[]", scene.scoreLabel.getText().toString());
        Play.next();
        assertEquals("#2", scene.goodCuts.getText().toString());

        Play.cut(40);
        HeadlessGame.seconds(1.5f);
        // After a miss, only Accept defeat is offered.
        assertNull("no plain continue in Endurance", Play.cutButton("Continue"));
        Play.press(Play.cutButton("Accept\ndefeat"));
        HeadlessGame.seconds(2);
        SurvivalResultDialog dialog = Play.find(Play.stage(), SurvivalResultDialog.class, d -> true);
        assertEquals("Game over!", dialog.getTitleLabel().getText().toString());
        assertEquals(300, Play.saved("bestsplit_survival"));
        assertEquals(Array.with(GameServiceItems.SURVIVAL_LEADERBOARD + "=300"), scores);
        // One good cut pays one diamond: 100 -> 101.
        assertEquals(101, Play.diamonds());
    }

    @Test
    public void enduranceTightensWhatCountsAsAMissAsCutsAddUp() {
        HeadlessGame.start();
        enterMode("Endurance");
        SurvivalScene scene = (SurvivalScene) MainGame.currentScene;
        // cuts made before, left share, passes, points
        int[][] cases = {{0, 45, 1, 50}, {0, 56, 0, 0}, {25, 45, 0, 0}, {25, 46, 1, 100},
                {50, 46, 0, 0}, {50, 47, 1, 200}, {100, 47, 0, 0}, {100, 52, 1, 300}};
        // Each case resets the counts, so only the share and totalCuts decide the result. The
        // allowed distance from 50 shrinks from 5 to 4, 3 and 2 at 25, 50 and 100 cuts, and a
        // passing cut pays 50, 100, 200 and 300 points at those counts.
        for (int[] c : cases) {
            scene.score.totalCuts = c[0];
            scene.score.goodCuts = 0;
            scene.score.points = 0;
            CutResultUI ui = scene.makeResultUI(c[1]);
            String at = c[1] + "% after " + c[0] + " cuts";
            assertEquals(at, c[2], scene.score.goodCuts);
            assertEquals(at, c[3], scene.score.points);
            // The verdict ends in " points" exactly when the cut passed.
            assertEquals(at, c[2] == 1, Play.verdict(ui).endsWith(" points"));
        }
    }
}
