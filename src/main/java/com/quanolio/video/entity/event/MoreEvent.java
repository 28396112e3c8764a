/*
 * Holds an int position alongside two constants naming mode (1) and feedback (2).
 */
package com.quanolio.video.entity.event;

public class MoreEvent {

    public static final int EVENT_MORE_MODE = 1;
    public static final int EVENT_MORE_FEEDBACK = 2;

    public int position;

    public MoreEvent(int position) {
        this.position = position;
    }

}
