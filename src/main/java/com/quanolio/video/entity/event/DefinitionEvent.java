/*
 * Holds one public int position passed to the constructor.
 */
package com.quanolio.video.entity.event;

public class DefinitionEvent {

    public int position;

    public DefinitionEvent(int position) {
        this.position = position;
    }
}
