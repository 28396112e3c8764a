/*
 * Shows or hides views, where hiding always means GONE.
 */
package com.quanolio.video.common

import android.view.View

fun View.gone() {
    visibility = View.GONE
}

fun View.visible() {
    visibility = View.VISIBLE
}

/** VISIBLE when visible, else GONE */
fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * The JVM name avoids a clash with the extension, which also compiles to a static setVisible(View,
 * boolean).
 */
@JvmName("setVisibleOf")
fun setVisible(view: View, visible: Boolean) = view.setVisible(visible)
