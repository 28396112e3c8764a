/*
 * Shows an update dialog from a VersionUpdateEntity stored under the "versionCheck" argument and,
 * on "update now", fetches and installs the new package. The tap first checks storage write
 * permission. On M and above without it, the user is asked through an explanation dialog and then
 * the system request, whose result arrives in onRequestPermissionsResult. downloadApk() picks a
 * path from the address: a direct .apk link is downloaded at once, a qq.com page is scraped with
 * Jsoup on a background thread, and any other url is fetched and scanned for a 'downurl': line.
 * Every path ends in downloadApk(String), which passes the finished file to the installer. A
 * forced update hides "next time" and finishes the host activity when permission is refused.
 */
package com.quanolio.video.fragment;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quanolio.video.R;
import com.quanolio.video.common.CollectionUtils;
import com.quanolio.video.common.LogicUtil;
import com.quanolio.video.entity.VersionUpdateEntity;
import com.quanolio.video.happy.Logger;
import com.quanolio.video.http.Api;
import com.quanolio.video.http.BaseObserver;
import com.quanolio.video.http.DownloadUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import okhttp3.ResponseBody;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class UpdateTipFragment extends DialogFragment implements View.OnClickListener {


    private TextView mTvUpdateNow;
    private TextView mTvUpdateNext;
    private TextView mTvUpdateVersion;
    private TextView mTvUpdateDes;
    private View mRootView;
    private VersionUpdateEntity updateEntity;

    /**
     * This field is shared by getInstance. onDestroy clears it only while it still points to the
     * instance being destroyed.
     */
    public static UpdateTipFragment tipFragment;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        mRootView = inflater.inflate(R.layout.layout_update_dialog, container);
        initView();
        return mRootView;
    }


    /**
     * The caller must set the "versionCheck" argument before the dialog is shown, because initView
     * reads it without a null check.
     */
    public static UpdateTipFragment getInstance() {
        if (tipFragment == null) {
            synchronized (UpdateTipFragment.class) {
                if (tipFragment == null) {
                    tipFragment = new UpdateTipFragment();
                }
            }
        }
        return tipFragment;
    }

    private void initView() {
        mTvUpdateDes = (TextView) mRootView.findViewById(R.id.tv_update_des);
        mTvUpdateNow = (TextView) mRootView.findViewById(R.id.btn_update_now);
        mTvUpdateNext = (TextView) mRootView.findViewById(R.id.btn_update_next);
        mTvUpdateVersion = (TextView) mRootView.findViewById(R.id.tv_update_version);
        mTvUpdateDes.setMovementMethod(ScrollingMovementMethod.getInstance());
        updateEntity = (VersionUpdateEntity) getArguments().getSerializable("versionCheck");
        mTvUpdateDes.setText(updateEntity.update_content);
        mTvUpdateVersion.setText("V" + updateEntity.version);
        // An is_force value of 1 hides the "next time" button. Any other value shows it.
        mTvUpdateNext.setVisibility(updateEntity.is_force == 1 ? View.GONE : View.VISIBLE);
        mTvUpdateNext.setOnClickListener(this);
        mTvUpdateNow.setOnClickListener(this);
        // Returning true for the back key consumes it, so back never closes the dialog, forced or
        // not. Other keys return false and pass through.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    /**
     * The page body is read until the first line containing 'downurl':. The text after the first
     * "':'" is then taken and "'," is removed. Worked example: the line 'downurl':'abc.apk',
     * splits into "'downurl" and "abc.apk',", and the second part becomes abc.apk. If no line
     * matches, nothing happens.
     */
    protected void parse_apk_address(String url) {
        Api.getApiService().getResponseBody(url)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<ResponseBody>() {
                    @Override
                    protected void onSuccess(ResponseBody baseEntity) throws Exception {
                        String resultStr = null;
                        // try-with-resources closes the reader, and the finally block closes the
                        // response body as well.
                        try (BufferedReader reader = new BufferedReader(new InputStreamReader(baseEntity.byteStream()))) {
                            String line;
                            while ((line = reader.readLine()) != null) {
                                if (line.contains("'downurl':")) {
                                    resultStr = line;
                                    break;
                                }
                            }
                        } finally {
                            baseEntity.close();
                        }
                        if (resultStr != null) {
                            String apk_address = resultStr.split("':'")[1].replace("',", "");
                            downloadApk(apk_address);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_update_now:
                // Below M the branch is skipped whatever the check says, and the download starts
                // directly.
                boolean granted = PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !granted) {
                    // The callback receives the user's choice from the explanation dialog.
                    // Agreement leads to the system request; refusal finishes the activity for a
                    // forced update and otherwise just dismisses. The lambda returns null because
                    // the callback's type expects a return value.
                    LogicUtil.INSTANCE.showPermissionDlg(getActivity(), "store", (granted1) -> {
                        if (granted1) {
                            // The request is made on the fragment, so its answer comes back to
                            // this fragment's onRequestPermissionsResult.
                            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                        } else if (1 == updateEntity.is_force) {
                            getActivity().finish();
                        } else {
                            dismiss();
                        }
                        return null;
                    });
                } else {
                    downloadApk();
                }
                break;
            case R.id.btn_update_next:
                dismiss();
                break;
        }
    }

    //下载Apk
    private void downloadApk() {
        // The dialog closes before any download begins. After that, progress is only logged and
        // failures are reported by toast.
        dismiss();
        String apk_address = updateEntity.apk_address;
        // The order of checks matters: an address containing both ".apk" and "qq.com" is
        // downloaded directly, not scraped.
        if (apk_address.contains(".apk")) {
            downloadApk(apk_address);
        } else if (apk_address.contains("qq.com")) {
            parseQQAddress(apk_address);
        } else {
            parse_apk_address(apk_address);
        }
    }

    /**
     * Jsoup.connect().get() blocks on the network, so it runs on a new thread. attr reads
     * data-apkUrl from the first matching element that has it and gives an empty string when none
     * does; downloadApk(String) then skips that empty address. Any exception is only printed.
     */
    private void parseQQAddress(String url) {
        new Thread(() -> {
            try {
                Document doc = Jsoup.connect(url).get();
                String apk_address = doc.getElementsByClass("det-down-btn").attr("data-apkUrl");
                downloadApk(apk_address);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    private void downloadApk(String apkAddress) {
        // An address that CollectionUtils.isEmpty reports as empty is skipped silently.
        if (!CollectionUtils.isEmpty(apkAddress)) {
            DownloadUtil.getInstance().download(apkAddress, "download", new DownloadUtil.OnDownloadListener() {
                @Override
                public void onDownloadSuccess(final File file) {
                    AppUtils.installApp(file);
                }

                @Override
                public void onDownloading(int progress) {
                    Logger.d("TEST", "progress " + progress);
                }

                @Override
                public void onDownloadFailed() {
                    ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
                    ToastUtils.showShort("下载失败!");
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared only if it still holds this object, so destroying an older dialog
        // does not wipe a newer instance.
        if (tipFragment == this) {
            tipFragment = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code and result arrays are ignored, and the actual permission state is read
        // again. The null check keeps the forced path from calling finish on a detached fragment.
        boolean granted = PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (granted) {
            downloadApk();
        } else if (1 == updateEntity.is_force && getActivity() != null) {
            getActivity().finish();
        } else {
            dismiss();
        }
    }
}
