/*
 * One provider's settings. Null fields are skipped, and the boost is always kept.
 */
package com.welbevia.extend.ad.bean

data class AdConfigProviderBean(
    val ad_id: String?,
    val type: String?,
    val model: String?,
    val boost: Int
)
