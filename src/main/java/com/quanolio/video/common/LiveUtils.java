/*
 * Helpers for schedule entries: checking whether an entry's date still falls inside a replay
 * window, turning relative paths into full URLs, setting or clearing a start-time alarm per entry,
 * and reading the city and app ids. The URL and id helpers re-read and re-parse the JSON saved
 * under the "live_config_bean" preference on every call, so they always see the most recently
 * saved config. The alarm helpers identify each alarm by the playbill id, so cancelling and
 * re-creating act on the same alarm.
 */
package com.quanolio.video.common;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.quanolio.video.common.alarm.AlarmTimer;
import com.quanolio.video.entity.LiveConfigBean;
import com.quanolio.video.entity.PlaybillBean;
import com.quanolio.video.manager.PreferenceManager;

public class LiveUtils {

    public static boolean canBackFromTime(String startTime, int canBackDays) {
        // Zero allowed days disables replay entirely, whatever the entry's date.
        if(canBackDays == 0){
            return false;
        }
        // Both dates are cut down to their year-month-day and compared at midnight, so only the
        // calendar-day difference counts and the time of day is ignored.
        String today = Kits.Date.getYmd(System.currentTimeMillis());
        String playBillDay = Kits.Date.getYmd(Kits.Date.getDateFromString(startTime).getTime());
        int offsetDay = Kits.Date.getOffsetDayCount(today + " 00:00:00", playBillDay + " 00:00:00");
        // Equivalent to offsetDay <= canBackDays; with canBackDays 3, offsets 0 to 3 return true
        // and an offset of 4 returns false.
        return canBackDays + 1 > offsetDay;
    }

    public static String domainToUrl(String src){
        if(src == null || TextUtils.isEmpty(src)){
            return "";
        }
        // Values that already start with a scheme pass through unchanged; any other value is
        // treated as a path and prefixed with the configured domain.
        if(!src.startsWith("http") && !src.startsWith("https")){
            String config = PreferenceManager.getInstance(GlobApplication.getInstance()).getString("live_config_bean");
            LiveConfigBean configBean = new GsonBuilder().create().fromJson(config, LiveConfigBean.class);
            if(configBean != null && configBean.getLIVESELFOSSDOMAIN() != null){
                // When no config is saved or it has no domain, src is returned as given, still
                // relative.
                src = configBean.getLIVESELFOSSDOMAIN() + src;
            }
        }
        return src;
    }


    public static void cancelNotification(Context context, int playBillId) {
        AlarmTimer.cancelAlarmTimer(context, playBillId);

    }

    public static void createNotification(Context context, PlaybillBean item) {
        // Cancelling first means that calling this twice for the same playbill leaves only one
        // alarm.
        cancelNotification(context, item.getPlaybillId());
        // Entries whose start time has already passed get no alarm, but any earlier alarm for them
        // is still cancelled above.
        if (Kits.Date.getDateFromString(item.getPlayStartTime()).getTime() >= System.currentTimeMillis()) {
            AlarmTimer.setAlarmTimer(context, Kits.Date.getDateFromString(item.getPlayStartTime()).getTime(),
                    String.valueOf(item.getChannelId()), item.getChannelName(), item.getTitle(), item.getPlaybillId());
        }
    }

    public static String getCityId(){
        String config = PreferenceManager.getInstance(GlobApplication.getInstance()).getString("live_config_bean");
        LiveConfigBean configBean = new GsonBuilder().create().fromJson(config, LiveConfigBean.class);
        if(configBean != null && configBean.getCITYID() != null){
            return configBean.getCITYID();
        }
        // "-1" is the fallback when no config is saved or it lacks a city id; getAppId below uses
        // the same fallback.
        return "-1";
    }

    public static String getAppId(){
        String config = PreferenceManager.getInstance(GlobApplication.getInstance()).getString("live_config_bean");
        LiveConfigBean configBean = new GsonBuilder().create().fromJson(config, LiveConfigBean.class);
        if(configBean != null && configBean.getAPPID() != null){
            return configBean.getAPPID();
        }
        return "-1";
    }
}
