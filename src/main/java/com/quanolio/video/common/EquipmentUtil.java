/*
 * Returns the device manufacturer and model strings from android.os.Build.
 */
package com.quanolio.video.common;

import android.os.Build;

public class EquipmentUtil {
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
