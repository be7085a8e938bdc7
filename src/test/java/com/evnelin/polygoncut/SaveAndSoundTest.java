/*
 * Each test starts a fresh game and lets it reach the menu. The sound test swaps the loaded pop
 * sound for a counting proxy, then checks the toggle, playback and the settings file. The save
 * tests check what SaveFile.put returns, how events are stored and how DataEntry behaves. Each
 * compares in-memory state with a fresh read from disk through GameUi.fromDisk. The last two tests
 * cover when a dialog swallows Back/Escape and how uiSystem.setupDialog wires buttons and keys.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.evnelin.library.Assets.Assets;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.FileIO.DataEntry;
import com.evnelin.library.Messages.Message;
import com.evnelin.library.Save.SaveFile;
import com.evnelin.library.Settings.Options;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.library.UI.DialogBtnCfg;
import com.evnelin.library.UI.uiSystem;
import com.evnelin.library.UI.xDialog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

/**
 * The sound toggle, the save data the modes keep their results in, and the Back key rule.
 */
public class SaveAndSoundTest {

    @Before
    public void startGame() {
        HeadlessGame.start();
        HeadlessGame.seconds(1);
    }

    /**
     * Runs even after a failure, because Options values are static and would otherwise leave sound
     * off for later tests.
     */
    @After
    public void soundOn() {
        MainGame.settings.set(Options.soundOn, true);
    }

    @Test
    public void soundToggleIsSavedAcrossRunsAndSilencesTheGame() throws Exception {
        int[] plays = {0};
        // Counts play calls, returns 0L for long results such as the id play returns, and null for
        // everything else.
        Sound pop = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class[]{Sound.class}, (p, m, a) -> {
            if (m.getName().equals("play")) {
                plays[0]++;
            }
            return m.getReturnType() == long.class ? 0L : null;
        });
        // The original is unloaded, then the private addAsset, reached by reflection, registers
        // the proxy under the same path. Later lookups of sounds/pop.ogg then get the counting
        // proxy.
        Assets.manager.unload("sounds/pop.ogg");
        Method add = AssetManager.class.getDeclaredMethod("addAsset", String.class, Class.class, Object.class);
        add.setAccessible(true);
        add.invoke(Assets.manager, "sounds/pop.ogg", Sound.class, pop);

        Button sound = soundButton();
        // Unchecked shows sound on.
        assertFalse(sound.isChecked());
        Play.press(sound);
        assertFalse(Options.soundOn.value);
        // Zero plays: the press that turns sound off makes no click.
        assertEquals("the click of a toggle that turns sound off is silent", 0, plays[0]);
        // Read with default true, so only a stored false passes.
        assertFalse(GameUi.fromDisk("_settings").getBoolean("soundOn", true));
        Play.press(sound);
        // Turning sound back on plays the click once.
        assertEquals(1, plays[0]);
        assertTrue(GameUi.fromDisk("_settings").getBoolean("soundOn", false));

        // A third press leaves sound off, the state the simulated next run must restore.
        Play.press(sound);
        // The next run starts with the default and reads the stored choice.
        Options.soundOn.value = true;
        MainGame.setScene(new CutMenu());
        assertFalse(Options.soundOn.value);
        assertTrue(soundButton().isChecked());
    }

    @Test
    public void saveFileReturnsWhatPutReplacesAndKeepsItOnDisk() {
        SaveFile save = MainGame.progress.getSaveFile();
        // put returns the value it replaces and null for a new key: putting 7 over 5 returns 5.
        assertNull(save.put("testInt", 5));
        assertEquals(5, save.put("testInt", 7));
        assertNull(save.put("testText", "a"));
        assertEquals("a", save.put("testText", "b"));
        MainGame.progress.storeEvent("testEvent");
        assertFalse(MainGame.progress.hasEventHappened("otherEvent"));
        // Written to disk here, because nextRun reads through a separate Preferences instance.
        MainGame.progress.flushCurrent();

        SaveFile nextRun = new SaveFile(GameUi.fromDisk("_save"));
        assertEquals(Integer.valueOf(7), nextRun.get("testInt", 0));
        assertEquals("b", nextRun.get("testText", ""));
        // storeEvent("testEvent") is kept under the key event_testEvent.
        assertTrue(nextRun.get("event_testEvent", false));
    }

    @Test
    public void dataEntryFallsBackToItsDefaultAndWritesOnlyWhenFlushed() {
        SaveFile save = MainGame.progress.getSaveFile();
        DataEntry<Integer> best = new DataEntry<>("testBest", -1);
        assertEquals(Integer.valueOf(-1), best.getFrom(save));

        best.set(42);
        // false changes only the in-memory save, as the disk check below shows; true also writes
        // it to disk.
        best.putInto(save, false);
        assertEquals(Integer.valueOf(42), new DataEntry<>("testBest", -1).getFrom(save));
        assertFalse(GameUi.fromDisk("_save").contains("testBest"));
        best.putInto(save, true);
        assertEquals(Integer.valueOf(42), new DataEntry<>("testBest", -1).getFrom(new SaveFile(GameUi.fromDisk("_save"))));
    }

    @Test
    public void backGoesBackOnlyWhenNoDialogHoldsTheKeyboard() {
        MainGame.setScene(new StandardScene(StandardLevelData.allLevels.get(0)));
        HeadlessGame.seconds(1);
        // The intro toast holds the keyboard.
        assertFalse(MainGame.controls.keyDown(Keys.BACK));
        assertTrue(MainGame.currentScene instanceof StandardScene);

        Play.press(MainGame.currentScene.stage.getRoot().getChild(0));
        HeadlessGame.seconds(1);
        // The shop, as "Tap here for more" opens it, holds the keyboard on the global stage.
        ShopDialog shop = new ShopDialog();
        shop.show(uiSystem.globalStage);
        // The shop on the global stage also takes Escape.
        assertFalse(MainGame.controls.keyDown(Keys.ESCAPE));
        shop.hide();
        HeadlessGame.seconds(1);
        assertTrue(MainGame.currentScene instanceof StandardScene);
        // SPACE is not a back key: controls return false and the level stays.
        assertFalse(MainGame.controls.keyDown(Keys.SPACE));
        // With no dialog open, Escape leaves the level for level select.
        assertTrue(MainGame.controls.keyDown(Keys.ESCAPE));
        assertTrue(MainGame.currentScene instanceof LevelSelectMenu);
    }

    @Test
    public void setupDialogAddsEachButtonAndAnswersItsKeys() {
        List<Object> results = new ArrayList<>();
        // Empty title; result records each answer in the order it arrives.
        xDialog dialog = new xDialog("", SkinManager.defaultSkin) {
            @Override
            protected void result(Object object) {
                results.add(object);
            }
        };
        uiSystem.setupDialog(dialog, "Sure?", DialogBtnCfg.NO_YES_SETUP);
        // NO_YES_SETUP adds two buttons.
        assertEquals(2, dialog.getButtonTable().getChildren().size);
        uiSystem.globalStage.keyDown(Keys.Y);
        // libGDX posts a dialog key's answer to the next frame.
        ((HeadlessApplication) Gdx.app).executeRunnables();
        // Exactly one answer is recorded, and Y maps to Message.YES.
        assertEquals(List.of(Message.YES), results);
        HeadlessGame.seconds(1);
        // One second later the dialog has hidden and left its stage.
        assertNull(dialog.getStage());
    }

    private static Button soundButton() {
        Button.ButtonStyle style = SkinManager.defaultSkin.get("soundicon", Button.ButtonStyle.class);
        // The first button in depth-first order with the soundicon style, compared by identity
        // against the skin's style instance.
        return Play.all(MainGame.currentScene.stage.getRoot(), Button.class, b -> b.getStyle() == style).get(0);
    }
}
