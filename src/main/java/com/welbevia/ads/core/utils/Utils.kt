/*
 * Converts dp to pixels with the system display density (8f.dp is 24f at density 3), logs errors
 * under the TogetherAd tag only when printLogEnable is on, and reads screen size in pixels.
 */
package com.welbevia.ads.core.utils

import android.content.Context
import android.content.res.Resources
import android.util.Log
import com.welbevia.ads.core.TogetherAd

@get:JvmName("dpOf")
val Float.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density

fun Float.getDp(): Float = dp

fun String.loge() {
    if (TogetherAd.printLogEnable) Log.e("TogetherAd", this)
}

object ScreenUtil {
    fun getDisplayMetricsWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    fun getDisplayMetricsHeight(context: Context): Int = context.resources.displayMetrics.heightPixels
}
