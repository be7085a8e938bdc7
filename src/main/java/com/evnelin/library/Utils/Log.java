/*
 * Writes debug text to the libGDX log, or to standard output when no application is running.
 */
package com.evnelin.library.Utils;

import com.badlogic.gdx.Gdx;

/**
 * Debug log. Placeholders %1, %2, ... in the message are replaced by the arguments in order.
 */
public class Log {
    public static final String TAG = "bw";

    public static void d(Object msg, Object... args) {
        String text = String.valueOf(msg);
        // Placeholders are replaced from the highest number down, so %1 never eats the front of
        // %10; with ten arguments, "%10" gets the tenth.
        for (int i = args.length; i > 0; i--) {
            text = text.replace("%" + i, String.valueOf(args[i - 1]));
        }
        if (Gdx.app != null) {
            Gdx.app.log(TAG, text);
        } else {
            System.out.println(TAG + ": " + text);
        }
    }
}
