package com.evnelin.split;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
