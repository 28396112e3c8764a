/*
 * Schedules and cancels one-shot wake-up alarms for program reminders. setAlarmTimer puts the
 * channel and program extras into a broadcast that AlarmReceiver gets at cycTime, keyed by
 * playbillId as the request code. cancelAlarmTimer rebuilds an intent with the same action and
 * request code to find and cancel that alarm.
 */
package com.quanolio.video.common.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 *
 *预约
 */

public class AlarmTimer {


    /**
     * 设置定时任务
     *
     * @param context   上下文
     * @param cycTime   触发广播的时间
     */
    public static void setAlarmTimer(Context context, long cycTime, String channelId, String channelName, String programName, int playbillId) {
        //延时消息接收类
        Intent intent = new Intent();
        intent.setAction(GlobalValues.TIMER_ACTION);
        intent.putExtra("channelId", channelId);
        intent.putExtra("channelName", channelName);
        intent.putExtra("programName", programName);
        // Using playbillId as the request code gives each program its own PendingIntent, so
        // scheduling another id does not replace an earlier alarm.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, playbillId, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.set(AlarmManager.RTC_WAKEUP, cycTime, pendingIntent);
    }


    /**
     * 取消定时任务
     *
     * @param context   上下文
     * @param playbillId  要取消的唯一标识
     */
    public static void cancelAlarmTimer(Context context,  int playbillId) {
        Intent intent = new Intent();
        intent.setAction(GlobalValues.TIMER_ACTION);
        // Extras take no part in PendingIntent matching, so the same action and playbillId are
        // enough to find the alarm set earlier.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, playbillId, intent, PendingIntent.FLAG_ONE_SHOT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
        pendingIntent.cancel();
    }
}
