/*
 * Wraps one SharedPreferences file, "quanolio_config" unless another name is given. Its typed
 * getters default to false, 0 and the empty string. Its putters change the value in memory at once
 * and save it to disk in the background through apply.
 */
package com.quanolio.video.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.blankj.utilcode.util.Utils;

/**
 * The app's SharedPreferences, read and written by key.
 */
public class PreferenceManager {
    private final SharedPreferences sp;

    private PreferenceManager(Context context, String name) {
        // Takes the application context, so the wrapper never holds the Context it was given, such
        // as an Activity.
        sp = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static PreferenceManager getInstance() {
        return getInstance(Utils.getApp());
    }

    /** the Context caches its SharedPreferences, so a new wrapper per call is cheap */
    public static PreferenceManager getInstance(Context context) {
        return getInstance(context, "quanolio_config");
    }

    /** the preferences file of that name */
    public static PreferenceManager getInstance(Context context, String name) {
        // A null context falls back to the application from Utils.
        return new PreferenceManager(context == null ? Utils.getApp() : context, name);
    }

    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return sp.getLong(key, defValue);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void putLong(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    /**
     * As in SharedPreferences, a null value removes the key.
     */
    public void putString(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    /** kept as the double's bits in a long */
    public void putDouble(String key, double value) {
        // Read it back through getLong and Double.longBitsToDouble.
        sp.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void delete(String key) {
        remove(key);
    }
}
