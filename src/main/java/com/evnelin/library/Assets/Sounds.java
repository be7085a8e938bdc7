/*
 * loadSound records each name's volume in a map and queues the file. playSound looks that volume
 * up, using 1 for a name that was never loaded, and multiplies in the global volume option.
 */
package com.evnelin.library.Assets;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.evnelin.library.Settings.Options;

/**
 * Queues the game's sounds, each with its own volume, and plays them while sound is on.
 */
public class Sounds {
    public static String defaultButtonSound;

    private final ObjectFloatMap<String> volumes = new ObjectFloatMap<>();

    public void setup() {
    }

    public void onLoadComplete() {
    }

    public void loadSound(String name) {
        loadSound(name, 1f);
    }

    public void loadSound(String name, float volume) {
        volumes.put(name, volume);
        Assets.manager.load(getFullName(name), Sound.class);
    }

    /**
     * Plays the sound at the volume it was loaded with.
     */
    public void playSound(String name) {
        playSound(name, volumes.get(name, 1f));
    }

    public void playSound(String name, float volume) {
        // With sound off nothing plays. Otherwise a loaded volume of 0.5 times a soundVol of 0.8
        // plays at 0.4.
        if (Options.soundOn.value) {
            Assets.manager.get(getFullName(name), Sound.class).play(volume * Options.soundVol.value);
        }
    }

    /**
     * The asset path of a sound name.
     */
    protected String getFullName(String name) {
        // Loading and playing both go through here, so an override maps a name to the same path in
        // both.
        return name;
    }
}
