// Stand-in for the GDT ad SDK's download-confirm hook (the SDK is not served here).
package com.qq.e.comm.compliance;

import android.app.Activity;

public interface DownloadConfirmListener {
    void onDownloadConfirm(Activity activity, String infoUrl, Runnable confirm);
}
