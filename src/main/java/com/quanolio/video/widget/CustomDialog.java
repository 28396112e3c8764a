/*
 * Builds a modal dialog from a layout resource, with an optional title, an optional message and up
 * to two buttons. Builder setters only store strings, colors and listeners; the int overloads
 * resolve string resources through the builder's context at call time. Nothing is inflated until
 * creat runs. creat makes the dialog, sizes its window, fills or hides each view and wires the
 * button clicks. Each creat call inflates a fresh layout and a new dialog but keeps that layout's
 * views in the builder's fields, where a later call overwrites them.
 */
package com.quanolio.video.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.quanolio.video.R;

/**
 * A thin Dialog subclass; the Builder always uses the themed constructor with the CustomDialog
 * style.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String confirmBtnText;
        private String cancelBtnText;
        private OnClickListener confirmBtnClickListener;
        private OnClickListener cancelBtnClickListener;
        /**
         * Color resource ids, not ARGB values. 0 means unset, and creat then falls back to black
         * text.
         */
        private int confirmbBtnColor;
        private int cancelbBtnColor;


        //控件
        private TextView mTvTitle;
        private TextView mTvContentView;
        private TextView mTvCancelView;
        private TextView mTvConfirmView;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Resolved at once with context.getString; any later title setter replaces the value.
         */
        public Builder setTitle(int title) {
            this.title = this.context.getString(title);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = this.context.getString(message);
            return this;
        }

        /**
         * Text and listener are stored together. A null listener leaves the button shown but with
         * no click handler, so tapping it does not dismiss the dialog.
         */
        public Builder setConfirmBtnText(String text, OnClickListener listener) {
            this.confirmBtnText = text;
            this.confirmBtnClickListener = listener;
            return this;
        }

        public Builder setConfirmBtnText(int text, OnClickListener listener) {
            this.confirmBtnText = this.context.getString(text);
            this.confirmBtnClickListener = listener;
            return this;
        }

        public Builder setCancelbBtnColor(int color) {
            this.cancelbBtnColor = color;
            return this;
        }

        public Builder setConfirmbBtnColor(int color) {
            this.confirmbBtnColor = color;
            return this;
        }

        public Builder setCancelBtnText(String text, OnClickListener listener) {
            this.cancelBtnText = text;
            this.cancelBtnClickListener = listener;
            return this;
        }

        public Builder setCancelBtnText(int text, OnClickListener listener) {
            this.cancelBtnText = this.context.getString(text);
            this.cancelBtnClickListener = listener;
            return this;
        }

        public CustomDialog creat() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog = new CustomDialog(context, R.style.CustomDialog);
            // Inflated without a parent; setContentView attaches it at the end of creat.
            View layout = inflater.inflate(R.layout.layout_custom_dialog, null);

            android.view.WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            // The window width is 80% of the screen width, truncated: a 1080 px screen gives 864
            // px. The height wraps the content.
            lp.width = Double.valueOf(ScreenUtils.getScreenWidth() * 0.8).intValue();
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setAttributes(lp);

            // Taps outside the window do not dismiss it. The dialog's default cancelable state is
            // left unchanged.
            dialog.setCanceledOnTouchOutside(false);
            mTvTitle = layout.findViewById(R.id.tv_title);
            mTvContentView = layout.findViewById(R.id.tv_content);
            mTvCancelView = layout.findViewById(R.id.tv_cancel);
            mTvConfirmView = layout.findViewById(R.id.tv_confirm);

            // A zero color means none was set; any other value is looked up as a color resource.
            if (cancelbBtnColor == 0) {
                mTvCancelView.setTextColor(Color.BLACK);
            } else {
                mTvCancelView.setTextColor(context.getResources().getColor(cancelbBtnColor));
            }
            if (confirmbBtnColor == 0) {
                mTvConfirmView.setTextColor(Color.BLACK);
            } else {
                mTvConfirmView.setTextColor(context.getResources().getColor(confirmbBtnColor));
            }

            // Each view whose text is null is hidden, so a dialog with only confirm text shows
            // just that button.
            if (title == null) {
                mTvTitle.setVisibility(View.GONE);
            } else {
                mTvTitle.setText(title);
            }
            if (message == null) {
                mTvContentView.setVisibility(View.GONE);
            } else {
                mTvContentView.setText(message);
            }

            if (cancelBtnText == null) {
                mTvCancelView.setVisibility(View.GONE);
            } else {
                mTvCancelView.setText(cancelBtnText);

                if (cancelBtnClickListener != null) {
                    mTvCancelView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The dialog is dismissed before the listener runs, so the listener
                            // receives an already dismissed dialog, with BUTTON_NEGATIVE as the
                            // which argument.
                            dialog.dismiss();
                            cancelBtnClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                }
            }

            if (confirmBtnText != null) {
                mTvConfirmView.setText(confirmBtnText);
                if (confirmBtnClickListener != null) {
                    mTvConfirmView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Same order as the cancel button, but the listener receives
                            // BUTTON_POSITIVE.
                            dialog.dismiss();
                            confirmBtnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    });
                }
            } else {
                mTvConfirmView.setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            // Clears FLAG_ALT_FOCUSABLE_IM so the window's dealings with the soft input method
            // follow its normal focusable setting rather than the inverted one.
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            return dialog;
        }
    }
}
