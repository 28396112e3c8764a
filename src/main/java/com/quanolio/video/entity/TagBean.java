package com.quanolio.video.entity;

import java.io.Serializable;

/**
 * Tag record with public fields. coefficient is a boxed Double and can be null, while the other
 * numbers default to 0.
 */
public class TagBean implements Serializable {
    /**
     * id
     */
    public int id;
    /**
     * 类型ID
     */
    public int categoryId;
    /**
     * 权重
     */
    public Double coefficient;
    /**
     * 创建时间
     */
    public long createTime;
    /**
     * 是否需要关注 0：无需关注，1：需要
     */
    public int follow;
    /**
     * 标签图标
     */
    public String icon;
    /**
     * 标签简介
     */
    public String introduction;
    /**
     * 标签名称
     */
    public String name;
    /**
     * 排序
     */
    public int sort;
    /**
     * 标签状态 0：无效，1：有效
     */
    public int status;
    /**
     * 标签LOGO
     */
    public String thumb;
    /**
     * 标签类型： 1：云平台标签 2：运营标签 3:订阅号 4:系统标签
     */
    public int type;
    /**
     * 更新时间
     */
    public long updateTime;

}
