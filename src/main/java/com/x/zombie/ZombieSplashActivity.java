/*
 * Launcher screen that adds the splash drawable and starts its animation. GameStart waits until it
 * finishes, then starts the activity it launched.
 */
package com.x.zombie;

import android.os.Bundle;

/**
 * The launcher: shows the splash image, then the `next_activity` of its manifest entry.
 */
public class ZombieSplashActivity extends SplashActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addSplashImage(R.drawable.splash);
        startSplashAnimation();
    }
}
