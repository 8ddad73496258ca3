/*
 * Shows a series of image resources full screen, one after another, then opens the activity class
 * named in this activity's manifest meta-data and finishes. A subclass registers images with
 * addSplashImage and then calls startSplashAnimation, both after super.onCreate, because onCreate
 * creates the list. The appear and disappear animation listeners start each other in turn, moving
 * currentSplashImage forward until the last image has faded out. Each image takes about 2000 ms:
 * 500 to fade in, a 1000 hold, then 500 to fade out.
 */
package com.x.zombie;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Splash screen that display custom splash image, then switch to next activity.
 */
public class SplashActivity extends Activity {
    private static final String TAG = SplashActivity.class.getName();
    private static final int ANIMATION_DURATION = 500;
    /**
     * Used as the start offset of the fade-out, so each image holds at full opacity for this many
     * milliseconds.
     */
    private static final int SHOWING_BEFORE_DISAPPEAR = 1000;

    private FrameLayout layout;
    private ImageView imageView;
    /**
     * Index into splashImageList of the image on screen. It is reset to 0 in onCreate and only
     * moves forward in the disappear listener.
     */
    private int currentSplashImage;
    private List<Integer> splashImageList;

    /**
     * Fades from transparent to opaque. When it ends, it always starts the fade-out on the same
     * image view, so every appearance is followed by a disappearance.
     */
    private Animation createAppearAnimation() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(ANIMATION_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.startAnimation(createDisappearAnimation());
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        return animation;
    }

    /**
     * Waits SHOWING_BEFORE_DISAPPEAR, then fades out. When it ends, it either loads the next image
     * or ends the splash.
     */
    private Animation createDisappearAnimation() {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0);
        animation.setDuration(ANIMATION_DURATION);
        animation.setStartOffset(SHOWING_BEFORE_DISAPPEAR);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                // Example with three images: after index 0 fades out, 0+1 < 3, so index 1 is
                // loaded. After index 2 fades out, 2+1 >= 3, so the splash ends.
                if (currentSplashImage + 1 >= splashImageList.size()) {
                    layout.removeView(imageView);
                    toNextActivity();
                    // Runs whether or not toNextActivity managed to start anything, because that
                    // method only logs its failures.
                    finish();
                } else {
                    // The pre-increment moves the index before the lookup, so the next image is
                    // fetched, not the one that just faded.
                    imageView.setImageResource(splashImageList.get(++currentSplashImage));
                    imageView.startAnimation(createAppearAnimation());
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
        return animation;
    }

    /**
     * Reads the "next_activity" string from this activity's manifest meta-data, loads that class
     * by name and starts it with an explicit intent. Every failure is logged and not thrown, so
     * callers go on to finish.
     */
    private void toNextActivity() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest entry declares no meta-data at all.
            String nextClassName = info.metaData != null ? info.metaData.getString("next_activity") : null;
            if (nextClassName == null) {
                Log.e(TAG, "There is no `next_activity` metadata set in SplashActivity");
                return;
            }

            try {
                // The value must be a fully qualified class name that the app's class loader can
                // find; otherwise ClassNotFoundException is logged below.
                Class<?> nextClass = getClassLoader().loadClass(nextClassName);
                Log.d(TAG, "`next_activity` of " + nextClassName + " is loaded, start it.");
                startActivity(new Intent(this, nextClass));
                Log.d(TAG, "`next_activity` started, finish self activity");
            } catch (ClassNotFoundException e) {
                Log.e(TAG, "Cannot find `next_activity` class {" +
                        nextClassName + "} when SplashActivity finished", e);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Goes wrong while read activity metadata", e);
        }
    }

    /**
     * Call only after onCreate: before that, splashImageList is null. Duplicate ids are kept and
     * shown again in the order added.
     */
    protected final void addSplashImage(int resourceId) {
        splashImageList.add(resourceId);
    }

    /**
     * An override must still set both layout and imageView, because the animation listeners use
     * them.
     */
    protected void initLayout() {
        layout = new FrameLayout(this);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.setBackgroundColor(Color.BLACK);

        imageView = new ImageView(this);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(imageView);

        setContentView(layout);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each creation starts with an empty list and the first index.
        splashImageList = new ArrayList<>();
        currentSplashImage = 0;
        initLayout();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        splashImageList = null;
        imageView = null;
        layout = null;
    }

    /**
     * With no images it skips straight to the next activity. Otherwise it shows the image at
     * currentSplashImage and starts the first fade-in.
     */
    protected final void startSplashAnimation() {
        if (splashImageList.size() == 0) {
            Log.w(TAG, "No splash images were provided, switch to next activity directly.");
            toNextActivity();
            finish();
        } else {
            imageView.setImageResource(splashImageList.get(currentSplashImage));
            Animation animation = createAppearAnimation();
            imageView.startAnimation(animation);
        }
    }
}
