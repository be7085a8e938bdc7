/*
 * Works on the static Assets.manager. setup and load queue files, MainGame's render loop waits for
 * the manager, then onLoadComplete runs and get reads atlases back. The atlas path uses the static
 * resolution at the moment of the call, so load and get must see the same resolution.
 */
package com.evnelin.library.Assets;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.evnelin.library.Settings.Resolution;

/**
 * Queues the game's atlases and textures and hands them out once loaded. Atlases are found by
 * name as spritemaps/&lt;name&gt;&lt;resolution tag&gt;.atlas.
 */
public class Graphics {
    public static Resolution resolution = new Resolution("", 1f);
    /**
     * A plain black drawable, made when loading completes.
     */
    public static Drawable blackSprite;

    /**
     * Queues the engine's own graphics; games add theirs after calling this.
     */
    public void setup() {
    }

    public void load(String name) {
        Assets.manager.load(getAtlasPath(name), TextureAtlas.class);
    }

    public void loadTexture(String path) {
        Assets.manager.load(path, Texture.class);
    }

    /**
     * Valid only once the manager has finished loading this atlas.
     */
    public TextureAtlas get(String name) {
        return Assets.manager.get(getAtlasPath(name), TextureAtlas.class);
    }

    public void onLoadComplete() {
        blackSprite = new TextureRegionDrawable(new TextureRegion(makeSolidTexture(Color.BLACK)));
    }

    public Texture makeSolidTexture(Color color) {
        // A single pixel in the colour; a drawable stretches it to fill any rectangle.
        Pixmap pixmap = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
        pixmap.setColor(color);
        pixmap.fill();
        Texture texture = new Texture(pixmap);
        // The texture keeps its own copy of the pixels, so the pixmap can be freed at once; the
        // caller owns the returned texture.
        pixmap.dispose();
        return texture;
    }

    /**
     * Smooth filtering, so scaled textures don't show jagged pixels.
     */
    public static void fixTexture(Texture texture) {
        texture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
    }

    private String getAtlasPath(String name) {
        // With a tag of "_hd", the name "menu" gives spritemaps/menu_hd.atlas.
        return "spritemaps/" + name + resolution.tag + ".atlas";
    }
}
