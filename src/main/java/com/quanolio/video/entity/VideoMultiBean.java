/*
 * Wraps one list row for the imported adapter library's MultiItemEntity. getItemType returns
 * TYPE_VIDEO or TYPE_AD to pick the row kind, and content carries that row's data as an untyped
 * Object.
 */
package com.quanolio.video.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class VideoMultiBean implements MultiItemEntity {
    public static final int TYPE_VIDEO=5588003;
    public static final int TYPE_AD=5588004;
    private int itemType;
    public Object content;

    /**
     * The type is set only here and has no setter. Readers cast content according to getItemType.
     */
    public VideoMultiBean(int itemType, Object content){
        this.itemType=itemType;
        this.content=content;
    }
    @Override
    public int getItemType() {
        return itemType;
    }
}
