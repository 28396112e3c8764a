/*
 * Wraps a VideoQuality list in one Serializable object; the setter stores and the getter returns
 * the same list reference, with no copying.
 */
package com.quanolio.video.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 码率可序列化的对象
 *
 */
public class SerializeableVideoQuality implements Serializable {

    private static final long serialVersionUID = -4279944126187967572L;

    private List<VideoQuality> videoQualitiyList;

    public List<VideoQuality> getVideoQualitiyList() {
        return videoQualitiyList;
    }

    public void setVideoQualitiyList(List<VideoQuality> videoQualitiyList) {
        this.videoQualitiyList = videoQualitiyList;
    }
}
