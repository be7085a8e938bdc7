/*
 * Holds only a public link back to the LevelSet it belongs to.
 */
package com.evnelin.library.Game.LevelGame;

/**
 * One level of a level set; games extend it with their level's rules.
 */
public class LevelData {
    public LevelSet levelSet;
}
