package com.jw.android.spl;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
