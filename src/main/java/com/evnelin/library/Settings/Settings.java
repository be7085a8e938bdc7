/*
 * Updates the field first, so code reading the option sees the change, then writes it under the
 * option's key and flushes.
 */
package com.evnelin.library.Settings;

import com.badlogic.gdx.Preferences;

/**
 * Changes options and stores them at once.
 */
public class Settings {

    public void set(Options.BoolOption option, boolean value) {
        option.value = value;
        Preferences prefs = Options.getPreferences();
        prefs.putBoolean(option.key, value);
        prefs.flush();
    }
}
