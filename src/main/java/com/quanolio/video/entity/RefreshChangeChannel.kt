/*
 * Serializable holder of one nullable channel id, with no other logic.
 */
package com.quanolio.video.entity

import java.io.Serializable

class RefreshChangeChannel(val channelId: String?) : Serializable
