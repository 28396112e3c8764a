/*
 * Shows a privacy screen for four runtime permissions (storage, phone state, fine location and
 * camera). Each row has a title, a description ending in a tappable policy link, and a status
 * label. initData builds everything through initView. On API 23 and up, initView shows the status
 * labels, makes this activity the click listener for each row and fills the labels from the
 * current grant state. A row tap either requests that single permission or opens this app's page
 * in system settings. Both routes come back through onRequestPermissionsResult or
 * onActivityResult, and each of these re-reads every grant so the labels follow changes made
 * there.
 */
package com.quanolio.video.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SpanUtils;
import com.quanolio.video.R;
import com.quanolio.video.base.BaseActivity;
import com.quanolio.video.common.Util;
import com.quanolio.video.http.InterceptorUtil;
import com.quanolio.video.widget.TopTabView.TopTabView;
import com.quanolio.video.x5.UserPrivateBrowserActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the four permission rows. The views are kept in fields so that
 * refreshBtnTxt can relabel them whenever the activity regains control from a dialog or from
 * settings.
 */
public class PrivilegeSettingActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Title bar, set up in initData after initView has looked it up.
     */
    protected TopTabView mSettingTopBar;
    protected TextView mTvStorage;
    protected TextView mTvStorageDesc;
    /**
     * Row for storage. It gets this activity as its listener only on API 23 and up.
     */
    protected LinearLayout mRlSettingStorage;
    protected TextView mBtnTvStorage;
    protected ImageView mIvStorage;
    /**
     * Container that is hidden below API 23, together with the row's status label and arrow.
     */
    protected RelativeLayout mRLStorage;
    protected TextView mTvPhoneState;
    protected TextView mTvPhoneStateDesc;
    protected LinearLayout mRlSettingPhoneState;
    protected TextView mBtnTvPhoneState;
    protected ImageView mIvPhoneState;
    protected RelativeLayout mRLPhoneState;
    protected TextView mTvLocation;
    protected TextView mTvLocationDesc;
    protected LinearLayout mRlSettingLocation;
    protected TextView mBtnTvLocation;
    protected ImageView mIvLocation;
    protected RelativeLayout mRLLocation;
    protected TextView mTvCamara;
    protected TextView mTvCamaraDesc;
    protected LinearLayout mRlSettingCamara;
    protected TextView mBtnTvCamara;
    protected ImageView mIvCamara;
    protected RelativeLayout mRLCamara;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privileges_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This must run before the title bar calls below, because mSettingTopBar stays null until
        // initView looks it up.
        initView();

        mSettingTopBar.setTopTitle(R.string.setting_privacy_setting);
        mSettingTopBar.setTopBackState(true);
        mSettingTopBar.setOnLeftClickListener(mContext);

    }

    /**
     * Sets each status label to the granted text or the go-to-settings text from a fresh
     * checkSelfPermission call, overwriting whatever was shown before. Storage is judged only by
     * WRITE_EXTERNAL_STORAGE and location only by ACCESS_FINE_LOCATION. So a user who granted only
     * coarse location still sees the go-to-settings text.
     */
    private void refreshBtnTxt() {
        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            mBtnTvCamara.setText("已开启");
        } else {
            mBtnTvCamara.setText("去设置");
        }

        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            mBtnTvLocation.setText("已开启");
        } else {
            mBtnTvLocation.setText("去设置");
        }

        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            mBtnTvStorage.setText("已开启");
        } else {
            mBtnTvStorage.setText("去设置");
        }

        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            mBtnTvPhoneState.setText("已开启");
        } else {
            mBtnTvPhoneState.setText("去设置");
        }

    }

    private void initView() {
        mSettingTopBar = (TopTabView) findViewById(R.id.mSettingTopBar);
        mRlSettingStorage = (LinearLayout) findViewById(R.id.rl_setting_storage);
        mRlSettingLocation = (LinearLayout) findViewById(R.id.rl_setting_location);
        mRlSettingCamara = (LinearLayout) findViewById(R.id.rl_setting_camara);
        mRlSettingPhoneState = (LinearLayout) findViewById(R.id.rl_setting_phone_state);
        mTvStorage = (TextView) findViewById(R.id.tv_setting_storage);
        mTvStorageDesc = (TextView) findViewById(R.id.tv_setting_storage_desc);
        mBtnTvStorage = (TextView) findViewById(R.id.btn_setting_storage);
        mIvStorage = (ImageView) findViewById(R.id.iv_arrow_storage);
        mTvPhoneState = (TextView) findViewById(R.id.tv_setting_phone_state);
        mTvPhoneStateDesc = (TextView) findViewById(R.id.tv_setting_phone_state_desc);
        mBtnTvPhoneState = (TextView) findViewById(R.id.btn_setting_phone_state);
        mIvPhoneState = (ImageView) findViewById(R.id.iv_arrow_phone_state);
        mTvLocation = (TextView) findViewById(R.id.tv_setting_location);
        mTvLocationDesc = (TextView) findViewById(R.id.tv_setting_location_desc);
        mBtnTvLocation = (TextView) findViewById(R.id.btn_setting_location);
        mIvLocation = (ImageView) findViewById(R.id.iv_arrow_location);
        mTvCamara = (TextView) findViewById(R.id.tv_setting_camara);
        mTvCamaraDesc = (TextView) findViewById(R.id.tv_setting_camara_desc);
        mBtnTvCamara = (TextView) findViewById(R.id.btn_setting_camara);
        mIvCamara = (ImageView) findViewById(R.id.iv_arrow_camara);
        mRLCamara = (RelativeLayout) findViewById(R.id.rl_setting_camara_go);
        mRLLocation = (RelativeLayout) findViewById(R.id.rl_setting_location_go);
        mRLPhoneState = (RelativeLayout) findViewById(R.id.rl_setting_phone_go);
        mRLStorage = (RelativeLayout) findViewById(R.id.rl_setting_storage_go);

        // Below API 23 permissions are granted at install time. So the status labels, arrows and
        // go containers are hidden, the rows get no listener, and refreshBtnTxt is skipped.
        // Activity.checkSelfPermission only exists from API 23.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mBtnTvStorage.setVisibility(View.GONE);
            mBtnTvCamara.setVisibility(View.GONE);
            mBtnTvPhoneState.setVisibility(View.GONE);
            mBtnTvLocation.setVisibility(View.GONE);

            mIvStorage.setVisibility(View.GONE);
            mIvCamara.setVisibility(View.GONE);
            mIvPhoneState.setVisibility(View.GONE);
            mIvLocation.setVisibility(View.GONE);

            mRLCamara.setVisibility(View.GONE);
            mRLLocation.setVisibility(View.GONE);
            mRLPhoneState.setVisibility(View.GONE);
            mRLStorage.setVisibility(View.GONE);

        } else {
            // Only the status labels are switched visible here. The arrows and go containers keep
            // whatever visibility the layout gives them.
            mBtnTvStorage.setVisibility(View.VISIBLE);
            mBtnTvCamara.setVisibility(View.VISIBLE);
            mBtnTvPhoneState.setVisibility(View.VISIBLE);
            mBtnTvLocation.setVisibility(View.VISIBLE);

            mRlSettingStorage.setOnClickListener(this);
            mRlSettingLocation.setOnClickListener(this);
            mRlSettingCamara.setOnClickListener(this);
            mRlSettingPhoneState.setOnClickListener(this);

            // Fills the labels once at startup. Later updates come only from the two result
            // callbacks.
            refreshBtnTxt();
        }

        // The literal placeholder appName is replaced with the app_name string resource. The same
        // step is repeated for each title and for the phone-state description.
        mTvCamara.setText("允许appName访问您的相机信息".replace("appName", getResources().getString(R.string.app_name)));
        mTvLocation.setText("允许appName访问您的地理位置信息".replace("appName", getResources().getString(R.string.app_name)));
        mTvPhoneState.setText("允许appName访问您的设备信息".replace("appName", getResources().getString(R.string.app_name)));
        mTvStorage.setText("允许appName访问您的文件存储和访问功能".replace("appName", getResources().getString(R.string.app_name)));

        // setForegroundColor and setClickSpan follow the second append, so they style only the
        // bracketed policy title. The leading sentence stays plain and cannot be clicked.
        SpanUtils.with(mTvCamaraDesc).append("用于反馈意见时拍摄图片。关于").append("《相机权限使用规则》")
                .setForegroundColor(getResources().getColor(R.color.wtv_header_bg))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent mIntent = new Intent();
                        // The policy URL from resources goes through
                        // InterceptorUtil.replaceWithFirstServerDomain before being passed as the
                        // url extra. The title extra carries the policy name for
                        // UserPrivateBrowserActivity.
                        mIntent.putExtra("url", InterceptorUtil.replaceWithFirstServerDomain(getString(R.string.policy_camara)));
                        mIntent.putExtra("title", "相机权限使用规则");
                        mIntent.setClass(PrivilegeSettingActivity.this,
                                UserPrivateBrowserActivity.class);
                        startActivity(mIntent);
                    }
                }).create();


        // Location description. Its link opens the location policy the same way as the camera
        // link.
        SpanUtils.with(mTvLocationDesc).append("用于为您推荐当地最新视频。关于").append("《位置信息使用规则》")
                .setForegroundColor(getResources().getColor(R.color.wtv_header_bg))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("url", InterceptorUtil.replaceWithFirstServerDomain(getString(R.string.policy_location)));
                        mIntent.putExtra("title", "位置信息使用规则");
                        mIntent.setClass(PrivilegeSettingActivity.this,
                                UserPrivateBrowserActivity.class);
                        startActivity(mIntent);
                    }
                }).create();

        // Storage description. Its link opens the storage policy resource.
        SpanUtils.with(mTvStorageDesc).append("用于缓存视频播放功能。关于").append("《文件存储和访问权限使用规则》")
                .setForegroundColor(getResources().getColor(R.color.wtv_header_bg))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("url", InterceptorUtil.replaceWithFirstServerDomain(getString(R.string.policy_storage)));
                        mIntent.putExtra("title", "文件存储和访问权限使用规则");
                        mIntent.setClass(PrivilegeSettingActivity.this,
                                UserPrivateBrowserActivity.class);
                        startActivity(mIntent);
                    }
                }).create();

        // Here the appName replacement is applied only to the first segment, since only that text
        // contains the placeholder.
        SpanUtils.with(mTvPhoneStateDesc).append("用于标识您为appName用户。关于".replace("appName", getResources().getString(R.string.app_name)))
                .append("《电话权限使用规则》")
                .setForegroundColor(getResources().getColor(R.color.wtv_header_bg))
                .setClickSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("url", InterceptorUtil.replaceWithFirstServerDomain(getString(R.string.policy_phone_state)));
                        mIntent.putExtra("title", "电话权限使用规则");
                        mIntent.setClass(PrivilegeSettingActivity.this,
                                UserPrivateBrowserActivity.class);
                        startActivity(mIntent);
                    }
                }).create();


    }

    @Override
    public boolean isUseThemeBg() {
        return true;
    }

    @Override
    public void onBackPressed() {
        finish();
        Util.animotionStyle(mContext, 0);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        refreshBtnTxt();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        refreshBtnTxt();
    }

    protected void setting() {
        // Opens the system app-details screen for this app, using a package: URI built from
        // getPackageName(). Code 1002 only marks the request; onActivityResult does not test it.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(localIntent, 1002);
    }

    @Override
    public void onClick(View v) {
        // Built fresh on each click, and it never holds more than one entry. Each dialog therefore
        // asks only for the tapped permission, under code 1024.
        List<String> listx = new ArrayList<>();
        switch (v.getId()) {
            // Id of the header's left view, handled as a back press when its click reaches this
            // listener.
            case R.id.rl_header_left:
                onBackPressed();
                break;
            case R.id.rl_setting_storage:
                // The dialog is requested only when the permission is missing and the rationale
                // flag is true. Android reports that state after an earlier denial without
                // don't-ask-again. Every other case opens settings: already granted, never
                // requested, or permanently denied. For example, the first tap on a
                // never-requested permission sees a false flag and goes to settings.
                if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    listx.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    String[] permission = new String[listx.size()];
                    listx.toArray(permission);
                    requestPermissions(permission, 1024);
                } else {
                    setting();
                }
                break;
            case R.id.rl_setting_phone_state:
                // Same rule as storage, applied to READ_PHONE_STATE.
                if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE)) {
                    listx.add(Manifest.permission.READ_PHONE_STATE);
                    String[] permission = new String[listx.size()];
                    listx.toArray(permission);
                    requestPermissions(permission, 1024);
                } else {
                    setting();
                }
                break;
            case R.id.rl_setting_location:
                // Same rule, applied to ACCESS_FINE_LOCATION only. Coarse location is neither
                // checked nor requested.
                if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    listx.add(Manifest.permission.ACCESS_FINE_LOCATION);
                    String[] permission = new String[listx.size()];
                    listx.toArray(permission);
                    requestPermissions(permission, 1024);
                } else {
                    setting();
                }
                break;
            case R.id.rl_setting_camara:
                // Same rule, applied to CAMERA.
                if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && shouldShowRequestPermissionRationale(Manifest.permission.CAMERA)) {
                    listx.add(Manifest.permission.CAMERA);
                    String[] permission = new String[listx.size()];
                    listx.toArray(permission);
                    requestPermissions(permission, 1024);
                } else {
                    setting();
                }
                break;

        }
    }
}
