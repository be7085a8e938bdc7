/*
 * Holds the game's shared objects in static fields and drives the frame loop. The constructor
 * records itself and the launch config. create() builds the batches and the camera, lets the
 * subclass make its managers, then queues assets through them. Each render() clears the screen and
 * pumps the asset manager until loading finishes, then runs onLoadComplete once. From then on it
 * updates the game, draws it through UI.batch and draws the global stage on top. setScene swaps
 * the current scene and rebuilds the input chain.
 */
package com.evnelin.library.Common;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.evnelin.library.Assets.Assets;
import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.Assets.Graphics;
import com.evnelin.library.Assets.Sounds;
import com.evnelin.library.Input.Controls;
import com.evnelin.library.Messages.Message;
import com.evnelin.library.PlatformSpecifics.LaunchConfig;
import com.evnelin.library.Save.Progress;
import com.evnelin.library.Settings.Options;
import com.evnelin.library.Settings.Settings;
import com.evnelin.library.UI.Skins.SkinManager;
import com.evnelin.library.UI.uiSystem;

/**
 * The game's life cycle. create() sets up the UI space and the game's managers and queues the
 * assets; render() shows the loading screen until they are loaded, then draws the current scene and
 * the global stage every frame.
 */
public abstract class MainGame implements ApplicationListener {
    public static LaunchConfig config;
    /**
     * Set by the constructor; the instance constructed last is the one static code sees.
     */
    public static MainGame game;

    public static Options options;
    public static Settings settings;
    public static Assets assets;
    public static Graphics graphics;
    public static Fonts fonts;
    public static SkinManager skinManager;
    public static Sounds sounds;
    public static Progress progress;
    public static Controls controls;
    public static BaseLoadingScreen loadingScreen;

    public static Scene currentScene;
    /**
     * Set while an ad or a prompt covers the game; the game holds still meanwhile.
     */
    public static boolean adPause;

    /**
     * Becomes true in onLoadComplete and is never cleared, so the one-time setup runs once.
     */
    private boolean loaded;

    public MainGame(LaunchConfig config) {
        MainGame.config = config;
        game = this;
    }

    public abstract void onMessage(Message msg);

    public abstract void gameUpdate(float deltaT);

    /**
     * Creates the game's managers.
     */
    protected abstract void setupGameSpecifics();

    public abstract void gameRender(Batch batch, float delta);

    /**
     * Runs once every asset is loaded and the skins and fonts are made.
     */
    public abstract void gameLoadComplete();

    public abstract void setFirstScreen();

    public abstract void showToast(String text);

    @Override
    public void create() {
        // Passes the current size so the edges and centre are computed before the camera is placed
        // on them.
        UI.setSize(UI.uiWidth, UI.uiHeight);
        UI.batch = new SpriteBatch();
        UI.stageBatch = new SpriteBatch();
        OrthographicCamera camera = new OrthographicCamera(UI.uiWidth, UI.uiHeight);
        camera.position.set(UI.stageCenterX, UI.stageCenterY, 0);
        camera.update();
        UI.stageCamera = camera;

        // Must come before graphics.setup() and sounds.setup(), which are called on the managers
        // this creates.
        setupGameSpecifics();
        uiSystem.setup();
        // Keeps Android's Back key for the game, so Controls can turn it into a scene back.
        Gdx.input.setCatchKey(Input.Keys.BACK, true);

        graphics.setup();
        sounds.setup();
    }

    @Override
    public void render() {
        Color bg = config.backgroundColor;
        Gdx.gl.glClearColor(bg.r, bg.g, bg.b, bg.a);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (!loaded) {
            // update() loads a little each frame and returns true once everything queued is done.
            // Until then only the loading bar is drawn and the game is not updated.
            if (!Assets.manager.update()) {
                loadingScreen.render(Assets.manager.getProgress());
                return;
            }
            // Runs in the same frame in which loading finishes, so that frame already updates and
            // draws the first scene.
            onLoadComplete();
        }

        float delta = Gdx.graphics.getDeltaTime();
        gameUpdate(delta);

        UI.batch.setProjectionMatrix(UI.stageCamera.combined);
        UI.batch.begin();
        gameRender(UI.batch, delta);
        UI.batch.end();

        // Acted and drawn after the game, so anything on the global stage appears above it.
        uiSystem.globalStage.act(delta);
        uiSystem.globalStage.draw();

        // Applied every frame, so a change to Cons.continousRender takes effect at the next
        // render.
        Gdx.graphics.setContinuousRendering(Cons.continousRender);
    }

    private void onLoadComplete() {
        loaded = true;
        graphics.onLoadComplete();
        skinManager.makeSkins();
        fonts.setupFontFamilies();
        sounds.onLoadComplete();
        gameLoadComplete();
        setFirstScreen();
    }

    /**
     * Makes the scene current: builds its layout and gives it the input after the global stage.
     */
    public static void setScene(Scene scene) {
        currentScene = scene;
        scene.setupLayout();
        // The order matters: the global stage gets events first, then the scene's stage, then
        // Controls, which sees only the keys neither stage took.
        Gdx.input.setInputProcessor(new InputMultiplexer(uiSystem.globalStage, scene.stage, controls));
    }

    @Override
    public void resize(int width, int height) {
        uiSystem.resize(width, height);
        if (currentScene != null) {
            currentScene.stage.getViewport().setScreenSize(width, height);
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        UI.batch.dispose();
        UI.stageBatch.dispose();
    }
}
