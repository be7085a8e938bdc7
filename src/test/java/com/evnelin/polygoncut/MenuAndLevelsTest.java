/*
 * Drives the real menu and level select through Play and HeadlessGame. The first test checks that
 * every menu entry exists and sits on screen, that Back on the menu asks the application to exit,
 * and that Play opens level select. The second test seeds best scores into the save file and
 * checks each level button's stars and lock. It then checks that only an open level starts a scene
 * and that the back button returns to the menu.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.polygoncut.common.Drawables;
import org.junit.Test;

import java.lang.reflect.Proxy;

import static org.junit.Assert.*;

/** The main menu, level select with its star and lock rules. */
public class MenuAndLevelsTest {

    /**
     * The play button is matched by the identity of its style, not by a caption.
     */
    static Button playButton() {
        return Play.find(Play.stage(), Button.class, b -> b.getStyle() == Drawables.PLAYBTN);
    }

    @Test
    public void startShowsTheMenuWhosePlayOpensLevelsAndBackQuits() {
        HeadlessGame.start();
        HeadlessGame.seconds(1);
        assertTrue(MainGame.currentScene instanceof CutMenu);

        Stage s = Play.stage();
        // Each entry is looked up by drawable, caption, label substring or style; a missing one is
        // null and fails assertNotNull below.
        Actor[] entries = {Play.find(s, Image.class, i -> i.getDrawable() == Drawables.splitTitle), playButton(),
                Play.textButton(s, "Time Attack"), Play.textButton(s, "Endurance"), Play.label(s, "Highscores"),
                Play.label(s, "Customize"), Play.label(s, "Shop"), Play.label(s, "Rate game"),
                Play.find(s, Button.class, b -> b.getStyle() == SkinManager.defaultSkin.get("soundicon", Button.ButtonStyle.class))};
        for (Actor entry : entries) {
            assertNotNull(entry);
            // Centre in stage coordinates; the bounds are the stage's 720x1280 area, not the
            // 540x960 screen.
            Vector2 c = entry.localToStageCoordinates(new Vector2(entry.getWidth() / 2, entry.getHeight() / 2));
            assertTrue(entry + " on screen at " + c, c.x > 0 && c.x < 720 && c.y > 0 && c.y < 1280);
        }

        boolean[] exited = {false};
        Application app = Gdx.app;
        // Wraps the real Application so exit is only recorded and the test JVM keeps running;
        // every other call passes through. The Boolean the lambda returns for exit is discarded
        // because exit is void.
        Gdx.app = (Application) Proxy.newProxyInstance(Application.class.getClassLoader(), new Class[]{Application.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("exit")) return exited[0] = true;
                    return method.invoke(app, args);
                });
        try {
            Play.back();
        } finally {
            // Restored in finally, so later tests get the real Application even if back throws.
            Gdx.app = app;
        }
        assertTrue("back on the menu quits", exited[0]);

        Play.press(playButton());
        HeadlessGame.seconds(1);
        assertTrue(MainGame.currentScene instanceof LevelSelectMenu);
    }

    @Test
    public void levelsShowSavedStarsAndLockAfterTheThirdStarlessLevel() {
        HeadlessGame.start();
        // Targets are 2000, 3000 and 3500 points; levels 2, 7 and 8 are starless.
        int[] best = {2000, 1999, 3000, 2999, 3500, 3499, -1, 0, 3500};
        int[] stars = {1, 0, 2, 1, 3, 2, 0, 0, 3};
        for (int i = 0; i < best.length; i++) {
            if (best[i] >= 0) MainGame.progress.getSaveFile().put("bestsplit_0_" + i, best[i]);
        }
        HeadlessGame.seconds(1);
        Play.press(playButton());
        HeadlessGame.seconds(3);

        // Depth-first order of the stage tree, which the caption check below requires to be levels
        // 1 to 30 in order.
        LevelButton[] levels = Play.all(Play.stage().getRoot(), LevelButton.class, b -> true).toArray(LevelButton.class);
        assertEquals(30, levels.length);
        for (int i = 0; i < levels.length; i++) {
            assertEquals("" + (i + 1), levels[i].getText().toString());
            int shown = Play.all(levels[i], Image.class, img -> img.getDrawable() == Drawables.starSmall).size;
            // Levels past the seeded array have no save entry and must show no stars.
            assertEquals("stars on level " + (i + 1), i < stars.length ? stars[i] : 0, shown);
            // Open up to and including the third starless level, even past levels with stars.
            assertEquals("level " + (i + 1) + " open", i <= 7, levels[i].getTouchable() == Touchable.enabled);
        }

        // Index 8 is level 9, the first locked one, so the scene must stay on level select.
        Play.press(levels[8]);
        HeadlessGame.seconds(1);
        assertTrue("a locked level does not open", MainGame.currentScene instanceof LevelSelectMenu);
        Play.press(levels[7]);
        HeadlessGame.seconds(1);
        // Pressing level 8 (index 7) gives levelNr 7, so levelNr counts from 0.
        assertEquals(7, ((StandardScene) MainGame.currentScene).lvlData.levelNr);

        // A fresh level select is needed because the current scene is now the level just opened.
        MainGame.setScene(new LevelSelectMenu());
        Play.press(Play.find(Play.stage(), Button.class, b -> b.getStyle() == Drawables.BACKBTN));
        assertTrue(MainGame.currentScene instanceof CutMenu);
    }
}
