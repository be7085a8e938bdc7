/*
 * Plain public fields that a launcher fills before the game starts. MainGame clears each frame
 * with backgroundColor, and the save and settings files are named from shortName.
 */
package com.evnelin.library.PlatformSpecifics;

import com.badlogic.gdx.graphics.Color;
import com.evnelin.library.Ads.AdHandler;
import com.evnelin.library.Services.IGameServices;
import com.evnelin.library.Services.PayHandler;

/**
 * What a platform's launcher hands the game: names, file access and its services.
 */
public class LaunchConfig {
    /**
     * A copy, so changing it leaves Color.BLACK unchanged.
     */
    public Color backgroundColor = new Color(Color.BLACK);
    public FileIO fileIO = new FileIO();
    public String longName = "";
    public String shortName = "";
    /**
     * The platform's name, e.g. "android" or "desktop".
     */
    public String OS = "";
    public IGameServices gameServices;
    public AdHandler adHandler;
    public PayHandler payHandler;
}
