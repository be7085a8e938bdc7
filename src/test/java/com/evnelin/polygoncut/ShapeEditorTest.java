/*
 * Exercises the shape editor against PolygonSets, whose data is static and shared by all tests. It
 * covers ShapePreview paging and clicks, the level's debug keys, and how the polygon file is
 * parsed, drawn from and written back. Each test starts the game and deletes polygons.txt and its
 * backup first, so the "no backup yet" checks start from nothing. Afterwards it writes back what
 * was there. Shapes sit 28 to a page, so shape k is on page k/28 at slot k%28.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.PlatformSpecifics.FileIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.*;

/**
 * The shape editor (ShapePreview and the in-level debug keys) and the PolygonSets rules under it.
 */
public class ShapeEditorTest {
    private String[] kept;

    @Before
    public void startGame() {
        HeadlessGame.start();
        kept = GameUi.keepLocalFiles();
        GameUi.restoreLocalFiles(new String[GameUi.LOCAL_FILES.length]);
    }

    @After
    public void putLocalFilesBack() {
        GameUi.restoreLocalFiles(kept);
    }

    private static String local(String name) {
        FileHandle f = Gdx.files.local(name);
        return f.exists() ? f.readString("UTF-8") : null;
    }

    private static void click(ShapePreview preview, int shape, int button) {
        Stage stage = preview.stage;
        // Fails if the shape is not on the page shown now.
        assertEquals(preview.currentSet, shape / 28);
        Vector2 at = stage.stageToScreenCoordinates(new Vector2(preview.posList.get(shape % 28)));
        // button 0 is the left mouse button and 1 the right; the click goes straight to the
        // preview's stage.
        stage.touchDown((int) at.x, (int) at.y, 0, button);
        stage.touchUp((int) at.x, (int) at.y, 0, button);
    }

    @Test
    public void shapePreviewPagesWithArrowKeysAndClicksMoveShapesAndSave() {
        ShapePreview preview = new ShapePreview();
        MainGame.setScene(preview);
        int total = PolygonSets.all.size;
        // Ceiling division: 300 shapes give 11 pages, and the last holds 300 - 280 = 20.
        int pages = (total + 27) / 28;
        assertEquals(28, preview.polygonList.size);
        // LEFT on page 0 wraps to the last page, and RIGHT on the last wraps to page 0.
        preview.stage.keyDown(Keys.LEFT);
        assertEquals(pages - 1, preview.currentSet);
        assertEquals(total - 28 * (pages - 1), preview.polygonList.size);
        preview.stage.keyDown(Keys.RIGHT);
        assertEquals(0, preview.currentSet);
        preview.stage.keyDown(Keys.RIGHT);
        assertEquals(1, preview.currentSet);

        // Page 2 holds the last shapes of difficulty 1 and the first of difficulty 2.
        Array<float[]> easy = PolygonSets.polygonMap.get(1);
        int last = easy.size - 1;
        float[] a = PolygonSets.all.get(last - 1), b = PolygonSets.all.get(last - 2);
        // A left click swaps the shape with the one before it in all, and the file is saved at
        // once. No backup appears because no polygons.txt existed before this save.
        click(preview, last - 1, 0);
        assertSame(a, PolygonSets.all.get(last - 2));
        assertSame(b, PolygonSets.all.get(last - 1));
        String saved = local("polygons.txt");
        // One line per shape.
        assertEquals(total, saved.split("\n").length);
        assertNull(local("polygons_bak.txt"));

        float[] moved = PolygonSets.all.get(last);
        // A right click on the last easy shape raises it to difficulty 2: it leaves list 1 and
        // becomes the first of list 2. It keeps its index in all, and its line gets the prefix
        // "2:". This save copies the previous file to the backup first.
        click(preview, last, 1);
        assertEquals(last, easy.size);
        assertSame(moved, PolygonSets.polygonMap.get(2).first());
        assertSame(moved, PolygonSets.all.get(last));
        assertEquals(saved, local("polygons_bak.txt"));
        assertEquals("2:" + PolygonSets.toString(moved), local("polygons.txt").split("\n")[last]);
    }

    @Test
    public void levelDebugKeysEditTheShownShapeAndStepThroughShapes() {
        StandardScene scene = new StandardScene(StandardLevelData.allLevels.get(0));
        MainGame.setScene(scene);
        HeadlessGame.seconds(1);
        // Pressing the table brings in the first shape, index 0 in all.
        Play.press(scene.table);
        HeadlessGame.seconds(1);
        float[] shown = scene.lastShapeOrig;
        assertSame(PolygonSets.all.get(0), shown);
        int total = PolygonSets.all.size;

        // A digit key sets the shown shape's difficulty: NUM_4 moves it to the end of list 4.
        assertTrue(scene.stage.keyDown(Keys.NUM_4));
        assertSame(shown, PolygonSets.polygonMap.get(4).peek());
        assertFalse(PolygonSets.polygonMap.get(1).contains(shown, true));
        // DEL takes the shape out of every difficulty list; ENTER then writes the file with one
        // line fewer.
        scene.stage.keyDown(Keys.DEL);
        for (int d = 1; d <= 9; d++) {
            assertFalse(PolygonSets.polygonMap.get(d).contains(shown, true));
        }
        scene.stage.keyDown(Keys.ENTER);
        assertEquals(total - 1, local("polygons.txt").split("\n").length);

        // With nr at 5, N shows shape 5 and then 6, and B steps back to 5.
        PolygonSets.nr = 5;
        scene.stage.keyDown(Keys.N);
        assertSame(PolygonSets.all.get(5), scene.lastShapeOrig);
        scene.stage.keyDown(Keys.N);
        assertSame(PolygonSets.all.get(6), scene.lastShapeOrig);
        scene.stage.keyDown(Keys.B);
        assertSame(PolygonSets.all.get(5), scene.lastShapeOrig);
    }

    @Test
    public void polygonFileIsParsedDrawnFromInABagAndWrittenBackWithABackup() {
        for (int d = 1; d <= 9; d++) {
            assertTrue("difficulty " + d, PolygonSets.polygonMap.get(d).size > 0);
        }
        // The real file fills all nine difficulties with at least 300 shapes.
        assertTrue(PolygonSets.all.size >= 300);

        // setup parses this text instead of the file: "difficulty:x,y,..." per line, with both \n
        // and \r\n endings.
        MainGame.config.fileIO = new FileIO() {
            @Override
            public String readFile(FileHandle file) {
                return "7:1.4,2,30,4,5,60\n3:0,0,10,0,10,10\r\n3:0,0,20,0,20,20\n3:0,0,30,0,30,30\n";
            }
        };
        PolygonSets.setup();
        Array<float[]> three = PolygonSets.polygonMap.get(3);
        assertArrayEquals(new float[]{0, 0, 10, 0, 10, 10}, three.first(), 0);
        assertArrayEquals(new float[]{1.4f, 2, 30, 4, 5, 60}, PolygonSets.polygonMap.get(7).first(), 0);
        // all is ordered by difficulty, easiest first, not by file order; the difficulty 7 line
        // comes first in the text.
        assertSame("easy first", three.first(), PolygonSets.all.first());
        assertEquals(4, PolygonSets.all.size);

        Set<float[]> drawn = new HashSet<>();
        // Three draws from the three difficulty 3 shapes give three different ones, as each draw
        // comes from a bag that must empty before any repeat.
        for (int i = 0; i < 3; i++) {
            drawn.add(PolygonSets.getRandom(3));
        }
        assertEquals("no repeats until the bag is empty", 3, drawn.size());
        assertTrue(three.contains(PolygonSets.getRandom(3), true));
        // The fourth draw refilled the bag and took one, leaving 2.
        assertEquals("refilled", 2, PolygonSets.polygonMapCopy.get(3).size);

        float[] first = three.first();
        PolygonSets.setDiff(first, 5);
        assertSame(first, PolygonSets.polygonMap.get(5).first());
        // After the move, three.first() is the 20-sized shape. The written file is sorted by
        // difficulty, and coordinates are whole numbers, so 1.4 is saved as 1.
        PolygonSets.remove(three.first());
        PolygonSets.flushChanges();
        String saved = "3:0,0,30,0,30,30\n5:0,0,10,0,10,10\n7:1,2,30,4,5,60\n";
        assertEquals(saved, local("polygons.txt"));
        // No backup on this first write, as no file existed yet.
        assertNull(local("polygons_bak.txt"));
        PolygonSets.remove(first);
        PolygonSets.flushChanges();
        // The second write copies the previous file to the backup before overwriting.
        assertEquals(saved, local("polygons_bak.txt"));
        assertEquals("3:0,0,30,0,30,30\n7:1,2,30,4,5,60\n", local("polygons.txt"));
    }
}
