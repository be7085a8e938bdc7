/*
 * FontFamily pairs a font with a base scale, and scaleLabel applies both to a label;
 * setupFontFamilies is empty in this class.
 */
package com.evnelin.library.Assets;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

/**
 * Font families and the sizing of labels in them.
 */
public class Fonts {

    /**
     * A font as the skin defines it, with the scale that gives size 1.
     */
    public static class FontFamily {
        public BitmapFont font;
        public float scale = 1f;
    }

    /**
     * Runs once the skins are made.
     */
    public void setupFontFamilies() {
    }

    /**
     * Gives the label its own style in the family's font, at size times the family's scale.
     */
    public static void scaleLabel(Label label, FontFamily family, float size) {
        // The style is copied so the new font reaches this label only; editing a shared style
        // object in place would change every label that holds it.
        Label.LabelStyle style = new Label.LabelStyle(label.getStyle());
        style.font = family.font;
        label.setStyle(style);
        // The final scale is size times family.scale: size 2 with a family scale of 0.5 draws at
        // 1, the font's own size.
        label.setFontScale(size * family.scale);
    }

    public static void scaleLabel(TextButton button, FontFamily family, float size) {
        scaleLabel(button.getLabel(), family, size);
    }
}
