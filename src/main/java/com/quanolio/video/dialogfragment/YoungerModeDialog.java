/*
 * Shows a dialog anchored to the bottom of the screen and stretched to full display width, with
 * two buttons. One button runs the optional callback and closes the dialog. The other calls
 * childrenMode on ChildrenModeActivity.ChildrenModeObj.INSTANCE with the host activity, then
 * closes. onCreateView keeps the inflated root in mRootView, and onViewCreated uses that root to
 * wire the window style, key handling and both click listeners. The callback is read when the
 * button is clicked, so setCallback only has to run before the user clicks.
 */
package com.quanolio.video.dialogfragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.quanolio.video.R;
import com.quanolio.video.activity.ChildrenModeActivity;
import com.quanolio.video.common.Kits;

/**
 * 青少年模式弹框提醒.
 */

public class YoungerModeDialog extends DialogFragment {

    public interface Callback {
        void onCallback();
    }

    private View mRootView;
    private Callback callback;

    private View escape_children;

    public static YoungerModeDialog getInstance() {
        return new YoungerModeDialog();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is kept in a field because init finds both buttons through mRootView, not
        // through the view passed to onViewCreated.
        mRootView = inflater.inflate(R.layout.younger_mode_dialog, container);
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        this.init();
    }

    /**
     * 初始化
     */
    private void init() {
        // init returns early, with no listeners attached, when there is no dialog or no host
        // activity.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(R.color.c_transparent);
            dialog.getWindow().setGravity(Gravity.BOTTOM);
        }
        // The listener returns true for every key, so it consumes all key events; Back dismisses
        // the dialog and every other key does nothing.
        dialog.setOnKeyListener((dialog1, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state, instead of throwing.
                dismissAllowingStateLoss();
            }
            return true;
        });

        escape_children = mRootView.findViewById(R.id.escape_children);
        escape_children.setOnClickListener(view -> {
            // callback is null when setCallback was never called; in that case the dialog still
            // closes.
            if (callback != null) {
                callback.onCallback();
            }
            this.dismissAllowingStateLoss();
        });
        mRootView.findViewById(R.id.enter_children).setOnClickListener(view -> {
            ChildrenModeActivity.ChildrenModeObj.INSTANCE.childrenMode(getActivity());
            this.dismissAllowingStateLoss();
        });
    }


    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Uses the full display width and content height; together with the BOTTOM gravity set in
        // init, this makes the dialog span the bottom edge.
        window.setLayout(Kits.Dimens.getDisplayWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
