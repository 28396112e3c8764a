/*
 * Holds the bid request JSON for BeiZi: the constructor copies app_id and unit_id from the server
 * extras, and toRequestJSONObject returns that same object.
 */
package com.welbevia.ads.beizi.plugin

import com.anythink.core.api.ATBidRequestInfo
import org.json.JSONObject

class BeiZiRequestInfo (serviceExtra: Map<String, Any>, localExtra: Map<String, Any>?): ATBidRequestInfo(){

    var jsonObject: JSONObject = JSONObject()



    init {
       try {
           //服务端S2S请求时的请求json字符串
           val appId = serviceExtra["app_id"].toString()
           val unitId = serviceExtra["unit_id"].toString()
           jsonObject.put("app_id", appId)
           jsonObject.put("unit_id", unitId)
       }catch (th: Throwable){
           th.printStackTrace()
       }

    }



    override fun toRequestJSONObject(): JSONObject {
        return jsonObject
    }
}
