/*
 * A single static switch, off unless something sets it.
 */
package com.evnelin.library.Common;

/**
 * Turns on the debug keys and tools; the launchers set it from the build type.
 */
public class Debug {
    public static boolean debug = false;
}
