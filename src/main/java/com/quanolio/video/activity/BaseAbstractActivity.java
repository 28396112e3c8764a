/*
 * Base for the app's screens: onCreate registers the activity with the GlobApplication singleton,
 * builds the content view from the subclass's layout id (optionally wrapped under a status-bar
 * spacer), binds ButterKnife views, then calls the subclass's initData and applies the immersive
 * status bar. On resume, pause and destroy it reports status by simple class name to the
 * application and calls the matching resumePlayBackAd, pausePlayBackAd or destroyPlayBackAd. It
 * also pins the font scale to the default and offers shared toast, loading-dialog and
 * fragment-replacement helpers.
 */
package com.quanolio.video.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.quanolio.video.R;
import com.quanolio.video.activity.search.LoadingDialog;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.log2ser.StatUtil;
import com.quanolio.video.manager.PreferenceManager;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseAbstractActivity extends AppCompatActivity {

    protected GlobApplication instance;

    protected BaseAbstractActivity mContext;


    /**
     * Bound to the main looper so posted work runs on the UI thread; onDestroy drops all of its
     * pending callbacks.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created lazily on the first showLoading call and reused afterwards.
     */
    private LoadingDialog loadingDialog;
    protected PreferenceManager mPreferenceManager;


    /**
     * Forces resource lookups through a default configuration: when the system font scale is
     * anything but 1.0, a fresh Configuration is reset with setToDefaults and pushed into the
     * Resources, so text sizes ignore the user's font setting. Because setToDefaults resets every
     * field, the whole configuration is replaced, not only fontScale.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration configuration = res.getConfiguration();
        if (configuration.fontScale != 1.0f) {//非默认值
            configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            res.updateConfiguration(configuration, res.getDisplayMetrics());
        }
        return res;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A font-size change can arrive here without the activity being recreated, so calling
        // getResources reapplies the default scale.
        if (newConfig.fontScale != 1) {
            getResources();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Status is reported under the simple class name, so two instances of the same activity
        // class report under the same name.
        if (instance != null) {
            instance.setStatus(getClass().getSimpleName(), true);
        }
        GlobApplication.getInstance().resumePlayBackAd();
        StatUtil.INSTANCE.logPath(this, null, "");
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (instance != null) {
            instance.setStatus(getClass().getSimpleName(), false);
        }
        GlobApplication.getInstance().pausePlayBackAd();
    }


    /**
     * Always true here; subclasses can override it.
     */
    public boolean isState() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops every pending runnable and message so nothing posted by this screen runs after it
        // is gone.
        mainHandler.removeCallbacksAndMessages(null);
        // Dismisses an open loading dialog before the activity's window goes away.
        hideLoading();
        if (instance != null && mContext != null) {
            instance.removeActivity(mContext);
        }
        GlobApplication.getInstance().destroyPlayBackAd();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields are set before any layout work so that subclass code in initData and the
        // helpers below can rely on them.
        mContext = this;
        instance = GlobApplication.getInstance();
        mPreferenceManager = PreferenceManager.getInstance(mContext);
        instance.addActivity(this);
        //有布局时才设置内容视图
        if (getLayoutId() > 0) {
            // getStatusBarColor returns a color resource id; a value above 0 wraps the layout in
            // common_root_view, whose viewStatusBar spacer is sized to the status bar height and
            // painted that color, with the subclass layout added below it in llParent. The spacer
            // is needed because setImmersionBar turns off fitsSystemWindows, letting content draw
            // under the status bar.
            if (getStatusBarColor() > 0) {
                ViewGroup inflate = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.common_root_view, null, false);
                View viewStatusBar = inflate.findViewById(R.id.viewStatusBar);
                if (viewStatusBar != null && viewStatusBar.getLayoutParams() != null) {
                    viewStatusBar.getLayoutParams().height = BarUtils.getStatusBarHeight();
                    viewStatusBar.setBackgroundColor(getResources().getColor(getStatusBarColor()));
                }
                LinearLayout llParent = inflate.findViewById(R.id.llParent);
                llParent.addView(LayoutInflater.from(this).inflate(getLayoutId(), null, false), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                setContentView(inflate);
            } else {
                // Without a color the subclass layout is used directly and can extend under the
                // status bar.
                setContentView(LayoutInflater.from(this).inflate(getLayoutId(), null, false));
            }
            // Binding must follow setContentView so the annotated views already exist.
            ButterKnife.bind(this);
        }
        // initData runs even when getLayoutId is 0 or less, in which case no view is set or bound.
        initData(savedInstanceState);
        initImmersionBar();
    }


    /**
     * 初始化沉浸式
     */
    protected void initImmersionBar() {
        setImmersionBar(this, true);
    }


    protected abstract void initData(Bundle savedInstanceState);


    protected abstract int getLayoutId();


    /**
     * Return 0 to skip the status-bar spacer in onCreate.
     */
    protected int getStatusBarColor() {
        return R.color.white;
    }


    /**
     * 显示短时间的Toast
     *
     * @param txt
     */
    protected void showToastShort(String txt) {
        // Skips showing once the activity is closing; the toast view is inflated from the
        // application context so it does not hold this activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        Context context = getApplicationContext();
        View remind_toast = LayoutInflater.from(context).inflate(R.layout.toast, null);
        TextView tv_toast_msg = remind_toast.findViewById(R.id.tv_toast_msg);
        tv_toast_msg.setText(txt);
        // Centers the toast, shifted 9 pixels down.
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 9);
        ToastUtils.getDefaultMaker().setDurationIsLong(false).show(remind_toast);
    }

    /**
     * // 显示长时间的Toast
     *
     * @param txt
     */
    protected void showToastLong(String txt) {

        Context context = getApplicationContext();
        View remind_toast = LayoutInflater.from(context).inflate(R.layout.toast, null);
        TextView tv_toast_msg = remind_toast.findViewById(R.id.tv_toast_msg);
        tv_toast_msg.setText(txt);
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 9);
        ToastUtils.getDefaultMaker().setDurationIsLong(true).show(remind_toast);
    }

    public void showLoading() {
        String message = getResources().getString(R.string.loading_des_txt);
        showLoading(message, false);
    }

    public void showLoading(boolean canCancel) {
        String message = getResources().getString(R.string.loading_des_txt);
        showLoading(message, canCancel);
    }

    public void showLoading(String message) {
        showLoading(message, false);
    }

    public void showLoading(String message, boolean canCancel) {
        // The dialog is built once, so the canCancel value of the first call decides cancelability
        // for all later calls.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(mContext, canCancel);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        // Does nothing if the dialog was never created or is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    protected void replaceFragment(int resId, Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Tags the fragment with its class name so findFragmentByTag can find it later.
        ft.replace(resId, fragment, fragment.getClass().getName());
        // Allows committing after onSaveInstanceState without an IllegalStateException, at the
        // cost that this change can be lost if the activity state is restored.
        ft.commitAllowingStateLoss();
    }


    /**
     * 沉浸式状态栏
     */
    public static void setImmersionBar(Activity activity, boolean isDarkFont) {
        // fitsSystemWindows(false) lets content extend under the status bar; isDarkFont chooses
        // dark status-bar icons for light backgrounds.
        ImmersionBar.with(activity).fitsSystemWindows(false).statusBarDarkFont(isDarkFont).init();
    }
}
