/*
 * Base for lazily created fragments. When LazyFragment calls onCreateViewLazy, the layout is set
 * if getLayoutId is positive, and initData then runs in either case. It also offers toast and
 * loading-dialog helpers like BaseActivity's, and a replace helper that works on the child
 * fragment manager.
 */
package com.quanolio.video.base;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.blankj.utilcode.util.ToastUtils;
import com.quanolio.video.R;
import com.quanolio.video.activity.search.LoadingDialog;
import com.quanolio.video.common.GlobApplication;

public abstract class BaseLazyFragment extends LazyFragment {

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        // A layout id of zero or less leaves the fragment without a content view from here.
        if (getLayoutId() > 0) {
            setContentView(getLayoutId());
        }
        initData(savedInstanceState);
    }

    protected abstract int getLayoutId();

    protected abstract void initData(Bundle savedInstanceState);


    /**
     * 关于toast的统一简单处理
     */
    protected void showToastShort(String message) {
        // Inflated with the application instance rather than the fragment's host, so it does not
        // need the fragment to be attached.
        View inflate = LayoutInflater.from(GlobApplication.getInstance()).inflate(R.layout.toast, null);
        TextView tvMsg = inflate.findViewById(R.id.tv_toast_msg);
        tvMsg.setText(message);

        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 9);
        ToastUtils.getDefaultMaker().setDurationIsLong(false).show(inflate);
    }

    /**
     * 关于toast的统一简单处理
     */
    public void showToastLong(String message) {
        View inflate = LayoutInflater.from(GlobApplication.getInstance()).inflate(R.layout.toast, null);
        TextView tvMsg = inflate.findViewById(R.id.tv_toast_msg);
        tvMsg.setText(message);

        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 9);
        ToastUtils.getDefaultMaker().setDurationIsLong(true).show(inflate);
    }


    /**
     * Built on first use with the inherited mContext and then reused, so only the first canCancel
     * value applies.
     */
    private LoadingDialog loadingDialog;

    public void showLoading() {
        // The default text is written here directly, while BaseActivity reads it from a string
        // resource.
        showLoading("正在加载...", false);
    }

    public void showLoading(boolean canCancel) {
        showLoading("正在加载...", canCancel);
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
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }



    /**
     * 动态切换fragment
     */
    protected void replaceFragment(int contentViewPager, Fragment fragment) {
        // Uses the child fragment manager, so the container id must belong to this fragment's own
        // view.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.replace(contentViewPager, fragment, fragment.getClass().getName());
        fragmentTransaction.commitAllowingStateLoss();
    }
}
