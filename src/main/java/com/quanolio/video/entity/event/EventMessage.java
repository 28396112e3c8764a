/*
 * Holds one public boolean flag passed to the constructor.
 */
package com.quanolio.video.entity.event;

public class EventMessage {
    public boolean flag;

    public EventMessage(boolean flag) {
        this.flag = flag;
    }
}
