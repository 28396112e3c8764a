/*
 * Delivers a network response into a WebView by calling the JavaScript function named by the map's
 * CALLBACK_TYPE. It holds the WebView weakly, so a collected view silently drops the result.
 * Errors retry through LogicUtil.loadData2H5 with one fewer attempt. At zero attempts it calls the
 * function with a messageCode 400 object.
 */
package com.quanolio.video.common

import android.webkit.WebView
import com.blankj.utilcode.util.GsonUtils
import com.quanolio.video.http.Api
import java.lang.ref.WeakReference

class H5DataCallback(
    private val map: Any?,
    private val wv: WeakReference<WebView>?,
    private val retryTime: Int,
) : Api.CommonCallback<Any?> {

    override fun onSuccess(response: Any?) {
        // For example, CALLBACK_TYPE "onData" and response {"a":1} produce onData({"a":1}).
        val jsCode =
            "${JU.s(map, "CALLBACK_TYPE")}(${GsonUtils.toJson(response)})"
        wv?.get()?.let {
            it.evaluateJavascript(jsCode, null)
        }
    }

    override fun onError(errMsg: String) {
        if (retryTime > 0) {
            LogicUtil.loadData2H5(wv, map, retryTime - 1)
        } else {
            wv?.get()?.let {
                val jsCode =
                    "${
                        JU.s(
                            map,
                            "CALLBACK_TYPE"
                        )
                    }({messageCode: 400, message: \"当前网络不佳，请稍后再试\"})"
                it.evaluateJavascript(jsCode, null)
            }

        }
    }
}
