/*
 * Serializable short-video item with public string id, title and thumbnail fields.
 */
package com.quanolio.video.entity;

import java.io.Serializable;

/**
 * 短视频
 */
public class ShortVideoEntity implements Serializable {
    public String id;
    public String title;
    public String thumb;
}
