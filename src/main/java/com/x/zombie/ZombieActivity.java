/*
 * Hosts the Cocos2d-x game. It keeps the screen on, hides the virtual buttons, holds the portrait
 * orientation, and on API 28 and later lets the window use the short-edge display cutout. During
 * creation it sets GameContext's native-library-ready flag and registers itself as the game
 * activity. Activity results and permission results are passed on to the PhotoPicker singleton.
 * getJniClassLoader and showToast are public helpers, and showToast may be called from any thread.
 */
package com.x.zombie;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.x.zombie.util.Device;
import com.x.zombie.util.PhotoPicker;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ZombieActivity extends Cocos2dxActivity {

    private static final String TAG = ZombieActivity.class.getName();

    //force portrait
    public void forcePortrait() {
        // Requests portrait only when the current configuration is landscape; otherwise the
        // requested orientation is left unchanged.
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_LANDSCAPE){
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void hideVirtualButtonAndNavigationBar(){
        // Turns the virtual button setting off before hiding, so the hide is not reversed by the
        // setting.
        super.setEnableVirtualButton(false);
        super.hideVirtualButton();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window stays on while this activity is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        //disable virtual button and navigation bar
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        // Set right after super.onCreate returns. ZombieApplication checks this flag before it
        // calls Native.
        GameContext.setNativeLibraryReady(true);
        // layoutInDisplayCutoutMode exists only from API 28, so older devices keep the default
        // cutout handling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        GameContext.setGameActivity(this);
        super.hideVirtualButton();
        LocalNotificationManager.setupNotificationChannel(this);

        //force portrait screen
        forcePortrait();

        // Runs after the cutout mode and orientation have been applied.
        Device.detectScreenCutout();
    }

    public ClassLoader getJniClassLoader() {
        Log.d(TAG, "getJniclassLoader");
        return getClassLoader();
    }

    public void showToast(final String text) {
        Log.d(TAG, "showToast: " + text);
        // Toasts must be made on the UI thread, so the toast is posted there whatever thread calls
        // this.
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_LONG).show());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded after super for every request code, not only photo requests.
        PhotoPicker.getInstance().onPhotoActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every permission result also goes to PhotoPicker, after super has handled it.
        PhotoPicker.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    @Override
    protected void onResume() {
        // Orientation and button hiding are applied again on each resume, not only in onCreate.
        super.onResume();
        //force portrait screen
        forcePortrait();
        hideVirtualButtonAndNavigationBar();
    }
}
