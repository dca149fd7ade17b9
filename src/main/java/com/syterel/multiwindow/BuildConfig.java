package com.syterel.multiwindow;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
