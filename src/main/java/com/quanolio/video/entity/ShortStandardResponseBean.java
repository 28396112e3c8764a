/*
 * Generic reply with public code and msg fields, whose typed payload is read through getData.
 */
package com.quanolio.video.entity;

public class ShortStandardResponseBean<T> extends BaseBean {
    public int code;
    public String msg;
    private T data;

    public T getData() {
        return data;
    }
}
