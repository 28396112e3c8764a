/*
 * Serializable topic with public id, title, image and description strings.
 */
package com.quanolio.video.entity;

import java.io.Serializable;

/**
 * 专题
 */
public class Album implements Serializable {
    public String id;
    public String title;
    public String image;
    public String description;
}
