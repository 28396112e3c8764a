/*
 * Shows a confirmation dialog with yes and no text buttons that the user cannot cancel. The caller
 * supplies a ViewClickCallback and decides what each answer does, since the fragment never
 * dismisses itself on a tap while a callback is set. ButterKnife binds the views in onCreateView
 * and releases them in onDestroyView. onStart sets the width of the dialog box. getInstance hands
 * out one shared instance held in a static field.
 */
package com.quanolio.video.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ScreenUtils;
import com.quanolio.video.R;

public class LogoutConfirmFragment extends DialogFragment {

    public static final String TAG = "LogoutConfirmFragment";
    /**
     * Every getInstance call returns the object kept here, and nothing in this class clears it. As
     * a result, the callback set last stays attached to that shared dialog.
     */
    private static LogoutConfirmFragment logoutConfirmFragment;
    @BindView(R.id.tv_logout_agree_no)
    TextView tvArgeeNo;
    @BindView(R.id.tv_logout_agree_yes)
    TextView tvAgreeYes;
    @BindView(R.id.ll_logout_confirm)
    LinearLayout llLogoutConfirm;

    Unbinder unbinder;
    ViewClickCallback viewClickCallback;

    boolean isNoted;

    /**
     * A public no-argument constructor is needed because Android recreates fragments through it.
     */
    public LogoutConfirmFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        View view = inflater.inflate(R.layout.logout_confirm, container);
        // The Unbinder is kept so onDestroyView can release exactly these bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Worked example: a 1080 px wide screen gives 810. A 360 px screen gives 270, which the
        // next line raises to the 280 minimum.
        Double percent = ScreenUtils.getScreenWidth() * 0.75;
        int width = percent.intValue();
        if (width < 280) width = 280;
        // These params require the box's parent to be a FrameLayout. The height wraps the content.
        llLogoutConfirm.setLayoutParams(new FrameLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * The instance is created on the first call only, inside a lock on the class, and later calls
     * return that same object.
     */
    public static LogoutConfirmFragment getInstance() {
        if (logoutConfirmFragment == null) {
            synchronized (LogoutConfirmFragment.class) {
                if (logoutConfirmFragment == null) {
                    logoutConfirmFragment = new LogoutConfirmFragment();
                }

            }
        }
        return logoutConfirmFragment;
    }

    @OnClick({R.id.tv_logout_agree_no, R.id.tv_logout_agree_yes})
    public void onViewClicked(View view) {
        // A dialog the system recreated has no callback; a tap just closes it.
        if (viewClickCallback == null) {
            dismissAllowingStateLoss();
        } else if (view.getId() == R.id.tv_logout_agree_yes) {
            viewClickCallback.agree();
        } else if (view.getId() == R.id.tv_logout_agree_no) {
            viewClickCallback.notAgree();
        }
    }

    /**
     * This must be called before the dialog can be tapped. The callback lives in a plain field,
     * not in the arguments or saved state, so it is lost when the fragment is recreated.
     */
    public void setViewClickCallback(ViewClickCallback viewClickCallback) {
        this.viewClickCallback = viewClickCallback;
    }

    public interface ViewClickCallback {
        void agree();

        void notAgree();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields and removes the click listeners. A second call
        // would throw, because the binding refuses to clear twice.
        unbinder.unbind();
    }
}
