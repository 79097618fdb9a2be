package kr.zalverel.english_study_lite;

/* Auto-generated file. Do not modify. */

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
