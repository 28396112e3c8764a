/*
 * LinkBean.getPlayer parses its player JSON into this and uppercases the android value.
 */
package com.quanolio.video.entity

import java.io.Serializable

data class LinkDeviceBean(val android:String?,val ios:String?):Serializable
