/*
 * Wraps the save preferences, whose name is built from MainGame.config.shortName, so config must
 * be set before construction. Events are booleans stored under "event_" plus the name, and a
 * missing event reads false.
 */
package com.evnelin.library.Save;

import com.badlogic.gdx.Gdx;
import com.evnelin.library.Common.MainGame;

/**
 * The player's progress: the current save file, "&lt;shortName&gt;_save", and the one-time events
 * stored in it.
 */
public class Progress {
    private final SaveFile saveFile;

    public Progress() {
        saveFile = new SaveFile(Gdx.app.getPreferences(MainGame.config.shortName + "_save"));
    }

    public SaveFile getSaveFile() {
        return saveFile;
    }

    public boolean hasEventHappened(String event) {
        // For the event "tutorial" the key is event_tutorial.
        return saveFile.get("event_" + event, false);
    }

    /**
     * Marks the event as happened; flushCurrent() writes it.
     */
    public void storeEvent(String event) {
        saveFile.put("event_" + event, true);
    }

    public void flushCurrent() {
        saveFile.flush();
    }
}
