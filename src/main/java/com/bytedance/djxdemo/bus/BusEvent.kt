/*
 * Marker type for the events that Bus.sendEvent accepts and hands to listeners.
 */
package com.bytedance.djxdemo.bus

interface BusEvent
