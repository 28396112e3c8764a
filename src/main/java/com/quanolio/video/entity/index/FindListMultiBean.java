/*
 * Wraps untyped content with an item type. getItemType returns that type so a multi-type adapter
 * can choose a layout for each row. Three constants name a video row and two kinds of ad row.
 */
package com.quanolio.video.entity.index;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class FindListMultiBean implements MultiItemEntity {

    public static final int TYPE_VIDEO = 5588003;
    public static final int TYPE_AD_GDT = 5588004;
    public static final int TYPE_AD_CSJ = 5588006;

    private int itemType;//item类型
    public Object content;//条目的内容

    public FindListMultiBean(int itemType, Object content) {
        this.itemType = itemType;
        this.content = content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
