/*
 * Privacy settings menu: initData finds the rows and sets the top bar's title and back control,
 * and a single onClick switch routes row clicks by view id. The privacy policy, service agreement
 * and points agreement rows open UserPrivateBrowserActivity with a url extra and a title extra,
 * and the privacy setting row opens PrivilegeSettingActivity. The back key and the header's left
 * control both finish the screen with the same exit transition.
 */
package com.quanolio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.quanolio.video.R;
import com.quanolio.video.base.BaseActivity;
import com.quanolio.video.common.Util;
import com.quanolio.video.http.InterceptorUtil;
import com.quanolio.video.widget.TopTabView.TopTabView;
import com.quanolio.video.x5.UserPrivateBrowserActivity;

public class PrivacySettingActivity extends BaseActivity implements View.OnClickListener {
    protected TopTabView mSettingTopBar;
    protected RelativeLayout mRlSettingPrivacyPolicy;
    protected RelativeLayout mRlSettingUserProtocal;
    protected RelativeLayout mRlSettingPrivacySetting;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_privacy_setting;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
        mSettingTopBar.setTopTitle(R.string.setting_privacy);
        mSettingTopBar.setTopBackState(true);
        mSettingTopBar.setOnLeftClickListener(mContext);
    }

    private void initView() {
        mSettingTopBar = findViewById(R.id.mSettingTopBar);
        mRlSettingPrivacyPolicy = findViewById(R.id.rl_setting_privacy_policy);
        mRlSettingUserProtocal = findViewById(R.id.rl_setting_user_protocal);
        mRlSettingPrivacySetting = findViewById(R.id.rl_setting_privacy_setting);
        mRlSettingPrivacyPolicy.setOnClickListener(this);
        mRlSettingUserProtocal.setOnClickListener(this);
        mRlSettingPrivacySetting.setOnClickListener(this);
        // These two rows have no field; they are looked up only to attach the listener.
        findViewById(R.id.rl_setting_user_score_system).setOnClickListener(this);
        findViewById(R.id.rl_setting_privacy_mobtech).setOnClickListener(this);
    }

    @Override
    public boolean isUseThemeBg() {
        return true;
    }





    /**
     * Finishes the screen, then calls Util.animotionStyle with argument 0 for the exit transition.
     */
    @Override
    public void onBackPressed() {
        finish();
        Util.animotionStyle(mContext, 0);
    }





    @Override
    public void onClick(View v) {
        // One Intent is built per click and gets a target only in the matching case.
        Intent intent = new Intent();
        switch (v.getId()) {
            // A click from the view with id rl_header_left closes the screen through
            // onBackPressed, the same way as the back key.
            case R.id.rl_header_left:
                onBackPressed();
                break;
            // Each browser row sends the page address under url and the heading under title; the
            // address is a string resource passed through
            // InterceptorUtil.replaceWithFirstServerDomain before use.
            case R.id.rl_setting_privacy_policy:
                intent.setClass(this, UserPrivateBrowserActivity.class);
                intent.putExtra("url", InterceptorUtil.replaceWithFirstServerDomain(getResources().getString(R.string.private_address)));
                intent.putExtra("title", "隐私政策");
                startActivity(intent);
                break;
            case R.id.rl_setting_user_protocal:
                intent.setClass(this, UserPrivateBrowserActivity.class);
                intent.putExtra("url", InterceptorUtil.replaceWithFirstServerDomain(getResources().getString(R.string.user_protocal_address)));
                intent.putExtra("title", "服务协议");
                startActivity(intent);
                break;
            // Opens PrivilegeSettingActivity with no extras.
            case R.id.rl_setting_privacy_setting:
                intent.setClass(this, PrivilegeSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_setting_user_score_system:
                intent.setClass(this, UserPrivateBrowserActivity.class);
                intent.putExtra("url", InterceptorUtil.replaceWithFirstServerDomain(getResources().getString(R.string.score_protocal)));
                intent.putExtra("title", "积分协议");
                startActivity(intent);
                break;

        }
    }
}
