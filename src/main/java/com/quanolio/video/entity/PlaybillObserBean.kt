/*
 * Immutable record of a program entry with its channel, timing and playback flags; it has only the
 * members a data class generates.
 */
package com.quanolio.video.entity

data class PlaybillObserBean(
    val back_state: Int,
    val isAppointment: Boolean,
    val external: Int,
    val SelfTime: Int,
    val programId: Int,
    val channel_Name: String,
    val MaxbackTime: Int,
    val title: String,
    val isCanPlayBack: Boolean,
    val isJumpOut: Boolean,
    val channel_id: Int,
    val end_time: String,
    val play_time: String,
    val view_type: String

)
