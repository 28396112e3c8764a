/*
 * Shows a centred, non-cancellable agreement dialog whose text carries two clickable title spans,
 * and reports the user's choice through viewClickCallback. onCreateView sets up the dialog window
 * and inflates the layout. onActivityCreated builds the styled text and wires the two buttons.
 * onStart then caps the content width. The buttons never dismiss the dialog themselves, so the
 * callback holder decides what happens next. When needNote is set, the first decline swaps in a
 * second notice, and only a later decline reaches notAgree.
 */
package com.quanolio.video.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.SpanUtils
import com.quanolio.video.R
import com.quanolio.video.common.LogicUtil

class DeclareFragment : DialogFragment() {
    /**
     * Each access to instance builds a new DeclareFragment, so callers never share one dialog.
     */
    object ProtocalDeclareObj {
        val instance: DeclareFragment
            get() {
                return DeclareFragment()
            }
    }

    interface ViewClickCallback {
        fun agree()
        fun notAgree()
    }

    /**
     * Must be set before the decline button is tapped to enable the one-time follow-up notice.
     */
    var needNote = false
    /**
     * Flips to true after the follow-up notice has been shown, so the next decline goes straight
     * to notAgree.
     */
    var isNoted = false
    /**
     * Clicks do nothing while this is null, because both buttons use safe calls.
     */
    var viewClickCallback: ViewClickCallback? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // Back presses and outside taps cannot close the dialog, so it stays open until the
        // callback side closes it.
        dialog!!.setCanceledOnTouchOutside(false)
        dialog!!.setCancelable(false)
        dialog!!.window?.setGravity(Gravity.CENTER)
        dialog!!.window?.setBackgroundDrawableResource(R.color.transparent)
        return inflater.inflate(R.layout.declare, container)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val appName = resources.getString(R.string.app_name)
        // The app name is substituted into the first sentence, and each bracketed title gets a
        // click span from LogicUtil.getClickSpanByTitle, with the title and a colour string passed
        // as arguments.
        SpanUtils.with(
            requireView().findViewById(R.id.user_protocol_text) as TextView?
        )
            .appendSpace(10)
            .append("感谢您使用appNameApp！我们非常重视您的个人信息和隐私保护。在您使用本产品前，请仔细阅读".replace("appName",appName))
            .append("《服务协议》")
            .setClickSpan(
                LogicUtil.getClickSpanByTitle(
                    requireActivity(),
                    "服务协议",
                    "#007AFF"
                )
            )
            .append("、").append("《隐私政策》").setClickSpan(
                LogicUtil.getClickSpanByTitle(
                    requireActivity(),
                    "隐私政策", "#007AFF"
                )
            )
            .append("，我们将严格按照经您同意的各项条款使用您的个人信息。")
            .appendSpace(10)
            .appendLine("如您同意，请点击“同意”并开始接受我们的服务。")
            .create()
        requireView().findViewById<TextView>(R.id.tv_agree_yes).isSelected = true
        requireView().findViewById<TextView>(R.id.tv_agree_yes)
            .setOnClickListener { viewClickCallback?.agree() }
        requireView().findViewById<TextView>(R.id.tv_agree_no).setOnClickListener {
            // With needNote true, the first tap shows the notice and sets isNoted, and the second
            // tap calls notAgree. With needNote false, the first tap calls notAgree.
            if (!isNoted && needNote) {
                isNoted = true
                requireView().findViewById<TextView>(R.id.title).visibility = View.VISIBLE
                requireView().findViewById<TextView>(R.id.title).text = "温馨提示"
                requireView().findViewById<TextView>(R.id.tv_agree_no).text = "仍不同意"
                requireView().findViewById<TextView>(R.id.user_protocol_text)
                    .setText(resources.getString(R.string.user_private_desc_2))
            } else {
                viewClickCallback?.notAgree()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // The layout params are replaced with a width of min(screen width, 300dp). For example, on
        // a 720px-wide screen at density 3, 300dp is 900px, so the width becomes 720.
        requireView().findViewById<LinearLayout>(R.id.ll_declare).layoutParams =
            FrameLayout.LayoutParams(
                ScreenUtils.getScreenWidth().coerceAtMost(ConvertUtils.dp2px(300F)),
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
    }


}
