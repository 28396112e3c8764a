/*
 * Event object carrying one public position index from its constructor.
 */
package com.quanolio.video.activity.search.bean;

public class SearchAllEvent {
    public int position;

    public SearchAllEvent(int position) {
        this.position = position;
    }
}
