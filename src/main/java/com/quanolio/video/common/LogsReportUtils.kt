package com.quanolio.video.common

import android.os.Build
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.MetaDataUtils
import com.blankj.utilcode.util.Utils
import com.quanolio.video.R
import com.quanolio.video.http.InterceptorUtil
import com.quanolio.video.manager.PreferenceManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.IOException

/**
 * The boot's condition report: why this start is reported (1 city switch, 4 VPN, 0 none) and the
 * device it ran on, posted to the log server.
 */
object LogsReportUtils {

    fun prepareBody(reason: Int): MutableMap<String, Any> = hashMapOf(
        "reason" to reason,
        "channel" to (MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL") ?: ""),
        "version" to Kits.Package.getVersionName(Utils.getApp()),
        "brand" to Build.MANUFACTURER,
        "model" to Build.MODEL,
        "cityCode" to PreferenceManager.getInstance().getString("city_code"),
        "network" to Kits.NetWork.getNetworkTypeName(Utils.getApp())
    )

    /** posts body with its time; done runs once the post ends, whether it got through or not */
    fun reportLogs(body: MutableMap<String, Any>, time: String, done: () -> Unit) {
        body["time"] = time
        val url = "http://" + InterceptorUtil.REPORT_URL + ":" + Utils.getApp().getString(R.string.port) + "/ulog/api/upload"
        val request = Request.Builder().url(url)
            .post(RequestBody.create(MediaType.get("application/json; charset=utf-8"), GsonUtils.toJson(body))).build()
        OkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = done()
            override fun onResponse(call: Call, response: Response) {
                response.close()
                done()
            }
        })
    }
}
