/*
 * Screen where the user types a free-text error report about a video: initData reads the video
 * name, file type, link id and error id from the launching Intent. The confirm button trims the
 * typed text into params, maps the file type to a data type and sends the report through
 * Api.reportDefineError. On either result a toast is shown and the screen closes.
 */
package com.quanolio.video.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanolio.video.R;
import com.quanolio.video.base.BaseActivity;
import com.quanolio.video.common.UmengEvent;
import com.quanolio.video.entity.ReportErrorEntity;
import com.quanolio.video.http.Api;

import java.util.HashMap;
import java.util.Map;

public class DefineReportActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back;
    private EditText ed_report;
    private Button btn_confirm;

    private String inputStr;
    private String data_type;

    private String video_name;
    private String video_link_id;
    private String error_id;
    private int file_type;

    /**
     * Holds the request body; the report text goes under the key report.
     */
    private Map<String, String> params = new HashMap<>();

    @Override
    protected int getLayoutId() {
        return R.layout.ac_define_report;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initView();

        Intent intent = getIntent();

        video_name = intent.getStringExtra("video_name");
        // Defaults to 0 when the extra is absent, which maps to data type 2.
        file_type = intent.getIntExtra("file_type", 0);
        video_link_id = intent.getStringExtra("video_link_id");
        error_id = intent.getStringExtra("error_id");

    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        ed_report = findViewById(R.id.ed_report);
        btn_confirm = findViewById(R.id.btn_confirm);

        iv_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_back:
                finish();
                break;

            case R.id.btn_confirm:

                inputStr = ed_report.getText().toString().trim();
                params.put("report", inputStr);
                define_report();

                break;

        }
    }


    private void define_report() {
        // Maps file_type to the data_type sent with the report: 1000 gives 3, 4 gives 4, 1 gives
        // 1, and anything else, for example 0 or 2, gives 2.
        if (file_type == 1000) {
            data_type = "3";
        } else if (file_type == 4) {
            data_type = "4";
        } else {
            data_type = file_type == 1 ? "1" : "2";
        }
        requestErrorReport();
    }


    private void requestErrorReport() {
        Api.reportDefineError(data_type, video_link_id, error_id, params, new Api.CommonCallback<ReportErrorEntity>() {
            @Override
            public void onSuccess(ReportErrorEntity reportErrorEntity) {
                ToastUtils.showShort("非常感谢，报错成功！");
                // After success the report is also passed to UmengEvent.error with the file type,
                // typed text and video name.
                UmengEvent.error(mContext, file_type, inputStr, video_name);
                finish();
            }

            @Override
            public void onError(String errMsg) {
                ToastUtils.showShort("抱歉，报错失败！");
                // The screen closes on failure too, so the typed text is not kept for another
                // attempt.
                finish();
            }
        });
    }


}
