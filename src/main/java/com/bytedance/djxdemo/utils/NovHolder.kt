/*
 * Sets up the novel SDK in two steps. init builds a debug, new-user config with a privacy
 * controller and a router, then passes it to NovSdk together with a settings file name. start
 * launches the SDK and reports success through an optional callback.
 */
package com.bytedance.djxdemo.utils

import android.app.Application
import android.util.Log
import com.bytedance.sdk.djx.IDJXPrivacyController
import com.bytedance.sdk.djx.model.DJXError
import com.bytedance.sdk.nov.api.NovSdk
import com.bytedance.sdk.nov.api.NovSdkConfig

object NovHolder {
    private const val TAG = "NovHolder"

    fun init(application: Application) {
        doInitTask(application)
    }

    private fun doInitTask(application: Application) {
        val config = NovSdkConfig.Builder().debug(true).newUser(true)
            .build()

        // The privacy controller always reports teenager mode as off.
        config.setPrivacyController(object : IDJXPrivacyController() {
            override fun isTeenagerMode(): Boolean {
                return false
            }
        })

        config.setRouter(DJXRouterImpl())

        NovSdk.init(
            application,
            "SDK_Setting_5465978.json",
            config
        )
    }

    fun start(callback: ((isInit: Boolean) -> Unit)?) {
        NovSdk.start(object : NovSdk.StartListener {
            // Logs the outcome, then passes on only the success flag. The message and error are
            // not forwarded, and a null callback is allowed.
            override fun onStartComplete(isSuccess: Boolean, message: String?, error: DJXError?) {
                Log.d(TAG, "doInitTask: $isSuccess, $message, $error")
                callback?.invoke(isSuccess)
            }
        })
    }
}
