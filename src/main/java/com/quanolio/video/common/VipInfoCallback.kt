/*
 * Stores VIP info in preferences and then passes the full response, not just data, to the
 * callback. An error delivers null and writes nothing.
 */
package com.quanolio.video.common

import com.google.gson.internal.LinkedTreeMap
import com.quanolio.video.http.Api
import com.quanolio.video.manager.PreferenceManager

class VipInfoCallback(private val callBack: (Any?) -> Unit) : Api.CommonCallback<Any?> {

    override fun onSuccess(response: Any?) {
        val data = JU.m(response, "data") as LinkedTreeMap<*, *>
        PreferenceManager.getInstance().putString("vip_info", data.toString())
        // The value is "1" when either pptvVIP or pptvTryVIP is true. For example, pptvVIP false
        // with pptvTryVIP true stores "1".
        PreferenceManager.getInstance().putString(
            "user.vip.pp",
            if (JU.b(data, "pptvVIP") || JU.b(
                    data,
                    "pptvTryVIP"
                )
            ) {
                "1"
            } else {
                "0"
            }
        )
        callBack(response)
    }

    override fun onError(errMsg: String?) {
        callBack(null)
    }
}
