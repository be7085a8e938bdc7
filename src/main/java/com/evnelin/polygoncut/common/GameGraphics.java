/*
 * Queues the "basic" atlas and a set of background textures in setup. In onLoadComplete it stores
 * the loaded atlas in basic and builds every Drawables field from it. bgSprite is made directly
 * from a solid white texture, so it exists before loading completes.
 */
package com.evnelin.polygoncut.common;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.evnelin.library.Assets.Graphics;

public class GameGraphics extends Graphics {

    public static Drawable bgSprite;
    public static TextureAtlas basic;

    public static Array<Texture> textures;

    @Override
    public void setup(){
        super.setup();

        load("basic");

        loadTexture("textures/done/white.png");

        loadTexture("textures/done/1.jpg");
        loadTexture("textures/done/1g.jpg");
        loadTexture("textures/done/2.png");
        loadTexture("textures/done/2g.png");
        loadTexture("textures/done/3.jpg");
        loadTexture("textures/done/3g.jpg");
        loadTexture("textures/done/4.jpg");
        loadTexture("textures/done/4g.jpg");
        loadTexture("textures/done/29.png");

        bgSprite = new TextureRegionDrawable(new TextureRegion(makeSolidTexture(Color.WHITE)));
    }

    @Override
    public void onLoadComplete(){
        super.onLoadComplete();

        // Must come before Drawables.init, which reads basic for each drawable it creates.
        basic = get("basic");

        Drawables.init();
    }
}
