/*
 * Constructing Options reads soundOn from the settings file, so MainGame.config must already be
 * set. soundOn is read from and written to that file, while soundVol lives only in memory.
 */
package com.evnelin.library.Settings;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.evnelin.library.Common.MainGame;

/**
 * The player's options. They are kept apart from the save data, in the preferences file
 * "&lt;shortName&gt;_settings".
 */
public class Options {
    public static BoolOption soundOn = new BoolOption("soundOn", true);
    /**
     * Volume factor for every sound; not stored.
     */
    public static FloatOption soundVol = new FloatOption(1f);

    public Options() {
        soundOn.loadFromFile();
    }

    static Preferences getPreferences() {
        // Looked up by name on every call rather than kept in a field.
        return Gdx.app.getPreferences(MainGame.config.shortName + "_settings");
    }

    /**
     * An on/off option stored under its key.
     */
    public static class BoolOption {
        public final String key;
        public boolean value;

        public BoolOption(String key, boolean value) {
            this.key = key;
            this.value = value;
        }

        public void loadFromFile() {
            // The current value is the fallback, so an option that was never saved keeps its
            // constructor default, which is true for soundOn.
            value = getPreferences().getBoolean(key, value);
        }
    }

    public static class FloatOption {
        public float value;

        public FloatOption(float value) {
            this.value = value;
        }

        public void set(float value) {
            this.value = value;
        }
    }
}
