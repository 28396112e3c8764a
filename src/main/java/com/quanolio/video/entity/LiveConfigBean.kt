/*
 * Serializable holder of four nullable live-config strings, with property names kept in upper-case
 * and snake_case forms.
 */
package com.quanolio.video.entity

import java.io.Serializable

class LiveConfigBean(val APPID: String?,
                     val CITYID: String?,
                     val LIVESELFOSSDOMAIN: String?,
                     val wtv_live_source_intercept: String?
) :Serializable
