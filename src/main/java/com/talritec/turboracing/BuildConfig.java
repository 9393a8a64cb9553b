package com.talritec.turboracing;

public final class BuildConfig {

    public static final boolean DEBUG = true;

}
