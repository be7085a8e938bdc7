package com.evnelin.library.PlatformSpecifics;

/**
 * File access on Android, where libGDX's internal files are the app's assets.
 */
public class FileIO_Android extends FileIO {
}
