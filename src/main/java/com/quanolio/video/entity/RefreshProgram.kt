/*
 * Serializable holder of an auto-scroll flag and a nullable play date.
 */
package com.quanolio.video.entity

import java.io.Serializable

class RefreshProgram(val isAutoScroll: Boolean, val playDate: String?) : Serializable
