/*
 * Builds and posts the reminder notification when an alarm fires. notifyMsg advances a counter
 * kept in preferences under alarm_id and redirects the incoming intent to
 * NotificationClickReceiver, so a tap carries the same channel extras. It then builds the
 * notification with the builder suited to the running API level and adds vibration or sound by
 * ringer mode. Finally it posts it under the counter value, so successive posts get different ids.
 */
package com.quanolio.video.common.alarm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.quanolio.video.R;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.manager.PreferenceManager;

/**
 *预约
 */

class NotificationUtil {

    @SuppressLint("NewApi")
    static void notifyMsg(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        // The stored value is read, then saved plus one, and the later getAlarmId calls return the
        // new value; e.g. stored 5 becomes 6, and 6 is both the request code and the notification
        // id.
        int alarmId = getAlarmId();
        saveAlarmId(alarmId + 1);
        String programName = intent.getStringExtra("programName");
        Notification notification = null;
        // setClass keeps the action and extras but targets NotificationClickReceiver, so the tap
        // arrives there with channelId and channelName.
        intent.setClass(context, NotificationClickReceiver.class);
        // A fresh request code per notification keeps FLAG_UPDATE_CURRENT from overwriting the
        // extras of an earlier notification still shown.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, getAlarmId(),
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // API 26 and up post through a channel, so one with default importance, a green light and
        // a vibration pattern is registered before building.
        if (Build.VERSION.SDK_INT >= 26) {
            // Create the NotificationChannel, only on API 26+
            String id = "PandaTv";
            CharSequence name = "notice";
            String description = "just show notice";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            mChannel.enableLights(true);
            mChannel.setDescription(description);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.GREEN);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(mChannel);
            Notification.Builder builder = new Notification.Builder(context, id);
            builder.setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(programName)
                    .setContentText(context.getString(R.string.your_observe_program_playing))
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.ic_logo_common)
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis());
            notification = builder.build();
        } else if (Build.VERSION.SDK_INT >= 23) {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
            builder.setContentTitle(programName)
                    .setContentText(context.getString(R.string.your_observe_program_playing))
                    .setSmallIcon(R.drawable.ic_logo_common)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setOngoing(false)
                    .setShowWhen(true)
                    .setWhen(System.currentTimeMillis());
            notification = builder.build();
        } else if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT <= 22) {
            Notification.Builder builder = new Notification.Builder(context);
            builder.setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setContentTitle(programName)
                    .setContentText(context.getString(R.string.your_observe_program_playing))
                    .setOngoing(false)
                    .setSmallIcon(R.drawable.ic_logo_common)
                    .setWhen(System.currentTimeMillis());
            notification = builder.build();
        }

        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        int ringerMode = am.getRingerMode();
        // Vibrate mode adds default vibration with a pattern of alternating off and on durations,
        // normal mode adds the default sound, and silent mode adds neither.
        if (notification != null) {
            // 震动 Vibrate
            if (ringerMode == AudioManager.RINGER_MODE_VIBRATE) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
                notification.vibrate = new long[]{0, 100, 200, 300};
            }
            // 声音
            if (ringerMode == AudioManager.RINGER_MODE_NORMAL) {
                notification.defaults |= Notification.DEFAULT_SOUND;
            }
            // 点击后自动清除通知
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            // Posting under the incremented counter makes each reminder its own notification
            // instead of replacing the previous one.
            notificationManager.notify(getAlarmId(), notification);
        }
    }


    private static int getAlarmId() {
        return PreferenceManager.getInstance(GlobApplication.getInstance()).getInt("alarm_id");
    }


    private static void saveAlarmId(int alarmId) {
        PreferenceManager.getInstance(GlobApplication.getInstance()).putInt("alarm_id", alarmId);
    }

}
