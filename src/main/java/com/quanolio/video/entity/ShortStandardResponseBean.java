package com.quanolio.video.entity;

public class ShortStandardResponseBean extends BaseBean {
    public int code;
    public String msg;
}
