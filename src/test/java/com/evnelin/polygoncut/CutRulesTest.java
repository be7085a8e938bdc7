/*
 * Tests cutting at two levels. Scene tests drag a line across a square in level 1 and check the
 * pieces, the flash, slow motion, diamonds and the first-run hint toast. Cutter tests call
 * PolygonCutter.cut directly and compare piece counts and areas. The 100-unit SQUARE is shared,
 * and the scene shows it 4.8 times larger.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.Common.UI;
import org.junit.Test;

import static org.junit.Assert.*;

/**
 * The perfect cut, the hint toast, and the cutter both rest on.
 */
public class CutRulesTest {
    private static final float[] SQUARE = {0, 0, 100, 0, 100, 100, 0, 100};
    private static final String TOAST = "Your cut must go all the way across the shape!";

    /** Level 1 past its intro, showing a square of 480 x 480 centred at (360, 600). */
    private static StandardScene levelWithSquare() {
        StandardScene scene = new StandardScene(StandardLevelData.allLevels.get(0));
        MainGame.setScene(scene);
        HeadlessGame.seconds(1);
        Play.press(scene.table);
        HeadlessGame.seconds(1);
        scene.makeShape(SQUARE, false);
        HeadlessGame.seconds(1);
        // The square is scaled by 4.8, so a left edge at 120 and a bottom at 360 put its centre at
        // (360, 600).
        assertEquals(120, scene.mainShape.getBoundingRectangle().x, 0.01f);
        assertEquals(360, scene.mainShape.getBoundingRectangle().y, 0.01f);
        return scene;
    }

    private static void cut(CutSceneBase scene, float x1, float y1, float x2, float y2) {
        HeadlessGame.drag(scene.stage, new Vector2(x1, y1), new Vector2(x2, y2));
    }

    private static int flashes(Stage stage) {
        return Play.all(stage.getRoot(), Image.class, i -> i.getWidth() == UI.uiWidth && i.getHeight() == UI.uiHeight).size;
    }

    @Test
    public void cutThroughTheCentreFlashesSlowsTimeAndGivesFiveDiamonds() {
        HeadlessGame.start();
        StandardScene scene = levelWithSquare();
        DiamondWindow.getInstance();
        int diamonds = DiamondWindow.getDiamondCount();

        // 49 / 51: a good cut, not a perfect one.
        cut(scene, 60, 604.8f, 660, 604.8f);
        assertEquals(2, scene.polygonList.size);
        assertEquals(0, flashes(scene.stage));
        HeadlessGame.seconds(0.2f);
        assertEquals(1, scene.timeScale, 0);
        assertEquals(diamonds, DiamondWindow.getDiamondCount());

        scene.makeShape(SQUARE, false);
        HeadlessGame.seconds(1);
        // Through y 600, the exact middle, the cut is perfect: one flash and five more diamonds.
        cut(scene, 60, 600, 660, 600);
        assertEquals(1, flashes(scene.stage));
        assertEquals(diamonds + 5, DiamondWindow.getDiamondCount());
        HeadlessGame.seconds(0.2f);
        // A timeScale above 2, then back at 1 within 1.5 s, shows that the slow motion is
        // temporary.
        assertTrue("slow motion", scene.timeScale > 2);
        HeadlessGame.seconds(1.5f);
        assertEquals(1, scene.timeScale, 0);
    }

    @Test
    public void firstRunHintWarnsWhenACutStartsOrEndsInsideTheShape() {
        HeadlessGame.start();
        StandardScene scene = levelWithSquare();
        assertNotNull("the first-run hint", scene.introLabel);
        // Starts at the centre (360, 600), inside the shape, and ends outside it on the right.
        cut(scene, 360, 600, 700, 600);
        assertEquals(1, GameUi.dialogsSaying(TOAST));
        cut(scene, 20, 600, 360, 600);
        assertEquals(2, GameUi.dialogsSaying(TOAST));
        // y 300 is below the square's bottom at 360, so the line misses it and neither cuts nor
        // warns.
        cut(scene, 20, 300, 700, 300);
        assertEquals("a line that misses the shape", 2, GameUi.dialogsSaying(TOAST));
        assertEquals(1, scene.polygonList.size);

        StandardScene again = levelWithSquare();
        assertNull(again.introLabel);
        int shown = GameUi.dialogsSaying(TOAST);
        cut(again, 360, 600, 700, 600);
        assertEquals(shown, GameUi.dialogsSaying(TOAST));
    }

    private static PolygonCutter cutter(float[] shape, float x1, float y1, float x2, float y2, boolean cuts) {
        PolygonCutter cutter = new PolygonCutter();
        // cut takes the line as two points and returns whether it split the shape; the pieces are
        // then in sideA and sideB.
        assertEquals(cuts, cutter.cut(new Vector2[]{new Vector2(x1, y1), new Vector2(x2, y2)}, new Polygon(shape)));
        return cutter;
    }

    private static float area(Array<Polygon> side) {
        float sum = 0;
        for (Polygon p : side) {
            sum += Math.abs(p.area());
        }
        return sum;
    }

    @Test
    public void lineAcrossASquareGivesTwoPiecesOfTheRightArea() {
        PolygonCutter c = cutter(SQUARE, -10, 30, 110, 30, true);
        assertEquals(1, c.sideA.size);
        assertEquals(1, c.sideB.size);
        assertEquals(10000, area(c.sideA) + area(c.sideB), 0.5f);
        // The line y = 30 leaves a 100 x 30 piece of 3000 and one of 7000.
        assertEquals(3000, Math.min(area(c.sideA), area(c.sideB)), 0.5f);

        // Through two corners: the line is nudged off them and still halves the square.
        c = cutter(SQUARE, -10, -10, 110, 110, true);
        assertEquals(5000, area(c.sideA), 50);
        assertEquals(5000, area(c.sideB), 50);
    }

    @Test
    public void lineEndingInsideOrMissingTheShapeDoesNotCut() {
        // The first two lines stop or start inside the square at x 50; the third runs at y 130,
        // above it.
        cutter(SQUARE, -10, 30, 50, 30, false);
        cutter(SQUARE, 50, 30, 110, 30, false);
        cutter(SQUARE, -10, 130, 110, 130, false);
    }

    @Test
    public void lineAcrossBothArmsOfAUGivesThreePieces() {
        // A 100 x 100 U with a 40 x 70 notch from the top, so its area is 10000 - 2800 = 7200.
        float[] u = {0, 0, 100, 0, 100, 100, 70, 100, 70, 30, 30, 30, 30, 100, 0, 100};
        PolygonCutter c = cutter(u, -10, 60, 110, 60, true);
        Array<Polygon> arms = c.sideA.size == 2 ? c.sideA : c.sideB;
        Array<Polygon> base = c.sideA.size == 2 ? c.sideB : c.sideA;
        assertEquals(2, arms.size);
        assertEquals(1, base.size);
        // At y 60 each arm above the line is 30 wide and 40 high, 1200 each. Below, the base is
        // 100 x 30 plus two 30 x 30 arm stubs, 4800.
        assertEquals(2400, area(arms), 0.5f);
        assertEquals(4800, area(base), 0.5f);
    }
}
