/*
 * Shows a password-recovery screen with two tappable lines: a contact email taken from resources
 * and a reset code read from preferences. initData must load resetCode before initView runs,
 * because the reset-code span appends the value when it is built. Tapping either coloured value
 * puts it on the clipboard as plain text and shows a copy-success toast.
 */
package com.quanolio.video.activity

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.quanolio.video.R
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.widget.TopTabView.TopTabView

class PasswdRebackActivity : BaseActivity() {

    /**
     * Filled once in initData from the PASSWORD_RESET_CODE preference, with an empty default when
     * the key was never stored.
     */
    var resetCode = "" // 重置验证码

    override fun getLayoutId() = R.layout.activity_passwd_reback
    object PasswdRebackObj {
        /**
         * Opens this screen from the given activity with an enter-from-right, exit-to-left slide;
         * overridePendingTransition must follow startActivity directly to apply to this launch.
         */
        fun passwdReback(activity: Activity) {
            activity.startActivity(Intent(activity, PasswdRebackActivity::class.java))
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        resetCode = PreferenceManager.getInstance(this).getString("PASSWORD_RESET_CODE", "")
        initView()
    }

    private fun initView() {
        findViewById<TopTabView>(R.id.mPasswdRebackTopBar).setTopTitle(R.string.passwd_reback)
        findViewById<TopTabView>(R.id.mPasswdRebackTopBar).setTopBackState(true)
        findViewById<TopTabView>(R.id.mPasswdRebackTopBar).setOnLeftClickListener(mContext)

        // 设置邮箱值
        val sp3 = SpanUtils.with(findViewById<TextView>(R.id.tv_pass_reback_3))
        // SpanUtils applies colour and click span to the most recent append, so only the email
        // value, not the label, is coloured and tappable.
        sp3.append("邮箱：")
                .append(resources.getString(R.string.app_email))
                .setForegroundColor(resources.getColor(R.color.wtv_header_bg))
                .setClickSpan(object : ClickableSpan() {
                    // Copies the same resource string that is displayed, so the clipboard matches
                    // the visible email.
                    override fun onClick(widget: View) {
                        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val mClipData = ClipData.newPlainText("text", resources.getString(R.string.app_email))
                        cmb.setPrimaryClip(mClipData)
                        ToastUtils.showShort(getString(R.string.copy_success))
                    }
                }).create()

        // 设置验证码值
        val sp4 = SpanUtils.with(findViewById<TextView>(R.id.tv_pass_reback_4))
        sp4.append("重置码：")
                .append(resetCode)
                .setForegroundColor(resources.getColor(R.color.wtv_header_bg))
                .setClickSpan(object :ClickableSpan() {
                    override fun onClick(widget: View) {
                        val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        // Reads the field at tap time; nothing reassigns it after initData, so
                        // this equals the displayed code.
                        val mClipData = ClipData.newPlainText("text", resetCode)
                        cmb.setPrimaryClip(mClipData)
                        ToastUtils.showShort(getString(R.string.copy_success))
                    }
                }).create()
    }
}
