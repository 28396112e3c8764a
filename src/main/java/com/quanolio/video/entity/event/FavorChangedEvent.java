/*
 * Carries two lists of strings, one of favored entries and one of unfavored entries, set together.
 */
package com.quanolio.video.entity.event;

import java.util.List;

public class FavorChangedEvent {

    public List<String> favorList;
    public List<String> unFavorList;

    public FavorChangedEvent(List<String> favorList, List<String> unFavorList) {
        this.favorList = favorList;
        this.unFavorList = unFavorList;
    }
}
