/*
 * Shows a web page in an AgentWeb view with a back button and a title. initData makes the header's
 * back area visible and hides the video link view. It then places the web view into the container
 * at full size and loads the URL from the intent. The lifecycle overrides forward resume, pause
 * and destroy to AgentWeb's web lifecycle, so the page pauses, resumes and is released along with
 * the activity.
 */
package com.quanolio.video.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.just.agentweb.AgentWeb;
import com.quanolio.video.R;
import com.quanolio.video.base.BaseActivity;

/**
 * Web page of the start-up recommendation: extras ad_web_url and ad_web_title.
 */
public class AdWebActivity extends BaseActivity {
    private AgentWeb mAgentWeb;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_web;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        View rlHeaderLeft = findViewById(R.id.rl_header_left);
        rlHeaderLeft.setVisibility(View.VISIBLE);
        rlHeaderLeft.setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("ad_web_title"));
        findViewById(R.id.tv_video_link).setVisibility(View.GONE);
        // Index -1 appends the web view at the end of webView_container's children.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById(R.id.webView_container), -1,
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(0, 3)
                .createAgentWeb()
                .ready()
                .go(getIntent().getStringExtra("ad_web_url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAgentWeb.getWebLifeCycle().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mAgentWeb.getWebLifeCycle().onPause();
    }

    @Override
    protected void onDestroy() {
        // The web view is torn down before super.onDestroy, while the activity is still intact.
        mAgentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
