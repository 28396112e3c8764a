/*
 * Builds an AlertDialog with optional negative and positive buttons and keeps it, so its title and
 * message can be replaced later. Builder is an inner class, so it is made from a SherlockDialog
 * instance.
 */
package com.quanolio.video.widget

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context

/**
 * A two-button dialog whose title and message can be set again after it is created.
 */
class SherlockDialog {
    inner class Builder(private val context: Context) {
        private var negative: Pair<String, (Dialog) -> Unit>? = null
        private var positive: Pair<String, (Dialog) -> Unit>? = null
        private var dialog: AlertDialog? = null

        fun setNegativeButton(text: String, listener: (Dialog) -> Unit): Builder {
            negative = text to listener
            return this
        }

        fun setPositiveButton(text: String, listener: (Dialog) -> Unit): Builder {
            positive = text to listener
            return this
        }

        fun create(): Dialog {
            // Title and message start as empty text, so the dialog already has both for reSetTitle
            // and reSetMessage to replace.
            val builder = AlertDialog.Builder(context).setTitle("").setMessage("")
            negative?.let { (text, listener) -> builder.setNegativeButton(text) { d, _ -> listener(d as Dialog) } }
            positive?.let { (text, listener) -> builder.setPositiveButton(text) { d, _ -> listener(d as Dialog) } }
            // Each create replaces the kept dialog, and before the first create the reSet methods
            // do nothing.
            return builder.create().also { dialog = it }
        }

        fun reSetTitle(title: String) {
            dialog?.setTitle(title)
        }

        fun reSetMessage(message: String) {
            dialog?.setMessage(message)
        }
    }
}
