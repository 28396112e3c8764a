/*
 * Shows a centered promotional dialog that the user cannot cancel, built from a ValueEntity handed
 * in through the fragment arguments by getInstance. onCreateView styles the window and inflates
 * the layout. It then calls initView to size the ad box and attach listeners, and after that
 * initData, which fills the picture and button text, so the views exist before data reaches them.
 * A tap on the image or the button goes to loadAdDetail, which records a click, resets a stored
 * counter and then, by the entity's type, either opens a web page or downloads a file and opens
 * the installer. The close icon only dismisses. onResume records a display event.
 */
package com.quanolio.video.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quanolio.video.R;
import com.quanolio.video.activity.AdWebActivity;
import com.quanolio.video.common.GlideUtil;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.UmengEvent;
import com.quanolio.video.common.Util;
import com.quanolio.video.entity.ValueEntity;
import com.quanolio.video.http.DownloadUtil;
import com.quanolio.video.manager.PreferenceManager;

import java.io.File;

public class IndexAdDialogFragment extends DialogFragment implements View.OnClickListener {

    private RelativeLayout mRlRecommendAd;
    private ImageView mIvRecommendAd;
    private Button mBtnRecommendDetail;
    private ImageView mIvRecommendClose;

    private Activity mActivity;
    private GlobApplication mApp;
    private View mRootView;
    private ValueEntity valueEntity;

    /**
     * The entity travels in the arguments bundle rather than a constructor, so it is restored when
     * the system recreates the fragment. This means ValueEntity must be Serializable.
     */
    public static IndexAdDialogFragment getInstance(ValueEntity entity) {
        IndexAdDialogFragment fragment = new IndexAdDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("recommend_value", entity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // Window setup comes before inflation, because requestWindowFeature only takes effect
        // before the dialog's content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        getDialog().getWindow().setWindowAnimations(R.anim.actionsheet_dialog_in);
        // With both flags off, neither the back key nor an outside tap closes the dialog. Only the
        // close icon or an ad action dismisses it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        mRootView = inflater.inflate(R.layout.layout_home_recommend_ad, container);
        mActivity = getActivity();
        mApp = GlobApplication.getInstance();
        initView();
        initData();
        return mRootView;
    }

    private void initData() {
        // The entity is also kept in a field so loadAdDetail can read its type, url and title
        // later. If it is null, the image stays empty and the button keeps its layout text.
        ValueEntity valueEntity = (ValueEntity) getArguments().getSerializable("recommend_value");
        this.valueEntity = valueEntity;
        if (valueEntity != null) {
            GlideUtil.loadImageViewNoCache(mActivity, valueEntity.getPicture(), mIvRecommendAd);
            mBtnRecommendDetail.setText(valueEntity.getButton());
        }
    }

    private void initView() {
        int width = ScreenUtils.getScreenWidth();

        mRlRecommendAd = (RelativeLayout) mRootView.findViewById(R.id.rl_recommend_ad);
        mIvRecommendAd = (ImageView) mRootView.findViewById(R.id.iv_recommend_ad);
        mBtnRecommendDetail = (Button) mRootView.findViewById(R.id.btn_recommend_detail);
        mIvRecommendClose = (ImageView) mRootView.findViewById(R.id.iv_recommend_close);

        int adWidth;
        // Worked example: on a 1080 px wide phone, adWidth is 1080*3/4 = 810 and adHeight is
        // 810*4/3 = 1080. On a 1600 px wide tablet, adWidth is 800 and adHeight is 3200/3 = 1066
        // after integer truncation.
        if(Util.isTabletDevice(mApp)){
            adWidth = width / 2;
        } else {
            adWidth = width * 3 / 4;
        }
        int adHeight = adWidth * 4 / 3;
        // This params type requires the box's parent in the layout to be a LinearLayout.
        mRlRecommendAd.setLayoutParams(new LinearLayout.LayoutParams(adWidth, adHeight));

        mIvRecommendClose.setOnClickListener(this);
        mBtnRecommendDetail.setOnClickListener(this);
        mIvRecommendAd.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps on any other view fall through the switch without effect.
        switch (v.getId()) {
            case R.id.iv_recommend_close:
                dismiss();
                break;
            case R.id.btn_recommend_detail:
            case R.id.iv_recommend_ad:
                loadAdDetail();
                break;
        }

    }

    private void loadAdDetail() {
        //点击统计
        UmengEvent.homeAdPage(mApp, "广告_首页弹出广告_点击次数");

        // The counter is reset to 0 on every ad tap, before the entity is checked, so it is reset
        // even when no entity arrived.
        PreferenceManager.getInstance(mApp).putInt("home_recommend_ad_count", 0);

        if (valueEntity != null) {
            // Type "0" opens the url in AdWebActivity and type "1" starts a download. Any other
            // type does nothing beyond the statistic and the counter reset, and the dialog stays
            // open.
            if (valueEntity.getType().equals("0")) {
                Intent intent = new Intent(mActivity, AdWebActivity.class);
                intent.putExtra("ad_web_url", valueEntity.getUrl());
                intent.putExtra("ad_web_title", valueEntity.getTitle());
                startActivity(intent);
                dismiss();
            } else if (valueEntity.getType().equals("1")) {
                ToastUtils.showShort("开始下载!");
                // The dialog is dismissed as soon as download() returns, so these callbacks may
                // run after it has closed. For that reason they use only ToastUtils and the
                // application held in mApp, not the fragment's views.
                DownloadUtil.getInstance().download(valueEntity.getUrl(), "download", new DownloadUtil.OnDownloadListener() {
                    @Override
                    public void onDownloadSuccess(final File file) {
                        // The install intent is built and started on a fresh thread, through the
                        // application context.
                        new Thread(() -> installApk(file)).start();
                    }

                    @Override
                    public void onDownloading(int progress) {

                    }

                    @Override
                    public void onDownloadFailed() {
                        // The toast is centered before the failure message is shown.
                        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
                        ToastUtils.showShort("下载失败!");
                    }
                });
                dismiss();
            }
        }
    }

    //安装应用
    protected void installApk(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mApp.startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so a dialog that returns from the background is counted as
        // shown again.
        UmengEvent.homeAdPage(mApp, "广告_首页弹出广告_展示次数");
    }
}
