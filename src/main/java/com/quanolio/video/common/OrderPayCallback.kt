/*
 * Checks an order's payment result. On messageCode 200 it passes 11 to callBack. Otherwise it
 * calls LogicUtil.queryOrderPay again with retryTimes reduced by one, for both a non-200 reply and
 * a request error.
 */
package com.quanolio.video.common

import android.app.Activity
import android.os.Handler
import com.quanolio.video.http.Api

/**
 * 查询订单支付结果，未成功时延迟重试
 */
class OrderPayCallback(
    val callBack: (retryStatus: Any) -> Unit,
    val retryTimes: Int,
    val activity: Activity?,
    val outTradeNo: String,
    val tradeNo: String,
    val platform: Int
) :
    Api.CommonCallback<Any> {
    override fun onSuccess(map: Any) {

        if (200 == JU.i(map, "messageCode")) {
            callBack.invoke(11)
        } else {
            // Handler() binds to the current thread's Looper. Example: retryTimes = 1 re-queries
            // with 0 after 2500 ms, while retryTimes = 0 re-queries with -1 at once.
            val retryHandler = Handler()
            retryHandler.postDelayed({
                LogicUtil.queryOrderPay(
                    activity, outTradeNo, tradeNo, platform, retryTimes - 1, callBack
                )
            }, if ((retryTimes - 1) >= 0) 2500L else 0L)

        }

    }

    override fun onError(errMsg: String) {
        val retryHandler = Handler()
        retryHandler.postDelayed({
            LogicUtil.queryOrderPay(
                activity, outTradeNo, tradeNo, platform, retryTimes - 1, callBack
            )
        }, if ((retryTimes - 1) >= 0) 2500L else 0L)

    }

}
