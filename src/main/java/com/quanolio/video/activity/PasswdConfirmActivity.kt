/*
 * Shows a numeric password screen that guards children mode, with the flow picked by the integer
 * action extra: 1 turns the mode on or off (first creating a password when none is stored), 2
 * changes the password after checking the old one, 3 sets a new password without the old one, and
 * 4 unlocks the app and blocks leaving by back. The stored password and the on/off flag come from
 * PreferenceManager in initData before initView sets the prompts and installs the PassWordLayout
 * listener. Each completed entry goes to onFinished, which uses passwd_1 and validHistoryPassword
 * to track the step within a multi-step flow. Success saves preferences, posts EventBus events,
 * sets a result and finishes. onResume and onPause keep a global flag showing whether this screen
 * is in front.
 */
package com.quanolio.video.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.quanolio.video.R
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.common.CollectionUtils
import com.quanolio.video.common.Event
import com.quanolio.video.common.GlobApplication
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.common.log2ser.StatUtil
import com.quanolio.video.entity.event.ChildrenModeModifyEvent
import com.quanolio.video.manager.PreferenceManager
import com.quanolio.video.widget.PassWordLayout
import com.quanolio.video.widget.TopTabView.TopTabView
import org.greenrobot.eventbus.EventBus
import java.util.UUID

class PasswdConfirmActivity : BaseActivity() {

    /**
     * First entry of a new password while waiting for the confirming entry; empty means the first
     * entry has not been made yet, and it is reset to "" when the two entries differ.
     */
    var passwd_1: String? = ""
    /**
     * Password stored under key_children_mode_passwd, loaded in initData; null when none has been
     * saved. In action 1 a successful first-time setup also writes it here.
     */
    var passwd: String? = ""
    /**
     * Children-mode on/off state read in initData; action 1 flips it and persists !switcher, so it
     * still holds the old state while the events are posted.
     */
    var switcher = false

    /**
     * Flow selector read from the intent; it stays -1 when the extra is absent. -1 takes the last
     * branch in initView but matches no branch in onFinished, so entries are then ignored.
     */
    var action = -1
    /**
     * Read only by the action 3 flow: a value above 1 runs processStartLogic after a reset; the
     * two-argument launchers leave it at -1.
     */
    var from = -1

    val RESULT_CODE_CHILDREN_MODE_MODIFY = 40

    /**
     * True when the next entries are the new password rather than the old one; action 3 presets
     * it, and action 2 sets it only after the old password matches.
     */
    var validHistoryPassword = false

    /**
     * When true, processStartLogic also restarts the children-mode timer through
     * childrenModeProcess(true, true, true).
     */
    var restartTimer = false

    object PasswdConfirmObj {

        /**
         * Starts the screen for a result with request code 24, so the caller's onActivityResult
         * can read RESULT_CODE_CHILDREN_MODE_MODIFY on success.
         */
        fun passwdConfirm(activity: Activity, action: Int, from: Int, restartTimer: Boolean) {
            val intent = Intent(activity, PasswdConfirmActivity::class.java)
            intent.putExtra("extra_children_mode_action", action)
            intent.putExtra("extra_children_mode_from", from)
            intent.putExtra("extra_children_mode_restart_timer", restartTimer)
            activity.startActivityForResult(intent, 24)
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
        }

        /**
         * Same launch without from and restartTimer, which then default to -1 and false in
         * initData.
         */
        fun passwdConfirm(activity: Activity, action: Int) {
            val intent = Intent(activity, PasswdConfirmActivity::class.java)
            intent.putExtra("extra_children_mode_action", action)
            activity.startActivityForResult(intent, 24)
            activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left)
        }


        /**
         * For callers that are not an Activity: NEW_TASK is needed to start from a plain Context,
         * and since startActivity is used no result comes back.
         */
        fun passwdConfirm(context: Context, action: Int, restartTimer: Boolean) {
            val intent = Intent(context, PasswdConfirmActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("extra_children_mode_action", action)
            intent.putExtra("extra_children_mode_restart_timer", restartTimer)
            context.startActivity(intent)
        }
    }

    /**
     * Extras and preferences must be read before initView, because initView and the listener
     * branch on action and passwd.
     */
    override fun initData(savedInstanceState: Bundle?) {
        action = intent.getIntExtra("extra_children_mode_action", -1)
        from = intent.getIntExtra("extra_children_mode_from", -1)
        restartTimer = intent.getBooleanExtra("extra_children_mode_restart_timer", false)
        switcher = PreferenceManager.getInstance(this).getBoolean("key_children_mode_switcher")
        passwd = PreferenceManager.getInstance(this).getString("key_children_mode_passwd", null)
        initView()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_passwd_confirm
    }

    /**
     * Inflates the custom toast layout and centers the shared ToastUtils maker before showing it
     * briefly.
     */
    protected fun showToast(msg: String) {
        val view = LayoutInflater.from(applicationContext).inflate(R.layout.toast, null)
        (view.findViewById<View>(R.id.tv_toast_msg) as TextView).text = msg
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0)
        ToastUtils.getDefaultMaker().setDurationIsLong(false).show(view)
    }

    /**
     * In the unlock flow (action 4) back only shows a hint, so the screen can be left only by
     * entering the right password. The top-bar back icon also calls this method.
     */
    override fun onBackPressed() {
        if (action == 4) {
            showToast("继续使用，请输入正确密码")
            return
        }
        super.onBackPressed()
    }

    /**
     * Sets the title and the prompt text for the chosen flow. tv_pass_confirm_2 is shown only in
     * the last branch when no password is stored, and later in action 2 once the old password is
     * verified. tv_pass_confirm_3 is hidden in every branch, although it receives the clickable
     * reset span below.
     */
    private fun initView() {
        if (action == 3) {
            validHistoryPassword = true
            findViewById<TextView>(R.id.tv_pass_confirm_1).text = "输入密码"
            findViewById<TextView>(R.id.tv_pass_confirm_2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_pass_confirm_3).visibility = View.GONE
        } else if (action == 2) {
            findViewById<TopTabView>(R.id.mPasswdConfirmTopBar).setTopTitle(R.string.txt_passwd_modify)
            findViewById<TextView>(R.id.tv_pass_confirm_1).text = "输入原密码"
            findViewById<TextView>(R.id.tv_pass_confirm_2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_pass_confirm_3).visibility = View.GONE
        } else if (action == 4) {
            findViewById<TextView>(R.id.tv_pass_confirm_1).text = "输入密码"

            findViewById<TextView>(R.id.tv_pass_confirm_2).visibility = View.GONE
            findViewById<TextView>(R.id.tv_pass_confirm_3).visibility = View.GONE
        } else {
            findViewById<TopTabView>(R.id.mPasswdConfirmTopBar).setTopTitle(R.string.txt_passwd_valid)
            findViewById<TextView>(R.id.tv_pass_confirm_1).text = "输入密码"
            if (CollectionUtils.isEmpty(passwd)) {
                findViewById<TextView>(R.id.tv_pass_confirm_2).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_pass_confirm_3).visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_pass_confirm_2).visibility = View.GONE
                findViewById<TextView>(R.id.tv_pass_confirm_3).visibility = View.GONE
            }
        }

        // The reset link generates a code only if none is stored: a random UUID with dashes
        // removed (32 hex characters) plus status 1. Repeated taps then reuse the same code before
        // opening PasswdRebackActivity.
        SpanUtils.with(findViewById<TextView>(R.id.tv_pass_confirm_3)).append("忘记密码，")
                .append("请申诉重置").setForegroundColor(resources.getColor(R.color.wtv_header_bg))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        if (CollectionUtils.isEmpty(PreferenceManager.getInstance(this@PasswdConfirmActivity).getString("PASSWORD_RESET_CODE"))) {
                            PreferenceManager.getInstance(this@PasswdConfirmActivity).putInt("PASSWORD_RESET_STATUS", 1)
                            PreferenceManager.getInstance(this@PasswdConfirmActivity).putString("PASSWORD_RESET_CODE", UUID.randomUUID().toString().replace("-", ""))
                        }
                        val intent = Intent()
                        intent.setClass(this@PasswdConfirmActivity, PasswdRebackActivity::class.java)
                        startActivity(intent)
                    }
                }).create()
        findViewById<TopTabView>(R.id.mPasswdConfirmTopBar).setTopBackState(true)
        findViewById<TopTabView>(R.id.mPasswdConfirmTopBar).ivTopBack.setOnClickListener {
            onBackPressed()
        }
        findViewById<TopTabView>(R.id.mPasswdConfirmTopBar).setOnLeftClickListener(mContext as Activity)
        // onFinished receives each fully entered password; every failing path calls removeAllPwd
        // so the user can type again.
        findViewById<PassWordLayout>(R.id.mypassword).setPwdChangeListener(object : PassWordLayout.pwdChangeListener {
            override fun onFinished(pwd: String?) {
                // Password change or reset: first the old password (action 2 only), then the new
                // one twice.
                if (action == 2 || action == 3) {
                    if (validHistoryPassword) {
                        // First new entry: keep it and clear the field so the same layout takes
                        // the confirmation.
                        if (CollectionUtils.isEmpty(passwd_1)) {
                            passwd_1 = pwd
                            findViewById<PassWordLayout>(R.id.mypassword).removeAllPwd()
                            findViewById<TextView>(R.id.tv_pass_confirm_1).text = "确认新密码"
                        } else {
                            // Both entries match: save the password and return the result with a
                            // true flag so the caller can tell a password change from a mode
                            // toggle.
                            if (passwd_1 == pwd) {
                                //save password
                                PreferenceManager.getInstance(this@PasswdConfirmActivity).putString("key_children_mode_passwd", pwd)
                                val intent = Intent()
                                intent.putExtra("extra_children_mode_passwd_modify_action", true)
                                setResult(RESULT_CODE_CHILDREN_MODE_MODIFY, intent)
                                // A reset also removes the reset status and code written by the
                                // reset link, so a later tap starts a fresh code.
                                if (action == 3) {
                                    PreferenceManager.getInstance(this@PasswdConfirmActivity).delete("PASSWORD_RESET_STATUS")
                                    PreferenceManager.getInstance(this@PasswdConfirmActivity).delete("PASSWORD_RESET_CODE")
                                    showToast("密码重置成功")
                                    if (from > 1) {
                                        processStartLogic()
                                    }
                                } else {
                                    showToast("密码修改成功")
                                }
                                finish()
                            } else {
                                findViewById<TextView>(R.id.tv_pass_confirm_1).text = "输入新密码"
                                passwd_1 = ""
                                showToast("两次密码不一致，请重新输入")
                                findViewById<PassWordLayout>(R.id.mypassword).removeAllPwd()
                            }
                        }
                    } else {
                        // Old-password check in action 2; the field is cleared so the attempt can
                        // be repeated.
                        if (pwd != passwd) {
                            showToast("原密码错误，请重新输入")
                            findViewById<PassWordLayout>(R.id.mypassword).removeAllPwd()
                        } else {
                            // From here on the branch above handles the two new-password entries.
                            validHistoryPassword = true
                            findViewById<TextView>(R.id.tv_pass_confirm_1).text = "输入新密码"
                            findViewById<PassWordLayout>(R.id.mypassword).removeAllPwd()
                            findViewById<TextView>(R.id.tv_pass_confirm_2).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.tv_pass_confirm_3).visibility = View.GONE
                        }
                    }
                } else if (action == 4) {
                    // Unlock flow: a matching password grants access through processStartLogic and
                    // closes the screen, otherwise the field is cleared.
                    if (passwd == pwd) {
                        processStartLogic()
                        finish()
                    } else {
                        showToast("密码错误，请重新输入")
                        findViewById<PassWordLayout>(R.id.mypassword).removeAllPwd()
                    }
                } else if (action == 1) {
                    // A password exists, so a correct entry toggles the mode. For example,
                    // switcher true leads to the exit branch, and the posted and saved state is
                    // false.
                    if (!CollectionUtils.isEmpty(passwd)) {
                        if (passwd == pwd) {
                            if (switcher) {
                                PreferenceManager.getInstance().putBoolean("children", false)
                                EventBus.getDefault().post(Event("event_action_exit_children", ""))
                                showToast("青少年模式关闭成功")
                                GlobApplication.getInstance().childrenModeProcess(false, false, true)
                                UmengEvent.childrenModeStattics("exit")
                                StatUtil.logLogin(5)
                            } else {
                                showToast("青少年模式开启成功")
                                GlobApplication.getInstance().childrenModeProcess(true, false, true)
                                UmengEvent.childrenModeStattics("enter")
                                StatUtil.logLogin(4)
                                PreferenceManager.getInstance().putBoolean("children", true)
                                EventBus.getDefault().post(Event("event_action_enter_children", ""))
                            }
                            // Posted after either branch with the new state, before the flipped
                            // value is written to key_children_mode_switcher.
                            EventBus.getDefault().post(ChildrenModeModifyEvent(!switcher))
                            setResult(RESULT_CODE_CHILDREN_MODE_MODIFY)
                            PreferenceManager.getInstance(this@PasswdConfirmActivity).putBoolean("key_children_mode_switcher", !switcher)
                            finish()
                        } else {
                            showToast("密码错误，请重新输入")
                            findViewById<PassWordLayout>(R.id.mypassword).removeAllPwd()
                        }
                    } else {
                        // No password yet: the first entry is stored, and a matching second entry
                        // saves it and turns the mode on in one step.
                        if (CollectionUtils.isEmpty(passwd_1)) {
                            findViewById<TextView>(R.id.tv_pass_confirm_1).text = "确认新密码"
                            passwd_1 = pwd
                            findViewById<PassWordLayout>(R.id.mypassword).removeAllPwd()
                            showToast("请再次输入密码")
                        } else {
                            if (passwd_1 == pwd) {
                                // Kept in the field too, although finish() follows right after.
                                passwd = pwd
                                //save password
                                PreferenceManager.getInstance(this@PasswdConfirmActivity).putString("key_children_mode_passwd", passwd)
                                PreferenceManager.getInstance(this@PasswdConfirmActivity).putBoolean("key_children_mode_switcher", true)
                                GlobApplication.getInstance().childrenModeProcess(true, false, true)
                                showToast("青少年模式开启成功")
                                UmengEvent.childrenModeStattics("enter")
                                EventBus.getDefault().post(ChildrenModeModifyEvent(true))
                                PreferenceManager.getInstance().putBoolean("children", true)
                                EventBus.getDefault().post(Event("event_action_enter_children", ""))
                                setResult(RESULT_CODE_CHILDREN_MODE_MODIFY)
                                StatUtil.logLogin(4)
                                finish()
                            } else {
                                findViewById<PassWordLayout>(R.id.mypassword).removeAllPwd()
                                findViewById<TextView>(R.id.tv_pass_confirm_1).text = "输入新密码"
                                passwd_1 = ""
                                showToast("两次密码不一致，请重新输入")
                            }
                        }
                    }
                }
            }

            // Intermediate and empty-input callbacks are not used; only completed entries are
            // acted on.
            override fun onChange(pwd: String?) {

            }

            override fun onNull() {
            }
        })
    }

    /**
     * Marks the children-mode pass as granted; used after a successful unlock, or after a reset
     * when from is above 1.
     */
    fun processStartLogic() {
        GlobApplication.getInstance().setChildrenModePassport(true)
        if (restartTimer) {
            GlobApplication.getInstance().childrenModeProcess(true, true, true)
        }
    }

    /**
     * Set before super.onResume so the flag is true whenever this screen is in the foreground.
     */
    override fun onResume() {
        gIsInChildrenMode = true
        super.onResume()
    }

    /**
     * Cleared on every pause, including when PasswdRebackActivity is opened over this screen.
     */
    override fun onPause() {
        gIsInChildrenMode = false
        super.onPause()
    }

    companion object {
        /**
         * Process-wide flag other code can read to know whether this password screen is currently
         * resumed.
         */
        var gIsInChildrenMode: Boolean = false
    }
}
