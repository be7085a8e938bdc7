/*
 * Holds a tag and a factor. The static scale uses the factor of Graphics.resolution, so a factor
 * of 2 turns 10 into 20.
 */
package com.evnelin.library.Settings;

import com.evnelin.library.Assets.Graphics;

/**
 * An asset resolution: the tag its files carry and its size factor against the virtual UI.
 */
public class Resolution {
    public final String tag;
    public final float factor;

    public Resolution(String tag, float factor) {
        this.tag = tag;
        this.factor = factor;
    }

    /**
     * A size given for the base resolution, in the current one.
     */
    public static float scale(float size) {
        return size * Graphics.resolution.factor;
    }
}
