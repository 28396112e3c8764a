/*
 * Login user in which id, userId and nickname are public fields, while openInfo is private and
 * read only through its getter.
 */
package com.quanolio.video.entity;

/**
 * 登录接口返回的用户
 */
public class ServerUserInfo {
    public String id;
    public String userId;
    public String nickname;
    private String openInfo;

    public String getId() {
        return id;
    }

    public String getOpenInfo() {
        return openInfo;
    }
}
