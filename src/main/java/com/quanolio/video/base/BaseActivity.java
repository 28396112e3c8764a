/*
 * Abstract base for activities. onCreate registers the activity with GlobApplication, builds the
 * content view, binds ButterKnife and then calls initData and initImmersionBar in that order. The
 * content view is either wrapped in a status-bar strip or inflated directly. onResume and onPause
 * report visibility to the application under the simple class name, and onResume also logs a path
 * statistic. getResources forces the default font scale. onDestroy clears pending handler work,
 * removes the activity from the application and unregisters it from EventBus. Subclasses also get
 * shared toast, loading-dialog and fragment-replace helpers.
 */
package com.quanolio.video.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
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
import com.quanolio.video.activity.MainActivity;
import com.quanolio.video.activity.VideoCategoryActivity;
import com.quanolio.video.activity.search.LoadingDialog;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.log2ser.StatUtil;
import com.quanolio.video.manager.PreferenceManager;
import com.quanolio.video.widget.TopTabView.TopTabView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseActivity extends AppCompatActivity {

    protected BaseActivity mContext;
    protected GlobApplication instance;
    /**
     * Bound to the main looper. Anything posted through it is dropped in onDestroy.
     */
    protected Handler mainHandler = new Handler(Looper.getMainLooper());
    protected PreferenceManager spUtils;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Calling getResources here resets the configuration whenever the system font scale is not
        // the default.
        if (newConfig.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // setToDefaults gives fontScale 1, so once the update is applied later calls skip this
        // block until the system scale changes again.
        if (resources.getConfiguration().fontScale != 1) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();//设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // instance is only assigned in onCreate, so this guard covers a call made before it.
        if (instance != null) {
            instance.setStatus(getClass().getSimpleName(), true);
        }

        //路径统计
        String currentTabName = "";
        Fragment currentFragment = null;
        // Only MainActivity supplies both a fragment and a tab name, and VideoCategoryActivity
        // supplies only its category name. Every other activity logs an empty name and a null
        // fragment.
        if (this instanceof MainActivity) {
            MainActivity mActivity = (MainActivity) this;
            currentFragment = mActivity.mCurrentFragment;
            currentTabName = mActivity.getCurrentTabName();
        }else if (this instanceof VideoCategoryActivity){
            VideoCategoryActivity mActivity = (VideoCategoryActivity) this;
            currentTabName = mActivity.getCategoryName();
        }
        StatUtil.INSTANCE.logPath(this,currentFragment,currentTabName);
    }


    @Override
    protected void onPause() {
        super.onPause();

        if (instance != null) {
            instance.setStatus(getClass().getSimpleName(), false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every callback and message queued on this handler, so none of them
        // runs against a destroyed activity.
        mainHandler.removeCallbacksAndMessages(null);

        if (instance != null) {
            if (mContext != null) {
                instance.removeActivity(mContext);
            }
        }
        EventBus.getDefault().unregister(this);
    }

    //寻找所有view
    protected List<View> getAllViews(Activity activity) {
        List<View> allChildViews = getAllChildView(activity.getWindow().getDecorView());
        Log.e("Activity", "視圖子視頻大小" + allChildViews.size());
        return allChildViews;
    }

    /**
     * Walks depth-first and adds each child before its own descendants. The starting view itself
     * is never included, and a view that is not a ViewGroup yields an empty list.
     */
    protected List<View> getAllChildView(View view) {
        List<View> allChildren = new ArrayList<View>();
        if (view instanceof ViewGroup) {
            ViewGroup vp = (ViewGroup) view;
            for (int i = 0; i < vp.getChildCount(); i++) {
                View viewChild = vp.getChildAt(i);
                allChildren.add(viewChild);
                allChildren.addAll(getAllChildView(viewChild));
            }
        }
        return allChildren;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        instance = GlobApplication.getInstance();
        spUtils = PreferenceManager.getInstance(mContext);
        instance.addActivity(this);

        // With a layout id of zero or less, no content view is set and ButterKnife is not bound,
        // but initData still runs.
        if (getLayoutId() > 0) {
            // The default getStatusBarColor returns a color resource, so the wrapper is used
            // unless a subclass returns 0.
            if (getStatusBarColor() > 0) {
                ViewGroup rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.common_root_view, null,false);
                LinearLayout llParent = (LinearLayout) rootView.findViewById(R.id.llParent);
                View viewStatusBar = rootView.findViewById(R.id.viewStatusBar);
                // The strip takes the real status bar height because the immersion bar turns off
                // fitsSystemWindows, and the page content would otherwise sit under the status
                // bar.
                viewStatusBar.getLayoutParams().height = BarUtils.getStatusBarHeight();

                View rootView2 = LayoutInflater.from(this).inflate(getLayoutId(), null,false);
                // With the theme background, only direct children of the inflated layout are
                // checked. The first TopTabView found is made transparent, and the scan stops
                // there.
                if (isUseThemeBg()) {
                    View viewBg = rootView.findViewById(R.id.viewBg);
                    viewBg.setVisibility(View.VISIBLE);
                    if (rootView2 instanceof ViewGroup){
                        for (int i = 0;i<((ViewGroup) rootView2).getChildCount();i++){
                            View view = ((ViewGroup) rootView2).getChildAt(i);
                            if (view instanceof TopTabView){
                                ((TopTabView) view).setBgTransparent();
                                ((TopTabView) view).hideBottomLine();
                                break;
                            }
                        }
                    }
                } else {
                    // Without the theme background, the strip is painted with the color resource
                    // from getStatusBarColor.
                    viewStatusBar.setBackgroundColor(getResources().getColor(getStatusBarColor()));
                }

                llParent.addView(rootView2,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
                setContentView(rootView);
            }else{
                setContentView(LayoutInflater.from(this).inflate(getLayoutId(), null,false));
            }
            // Binding has to follow setContentView so that the annotated views can be found.
            ButterKnife.bind(this);
        }
        // initData runs after the views are bound, and the immersion bar is applied last, which
        // subclasses can change by overriding initImmersionBar.
        initData(savedInstanceState);
        initImmersionBar();
    }

    protected void initImmersionBar() {
        setImmersionBar(this, true);
    }

    /**
     * 关于toast的统一简单处理
     */
    public void showToastShort(String message) {
        View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toast, null);
        TextView tvMsg = inflate.findViewById(R.id.tv_toast_msg);
        tvMsg.setText(message);

        // Gravity is set on the shared default maker, so it also applies to any other toast made
        // through it: centered, 9 pixels down.
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 9);
        ToastUtils.getDefaultMaker().setDurationIsLong(false).show(inflate);
    }

    /**
     * 关于toast的统一简单处理
     */
    public void showToastLong(String message) {
        View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.toast, null);
        TextView tvMsg = inflate.findViewById(R.id.tv_toast_msg);
        tvMsg.setText(message);

        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 9);
        ToastUtils.getDefaultMaker().setDurationIsLong(true).show(inflate);
    }


    /**
     * Created on the first showLoading call and then reused, so the canCancel value of that first
     * call stays in effect.
     */
    private LoadingDialog loadingDialog;

    public void showLoading() {
        showLoading(getResources().getString(R.string.loading_des_txt), false);
    }

    public void showLoading(boolean canCancel) {
        showLoading(getResources().getString(R.string.loading_des_txt), canCancel);
    }

    public void showLoading(String message) {
        showLoading(message, false);
    }

    public void showLoading(String message, boolean canCancel) {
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


    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 是否使用主题色背景
     */
    public boolean isUseThemeBg() {
        return false;
    }

    protected int getStatusBarColor() {
        return R.color.white;
    }


    /**
     * 动态切换fragment
     */
    protected void replaceFragment(int contentViewPager, Fragment fragment) {
        // The fragment's class name is the tag, so it can later be found by that name.
        // commitAllowingStateLoss lets the commit go through after state is saved, but the change
        // may be lost if the activity is restored.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(contentViewPager, fragment, fragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * 通过设置全屏，设置状态栏透明
     */
    public static void setImmersionBar(Activity activity, boolean darkFont) {
        // With fitsSystemWindows off, content draws under the status bar. darkFont picks dark
        // status-bar icons for light backgrounds.
        ImmersionBar.with(activity)
                .fitsSystemWindows(false)
                .statusBarDarkFont(darkFont)
                .init();
    }
}
