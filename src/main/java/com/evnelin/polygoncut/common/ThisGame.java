/*
 * Game class for the polygon-cutting app. It builds the shared subsystems when the base game asks
 * for them, sets up the polygon and rendering helpers once loading completes, opens the menu
 * scene, and hands each frame to the current scene. render() can push one frame through while
 * adPause is set, and gameRender then passes a zero delta, so the scene is redrawn frozen behind a
 * dialog. setFirstScreen counts launches in the save file to decide whether to ask for a rating,
 * and showToast shows short non-modal messages on the global stage.
 */
package com.evnelin.polygoncut.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.glutils.FrameBuffer;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.TimeUtils;
import com.evnelin.library.Assets.Assets;
import com.evnelin.library.Common.BaseLoadingScreen;
import com.evnelin.library.Common.Cons;
import com.evnelin.library.Common.Debug;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.Common.UI;
import com.evnelin.library.Input.Controls;
import com.evnelin.library.Messages.Message;
import com.evnelin.library.PlatformSpecifics.LaunchConfig;
import com.evnelin.library.Save.Progress;
import com.evnelin.library.Settings.Options;
import com.evnelin.library.Settings.Settings;
import com.evnelin.library.UI.Extensions.bwDialog;
import com.evnelin.library.UI.uiSystem;
import com.evnelin.library.Utils.DetectOS;
import com.evnelin.library.Utils.Log;
import com.evnelin.polygoncut.CutMenu;
import com.evnelin.polygoncut.CutRenderer;
import com.evnelin.polygoncut.CutSceneBase;
import com.evnelin.polygoncut.PolygonSets;
import com.evnelin.polygoncut.ThemePattern;

public class ThisGame extends MainGame {

    public static boolean useDiamonds = true;
    /**
     * Set to true by the Android launcher; it gates both the rating prompt and the first-run
     * timestamp in setFirstScreen.
     */
    public static boolean useGoogleServices = false;
    /**
     * Set by the launcher just before the rating dialog opens, so render() draws frames while
     * adPause is set and gameRender freezes time for them.
     */
    public static boolean ignoreAdPauseForBackground = false;


    FrameBuffer fbo;

    public ThisGame(LaunchConfig config) {
        super(config);
    }


    @Override
    public void onMessage(Message msg) {

    }

    @Override
    public void gameUpdate(float deltaT) {

    }

    @Override
    protected void setupGameSpecifics() {

        // Setup everything
        options = new Options();
        // Each subsystem is assigned to a field inherited from MainGame, which the rest of the
        // game reads through that base class.
        settings = new Settings();
        assets = new Assets();
        graphics = new GameGraphics();
        fonts = new GameFonts();
        skinManager = new GameSkins();
        sounds = new GameSounds();
        progress = new Progress();
        controls = new Controls();
        loadingScreen = new BaseLoadingScreen();



    }

    @Override
    public void render() {
        // Reset every frame, so a background color changed elsewhere lasts only until the next
        // render.
        config.backgroundColor.set(Color.BLACK);

        // Render once through the ad pause if requested
        if (adPause && ignoreAdPauseForBackground) {
            // adPause is cleared only for the duration of super.render() and set again right
            // after, so gameRender sees an unpaused game but the pause stays in force for
            // everything else.
            adPause = false;
            super.render();
            adPause = true;
        } else {
            // Once the ad pause has ended, this branch drops the flag so later frames run with
            // normal time again.
            ignoreAdPauseForBackground = false;
            super.render();
        }
    }

    @Override
    public void gameRender(Batch batch, float delta) {

        if (!adPause) {

            Cons.continousRender = true;

            Gdx.graphics.getFramesPerSecond();

            // Render game
            float timewarp = delta;

            // Debug timewarp
            if (Debug.debug) {
                if (Gdx.input.isKeyPressed(Input.Keys.P)) {
                    // Slow motion while P is held: a 0.016 s frame advances the scene by about
                    // 0.00032 s.
                    timewarp *= 0.02;
                } else if (Gdx.input.isKeyPressed(Input.Keys.O)) {
                    timewarp *= 5f;
                }
            }

            // Freeze time while the ad pause is being ignored
            if (ignoreAdPauseForBackground) {
                // A zero delta redraws the scene without advancing it, so the frame behind the
                // rating dialog stays still.
                timewarp = 0f;
            }

            currentScene.render(timewarp);

        }

    }

    @Override
    public void gameLoadComplete() {

        // Runs only after assets are loaded, because these helpers are set up from loaded
        // resources before any scene uses them.
        PolygonSets.setup();
        CutRenderer.initiate();
        ThemePattern.initiate();

        // Reset ingame volume
        Options.soundVol.set(1f);

        // Play silence
        sounds.playSound("silence.ogg", 0.01f);

    }

    @Override
    public void setFirstScreen() {

        // Check if we should prompt
        int runs = progress.getSaveFile().getInteger("runs", 0);
        // The launch counter is raised and saved on every start, so a crash later in the session
        // still counts the run.
        runs++;

        progress.getSaveFile().put("runs", runs);
        progress.flushCurrent();
        Log.d("Nr of runs: " + runs);

        // We have played some time
        if (runs >= 10 && !progress.hasEventHappened("askForRate")) {

            // Check playtime
            long firstRunTime = progress.getSaveFile().getLong("firstRunTime", TimeUtils.millis());
            long nowTime = TimeUtils.millis();
            long aDay = 1000 * 60 * 60 * 24;
            Log.d("Days running: " + ((nowTime - firstRunTime) / aDay));

            // Example: on the 10th run, 8 days (691,200,000 ms) after the first start, 691,200,000
            // > 604,800,000 and the prompt opens; askToRate stores the askForRate event, so it
            // does not repeat.
            if ((nowTime - firstRunTime) > (7 * aDay) && useGoogleServices) {
                // Ask user to rate
                Log.d("ASK TO RATE");
                config.gameServices.askToRate();
            }

        }

        // First run
        if (!progress.getSaveFile().contains("firstRunTime") && useGoogleServices) {
            // On the first start the counter is reset to 1 and the timestamp written, so the day
            // count above starts from this launch.
            progress.getSaveFile().put("runs", 1);
            progress.getSaveFile().put("firstRunTime", TimeUtils.millis());
            progress.flushCurrent();
        }

        // Menu
        setScene(new CutMenu());

    }


    @Override
    public void showToast(String text) {

        bwDialog.DialogConfig toastConfig = new bwDialog.DialogConfig();

        toastConfig.toast = true;
        toastConfig.message = text;

        toastConfig.fadeInTime = 0.3f;
        toastConfig.fadeOutTime = 0.3f;
        toastConfig.fontSize = 1.8f;
        toastConfig.align = Align.center;
        toastConfig.modal = false;
        toastConfig.fontFamily = GameFonts.white;

        bwDialog toast = new bwDialog(toastConfig);
        toast.show(uiSystem.globalStage);

        if (DetectOS.isAndroid()) {
            // The toast sits 20 units below the stage center shifted by the shape's center offset,
            // so it appears near the playing shape.
            toast.setPosition(UI.stageCenterX, (UI.stageCenterY + CutSceneBase.shapeCenterY) - 20f, Align.center);
        } else {
            toast.setPosition(UI.stageCenterX, (UI.stageCenterY + CutSceneBase.shapeCenterY) - 20f, Align.center);

        }

        // Removing the background after show leaves only the white text on screen.
        toast.setBackground((Drawable) null);

    }

}
