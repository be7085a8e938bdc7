/*
 * Plays StandardScene levels headlessly: the scoring of single cuts, the star and diamond payout,
 * paid and ad-backed retries after a failed cut, and the pause menu. Helpers open a level
 * directly, find the video-retry button by its drawable, and measure how far the cut pieces have
 * drifted apart. Each test calls HeadlessGame.start itself and drives play through Play helpers.
 * Time is advanced with HeadlessGame.seconds so animations and dialogs settle before the
 * assertions run.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.math.GeometryUtils;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.evnelin.library.Ads.AdHandler;
import com.evnelin.library.Ads.AdSettings;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.PlatformSpecifics.DummyAdHandler;
import com.evnelin.library.UI.uiSystem;
import com.evnelin.polygoncut.common.Drawables;
import org.junit.Test;

import static org.junit.Assert.*;

/** A standard level, the failed-cut retry, pause; points, stars and diamonds. */
public class StandardLevelTest {

    /**
     * Skips the menus: builds the scene from allLevels by index, makes it current and dismisses
     * the intro, so a cut can be made at once.
     */
    static StandardScene openLevel(int nr) {
        StandardScene scene = new StandardScene(StandardLevelData.allLevels.get(nr));
        MainGame.setScene(scene);
        Play.dismissIntro();
        return scene;
    }

    static CutButton videoRetry() {
        return Play.find(Play.stage(), CutButton.class, b -> b.I != null && b.I.getDrawable() == Drawables.videoAd);
    }

    /** Distance between the leftmost and rightmost piece centroids, as cut or as moved since. */
    static float centroidSpread(StandardScene scene, boolean moved) {
        // The extreme seeds let the first centroid set both ends; with no pieces, max - min
        // overflows to negative infinity.
        float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
        for (Polygon piece : scene.polygonList) {
            // getVertices gives the shape as cut, while getTransformedVertices applies each
            // piece's position, rotation and scale, so comparing the two shows movement since the
            // cut.
            float[] v = moved ? piece.getTransformedVertices() : piece.getVertices();
            float x = GeometryUtils.polygonCentroid(v, 0, v.length, new Vector2()).x;
            min = Math.min(min, x);
            max = Math.max(max, x);
        }
        return max - min;
    }

    @Test
    public void aLevelOfTenCutsEndsInStarsDiamondsAndASavedBest() {
        HeadlessGame.start();
        // A stored best of 2500 is what places the record marker halfway along the 5000-point bar.
        MainGame.progress.getSaveFile().put("bestsplit_0_0", 2500);
        Play.setDiamonds(100);
        HeadlessGame.seconds(1);
        Play.press(MenuAndLevelsTest.playButton());
        HeadlessGame.seconds(1.5f);
        Play.press(Play.find(Play.stage(), LevelButton.class, b -> b.getText().toString().equals("1")));
        HeadlessGame.seconds(1);
        StandardScene scene = (StandardScene) MainGame.currentScene;
        assertNotNull("intro toast", Play.label(Play.stage(), "Score 2000 points on 10 shapes"));
        Play.dismissIntro();
        assertNotNull("first-run hint", Play.label(Play.stage(), "outside the shape,\nthen drag"));

        // Score bar: star ticks at 2000, 3000, 3500 and the crown at 2500 of 5000 points.
        float left = scene.scoreBar.getX(), width = scene.scoreBar.getWidth();
        // 2000/5000 = 0.4, 3500/5000 = 0.7 and 2500/5000 = 0.5 of the bar width, each within one
        // unit.
        assertEquals(left + width * 0.4f, scene.stars[0].getX(Align.center), 1);
        assertEquals(left + width * 0.7f, scene.stars[2].getX(Align.center), 1);
        assertEquals(left + width * 0.5f, scene.recordImg.getX(Align.center), 1);

        for (int shape = 1; shape <= 10; shape++) {
            assertEquals(shape + "/10", scene.cutCountLabel.getText().toString());
            // A 49% cut can land either way round, so both label orders pass.
            Play.cut(49);
            String sides = scene.sideAresultLabel.getText() + " " + scene.sideBresultLabel.getText();
            assertTrue(sides, sides.equals("49% 51%") || sides.equals("51% 49%"));
            HeadlessGame.seconds(1);
            // After a second, the moved centroids must be more than 30 units further apart than
            // the centroids as cut.
            assertTrue("the pieces part", centroidSpread(scene, true) > centroidSpread(scene, false) + 30);
            assertNotNull(Play.label(Play.stage(), "Amazing cut!\n+400 points"));
            // Each 49/51 cut is worth 400, so after shape n the score is 400n, ending at 4000.
            assertEquals("Score: " + 400 * shape, scene.scoreLabel.getText().toString());
            assertEquals(400 * shape, scene.scoreBar.getValue(), 0);
            Play.next();
        }
        HeadlessGame.seconds(3);
        StandardResultDialog dialog = Play.find(Play.stage(), StandardResultDialog.class, d -> true);
        assertEquals("Amazing!", dialog.getTitleLabel().getText().toString());
        assertEquals(3, Play.all(dialog, Image.class, i -> i.getDrawable() == Drawables.starLarge).size);
        assertNotNull(Play.label(Play.stage(), "New Record!"));
        // 4000 beats the stored 2500 and is saved as the new best.
        assertEquals(4000, Play.saved("bestsplit_0_0"));
        // 100 + 3 stars × 10 = 130.
        assertEquals("+10 diamonds a star", 130, Play.diamonds());

        Play.press(Play.textButton(Play.stage(), "OK"));
        HeadlessGame.seconds(1);
        assertTrue(MainGame.currentScene instanceof LevelSelectMenu);
    }

    @Test
    public void cutsScoreByTheirDistanceFromHalfAndNeverBelowZero() {
        HeadlessGame.start();
        StandardScene scene = openLevel(0);
        // left share -> verdict, points, counted as good
        Object[][] cases = {{50, "Perfect cut!\n+500 points", 500, 1}, {45, "Good cut!\n+50 points", 550, 2},
                {56, "Not good enough!", 550, 2}, {60, "Bad cut!\n-50 points", 500, 2},
                {20, "Very bad cut!\n-500 points", 0, 2}};
        // All cases share one scene, so points is a running total: 500, +50 = 550, unchanged at
        // 56%, -50 = 500, then -500 reaches 0. Only the 50% and 45% cuts count as good.
        for (Object[] c : cases) {
            CutResultUI ui = scene.makeResultUI((Integer) c[0]);
            assertEquals(c[1], Play.verdict(ui));
            assertEquals("points after " + c[0] + "%", c[2], scene.score.points);
            assertEquals("good cuts after " + c[0] + "%", c[3], scene.score.goodCuts);
        }
    }

    @Test
    public void resultDialogGivesAStarAtEachTargetAndTenDiamondsPerStar() {
        HeadlessGame.start();
        Play.setDiamonds(0);
        StandardScene scene = openLevel(0);
        // Each star target is checked one point below and exactly at 2000, 3000 and 3500.
        int[][] pointsToStars = {{1999, 0}, {2000, 1}, {2999, 1}, {3000, 2}, {3499, 2}, {3500, 3}};
        for (int[] c : pointsToStars) {
            int before = Play.diamonds();
            scene.score.points = c[0];
            // Building the dialog pays out 10 diamonds per star, which is why before is read again
            // for each case.
            StandardResultDialog dialog = new StandardResultDialog(scene);
            assertEquals(StandardResultDialog.titles[c[1]], dialog.getTitleLabel().getText().toString());
            assertEquals("diamonds for " + c[0], before + 10 * c[1], Play.diamonds());
        }
    }

    @Test
    public void failedCutOffersAPaidRetryDisabledUntilAffordableThenContinue() {
        HeadlessGame.start();
        Play.setDiamonds(100);
        StandardScene scene = openLevel(0);
        // Kept to check that the retry brings back the same array instance rather than a new
        // shape.
        float[] shape = scene.lastShapeOrig;
        // A 40/60 cut is a miss, and the retry choices appear after 1.5 seconds.
        Play.cut(40);
        HeadlessGame.seconds(1.5f);
        // The default ad handler has no rewarded ad loaded.
        assertNull("no rewarded ad loaded: no video retry", videoRetry());
        assertFalse(Play.cutButton("Try again").isDisabled());
        assertNull(Play.label(Play.stage(), "Tap here for more"));
        Play.press(Play.cutButton("Try again"));
        Play.settle();
        // The first retry costs 20 (100 -> 80), and totalCuts stays 0 because the failed cut is
        // undone.
        assertEquals(80, Play.diamonds());
        assertSame("the same shape again", shape, scene.lastShapeOrig);
        assertEquals(0, scene.score.totalCuts);

        Play.setDiamonds(30);
        Play.cut(40);
        HeadlessGame.seconds(1.5f);
        CutButton retry = Play.cutButton("Try again");
        // The second retry costs 50, so pressing the disabled button changes nothing.
        assertTrue("50 needed, 30 held", retry.isDisabled());
        Play.press(retry);
        assertEquals(30, Play.diamonds());
        // The hint label opens the shop on the global stage, not the level stage.
        Play.press(Play.label(Play.stage(), "Tap here for more"));
        assertNotNull(Play.find(uiSystem.globalStage, ShopDialog.class, d -> true));
        Play.setDiamonds(50);
        // One frame is enough for the button to recheck affordability at 50 diamonds.
        HeadlessGame.frames(1);
        assertFalse("enabled once affordable", retry.isDisabled());

        // Continue keeps the miss: no diamonds are spent, the shape count moves to 2, and one cut
        // is counted with zero points.
        Play.press(Play.cutButton("Continue"));
        Play.settle();
        assertEquals(50, Play.diamonds());
        assertEquals(2, scene.shapeCount);
        assertEquals(1, scene.score.totalCuts);
        assertEquals(0, scene.score.points);
    }

    @Test
    public void retryCostsRiseWithEachRetryUpToTheTopTier() {
        HeadlessGame.start();
        Play.setDiamonds(5000);
        openLevel(0);
        // The tier stops at the last of Drawables.diamondCost (index 6), so a level never asks 500.
        int[] costs = {20, 50, 100, 150, 200, 300, 400, 400};
        // Each pass misses and pays to retry, and the cost is read as the drop in diamonds; 5000
        // covers all eight retries.
        for (int cost : costs) {
            int before = Play.diamonds();
            Play.cut(40);
            HeadlessGame.seconds(1.5f);
            Play.press(Play.cutButton("Try again"));
            Play.settle();
            assertEquals(cost, before - Play.diamonds());
        }
    }

    @Test
    public void videoRetryShowsOnlyWithALoadedAdAndOncePerLevel() {
        HeadlessGame.start();
        // An ad service with a rewarded video loaded that the player watches to the end.
        MainGame.config.adHandler = new AdHandler(new AdSettings(false, false), new DummyAdHandler.DummyAdService() {
            @Override public boolean hasRewardedAdLoaded() { return true; }

            @Override public void showRewardedAd(Action done, Action aborted, Action failed) {
                uiSystem.globalStage.addAction(done);
            }
        }, new DummyAdHandler.DummyHomeAds());
        Play.setDiamonds(100);
        openLevel(0);
        Play.cut(40);
        HeadlessGame.seconds(1.5f);
        Play.press(videoRetry());
        Play.settle();
        // The retry is free, and the miss is undone just as with a paid retry.
        assertEquals("a watched ad retries for free", 100, Play.diamonds());
        assertEquals(0, Play.scene().score.totalCuts);

        Play.cut(40);
        HeadlessGame.seconds(1.5f);
        // On a second miss in the same level, only the paid retry remains.
        assertNull("offered once a level", videoRetry());
        assertNotNull(Play.cutButton("Try again"));
    }

    @Test
    public void backLeavesAtOnceBeforeACutAndAfterOneOffersContinueRestartQuit() {
        HeadlessGame.start();
        StandardScene scene = openLevel(3);
        // Before any cut, back leaves straight to level select without a pause menu.
        Play.back();
        assertTrue(MainGame.currentScene instanceof LevelSelectMenu);

        scene = openLevel(3);
        Play.cut(49);
        Play.settle();
        Play.back();
        // 0.6 seconds lets the pause menu animate in before its buttons are looked up.
        HeadlessGame.seconds(0.6f);
        assertTrue(scene.pause);
        assertNotNull(Play.cutButton("Quit"));
        Play.press(Play.cutButton("Continue"));
        HeadlessGame.seconds(0.6f);
        assertFalse(scene.pause);
        assertNull(Play.cutButton("Continue"));

        // The on-screen button styled BACKBTN opens the same pause menu as the back key.
        Play.press(Play.find(Play.stage(), Button.class, b -> b.getStyle() == Drawables.BACKBTN));
        HeadlessGame.seconds(0.6f);
        Play.press(Play.cutButton("Restart"));
        // Restart builds a new scene on the same level data, with a fresh score.
        StandardScene restarted = (StandardScene) MainGame.currentScene;
        assertNotSame(scene, restarted);
        assertSame(scene.lvlData, restarted.lvlData);
        assertEquals(0, restarted.score.totalCuts);

        Play.dismissIntro();
        Play.cut(49);
        Play.settle();
        Play.back();
        HeadlessGame.seconds(0.6f);
        // Quitting mid-level ends in the result dialog titled as a failed level.
        Play.press(Play.cutButton("Quit"));
        HeadlessGame.seconds(1);
        StandardResultDialog result = Play.find(Play.stage(), StandardResultDialog.class, d -> true);
        assertEquals("Level failed!", result.getTitleLabel().getText().toString());
    }
}
