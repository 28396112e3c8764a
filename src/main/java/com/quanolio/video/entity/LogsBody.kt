/*
 * Log payload of identity, version, location and network strings plus Int codes; unlike its
 * sibling entities, it is not Serializable.
 */
package com.quanolio.video.entity

class LogsBody(
    val uuid: String?,
    val cid: Int,
    val ver: String?,
    val phone: String?,
    val country: String?,
    val region: String?,
    val city: String?,
    val isp: String?,
    val net_type: String?,
    val channel: String?,
    val status: Int,
    val other: Int
)
