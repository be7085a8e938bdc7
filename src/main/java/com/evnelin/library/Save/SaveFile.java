/*
 * Wraps one Preferences object. put dispatches on the runtime type of the value and get on the
 * type of the default, so both must use the same type for a key to read back as it was written.
 */
package com.evnelin.library.Save;

import com.badlogic.gdx.Preferences;

/**
 * One save file: typed values under string keys, kept in a libGDX preferences file until flush().
 */
public class SaveFile {
    private final Preferences prefs;

    public SaveFile(Preferences prefs) {
        this.prefs = prefs;
    }

    /**
     * Stores an Integer, Long, Float, Boolean or String and returns the value it replaces, or null
     * when the key was new.
     */
    public Object put(String key, Object value) {
        // Read back as the type being stored: desktop preferences keep every value as text.
        Object old = prefs.contains(key) ? get(key, value) : null;
        // Integer, Long, Float and Boolean go to the matching typed setter; put("coins", 5) stores
        // an int.
        if (value instanceof Integer) {
            prefs.putInteger(key, (Integer) value);
        } else if (value instanceof Long) {
            prefs.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            prefs.putFloat(key, (Float) value);
        } else if (value instanceof Boolean) {
            prefs.putBoolean(key, (Boolean) value);
        } else {
            // Anything else, Double included, is stored as its text, and a null value is stored as
            // "null".
            prefs.putString(key, String.valueOf(value));
        }
        return old;
    }

    /**
     * The value under key, read as the type of def; def when the key is missing.
     */
    @SuppressWarnings("unchecked")
    public <T> T get(String key, T def) {
        if (!prefs.contains(key)) {
            return def;
        }
        Object value;
        // A null or String default, or a default of any other type, reads the key as a string.
        if (def instanceof Integer) {
            value = prefs.getInteger(key);
        } else if (def instanceof Long) {
            value = prefs.getLong(key);
        } else if (def instanceof Float) {
            value = prefs.getFloat(key);
        } else if (def instanceof Boolean) {
            value = prefs.getBoolean(key);
        } else {
            value = prefs.getString(key);
        }
        // The cast is unchecked, so the result has the type of def only for the four typed
        // branches and String.
        return (T) value;
    }

    public int getInteger(String key, int def) {
        // The default goes straight to Preferences, which returns it when the key is missing.
        return prefs.getInteger(key, def);
    }

    public long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    public boolean contains(String key) {
        return prefs.contains(key);
    }

    public void flush() {
        prefs.flush();
    }
}
