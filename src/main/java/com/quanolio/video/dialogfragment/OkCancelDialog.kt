/*
 * Bottom-anchored confirmation dialog. getInstance stores the title in the arguments and the OK
 * listener in a field. onCreateView styles the window before inflating, onStart stretches it to
 * full width without dimming, and onActivityCreated fills in the title and wires the buttons.
 * Cancel dismisses with state loss allowed, while OK only forwards the click, so the listener
 * decides whether the dialog closes.
 */
package com.quanolio.video.dialogfragment

import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.DialogFragment
import com.quanolio.video.R

/**
 * 通用确定取消dialog
 *  title:标题
 *  okListener:确定回调，取消为默认
 */
class OkCancelDialog : DialogFragment() {
    /**
     * Set only by getInstance and not kept in the arguments, so it is null on an instance created
     * any other way.
     */
    private var okListener: View.OnClickListener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog?.window!!.setBackgroundDrawableResource(R.color.transparent)
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val attr = dialog?.window?.attributes
        if (attr != null) {
            // Assigning flags replaces every existing window flag with FLAG_FULLSCREEN alone,
            // rather than adding to them.
            attr.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
        }
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setWindowAnimations(R.style.BottomToTopAnim)
        return inflater.inflate(R.layout.dialog_ok_cancel, container, false)
    }

    override fun onStart() {
        super.onStart()
        if (dialog != null) {
            dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val attributes = dialog?.window?.attributes
            // A dimAmount of 0 leaves the content behind the dialog undimmed.
            attributes?.dimAmount = 0f
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<AppCompatTextView>(R.id.txt_dialog_title).text =
            requireArguments().getString("title")
        requireView().findViewById<AppCompatTextView>(R.id.txt_dialog_button_cancel)
            .setOnClickListener {
                try {
                    // Dismisses only while attached to an activity that is not destroyed. Any
                    // exception is logged rather than thrown out of the click.
                    if (activity != null && !requireActivity().isDestroyed) {
                        dismissAllowingStateLoss()
                    }
                } catch (e: Exception) {
                    Log.e("BrowserActivity", "dismissAllowingStateLoss:" + e.message)
                }
            }
        requireView().findViewById<AppCompatTextView>(R.id.txt_dialog_button_ok)
            .setOnClickListener {
                okListener?.onClick(it)
            }
    }

    companion object {
        fun getInstance(title: String, okListener: View.OnClickListener? = null): OkCancelDialog {
            val bundle = Bundle()
            // The title is stored with putSerializable but read back with getString under the same
            // key; this works because the stored value is a String.
            bundle.putSerializable("title", title)
            val dialog = OkCancelDialog()
            dialog.arguments = bundle
            dialog.okListener = okListener
            return dialog
        }
    }

}
