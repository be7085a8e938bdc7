package com.evnelin.library.Common;

/**
 * Engine-wide switches.
 */
public class Cons {
    /**
     * When set, MainGame keeps libGDX rendering every frame; when cleared, it renders only on
     * request.
     */
    public static boolean continousRender = true;
}
