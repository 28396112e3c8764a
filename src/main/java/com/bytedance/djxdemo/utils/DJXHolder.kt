/*
 * Wraps DJXSdk: init configures it with a named settings file, start logs the SDK's full result
 * and passes only the success flag on, and loadDramaDraw returns a new draw widget from the
 * factory.
 */
package com.bytedance.djxdemo.utils

import android.app.Application
import android.util.Log
import com.bytedance.sdk.djx.DJXSdk
import com.bytedance.sdk.djx.IDJXWidget

object DJXHolder {
    private const val TAG = "DJXHolder"

    fun init(application: Application) {
        DJXSdk.init(application, "SDK_Setting_5465978.json")
    }

    fun start(callback: (isSuccess: Boolean) -> Unit) {
        DJXSdk.start { isSuccess, message, error ->
            Log.d(TAG, "start: $isSuccess, $message, $error")
            callback(isSuccess)
        }
    }

    fun loadDramaDraw(listener: Any?, adListener: Any?, params: Any?): IDJXWidget = DJXSdk.factory().createDraw()
}
