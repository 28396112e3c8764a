/*
 * Keeps one shared switcher that tracks whether the attached activity should be portrait and
 * requests the matching orientation. Callers run init, then start with the activity to attach it
 * and begin listening, and stop to detach it. Sensor readings go through setPortrait, which
 * toggles only when the wanted orientation differs from the tracked flag.
 */
package com.quanolio.video.common;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Turns the player between portrait and landscape: by toggleScreen, and by the device's tilt
 * while started and not locked.
 */
public class ScreenSwitchUtils {
    private static ScreenSwitchUtils instance;
    private final OrientationEventListener listener;
    private Activity activity;
    private boolean portrait = true;
    private boolean locked;

    private ScreenSwitchUtils(Context context) {
        // The listener is built on the application context; the activity itself is held in a
        // separate field that stop clears.
        listener = new OrientationEventListener(context.getApplicationContext()) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN || locked || activity == null) return;
                // Within 20 degrees of 0 or 180 counts as upright and within 20 of 90 or 270 as
                // sideways; readings in the gaps, e.g. 45 or 135, change nothing, so tilting near
                // a boundary does not flip back and forth.
                if (degrees > 340 || degrees < 20 || (degrees > 160 && degrees < 200)) {
                    setPortrait(true);
                } else if ((degrees > 70 && degrees < 110) || (degrees > 250 && degrees < 290)) {
                    setPortrait(false);
                }
            }
        };
    }

    public static synchronized ScreenSwitchUtils init(Context context) {
        if (instance == null) {
            instance = new ScreenSwitchUtils(context);
        }
        return instance;
    }

    public void start(Activity activity) {
        this.activity = activity;
        // Any requested orientation other than plain landscape, including reverse or sensor
        // landscape, is taken as portrait.
        portrait = activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        if (listener.canDetectOrientation()) listener.enable();
    }

    public void stop() {
        listener.disable();
        activity = null;
    }

    public void setLock(boolean lock) {
        locked = lock;
    }

    public void toggleScreen() {
        // The flag flips even with no activity attached; the next start re-reads it from the
        // activity.
        portrait = !portrait;
        if (activity != null) {
            activity.setRequestedOrientation(portrait ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void setPortrait(boolean toPortrait) {
        if (portrait != toPortrait) toggleScreen();
    }
}
