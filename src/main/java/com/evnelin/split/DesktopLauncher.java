/*
 * Starts the game on the LWJGL3 backend. makeConfig fills a LaunchConfig with the names, the
 * platform tag and the Dummy ad, game-services and pay handlers, and makeWindowConfig opens a 540
 * by 960 window.
 */
package com.evnelin.split;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.evnelin.library.Common.Debug;
import com.evnelin.library.PlatformSpecifics.DummyAdHandler;
import com.evnelin.library.PlatformSpecifics.DummyGameServices;
import com.evnelin.library.PlatformSpecifics.DummyPayHandler;
import com.evnelin.library.PlatformSpecifics.LaunchConfig;
import com.evnelin.polygoncut.common.ThisGame;

/**
 * Desktop entry point: the game in a portrait window, without ads, store or game services.
 */
public class DesktopLauncher {

    public static void main(String[] args) {
        // makeConfig runs as an argument, before ThisGame is built, so the static Debug.debug and
        // ThisGame.useGoogleServices flags are already set when the game starts.
        new Lwjgl3Application(new ThisGame(makeConfig()), makeWindowConfig());
    }

    /**
     * The game's config as the desktop start builds it.
     */
    public static LaunchConfig makeConfig() {
        LaunchConfig config = new LaunchConfig();
        config.longName = "Perfect Split";
        config.shortName = "perfectsplit";
        config.OS = "desktop";
        config.adHandler = new DummyAdHandler();
        config.gameServices = new DummyGameServices();
        config.payHandler = new DummyPayHandler();

        // These static flags are set as a side effect, so any caller of makeConfig changes them
        // for the whole process.
        Debug.debug = BuildConfig.DEBUG;
        ThisGame.useGoogleServices = true;
        return config;
    }

    private static Lwjgl3ApplicationConfiguration makeWindowConfig() {
        Lwjgl3ApplicationConfiguration window = new Lwjgl3ApplicationConfiguration();
        window.setTitle("Perfect Split");
        window.setWindowedMode(540, 960);
        return window;
    }
}
