/*
 * Holds one public int network type passed to the constructor.
 */
package com.quanolio.video.entity.event;

public class NetChangedEvent {

    public int netType;
    public NetChangedEvent(int netType) {
        this.netType = netType;
    }
}
