/*
 * Holds the action string shared by alarm scheduling and AlarmReceiver's check.
 */
package com.quanolio.video.common.alarm;

/**
 *预约
 */

public class GlobalValues {
    public static final String TIMER_ACTION = "com.quanolio.video";

}
