/*
 * Test helpers shared by the game tests. They find scene2d actors by the text of a nested label or
 * by a dialog's message, and reopen a preferences file straight from the test preferences
 * directory. They also snapshot the editor's local polygon files and later write or delete them
 * back. keepLocalFiles and restoreLocalFiles work as a pair: the array one returns is what the
 * other expects.
 */
package com.evnelin.polygoncut;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Array;
import com.evnelin.library.Common.MainGame;
import com.evnelin.library.UI.Extensions.bwDialog;
import com.evnelin.library.UI.uiSystem;


/**
 * Finds actors on the game's stages and presses them as the player would; reads preferences back
 * from disk; keeps the editor's local polygon files out of the working tree.
 */
class GameUi {
    /**
     * Order matters: kept[i] always belongs to LOCAL_FILES[i] in both helpers below.
     */
    static final String[] LOCAL_FILES = {"polygons.txt", "polygons_bak.txt"};

    /** The button holding a label with this text. */
    static Button button(Stage stage, String text) {
        // Searches the whole tree under the stage root. A button matches when any Label nested
        // anywhere inside it has exactly this text, not just contains it.
        Array<Button> found = Play.all(stage.getRoot(), Button.class,
                b -> !Play.all(b, Label.class, l -> l.getText().toString().equals(text)).isEmpty());
        if (found.isEmpty()) {
            throw new AssertionError("no button \"" + text + "\"");
        }
        // With several matches, the last in depth-first order is returned.
        return found.peek();
    }

    /** Toasts and dialogs on the global stage showing this message. */
    static int dialogsSaying(String message) {
        // Counts rather than finds, so a test can demand exactly one or none. The message is on
        // the left, so a null config message never matches.
        return Play.all(uiSystem.globalStage.getRoot(), bwDialog.class, d -> message.equals(d.config.message)).size;
    }

    /** The preferences file as a new run would read it. */
    static Preferences fromDisk(String suffix) {
        // A new HeadlessPreferences instance reads the file itself rather than Gdx.app's cached
        // preferences, so only flushed values show. The directory must match HeadlessGame's
        // preferencesDirectory.
        return new HeadlessPreferences(MainGame.config.shortName + suffix, ".prefs-test/");
    }

    /** Reads the editor's local files, so a test can put them back as they were. */
    static String[] keepLocalFiles() {
        String[] kept = new String[LOCAL_FILES.length];
        for (int i = 0; i < kept.length; i++) {
            FileHandle f = Gdx.files.local(LOCAL_FILES[i]);
            // null records a file that did not exist, which restoreLocalFiles turns back into a
            // deletion.
            kept[i] = f.exists() ? f.readString("UTF-8") : null;
        }
        return kept;
    }

    static void restoreLocalFiles(String[] kept) {
        for (int i = 0; i < kept.length; i++) {
            FileHandle f = Gdx.files.local(LOCAL_FILES[i]);
            // An all-null array deletes both files, which gives a test a start with neither.
            if (kept[i] == null) {
                f.delete();
            } else {
                // false overwrites the file instead of appending to it.
                f.writeString(kept[i], false, "UTF-8");
            }
        }
    }
}
