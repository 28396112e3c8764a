/*
 * Returns the UMENG_CHANNEL meta-data value from the app manifest each time it is invoked.
 */
package com.quanolio.video.common

import com.blankj.utilcode.util.MetaDataUtils

object LocalChannelFunction: ()->String {
    override fun invoke():String{
        return MetaDataUtils.getMetaDataInApp("UMENG_CHANNEL")
    }
}
