/*
 * Dialog with the loading layout and the loading style; isCancel only decides whether a touch
 * outside dismisses it.
 */
package com.quanolio.video.activity.search;

import android.app.Dialog;
import android.content.Context;

import com.quanolio.video.R;

public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, boolean isCancel) {
        super(context, R.style.loadingDialogStyle);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(isCancel);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
