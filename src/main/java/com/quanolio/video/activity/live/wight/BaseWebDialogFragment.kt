/*
 * Base for dialog fragments shown at the bottom of the screen. onCreateView wraps the subclass's
 * layout in a common frame titled from getTitle. onViewCreated then calls initData, so subclasses
 * find their views already inflated. onStart stretches the window to full width.
 */
package com.quanolio.video.activity.live.wight

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.quanolio.video.R

/**
 * Bottom dialog of the live page: a title bar from getTitle() over the subclass's layout, filled
 * by initData once the view exists.
 */
abstract class BaseWebDialogFragment : DialogFragment() {
    /**
     * The inflated root including the title bar; null before onCreateView.
     */
    var mRootView: View? = null

    abstract fun getLayoutId(): Int

    abstract fun getTitle(): String

    abstract fun initData(savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val root = inflater.inflate(R.layout.base_web_dialog_fragment, container, false)
        root.findViewById<TextView>(R.id.tv_title).text = getTitle()
        // attachToRoot is true, so the subclass layout becomes a child of fl_container inside the
        // returned root.
        inflater.inflate(getLayoutId(), root.findViewById<FrameLayout>(R.id.fl_container), true)
        mRootView = root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData(savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Set on each start, once the fragment's view is inside the dialog window.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
