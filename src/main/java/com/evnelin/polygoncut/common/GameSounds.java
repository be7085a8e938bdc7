/*
 * Loads the game's sound effects under short names, most of them held in public static strings.
 * getFullName maps each name to a path under sounds/ and appends .ogg only when no audio extension
 * is present, so "slash" and "lose.ogg" both resolve into the same folder. Once loading completes,
 * the literal "pop" becomes the default button sound.
 */
package com.evnelin.polygoncut.common;

import com.badlogic.gdx.audio.Music;
import com.evnelin.library.Assets.Sounds;

public class GameSounds extends Sounds {
    public static String ding = "ding";
    public static String error = "error3";
    public static String error2 = "error2";
    public static String correct = "ding2";
    public static String perfect = "swoosh";

    public static String win = "win";
    public static String win1 = "win1";
    public static String lose = "lose.ogg";

    public static String slash = "slash";
    public static String undo = "confirm";
    public static String beep = "beep";
    public static String cash = "cash2";

    public static Music music;

    @Override
    public void setup()
    {
        loadSound("silence.ogg");

        loadSound("pop",0.3f);

        loadSound(slash,0.5f);
        loadSound(undo,0.4f);
        loadSound(beep,0.5f);


        loadSound(ding,0.7f);
        loadSound(correct,0.6f);
        loadSound(error2,0.65f);
        loadSound(error,0.4f);
        loadSound(perfect,0.85f);
        loadSound(lose,0.9f);
        loadSound(win,0.60f);
        loadSound(win1,0.80f);

        loadSound(cash,0.75f);
    }

    @Override
    public void onLoadComplete(){
         defaultButtonSound = "pop";
    }

    @Override
    protected String getFullName(String name)
    {
        // names that already carry an audio extension are used as they are
        if(name.matches(".*\\.(ogg|mp3|wav)"))
        {
            return "sounds/" + name;
        }

        // For example, "slash" becomes sounds/slash.ogg. The match is case-sensitive and must
        // cover the whole name, so "A.OGG" becomes sounds/A.OGG.ogg.
        return "sounds/" + name + ".ogg";
    }
}
