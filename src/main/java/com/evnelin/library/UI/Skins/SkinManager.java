/*
 * Holds the shared default skin and two in-place adjustments that change every font or button
 * style registered in a skin.
 */
package com.evnelin.library.UI.Skins;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Button.ButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;
import com.badlogic.gdx.utils.ObjectMap;
import com.evnelin.library.Settings.Resolution;

import java.util.Arrays;

/**
 * Builds the skins once the graphics are loaded.
 */
public class SkinManager {
    /**
     * bwDialog reads this static field whenever a config gives no skin, so it must be set before
     * such a dialog is built.
     */
    public static Skin defaultSkin;

    public void makeSkins() {
    }

    /**
     * Lets the skin's fonts scale cleanly: no rounding to whole pixels and, when smooth, linear
     * filtering of their pages.
     */
    public void fixSkinFonts(Skin skin, boolean smooth) {
        ObjectMap<String, BitmapFont> fonts = skin.getAll(BitmapFont.class);
        if (fonts == null) {
            return;
        }
        for (BitmapFont font : fonts.values()) {
            font.setUseIntegerPositions(false);
            if (smooth) {
                for (TextureRegion region : font.getRegions()) {
                    // The filter is set on the shared page textures, so every font or region drawn
                    // from the same page is filtered too.
                    region.getTexture().setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
                }
            }
        }
    }

    /**
     * Pressed buttons move down a little, by the same amount at every resolution.
     */
    public void fixSkinButtonOffset(Skin skin) {
        // getAll looks resources up by their exact class, so TextButtonStyle entries are not found
        // under ButtonStyle and need their own pass.
        for (Class<? extends ButtonStyle> type : Arrays.asList(ButtonStyle.class, TextButtonStyle.class)) {
            ObjectMap<String, ? extends ButtonStyle> styles = skin.getAll(type);
            if (styles != null) {
                for (ButtonStyle style : styles.values()) {
                    style.pressedOffsetY = -Resolution.scale(2);
                }
            }
        }
    }
}
