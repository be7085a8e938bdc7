/*
 * Answers platform questions by comparing Gdx.app.getType() with the libGDX application types, so
 * Gdx.app must exist before any call. The headless backend counts as desktop, and iOS counts as
 * handheld but not as Android.
 */
package com.evnelin.library.Utils;

import com.badlogic.gdx.Application.ApplicationType;
import com.badlogic.gdx.Gdx;

/**
 * Which platform the game runs on.
 */
public class DetectOS {

    public static boolean isAndroid() {
        return Gdx.app.getType() == ApplicationType.Android;
    }

    public static boolean isDesktop() {
        return Gdx.app.getType() == ApplicationType.Desktop || Gdx.app.getType() == ApplicationType.HeadlessDesktop;
    }

    /**
     * Phones and tablets, where the player taps rather than clicks.
     */
    public static boolean isHandHeld() {
        return Gdx.app.getType() == ApplicationType.Android || Gdx.app.getType() == ApplicationType.iOS;
    }
}
