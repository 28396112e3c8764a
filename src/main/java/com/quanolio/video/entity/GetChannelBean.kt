/*
 * Channel record read from JSON, where the key id fills channelId, and stored as a LitePal row
 * through DataSupport. The isDbType field tags each row with one of the companion values history
 * or collection. channelIsMask combines status and enable to decide whether the channel is hidden.
 */
package com.quanolio.video.entity

import com.google.gson.annotations.SerializedName
import java.io.Serializable
import org.litepal.crud.DataSupport

class GetChannelBean(@SerializedName(value="id") val channelId:Int,
                     val name: String?,
                     val image: String?,
                     val screenshotImage: String?,
                     val cibnImage: String?,
                     val playsUpdateTime :String?,
                     val vip:Int,
                     val playNumber:Int,
                     private val status:Int,
                     private val enable:Int,
                     private var isDbType:String?,
                     var programName: String?
) : DataSupport(), Serializable {

    companion object {
        // 历史记录DB 分类
        private const val History = "history"
        // 收藏记录DB 分类
        private const val Collection = "collection"
        /**
         * These public aliases expose the private tags; pass one of them to setDbType.
         */
        val history = History
        val collection = Collection
    }

    fun isDbType() = isDbType

    fun setDbType(typ:String?){
        this.isDbType = typ
    }


    /**
     * 是否屏蔽频道
     * @return  true屏蔽 false不屏蔽
     * */
    fun channelIsMask(): Boolean {
        // The channel is masked unless both fields equal 1. For example, status 1 and enable 0
        // returns true.
        return status != 1 || enable != 1
    }
}
