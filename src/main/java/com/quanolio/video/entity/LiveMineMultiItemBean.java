/*
 * Wraps one row of the user's live page list: a collected or history channel, a title header, a
 * user link, or an add-channel entry. Each constructor sets the item type and one payload.
 */
package com.quanolio.video.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class LiveMineMultiItemBean implements MultiItemEntity, Serializable {
    /**
     * Item type tags; each constructor fills only its own payload and leaves the others null.
     */
    public static final int TYPE_CHANNEL_COLLECT = 1;
    public static final int TYPE_CHANNEL_HISTORY = 2;
    private GetChannelBean channelBean;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    private String title;

    public UserLink getUserLink() {
        return userLink;
    }

    public void setUserLink(UserLink userLink) {
        this.userLink = userLink;
    }

    private UserLink userLink;


    public GetChannelBean getChannelBean() {
        return channelBean;
    }

    public void setChannelBean(GetChannelBean channelBean) {
        this.channelBean = channelBean;
    }

    /**
     * Sets only channelBean, so title and userLink stay null for this row.
     */
    public LiveMineMultiItemBean(int itemType, GetChannelBean channelBean) {
        this.itemType = itemType;
        this.channelBean = channelBean;
    }

    public static final int TYPE_CHANNEL_ADD_CHANNEL = 3;//添加频道
    public static final int TYPE_TITLE = 4;//频道-收藏 标头


    /**
     * Sets only title, as used for header rows; channelBean and userLink stay null.
     */
    public LiveMineMultiItemBean(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    /**
     * Sets only userLink; channelBean and title stay null.
     */
    public LiveMineMultiItemBean(int itemType, UserLink userlink) {
        this.itemType = itemType;
        this.userLink = userlink;
    }

    private int itemType;

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
