package com.quanolio.video.entity;

import com.blankj.utilcode.util.AppUtils;

import java.io.Serializable;
import java.util.List;

public class DownloadVerCtrlBean implements Serializable {

    public int source_id;

    public String version_num;

    public List<String> rimage;

    public boolean can_download;

    /**
     * True when the app's version name sorts at or after version_num under String.compareTo.
     * version_num must be non-null.
     */
    public boolean isCan_download() {
        String app_version = AppUtils.getAppVersionName();
        if (app_version.compareTo(version_num) >= 0) {
            return true;
        } else {
            return false;
        }
    }

}
