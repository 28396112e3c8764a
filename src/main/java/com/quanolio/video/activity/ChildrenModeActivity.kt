/*
 * Shows the children-mode screen, whose toggle button and password-change link open
 * PasswdConfirmActivity with request 1 or 2. ChildrenModeObj launches it either plainly from an
 * Activity or, from any Context, in a new task carrying a "from" value and a restart-timer flag.
 * When "from" is set, back is refused and both controls are hidden. A ChildrenPassportEvent posted
 * on EventBus finishes the screen. initView reads the switcher, password and reset state from
 * PreferenceManager, and a stored reset code with status 1 triggers a server poll whose answer is
 * saved as status 2 or 3.
 */
package com.quanolio.video.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton

import com.quanolio.video.R
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.ProtocolAddress
import com.quanolio.video.entity.event.ChildrenPassportEvent
import com.quanolio.video.http.Api
import com.quanolio.video.http.BaseObserver
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.widget.TopTabView.TopTabView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import okhttp3.ResponseBody

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChildrenModeActivity : BaseActivity() {
    object ChildrenModeObj {
        /**
         * Plain launch with a slide animation; no extras are added, so "from" stays -1 and back
         * works normally.
         */
        fun childrenMode(activity: Activity) {
            activity.startActivity(
                Intent(
                    activity,
                    ChildrenModeActivity::class.java
                )
            )
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
        }

        fun childrenMode(context: Context, startFrom: Int, restartTimer: Boolean) {
            val intent = Intent(context, ChildrenModeActivity::class.java)
            // FLAG_ACTIVITY_NEW_TASK is needed because the context may not be an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("extra_children_mode_from", startFrom)
            intent.putExtra("extra_children_mode_restart_timer", restartTimer)
            context.startActivity(intent)
        }
    }

    /**
     * -1 means a normal launch. Any other value from extra_children_mode_from locks the screen:
     * back shows a toast and the controls are hidden.
     */
    var from = -1

    override fun getLayoutId(): Int {
        return R.layout.activity_children_mode
    }

    override fun onBackPressed() {
        // For example, from = 0 from the Context launcher shows the toast and keeps the screen
        // open.
        if (from == -1) {
            super.onBackPressed()
        } else {
            showToastShort("请重置密码或者关闭青少年模式")
        }
    }

    override fun initData(savedInstanceState: Bundle?) {
        from = intent.getIntExtra("extra_children_mode_from", -1)
        restartTimer = intent.getBooleanExtra("extra_children_mode_restart_timer", false)

        initView()
    }

    /**
     * Set from the launch extra in initData; false when the extra is absent.
     */
    var restartTimer = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration here is paired with unregister in onDestroy, so the subscription spans the
        // activity's lifetime.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChildrenModePassportEvent(event: ChildrenPassportEvent) {
        // Any ChildrenPassportEvent closes the screen, whether or not it is locked.
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Rebuilds the views after any returned result, such as one from PasswdConfirmActivity, so
        // the button text and link reflect the updated preferences. This is skipped in locked
        // mode.
        if (from == -1) {
            initView()
        }
    }

    /**
     * Can run again on each result, so listeners are reassigned rather than stacked. Each call may
     * start another reset-status request.
     */
    private fun initView() {
        findViewById<TopTabView>(R.id.mChildrenTopBar).setTopTitle(R.string.txt_children_mode)
        findViewById<TopTabView>(R.id.mChildrenTopBar).setTopBackState(true)
        findViewById<TopTabView>(R.id.mChildrenTopBar).setOnLeftClickListener(mContext as Activity?)
        findViewById<TopTabView>(R.id.mChildrenTopBar).ivTopBack
            .setOnClickListener { onBackPressed() }
        val childrenModePasswd =
            PreferenceManager.getInstance(this).getString("key_children_mode_passwd")
        // The button reads "open" when the switcher is false or unset and "close" when it is true.
        if (!PreferenceManager.getInstance(this)
                .getBoolean("key_children_mode_switcher")
        ) {
            findViewById<AppCompatButton>(R.id.btn_children_mode).text =
                resources.getString(R.string.txt_action_children_mode_open)
        } else {
            findViewById<AppCompatButton>(R.id.btn_children_mode).text =
                resources.getString(R.string.txt_action_children_mode_close)
        }

        if (CollectionUtils.isEmpty(childrenModePasswd)) {
            findViewById<TextView>(R.id.tv_passwd_change).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tv_passwd_change).visibility = View.VISIBLE
        }
        // This overrides the visibility set just above. In normal mode the link shows only when a
        // password is stored.
        if (from != -1) {
            findViewById<AppCompatButton>(R.id.btn_children_mode).visibility = View.GONE
            findViewById<TextView>(R.id.tv_passwd_change).visibility = View.GONE
        } else {
            findViewById<AppCompatButton>(R.id.btn_children_mode).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tv_passwd_change).visibility =
                if (CollectionUtils.isEmpty(childrenModePasswd)) View.GONE else View.VISIBLE
        }
        findViewById<AppCompatButton>(R.id.btn_children_mode).setOnClickListener {
            // Request 1 belongs to the toggle button and 2 to the password change; both pass
            // through password confirmation first.
            PasswdConfirmActivity.PasswdConfirmObj.passwdConfirm(this@ChildrenModeActivity,
                1)
        }

        findViewById<TextView>(R.id.tv_passwd_change).setOnClickListener {
            PasswdConfirmActivity.PasswdConfirmObj.passwdConfirm(this@ChildrenModeActivity,
                2)
        }

        val passReset =
            PreferenceManager.getInstance(this).getInt("PASSWORD_RESET_STATUS", -1)
        val passResetCode =
            PreferenceManager.getInstance(this).getString("PASSWORD_RESET_CODE")
        // The server is polled only when a reset code is stored and the status is 1. Otherwise the
        // stored status, -1 if never set, goes straight to processStatus.
        if (!CollectionUtils.isEmpty(passResetCode) && passReset == 1) {
            Api.getApiService().getPasswdResetStatus(
                String.format(ProtocolAddress.PASSWD_RESET_STATUS, passResetCode)
            ).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<ResponseBody>() {
                    override fun onSuccess(body: ResponseBody) {
                        val result = body.string()
                        try {
                            // The body is parsed as a number: "5" saves status 2, while "0" or
                            // "-3" saves 3. A non-numeric body throws and falls back to status 1
                            // without saving.
                            if (result.toLong() > 0) {
                                PreferenceManager.getInstance(this@ChildrenModeActivity)
                                    .putInt("PASSWORD_RESET_STATUS", 2)
                                processStatus(2)
                            } else {
                                PreferenceManager.getInstance(this@ChildrenModeActivity)
                                    .putInt("PASSWORD_RESET_STATUS", 3)
                                processStatus(3)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            processStatus(1)
                        }
                    }

                    // On failure the saved status stays 1, so the next initView polls again.
                    override fun onFailure(e: Throwable?, isNetWorkError: Boolean) {
                        e?.printStackTrace()
                        processStatus(1)
                    }
                })
        } else {
            processStatus(passReset)
        }
    }

    fun processStatus(status: Int) {

    }
}
