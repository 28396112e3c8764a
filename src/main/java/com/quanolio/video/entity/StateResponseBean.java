/*
 * Server reply with an int state and its data as a plain string.
 */
package com.quanolio.video.entity;

public class StateResponseBean extends BaseBean {
    public int state;
    public String data;
}
