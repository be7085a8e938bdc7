/*
 * A thin wrapper over libGDX FileHandle that always reads and writes text as UTF-8. With append
 * set, text is added to the end instead of replacing the file.
 */
package com.evnelin.library.PlatformSpecifics;

import com.badlogic.gdx.files.FileHandle;

/**
 * Reads and writes text files; platforms with other file rules extend it.
 */
public class FileIO {

    public String readFile(FileHandle file) {
        return file.readString("UTF-8");
    }

    public void writeString(FileHandle file, String text, boolean append) {
        file.writeString(text, append, "UTF-8");
    }
}
