/*
 * Reports external storage paths and volume state for a Context. On KitKat and later it reads the
 * app-specific directories from getExternalFilesDirs, treating index 0 as primary and index 1 as
 * secondary. Earlier releases call StorageManager's getVolumePaths through reflection, and that
 * method is looked up once in the constructor. Errors are printed and turned into null, false or
 * an empty string.
 */
package com.quanolio.video.download.utils;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageList {
    /**
     * Both this field and mMethodGetPaths stay null when the constructor gets a null Context;
     * mMethodGetPaths is also null when the lookup fails.
     */
    private StorageManager mStorageManager = null;
    //4.4以下
    private Method mMethodGetPaths = null;
    private Context mcontext = null;

    public StorageList(Context context) {
        mcontext = context;
        if (mcontext != null) {
            mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            try {
                mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null when the reflective call throws any of the three caught exceptions.
     */
    public String[] getVolumePaths() {
        try {
            return (String[]) mMethodGetPaths.invoke(mStorageManager);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean hasSecondStorage() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                File[] files = mcontext.getExternalFilesDirs(null);
                // Entries can be null for a volume that is not available, so the code checks both
                // the array length and files[1]. Before KitKat, any exception is caught below and
                // gives false.
                return files.length > 1 && files[1] != null ? true : false;
            } else {
                String[] paths = getVolumePaths();
                return paths.length > 1 && paths[1] != null ? true : false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getPrimaryStoragePath() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                File[] files = mcontext.getExternalFilesDirs(null);
                // On KitKat and later this returns the app's files directory on the primary
                // volume, not the volume root; on older releases it returns the first volume path.
                File file = files[0];
                file.getAbsolutePath();
                return file.getPath();
            } else {
                String[] paths = getVolumePaths();
                return paths[0];
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getSecondaryStoragePath() {
        try {
            // Without a second storage the primary path is returned, so callers only get null when
            // that lookup also fails.
            if (hasSecondStorage()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    File[] files = mcontext.getExternalFilesDirs(null);
                    // The directories are read again here, so the length and null checks are
                    // repeated, with the primary path as the fallback.
                    if (files.length > 1 && files[1] != null) {
                        return files[1].getAbsolutePath();
                    } else {
                        return getPrimaryStoragePath();
                    }
                } else {
                    String[] paths = getVolumePaths();
                    if (paths.length > 1 && paths[1] != null) {
                        return paths[1];
                    } else {
                        return paths[0];
                    }
                }
            } else {
                return getPrimaryStoragePath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getStorageState(String path) {
        try {
            // getVolumeState is looked up by reflection on each call and invoked on the stored
            // manager; any failure, including a missing method, returns "".
            Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
            Object obj = getVolumeState.invoke(mStorageManager, path);
            return (String) obj;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
