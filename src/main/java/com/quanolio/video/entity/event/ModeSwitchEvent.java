/*
 * Holds one public int position passed to the constructor.
 */
package com.quanolio.video.entity.event;

public class ModeSwitchEvent {

    public int position;

    public ModeSwitchEvent(int position) {
        this.position = position;
    }
}
