/*
 * Holds a single public boolean children mode flag set by the constructor.
 */
package com.quanolio.video.entity.event;

public class ChildrenModeModifyEvent {

    public boolean childrenMode;

    public ChildrenModeModifyEvent(boolean childrenMode) {
        this.childrenMode = childrenMode;
    }
}
