/*
 * Caches one typed value. getFrom replaces the cache with what the save holds, set changes only
 * the cache, and putInto copies the cache into a save file. Changes reach disk only through a
 * flush.
 */
package com.evnelin.library.FileIO;

import com.evnelin.library.Common.MainGame;
import com.evnelin.library.Save.SaveFile;

/**
 * One value of the save data under its key, with the default used while nothing is stored.
 */
public class DataEntry<T> {
    public final String key;
    private final T defaultValue;
    private T value;

    public DataEntry(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    /**
     * Loads the stored value from the given save file.
     */
    public T getFrom(SaveFile saveFile) {
        // The default's type decides how SaveFile reads the key, and the default comes back when
        // the key is missing.
        value = saveFile.get(key, defaultValue);
        return value;
    }

    /**
     * Loads the stored value from the current save file.
     */
    public T getFromSavefile() {
        return getFrom(MainGame.progress.getSaveFile());
    }

    public void set(T value) {
        this.value = value;
    }

    /**
     * Writes the value into the save file, and to disk at once when flush is set.
     */
    public void putInto(SaveFile saveFile, boolean flush) {
        saveFile.put(key, value);
        if (flush) {
            saveFile.flush();
        }
    }
}
