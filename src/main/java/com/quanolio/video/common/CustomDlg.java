package com.quanolio.video.common;

import android.app.Dialog;
import android.content.Context;

/**
 * The dialog shown while a source skip loads its episodes; the episode callbacks dismiss it.
 */
public class CustomDlg extends Dialog {
    public CustomDlg(Context context) {
        super(context);
    }
}
