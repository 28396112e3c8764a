/*
 * Holds the download rules for one source, with a minimum app version. It answers whether the
 * installed app version allows downloading.
 */
package com.quanolio.video.entity;

import com.blankj.utilcode.util.AppUtils;

import java.io.Serializable;
import java.util.List;

public class DownloadVerCtrlBean implements Serializable {

    public int source_id;

    public String version_num;

    public List<String> rimage;

    /**
     * isCan_download does not read this field; the getter works its answer out from version_num
     * instead.
     */
    public boolean can_download;

    /**
     * True when the app's version name is at or after version_num, comparing dot-separated parts numerically.
     * version_num must be non-null.
     */
    public boolean isCan_download() {
        String app_version = AppUtils.getAppVersionName();
        if (compareVersions(app_version, version_num) >= 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares the two strings segment by segment and pads the shorter one with "0". For example,
     * "1.10" vs "1.9" compares 10 with 9 and is positive, and "2.0" vs "2" is 0. A segment that is
     * not a number falls back to string comparison, so "2-beta" vs "2" is positive.
     */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        int n = Math.max(x.length, y.length);
        for (int i = 0; i < n; i++) {
            String p = i < x.length ? x[i].trim() : "0";
            String q = i < y.length ? y[i].trim() : "0";
            int c;
            try {
                c = Long.compare(Long.parseLong(p), Long.parseLong(q));
            } catch (NumberFormatException e) {
                c = p.compareTo(q);
            }
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

}
