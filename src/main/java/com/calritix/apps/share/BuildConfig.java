package com.calritix.apps.share;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
