/*
 * Handles a tap on a reminder notification: when the intent carries a channelId, it opens the live
 * detail screen for that channel with its name and a fixed source label.
 */
package com.quanolio.video.common.alarm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quanolio.video.activity.live.LiveDetailActivity;
import com.quanolio.video.common.GlobApplication;

/**
 *预约
 */

public class NotificationClickReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String channelId = intent.getStringExtra("channelId");
        String channelName = intent.getStringExtra("channelName");
        // A missing or empty channelId makes the tap do nothing.
        if (channelId != null && !TextUtils.isEmpty(channelId)) {
            LiveDetailActivity.Companion.intentLive(GlobApplication.getInstance(), channelId, channelName,
                    "预定推送");
        }
    }
}
