/*
 * Builds the default skin from a resolution-specific JSON file paired with GameGraphics.basic,
 * which must already be assigned; a tag of "X" gives spritemaps/defaultskinX.json.
 */
package com.evnelin.polygoncut.common;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.evnelin.library.Assets.Graphics;
import com.evnelin.library.UI.Skins.SkinManager;

public class GameSkins extends SkinManager {
    @Override
    public void makeSkins(){
        super.makeSkins();

        defaultSkin = new Skin(Gdx.files.internal("spritemaps/defaultskin" + Graphics.resolution.tag + ".json"), GameGraphics.basic);

        fixSkinFonts(defaultSkin, true);

        fixSkinButtonOffset(defaultSkin);
    }
}
