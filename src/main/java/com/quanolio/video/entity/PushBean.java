/*
 * Public fields for one push message: type code, name, title, content, category id and id.
 */
package com.quanolio.video.entity;

public class PushBean {
    public int msg_type;
    public String name;
    public String title;
    public String content;
    public String cateId;
    public String id;
}
