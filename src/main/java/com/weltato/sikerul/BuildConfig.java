package com.weltato.sikerul;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
