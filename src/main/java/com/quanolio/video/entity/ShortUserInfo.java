/*
 * Plain holder for a user account record with public fields only: id, status, long create and
 * update times, contact, login and profile strings, closure fields and platform identity; nothing
 * validates or converts them.
 */
package com.quanolio.video.entity;

public class ShortUserInfo {

    public Integer id;
    public long createTime;
    public long updateTime;
    public String updator;
    public Integer status;
    public String address;
    public String phone;
    public String password;
    public String realName;
    public String temporary;
    public String closureTime;
    public String closureDeadline;
    public String appCode;
    public String platform;
    public String platformToken;
    public String username;
    public String birthday;
    public String sex;
    public String picture;
}
