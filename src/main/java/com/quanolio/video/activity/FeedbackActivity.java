/*
 * Feedback form whose send button trims the text and, if nothing is left, shows a prompt toast
 * instead of sending. Otherwise the text is posted through Api.commonPost together with device and
 * version fields. The reply counts as success only when messageCode is 200; success thanks the
 * user and closes the screen. Any other code, or a request error, shows the failure toast and
 * leaves the text in place for another try.
 */
package com.quanolio.video.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quanolio.video.R;
import com.quanolio.video.base.BaseActivity;
import com.quanolio.video.common.JU;
import com.quanolio.video.common.ProtocolAddress;
import com.quanolio.video.http.Api;
import com.quanolio.video.widget.TopTabView.TopTabView;

import java.util.HashMap;
import java.util.Map;

/**
 * 意见反馈. The text goes to USER_EVALUATE with the device, app version and the "ip" extra.
 */
public class FeedbackActivity extends BaseActivity {
    private EditText mEdFeedback;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        TopTabView topBar = findViewById(R.id.mFeedbackTopBar);
        topBar.setTopTitle("意见反馈");
        topBar.setTopBackState(true);
        topBar.setOnLeftClickListener(this);
        mEdFeedback = findViewById(R.id.ed_feedback);
        findViewById(R.id.btn_feedback_send).setOnClickListener(v -> sendFeedback());
    }

    private void sendFeedback() {
        // Trimming means input made only of whitespace counts as empty.
        String content = mEdFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showToastShort("请输入反馈内容");
            return;
        }
        // A form field may not be null, so a missing ip is sent empty.
        String ip = getIntent().getStringExtra("ip");
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        params.put("ip", ip == null ? "" : ip);
        // The manufacturer, the model, then "Android" and the OS version name, joined by single
        // spaces.
        params.put("device", DeviceUtils.getManufacturer() + " " + DeviceUtils.getModel() + " Android " + DeviceUtils.getSDKVersionName());
        params.put("appVersion", AppUtils.getAppVersionName());
        Api.commonPost(ProtocolAddress.USER_EVALUATE, params, new Api.CommonCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                // Only 200 counts as success; any other result keeps the screen open with its text
                // for a retry.
                if (200 == JU.i(o, "messageCode")) {
                    ToastUtils.showShort("感谢您的反馈！");
                    finish();
                } else {
                    ToastUtils.showShort("反馈失败，请稍后再试");
                }
            }

            @Override
            public void onError(String errMsg) {
                // A failed request gives the same toast as a rejected reply.
                ToastUtils.showShort("反馈失败，请稍后再试");
            }
        });
    }
}
