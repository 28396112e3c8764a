/*
 * Mutable data pair of an integer icon value and a title string.
 */
package com.quanolio.video.entity

data class ShareItemBean(
    var icon: Int,
    var title: String
)
