/*
 * Wraps untyped content with an item type that getItemType returns for a multi-type adapter, and
 * defines constants for a video row and an ad row. The type field is public, so it can change
 * after construction.
 */
package com.quanolio.video.entity.index;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class IndexDetailMultiBean implements MultiItemEntity {

    public static final int TYPE_VIDEO = 5588001;
    public static final int TYPE_AD = 5588002;

    public int itemType;//item类型
    public Object content;//条目的内容

    public IndexDetailMultiBean(int itemType, Object content) {
        this.itemType = itemType;
        this.content = content;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
