/*
 * Builds dialogs anchored to the bottom of the screen at full width from a layout resource. A
 * Builder collects the layout, the options and a bind callback. create inflates the layout,
 * applies the window settings, then calls bind so the caller can wire up views. create does not
 * show the dialog.
 */
package com.bytedance.djxdemo.utils

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

class CustomDlg private constructor(context: Context) : Dialog(context) {

    /**
     * Lets bind callbacks look up views and attach click listeners by id within the dialog's
     * content.
     */
    class ViewHolder(private val view: View) {
        fun findViewById(id: Int): View = view.findViewById(id)

        fun setOnClickListener(id: Int, listener: View.OnClickListener) = findViewById(id).setOnClickListener(listener)
    }

    /** bind gets the dialog, a holder of its content and the content view itself. */
    class Builder(private val context: Context, private val layoutRes: Int, private val bind: (CustomDlg, ViewHolder, View) -> Unit) {
        private var cancelOnTouchOutside = false
        private var animResId = 0

        /** Whether a touch outside the dialog closes it. */
        fun setCancelOnTouchOutside(cancelable: Boolean) = apply { cancelOnTouchOutside = cancelable }

        fun setAnimResId(resId: Int) = apply { animResId = resId }

        /** The dialog sits at the bottom, full width. */
        fun create(): CustomDlg {
            val dlg = CustomDlg(context)
            // Inflated without a parent, so the root's layout_* attributes are dropped; setLayout
            // below decides the dialog's size instead.
            val view = LayoutInflater.from(context).inflate(layoutRes, null)
            dlg.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dlg.setContentView(view)
            dlg.setCanceledOnTouchOutside(cancelOnTouchOutside)
            dlg.window?.run {
                // A transparent window background leaves only the layout's own drawing visible.
                setBackgroundDrawableResource(android.R.color.transparent)
                setWindowAnimations(animResId)
                setGravity(Gravity.BOTTOM)
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            bind(dlg, ViewHolder(view), view)
            return dlg
        }
    }
}
