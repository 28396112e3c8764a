/*
 * Show the app's custom toast layout centered and 9 pixels down, inflated from the application so
 * no activity is needed; the two variants differ only in duration.
 */
package com.quanolio.video.common

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.quanolio.video.R

//普通toast
fun showToastShort(msg: String?) {
    val toastRoot = LayoutInflater.from(GlobApplication.getInstance()).inflate(R.layout.toast, null)
    toastRoot.findViewById<TextView>(R.id.tv_toast_msg).text = msg
    // Gravity is stored on the shared default maker, so later toasts from that maker inherit it.
    ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 9)
    ToastUtils.getDefaultMaker().setDurationIsLong(false).show(toastRoot)
}

fun showToastLong(msg: String?) {
    val toastRoot = LayoutInflater.from(GlobApplication.getInstance()).inflate(R.layout.toast, null)
    toastRoot.findViewById<TextView>(R.id.tv_toast_msg).text = msg
    ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 9)
    ToastUtils.getDefaultMaker().setDurationIsLong(true).show(toastRoot)
}
