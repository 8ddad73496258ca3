/*
 * A bare Activity with no GL view or game loop, unlike the engine's activity.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for the cocos2d-x engine's Cocos2dxActivity, which is not rebuilt here: a plain
 * Activity with the two members that ZombieActivity calls. No GL view, no game.
 */
public class Cocos2dxActivity extends Activity {
    private boolean enableVirtualButton = true;

    public void setEnableVirtualButton(boolean value) {
        enableVirtualButton = value;
    }

    /**
     * While virtual buttons are disabled, hides the navigation bar (immersive).
     */
    public void hideVirtualButton() {
        if (enableVirtualButton) {
            return;
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
