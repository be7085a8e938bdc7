/*
 * Runs ThisGame without a display for deterministic tests. It installs libGDX's headless backend
 * once per JVM, swaps GL for a proxy that draws nothing, and swaps graphics for a fixed-size mock.
 * Each start then creates the game on cleared save and settings files. From then on only the test
 * advances time, one render per frame, each frame exactly FRAME long. Input is fed straight into a
 * Stage by converting stage points to screen pixels. start must run before the other methods,
 * since game and config are shared static state that each start replaces.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.evnelin.library.Assets.Assets;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.PlatformSpecifics.LaunchConfig;
import com.evnelin.polygoncut.common.ThisGame;
import com.evnelin.split.DesktopLauncher;

import java.lang.reflect.Proxy;
import java.nio.IntBuffer;

/**
 * Runs the real game without a display: libGDX's headless backend, a GL that answers every shader
 * as compiled and draws nothing, and a 540x960 screen. Frames are stepped by the test.
 */
public class HeadlessGame {
    /**
     * The mock graphics returns this as delta time, so one render always advances game time by one
     * sixtieth of a second.
     */
    public static final float FRAME = 1 / 60f;
    /**
     * Lets start run before every test while the application and mocks are installed only once per
     * JVM.
     */
    private static boolean booted;

    public static ThisGame game;
    public static LaunchConfig config;

    /**
     * Starts the desktop game on fresh save data and runs it until the main menu shows.
     */
    public static ThisGame start() {
        boot();
        config = DesktopLauncher.makeConfig();
        // Clears and flushes both preference files, so each start behaves like a first install
        // whatever an earlier test saved.
        for (String file : new String[]{"_save", "_settings"}) {
            Preferences prefs = Gdx.app.getPreferences(config.shortName + file);
            prefs.clear();
            prefs.flush();
        }
        game = new ThisGame(config);
        game.create();
        game.resize(540, 960);
        // Blocks until every queued asset is loaded, so the frame below already has its textures
        // and sounds.
        Assets.manager.finishLoading();
        frames(1);
        return game;
    }

    public static void frames(int count) {
        for (int i = 0; i < count; i++) {
            game.render();
        }
    }

    /**
     * Runs the game for the given seconds of game time.
     */
    public static void seconds(float time) {
        // Rounds to whole frames: 1 second is 60 frames and 0.5 is 30. Anything under half a frame
        // runs none.
        frames(Math.round(time / FRAME));
    }

    /**
     * A drag from a to b in stage coordinates, sent through the stage as the player makes it.
     */
    public static void drag(Stage stage, Vector2 a, Vector2 b) {
        // Copies each point because stageToScreenCoordinates writes into its argument.
        Vector2 s = stage.stageToScreenCoordinates(new Vector2(a));
        stage.touchDown((int) s.x, (int) s.y, 0, 0);
        // A midpoint event comes before the end, so listeners see movement along the line rather
        // than a jump. Every coordinate is cut to a whole pixel.
        Vector2 m = stage.stageToScreenCoordinates(new Vector2(a).lerp(b, 0.5f));
        stage.touchDragged((int) m.x, (int) m.y, 0);
        Vector2 e = stage.stageToScreenCoordinates(new Vector2(b));
        stage.touchDragged((int) e.x, (int) e.y, 0);
        stage.touchUp((int) e.x, (int) e.y, 0, 0);
    }

    /**
     * A click at the centre of the actor named by its stage position.
     */
    public static void tap(Stage stage, Vector2 at) {
        // No frame is rendered between touchDown and touchUp.
        Vector2 s = stage.stageToScreenCoordinates(new Vector2(at));
        stage.touchDown((int) s.x, (int) s.y, 0, 0);
        stage.touchUp((int) s.x, (int) s.y, 0, 0);
    }

    private static void boot() {
        if (booted) {
            return;
        }
        booted = true;
        HeadlessApplicationConfiguration cfg = new HeadlessApplicationConfiguration();
        // A negative rate stops the backend's own loop from rendering, so the game advances only
        // through frames.
        cfg.updatesPerSecond = -1;
        // Apart from the desktop start's ~/.prefs, so tests never touch a player's save.
        cfg.preferencesDirectory = ".prefs-test/";
        // The empty listener only makes the backend set up Gdx.app, files and preferences;
        // ThisGame is created and rendered by hand.
        new HeadlessApplication(new ApplicationAdapter() {
        }, cfg);
        // Every GL call goes through this proxy. Shader and program queries report success for
        // compile and link status, and 0 for any other parameter.
        Gdx.gl = Gdx.gl20 = (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class[]{GL20.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("glGetShaderiv") || method.getName().equals("glGetProgramiv")) {
                        int pname = (Integer) args[1];
                        ((IntBuffer) args[2]).put(0, pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS ? 1 : 0);
                    }
                    Class<?> type = method.getReturnType();
                    // A nonzero handle, since GL uses 0 for a failed create. Other calls get a
                    // zero-like value for their return type, and null for void or object results.
                    if (method.getName().startsWith("glCreate")) return 1;
                    if (type == int.class) return 0;
                    if (type == boolean.class) return false;
                    if (type == float.class) return 0f;
                    if (type == String.class) return "";
                    return null;
                });
        // Fixed at 540x960, the same size start passes to resize.
        Gdx.graphics = new MockGraphics() {
            @Override
            public int getWidth() {
                return 540;
            }

            @Override
            public int getHeight() {
                return 960;
            }

            @Override
            public float getDeltaTime() {
                return FRAME;
            }
        };
    }
}
