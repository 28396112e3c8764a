/*
 * Handles the create-order response and starts payment for the chosen platform. A failed request
 * or any messageCode other than 200 reports -2. Platform 1 hands data.preTradeData and the
 * callback to LogicUtil.aliPayImpl, so that call decides what the callback gets. Platform 2 starts
 * LogicUtil.wxPayImpl, and any other platform value invokes nothing.
 */
package com.quanolio.video.common

import com.google.gson.internal.LinkedTreeMap
import com.quanolio.video.base.BaseActivity
import com.quanolio.video.http.Api

class CreateOrderPayCallback(
    private val callBack: (Any?) -> Unit,
    private val platform: Int,
    private val activity: BaseActivity
) : Api.CommonCallback<Any?> {

    override fun onSuccess(response: Any?) {
        if (200 != JU.i(response, "messageCode")) {
            callBack(-2)
            return
        }
        val data = JU.m(response, "data") as LinkedTreeMap<*, *>?
        when (platform) {
            1 -> {
                LogicUtil.aliPayImpl(
                    activity,
                    JU.s(data, "preTradeData"),
                    callBack
                )
            }

            2 -> {
                LogicUtil.wxPayImpl(activity, JU.s(data, "preTradeData"))
                // The callback runs right after wxPayImpl starts and gets tradeNo, not a payment
                // result.
                callBack(JU.s(data, "tradeNo"))
            }
        }
    }

    override fun onError(errMsg: String?) {
        callBack(-2)
    }
}
