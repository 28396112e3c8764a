/*
 * Serializable wrapper holding a single Int version value.
 */
package com.quanolio.video.entity

import java.io.Serializable

class PlayStopBean(val version: Int) :Serializable
