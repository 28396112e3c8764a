/*
 * Holds one public boolean close flag passed to the constructor.
 */
package com.quanolio.video.entity.event;

public class CloseWindowVideo {
    public boolean close;

    public CloseWindowVideo(boolean close){
        this.close = close;
    }
}
