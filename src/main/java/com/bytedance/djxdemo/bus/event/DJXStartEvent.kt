/*
 * A Bus event that carries one success flag, isSuccess.
 */
package com.bytedance.djxdemo.bus.event

import com.bytedance.djxdemo.bus.BusEvent

class DJXStartEvent(val isSuccess: Boolean) : BusEvent
