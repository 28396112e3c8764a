/*
 * Holds an int position and a location string, both public and set by the constructor.
 */
package com.quanolio.video.entity.event;

public class EpisodeListEvent {

    public int position;

    public String location;

    public EpisodeListEvent(int position, String location) {
        this.position = position;
        this.location = location;
    }
}
