/*
 * Shared event bus: listeners register on the single instance from getInstance, and sendEvent
 * posts each event to the main thread, where every registered listener receives it in turn.
 */
package com.bytedance.djxdemo.bus

import android.os.Handler
import android.os.Looper
import java.util.concurrent.CopyOnWriteArrayList

class Bus private constructor() {
    /**
     * Copy-on-write, so listeners can be added or removed while a delivery is iterating.
     */
    private val listeners = CopyOnWriteArrayList<(BusEvent) -> Unit>()
    private val handler = Handler(Looper.getMainLooper())

    fun addListener(listener: (BusEvent) -> Unit) {
        listeners.add(listener)
    }

    fun removeListener(listener: (BusEvent) -> Unit) {
        listeners.remove(listener)
    }

    /** Delivers the event on the main thread to the listeners registered at that time. */
    fun sendEvent(event: BusEvent) {
        handler.post { listeners.forEach { it(event) } }
    }

    companion object {
        private val instance = Bus()

        fun getInstance() = instance
    }
}
