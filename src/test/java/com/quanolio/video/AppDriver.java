package com.quanolio.video;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Drives the real app under Robolectric as a user does: opens the screens the app starts, lets the
 * main looper and the app's own background work (network, database) run, and reads what shows.
 */
public final class AppDriver {
    public Activity current;
    public final List<Activity> screens = new ArrayList<>();

    { com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication()); } // this test's app, not an earlier test's

    public AppDriver open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        current = Robolectric.buildActivity(cls, intent).setup().get();
        screens.add(current);
        return this;
    }

    public AppDriver launch(Class<? extends Activity> cls) throws ClassNotFoundException {
        return open(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    /** Runs the app until it starts another screen (then opens it and returns true) or the time is up. */
    public boolean follow(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            settle(0);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                open(next);
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** Lets the main looper and the background threads run for the given time. */
    public void settle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (millis > 0) Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    /** The window on top: the latest dialog while it shows, else the current screen. */
    public View top() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    /** Taps the view with this id in the window on top. */
    public void click(int id) {
        top().findViewById(id).performClick();
    }

    /** The texts the user sees on the screen, in layout order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Draws a window into a PNG. */
    public static void savePng(View root, File file) throws Exception {
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
