/*
 * Fetches the "white" font family from SkinManager.defaultSkin, which must already hold the skin
 * that GameSkins.makeSkins builds.
 */
package com.evnelin.polygoncut.common;

import com.evnelin.library.Assets.Fonts;
import com.evnelin.library.UI.Skins.SkinManager;

public class GameFonts extends Fonts {
    public static FontFamily white;

    @Override
    public void setupFontFamilies() {
       white = SkinManager.defaultSkin.get("white",Fonts.FontFamily.class);
    }
}
