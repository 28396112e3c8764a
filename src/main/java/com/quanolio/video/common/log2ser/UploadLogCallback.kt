/*
 * Handles the result of one log upload attempt. On success it clears eventUploadMap, sets
 * uploadFlag to 0 and saves with isClear set. On error it posts again through uploadLog2ServerImpl
 * with a higher count, until the limit is reached.
 */
package com.quanolio.video.common.log2ser

import com.blankj.utilcode.util.ObjectUtils
import com.quanolio.video.common.JU
import com.quanolio.video.common.UmengEvent
import com.quanolio.video.http.Api

/**
 *  作用：上报日志回调
 */
class UploadLogCallback(private var retryTimes: Int) : Api.CommonCallback<Any?> {
    override fun onSuccess(obj: Any?) {
        // 已经成功上传，所以{eventUploadMap}已经没用了，清空
        if (ObjectUtils.isNotEmpty(UserBehaviorUtil.eventUploadMap)) {
            UserBehaviorUtil.eventUploadMap.clear()
        }
        // 更新, 0：表示上传完成
        UserBehaviorUtil.uploadFlag = 0
        // 更新进SP
        UserBehaviorUtil.saveEventMap2SP(isClear = true)
        UmengEvent.uploadLog2ServerStatistics(
            retryTimes,
            JU.i2s(obj, "messageCode")
        )
    }

    override fun onError(errMsg: String?) {
        // Counts below 3 retry. For example, a callback built with 1 re-posts with 2, that one
        // re-posts with 3, and the callback holding 3 resets uploadFlag and reports errMsg.
        if (retryTimes < 3) {
            UserBehaviorUtil.uploadLog2ServerImpl(retryTimes + 1)
        } else {
            UserBehaviorUtil.uploadFlag = 0
            UmengEvent.uploadLog2ServerStatistics(retryTimes, errMsg)
        }
    }
}
