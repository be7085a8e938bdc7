/*
 * A node in a tree of sets: name and index identify it, and parent points one level up.
 */
package com.evnelin.library.Game.LevelGame;

/**
 * A named set of levels; its name is part of each level's save key.
 */
public class LevelSet {
    public String name;
    public int index;
    public LevelSet parent;

    /**
     * @param parent the set this one belongs to, or null for a top set
     */
    public LevelSet(String name, int index, LevelSet parent) {
        this.name = name;
        this.index = index;
        this.parent = parent;
    }
}
