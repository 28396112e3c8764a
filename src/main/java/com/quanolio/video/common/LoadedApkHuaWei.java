/*
 * On Huawei-made devices only, follows fields by reflection from the base Context through
 * mPackageInfo and mReceiverResource to mWhiteList, and adds this app's package name there. A
 * java.util.List is extended in place, while a String array is replaced by a copy one entry
 * longer. Any missing field or access failure is caught and printed, so the call then changes
 * nothing.
 */
package com.quanolio.video.common;

import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Huawei's LoadedApk caps the broadcast receivers an app may register unless the package is on
 * its whitelist: put this package on it.
 */
public class LoadedApkHuaWei {
    @SuppressWarnings("unchecked")
    public static void hookHuaWeiVerifier(Context baseContext) {
        if (!"huawei".equalsIgnoreCase(Build.MANUFACTURER)) return;
        try {
            // getDeclaredField searches only the runtime class itself, so baseContext must be an
            // instance of the class that declares mPackageInfo, not a wrapper around it.
            Field packageInfoField = baseContext.getClass().getDeclaredField("mPackageInfo");
            packageInfoField.setAccessible(true);
            Object loadedApk = packageInfoField.get(baseContext);
            Field resourceField = loadedApk.getClass().getDeclaredField("mReceiverResource");
            resourceField.setAccessible(true);
            Object receiverResource = resourceField.get(loadedApk);
            Field whiteListField = receiverResource.getClass().getDeclaredField("mWhiteList");
            whiteListField.setAccessible(true);
            Object whiteList = whiteListField.get(receiverResource);
            if (whiteList instanceof List) {
                ((List<String>) whiteList).add(baseContext.getPackageName());
            } else if (whiteList instanceof String[]) {
                String[] old = (String[]) whiteList;
                // An array's length is fixed, so a longer copy is built and written back into the
                // field.
                String[] grown = java.util.Arrays.copyOf(old, old.length + 1);
                grown[old.length] = baseContext.getPackageName();
                whiteListField.set(receiverResource, grown);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
