/*
 * Constructing Assets replaces the static AssetManager, so construct it once, before any asset is
 * queued.
 */
package com.evnelin.library.Assets;

import com.badlogic.gdx.assets.AssetManager;

/**
 * Holds the asset manager that every asset is queued into and read back from.
 */
public class Assets {
    public static AssetManager manager;

    public Assets() {
        manager = new AssetManager();
    }
}
