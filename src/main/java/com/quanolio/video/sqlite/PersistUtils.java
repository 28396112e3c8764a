/*
 * Loads two maps that SerializeUtil wrote under the app's external files directory in a
 * SourceWeight folder, reading the file on each call with no caching.
 */
package com.quanolio.video.sqlite;

import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.SerializeUtil;
import com.quanolio.video.entity.SourceDownVerCtrl;
import com.quanolio.video.entity.SourceWeight;

import java.util.Map;

public class PersistUtils {
    @SuppressWarnings("unchecked")
    public static Map<Integer, SourceDownVerCtrl> getSourceDownVer() {
        String sourceDownVerFilePath = GlobApplication.getInstance()
                .getExternalFilesDir(null) + "/SourceWeight/source_verctrl.dat";
        // The cast is checked only against Map at runtime, so mismatched key or value types
        // surface later when entries are used.
        return (Map<Integer, SourceDownVerCtrl>) SerializeUtil.readObject(sourceDownVerFilePath);
    }

    @SuppressWarnings("unchecked")
    public static Map<String, SourceWeight> getSourceWeightMap() {
        // Same folder, separate file, keyed by String.
        String sourceWeightMapFilePath = GlobApplication.getInstance()
                .getExternalFilesDir(null) + "/SourceWeight/source_weight.dat";
        return (Map<String, SourceWeight>) SerializeUtil.readObject(sourceWeightMapFilePath);
    }
}
