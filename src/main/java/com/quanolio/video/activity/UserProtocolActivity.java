/*
 * Shows the disclaimer screen by loading the user_protocol2 string, substituting the literal
 * tokens "appName" and "appEmail" with the app name and email resources, and displaying the result
 * under a titled top bar with a back button.
 */
package com.quanolio.video.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.quanolio.video.R;
import com.quanolio.video.base.BaseActivity;
import com.quanolio.video.widget.TopTabView.TopTabView;

public class UserProtocolActivity extends BaseActivity {
    private TopTabView mUserProtocolView;
    private TextView mTvProtocol;

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();
        mUserProtocolView.setTopTitle(R.string.disclaimer);
        String appName = getResources().getString(R.string.app_name);
        String appEmail = getResources().getString(R.string.app_email);
        String protocol = getResources().getString(R.string.user_protocol2);
        // String.replace swaps every literal occurrence, including any inside longer words.
        // appName is replaced first, so an app name containing "appEmail" would also be rewritten
        // by the second call.
        protocol = protocol.replace("appName", appName).replace("appEmail", appEmail);
        mTvProtocol.setText(protocol);
    }

    private void initView() {
        mUserProtocolView = findViewById(R.id.user_protocol_header);
        mUserProtocolView.setTopBackState(true);
        mTvProtocol = findViewById(R.id.tv_protocol);
        // The activity itself handles the top bar's left click.
        mUserProtocolView.setOnLeftClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.user_protocol;
    }

    @Override
    public boolean isUseThemeBg() {
        return true;
    }
}
