/*
 * Declares one no-argument callback, onDismiss, for implementers to react when a dialog is
 * dismissed.
 */
package com.quanolio.video.dialogfragment

interface OnDialogDismissListener {
    fun onDismiss()
}
