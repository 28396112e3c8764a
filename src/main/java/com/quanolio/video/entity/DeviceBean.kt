/*
 * Holds two Int values, android and ios.
 */
package com.quanolio.video.entity

import java.io.Serializable

/**
 * This is not a data class, so equality compares identity.
 */
class DeviceBean(
        val android:Int,
        val ios:Int
):Serializable
