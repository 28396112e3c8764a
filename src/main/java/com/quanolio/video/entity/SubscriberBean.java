/*
 * Carries one subscription account's data: two ids, name and images, activation and follow counts,
 * category and review fields, status and type codes, string timestamps, a web page link and three
 * wx fields. Besides Java serialization it supports Android Parcel transport. writeToParcel writes
 * all 28 fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Everything else is plain accessors.
 */
package com.quanolio.video.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Parcelable serves Android component transport and Serializable serves Java streams; the two
 * formats are independent, so the Parcel field order has no effect on Java serialization.
 */
public class SubscriberBean implements Parcelable, Serializable {
    /**
     * id
     */
    private int uuid;
    /**
     * id
     */
    private int id;
    /**
     * 订阅号名称
     */

    private String name;
    /**
     * 公众号头像
     */
    private String thumb;
    /**
     * 添加视频激活数
     */
    private int active;
    /**
     * 添加视频激活时间
     */
    private String activeTime;
    /**
     * 权限编码
     */
    private String bizCode;
    /**
     * 节目分类
     */
    private int categoryId;
    /**
     * 是否精选
     */
    private int choiceness;
    /**
     * 创建时间
     */
    private String createTime;
    /**
     * 创建人
     */
    private int creator;
    /**
     * 是否需要关注 0：无需关注，1：需要
     */
    private int follow;
    /**
     * 关注数
     */
    private int followNum;
    /**
     * 视频数
     */
    private int videoNum;
    /**
     * 订阅号简介
     */
    private String introduction;
    /**
     * 推荐图标
     */
    private String recThumb;
    /**
     * 是否推荐
     */
    private int recommend;
    /**
     * 审核人
     */
    private int reviewer;
    /**
     * 是否过期
     */
    private int status;
    /**
     * 标签类型： 1：云平台标签 2：运营标签 3：订阅号
     */
    private int type;
    /**
     * 更新次数
     */
    private int updateCount;
    /**
     * 更新时间
     */
    private String updateTime;
    /**
     * 更新人
     */
    private int updator;
    /**
     * 订阅号主页
     */
    private String webUrl;
    /**
     * 权重
     */
    private int weight;
    /**
     * 微信号
     */
    private String wxCode;
    /**
     * 所属公司
     */
    private String wxCompany;
    /**
     * 微信二维码
     */
    private String wxQrcode;

    /**
     * Leaves every int 0 and every string null; it is the only public way to build an instance,
     * since the Parcel constructor is protected and reached through CREATOR.
     */
    public SubscriberBean() {
    }

    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getActive() {
        return active;
    }

    public void setActive(int active) {
        this.active = active;
    }

    public String getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(String activeTime) {
        this.activeTime = activeTime;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getChoiceness() {
        return choiceness;
    }

    public void setChoiceness(int choiceness) {
        this.choiceness = choiceness;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getCreator() {
        return creator;
    }

    public void setCreator(int creator) {
        this.creator = creator;
    }

    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getFollowNum() {
        return followNum;
    }

    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getRecThumb() {
        return recThumb;
    }

    public void setRecThumb(String recThumb) {
        this.recThumb = recThumb;
    }

    public int getRecommend() {
        return recommend;
    }

    public void setRecommend(int recommend) {
        this.recommend = recommend;
    }

    public int getReviewer() {
        return reviewer;
    }

    public void setReviewer(int reviewer) {
        this.reviewer = reviewer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getUpdator() {
        return updator;
    }

    public void setUpdator(int updator) {
        this.updator = updator;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public String getWxCompany() {
        return wxCompany;
    }

    public void setWxCompany(String wxCompany) {
        this.wxCompany = wxCompany;
    }

    public String getWxQrcode() {
        return wxQrcode;
    }

    public void setWxQrcode(String wxQrcode) {
        this.wxQrcode = wxQrcode;
    }

    public int getUuid() {
        return uuid;
    }

    public void setUuid(int uuid) {
        this.uuid = uuid;
    }

    /**
     * Rebuilds an instance by reading each field with the same type and in the same position that
     * writeToParcel used; Parcel values carry no names, so a field added, removed or moved on only
     * one side makes every later read take the wrong value.
     */
    protected SubscriberBean(Parcel in) {
        // uuid and id are separate ints and both travel, uuid first.
        this.uuid = in.readInt();
        this.id = in.readInt();
        // readString returns null where writeString wrote null, so null string fields survive the
        // round trip.
        this.name = in.readString();
        this.thumb = in.readString();
        this.active = in.readInt();
        this.activeTime = in.readString();
        this.bizCode = in.readString();
        this.categoryId = in.readInt();
        this.choiceness = in.readInt();
        this.createTime = in.readString();
        this.creator = in.readInt();
        this.follow = in.readInt();
        this.followNum = in.readInt();
        this.videoNum = in.readInt();
        this.introduction = in.readString();
        this.recThumb = in.readString();
        this.recommend = in.readInt();
        this.reviewer = in.readInt();
        this.status = in.readInt();
        this.type = in.readInt();
        this.updateCount = in.readInt();
        this.updateTime = in.readString();
        this.updator = in.readInt();
        this.webUrl = in.readString();
        this.weight = in.readInt();
        this.wxCode = in.readString();
        this.wxCompany = in.readString();
        this.wxQrcode = in.readString();

    }
    /**
     * Android finds a Parcelable's factory through a public static field named CREATOR; without
     * it, reading a SubscriberBean from a Parcel or Bundle fails.
     */
    public static final Creator<SubscriberBean> CREATOR = new Creator<SubscriberBean>() {
        @Override
        public SubscriberBean createFromParcel(Parcel in) {
            // Delegates to the protected constructor, which consumes this object's values from the
            // parcel's current read position.
            return new SubscriberBean(in);
        }

        @Override
        public SubscriberBean[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null.
            return new SubscriberBean[size];
        }
    };

    /**
     * 0 declares that no file descriptors are among the written values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes uuid, id, name and the rest in declaration order, ints with writeInt and strings with
     * writeString; the flags argument is not used. This order is the contract the Parcel
     * constructor depends on.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.uuid);
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.thumb);
        dest.writeInt(this.active);
        dest.writeString(this.activeTime);
        dest.writeString(this.bizCode);
        dest.writeInt(this.categoryId);
        dest.writeInt(this.choiceness);
        dest.writeString(this.createTime);
        dest.writeInt(this.creator);
        dest.writeInt(this.follow);
        dest.writeInt(this.followNum);
        dest.writeInt(this.videoNum);
        dest.writeString(this.introduction);
        dest.writeString(this.recThumb);
        dest.writeInt(this.recommend);
        dest.writeInt(this.reviewer);
        dest.writeInt(this.status);
        dest.writeInt(this.type);
        dest.writeInt(this.updateCount);
        dest.writeString(this.updateTime);
        dest.writeInt(this.updator);
        dest.writeString(this.webUrl);
        dest.writeInt(this.weight);
        dest.writeString(this.wxCode);
        dest.writeString(this.wxCompany);
        // wxQrcode is the last value written, matching the final read in the Parcel constructor.
        dest.writeString(this.wxQrcode);

    }
}
