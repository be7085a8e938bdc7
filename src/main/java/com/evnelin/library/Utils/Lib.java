/*
 * Holds a static time formatter.
 */
package com.evnelin.library.Utils;

/**
 * Small helpers.
 */
public class Lib {

    /**
     * Seconds as m:ss, rounded up so a clock shows 0:00 only when the time is over; 4.2 gives
     * "0:05" and 75 gives "1:15".
     */
    public static String formatTime(float seconds) {
        // Negative input becomes 0 first, so -3 gives "0:00", and 59.5 rounds up to 60, which
        // gives "1:00".
        int total = (int) Math.ceil(Math.max(0, seconds));
        int s = total % 60;
        return (total / 60) + ":" + (s < 10 ? "0" : "") + s;
    }
}
