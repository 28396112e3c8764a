/*
 * Receives the alarm broadcast scheduled by AlarmTimer and, only when its action matches
 * GlobalValues.TIMER_ACTION, passes the intent and its program extras to NotificationUtil to post
 * the reminder.
 */
package com.quanolio.video.common.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quanolio.video.common.GlobApplication;

/**
 *预约
 */

public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !GlobalValues.TIMER_ACTION.equals(intent.getAction())) {
            return;
        }
        NotificationUtil.notifyMsg(GlobApplication.getInstance(), intent);
    }
}
