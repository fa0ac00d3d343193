package com.dorrovik.craft;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The game's activity. Coming back from the background shows the splash again.
 */
public class MainActivity extends Activity {
    // Set for the first resume and for the one after the splash hands back (onNewIntent).
    private boolean mFromSplash = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Ads.activity = this;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        mFromSplash = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mFromSplash) {
            startActivity(new Intent(this, SplashActivity.class));
        }
        mFromSplash = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        Ads.onPauseTime = System.currentTimeMillis();
    }
}
