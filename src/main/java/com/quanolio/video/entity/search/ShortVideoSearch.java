/*
 * Wraps the short video results in one public list named video.
 */
package com.quanolio.video.entity.search;

import com.quanolio.video.entity.ShortVideoEntity;

import java.util.List;

/**
 * Short video results
 */
public class ShortVideoSearch {
    public List<ShortVideoEntity> video;
}
