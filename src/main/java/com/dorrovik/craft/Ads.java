package com.dorrovik.craft;

import android.app.Activity;

/**
 * Ad state shared by the game and the splash.
 */
public class Ads {
    /** When a native ad was last closed. */
    public static long lastAdTime;
    /** When the game last went to the background; 0 until it has. */
    public static long onPauseTime;
    /** The game's activity, which native ads are shown over. */
    static Activity activity;

    public static void showNativeAds() {
        NativeAds.show(activity);
    }
}
