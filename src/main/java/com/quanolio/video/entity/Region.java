/*
 * Carries one region as three public strings with no behaviour.
 */
package com.quanolio.video.entity;

/**
 * 地区: [{"id","name","pinyin"}]
 */
public class Region {
    public String id;
    public String name;
    public String pinyin;
}
