/*
 * Wraps one row of a multi-type list, either a hot channel or an ad object, and tags it with an
 * item type that the adapter uses.
 */
package com.quanolio.video.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class IndexHotMultiItemBean implements MultiItemEntity, Serializable {

    /**
     * Type tags returned by getItemType; the constructors do not check that the tag matches the
     * payload.
     */
    public static final int TYPE_CONTENT = 1;
    public static final int TYPE_AD = 2;

    private int itemType;
    private TvChannelBean hotChannelBean;
    private Object adObject;

    /**
     * Java picks this overload whenever the argument's static type is TvChannelBean, because it is
     * more specific than Object. So a channel always lands in hotChannelBean, while other objects
     * go to adObject.
     */
    public IndexHotMultiItemBean(int itemType, TvChannelBean hotChannelBean) {
        this.itemType = itemType;
        this.hotChannelBean = hotChannelBean;
    }

    /**
     * Leaves hotChannelBean null, so rows built here must not be read as channel content.
     */
    public IndexHotMultiItemBean(int itemType, Object adObject) {
        this.adObject = adObject;
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public TvChannelBean getHotChannelBean() {
        return hotChannelBean;
    }

    public void setHotChannelBean(TvChannelBean hotChannelBean) {
        this.hotChannelBean = hotChannelBean;
    }

    public Object getAdObject() {
        return adObject;
    }

    public void setAdObject(Object adObject) {
        this.adObject = adObject;
    }
}
