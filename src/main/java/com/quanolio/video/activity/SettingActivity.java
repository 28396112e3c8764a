/*
 * Runs the settings screen. initData registers for login events, binds the views, and hides the
 * login button and logout row when no user is logged in. It then shows the current notification
 * and personalized-ad states and the combined size of three cache folders. onClick dispatches on
 * the clicked view's id: most branches record an analytics event, then open another screen, flip
 * the "isPersonalizAd" preference or delete the caches. The notification settings screen is opened
 * with RQ_SETTING so that onActivityResult can reread the system notification state when the user
 * returns.
 */
package com.quanolio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.NotificationManagerCompat;

import com.blankj.utilcode.util.ActivityUtils;
import com.quanolio.video.R;
import com.quanolio.video.base.BaseActivity;
import com.quanolio.video.common.FileCacheUtil;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.LoginEvent;
import com.quanolio.video.common.UmengEvent;
import com.quanolio.video.common.Util;
import com.quanolio.video.download.utils.StorageList;
import com.quanolio.video.manager.PreferenceManager;
import com.quanolio.video.manager.UserManager;
import com.quanolio.video.widget.TopTabView.TopTabView;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    protected AppCompatButton mBtnLogin;
    protected TopTabView mSettingTopBar;
    protected ImageView mIvPushNotify;
    protected RelativeLayout mRlSettingNotify;
    protected RelativeLayout mRlSettingClearCache;
    protected RelativeLayout mRlSettingFreePoint;
    protected RelativeLayout mRlSettingAboutUs;
    protected RelativeLayout mRlSettingPrivacy;
    protected RelativeLayout mRlSettingLogout;
    protected RelativeLayout mRlSettingChildren;
    protected StorageList storageList;
    protected boolean canDown;
    protected TextView mTvCacheSize;
    /**
     * Request code for the system notification settings screen; onActivityResult matches it before
     * refreshing the notify icon.
     */
    protected static final int RQ_SETTING = 10000;


    /**
     * Runs on the main thread for each posted LoginEvent. It only ever hides the login button and
     * logout row, never shows them, so logging in while this screen is open leaves them hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(LoginEvent event) {
        if (!UserManager.isLogin()) {
            mBtnLogin.setVisibility(View.GONE);
            mRlSettingLogout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initData; without it the bus keeps a reference to the
        // destroyed activity and keeps delivering LoginEvent to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        // Must come before the lines below, which dereference the view fields that initView
        // assigns.
        initView();
        storageList = new StorageList(instance);
        canDown = spUtils.getBoolean("g3_down");

        mSettingTopBar.setTopTitle(R.string.setting);
        mSettingTopBar.setTopBackState(true);
        mSettingTopBar.setOnLeftClickListener(mContext);
        if (!UserManager.isLogin()) {
            mBtnLogin.setVisibility(View.GONE);
            mRlSettingLogout.setVisibility(View.GONE);
        }
        refreshNotifyIcon();
        // Same preference key that the personalized-ad click branch flips, so the icon shown here
        // matches what that branch stored.
        boolean isPersonalizedAd = PreferenceManager.getInstance().getBoolean("isPersonalizAd");
        ImageView ivPersonalizedAd= findViewById(R.id.ivPersonalizedAd);
        ivPersonalizedAd.setImageResource(isPersonalizedAd ? R.drawable.icon_radio_select : R.mipmap.icon_radio_unselect);

        // Sums the external cache dir, the internal cache dir and the package folder under
        // Util.getExtPath(), the same three folders the clear-cache branch deletes. Any exception
        // leaves the size label at its layout default and only prints the trace.
        try {
            //计算各路径下文件夹的大小
            long cacheTotalSize = FileCacheUtil.getFolderSize(GlobApplication.getInstance().getExternalCacheDir());
            cacheTotalSize += FileCacheUtil.getFolderSize(GlobApplication.getInstance().getCacheDir());
            cacheTotalSize += FileCacheUtil.getFolderSize(new File(Util.getExtPath() + "/" + getPackageName() + "/"));
            //格式化该大小
            String totalSize = FileCacheUtil.FormetFileSize(cacheTotalSize);
            mTvCacheSize.setText(totalSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshNotifyIcon() {
        // Reads the system-level notification switch rather than a stored preference, so changes
        // made in system settings show up here.
        boolean isEnable = NotificationManagerCompat.from(mContext).areNotificationsEnabled();
        mIvPushNotify.setImageResource(isEnable ? R.drawable.icon_radio_select : R.mipmap.icon_radio_unselect);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    private void initView() {
        mBtnLogin = findViewById(R.id.btn_login);
        mSettingTopBar = findViewById(R.id.mSettingTopBar);
        mRlSettingNotify = findViewById(R.id.rl_setting_notify);
        mRlSettingClearCache = findViewById(R.id.rl_setting_clear_cache);
        mRlSettingFreePoint = findViewById(R.id.rl_setting_free_point);
        mRlSettingAboutUs = findViewById(R.id.rl_setting_about_us);
        mRlSettingPrivacy = findViewById(R.id.rl_setting_privacy);
        mRlSettingLogout = findViewById(R.id.rl_setting_logout);
        mRlSettingChildren = findViewById(R.id.rl_children_mode);
        findViewById(R.id.rl_setting_personalized_ad).setOnClickListener(this);
        mIvPushNotify = findViewById(R.id.iv_radio_notify);
        mTvCacheSize = findViewById(R.id.tv_cache_size);

        mBtnLogin.setOnClickListener(this);
        mRlSettingNotify.setOnClickListener(this);
        mRlSettingClearCache.setOnClickListener(this);
        mRlSettingFreePoint.setOnClickListener(this);
        mRlSettingAboutUs.setOnClickListener(this);
        mRlSettingLogout.setOnClickListener(this);
        mRlSettingPrivacy.setOnClickListener(this);
        mRlSettingChildren.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        finish();
        Util.animotionStyle(mContext, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the notification settings screen refreshes the icon; all other
        // results are ignored.
        if (requestCode == RQ_SETTING) {
            refreshNotifyIcon();
        }
    }

    @Override
    public boolean isUseThemeBg() {
        return true;
    }

    @Override
    public void onClick(View clickView) {
        // Shared intent, used only by the free-point and privacy branches; the notification branch
        // builds its own.
        Intent intent = new Intent();
        switch (clickView.getId()) {
            case R.id.rl_children_mode:
                UmengEvent.onSettingScan(mContext, "青少年模式");
                ChildrenModeActivity.ChildrenModeObj.INSTANCE.childrenMode(mContext);
                break;
            case R.id.rl_header_left:
                onBackPressed();
                break;
            case R.id.rl_setting_notify:
                UmengEvent.onSettingScan(mContext, "消息通知");
                // Supplies the package name and uid under two sets of extra keys, the
                // android.provider ones and the plain app_package/app_uid ones.
                Intent intent1 = new Intent()
                        .setAction("android.settings.APP_NOTIFICATION_SETTINGS")
                        .putExtra("android.provider.extra.APP_PACKAGE", getPackageName())
                        .putExtra("android.provider.extra.CHANNEL_ID", getApplicationInfo().uid)
                        .putExtra("app_package", getPackageName())
                        .putExtra("app_uid", getApplicationInfo().uid);
                // Started for a result so that returning lands in onActivityResult with RQ_SETTING
                // and the icon reflects any change.
                ActivityUtils.startActivityForResult(mContext, intent1, RQ_SETTING);
                break;
            case R.id.rl_setting_personalized_ad:
                // Stores the negation and picks the icon from the old value: an old true stores
                // false and shows the unselected icon. No analytics event is recorded in this
                // branch.
                boolean isPersonalized = PreferenceManager.getInstance().getBoolean("isPersonalizAd");
                PreferenceManager.getInstance().putBoolean("isPersonalizAd", !isPersonalized);
                ImageView ivPersonalizedAd= findViewById(R.id.ivPersonalizedAd);
                ivPersonalizedAd.setImageResource(isPersonalized ? R.mipmap.icon_radio_unselect:R.drawable.icon_radio_select);
                break;
            case R.id.rl_setting_clear_cache:
                UmengEvent.onSettingScan(mContext, "清除缓存");
                try {
                    // Deletes the same three folders whose sizes initData summed. The label is set
                    // to a fixed "0.0B" rather than recomputed. If a delete throws, the remaining
                    // deletes, the label and the toast are all skipped.
                    FileCacheUtil.delete(new File(Util.getExtPath() + "/" + getPackageName() + "/"));
                    FileCacheUtil.delete(getExternalCacheDir());
                    FileCacheUtil.delete(getCacheDir());
                    mTvCacheSize.setText("0.0B");
                    showToastShort("清除完毕");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_setting_about_us:
                UmengEvent.onSettingScan(mContext, "关于");
                AboutActivity.AboutUsObj.INSTANCE.actionAboutUs(mContext);
                break;
            case R.id.rl_setting_free_point:
                UmengEvent.onSettingScan(mContext, "免责声明");
                // Reuses the shared intent, then applies transition style 2 after the start.
                intent.setClass(mContext, UserProtocolActivity.class);
                startActivity(intent);
                Util.animotionStyle(mContext, 2);
                break;
            case R.id.rl_setting_privacy:
                // Unlike the other navigation branches, this one records no analytics event and
                // applies no transition style.
                intent.setClass(this, PrivacySettingActivity.class);
                startActivity(intent);
                break;
        }

    }
}
