/*
 * Holds one hot search term and the number of times it was searched.
 */
package com.quanolio.video.entity;

public class HotSearchKeyword {

    public String keyword;
    public int times;

}
