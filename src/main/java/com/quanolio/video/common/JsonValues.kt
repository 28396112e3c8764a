package com.quanolio.video.common

/** reads parsed JSON (Gson's maps) */
object JsonValues {
    /** the value under key when json is a JSON object, else null */
    fun getValue(json: Any?, key: String): Any? = (json as? Map<*, *>)?.get(key)
}
