/*
 * Finds external storage locations, using Context.getExternalFilesDirs on API 19 and later and,
 * below that, a StorageManager getVolumePaths method looked up by reflection in the constructor.
 * Index 0 of either result is treated as the primary location and index 1 as a second one.
 * getSecondaryStoragePath falls back to the primary path when hasSecondStorage finds none.
 * Failures are caught and turned into null, false or an empty string.
 */
package com.quanolio.video.happy;

import android.content.Context;
import android.os.Build;
import android.os.storage.StorageManager;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class StorageUtils {
    private StorageManager mStorageManager;
    /**
     * Stays null when the context is null or the lookup fails; invoke on it then throws
     * NullPointerException, which getVolumePaths does not catch but its callers here do.
     */
    private Method mMethodGetPaths;
    private Context mcontext;

    public StorageUtils(Context context) {
        mcontext = context;
        if (context != null) {
            mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            try {
                mMethodGetPaths = mStorageManager.getClass().getMethod("getVolumePaths");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }
    }

    public String[] getVolumePaths() {
        String[] paths = null;
        try {
            paths = (String[]) mMethodGetPaths.invoke(mStorageManager);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return paths;
    }

    public boolean hasSecondStorage() {
        boolean found = false;
        try {
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                File[] paths = mcontext.getExternalFilesDirs(null);
                // getExternalFilesDirs lists an entry per volume and may hold null for one that is
                // unavailable, so a result of primary followed by null yields false.
                if (paths.length > 1) {
                    if (paths[1] != null) {
                        found = true;
                    }
                }
            } else {
                String[] paths = getVolumePaths();
                // Below API 19 a null result from getVolumePaths makes paths.length throw, and the
                // catch turns that into false.
                if (paths.length > 1) {
                    if (paths[1] != null) {
                        found = true;
                    }
                }
            }

            return found;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public String getPrimaryStoragePath() {
        String pathsPrimary = null;
        try {
            if (android.os.Build.VERSION.SDK_INT >= 19) {
                // On API 19 and later this is the app's own files directory on the primary volume,
                // not the volume root, so Logger's Logs folder sits under it.
                File[] paths = mcontext.getExternalFilesDirs(null);
                pathsPrimary = paths[0].getAbsolutePath();
                pathsPrimary = paths[0].getPath();
            } else {
                pathsPrimary = getVolumePaths()[0];
            }
            return pathsPrimary;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached on any failure, such as a null context or an empty array.
        return null;
    }

    public String getSecondaryStoragePath() {
        try {
            String pathsSecondary = null;
            if (hasSecondStorage()) {
                // hasSecondStorage has already checked index 1, so the inner fallbacks to the
                // primary path apply only if the volume list changes between the two calls.
                if (Build.VERSION.SDK_INT >= 19) {
                    File[] paths = mcontext.getExternalFilesDirs(null);
                    if (paths.length > 1 && paths[1] != null) {
                        pathsSecondary = paths[1].getAbsolutePath();
                    } else {
                        pathsSecondary = getPrimaryStoragePath();
                    }
                } else {
                    String[] paths = getVolumePaths();
                    if (paths.length > 1 && paths[1] != null) {
                        pathsSecondary = paths[1];
                    } else {
                        pathsSecondary = paths[0];
                    }
                }
            } else {
                pathsSecondary = getPrimaryStoragePath();
            }
            return pathsSecondary;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取存储卷状态（如sd卡是否拔出），失败时返回空串
     */
    public String getStorageState(String path) {
        try {
            // Unlike getVolumePaths, this method is looked up on every call rather than cached.
            Method getVolumeState = StorageManager.class.
                    getMethod("getVolumeState", String.class);
            String state = (String) getVolumeState.invoke(mStorageManager, path);
            return state;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
