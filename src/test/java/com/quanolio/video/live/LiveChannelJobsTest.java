/*
 * Exercises the live-TV flows end to end under Robolectric. Tests open channels over the home
 * screen, tap through dialogs and rows by their visible texts, and then check what the embedded
 * web view loaded, what LitePal stored, which alarms AlarmManager holds and which requests the
 * local server saw. The helpers search both app.top() and the current activity's window, climb
 * from a matched text to its clickable ancestor, and poll in 100 ms steps. LitePal is initialised
 * before each test, and after it any screens still registered on EventBus are unregistered. Some
 * tests call the date and reminder utilities directly, without a screen.
 */
package com.quanolio.video.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.quanolio.video.AppDriver;
import com.quanolio.video.R;
import com.quanolio.video.activity.AddUrlActivity;
import com.quanolio.video.activity.LiveActivity;
import com.quanolio.video.activity.LiveBrowserActivity;
import com.quanolio.video.activity.MainActivity;
import com.quanolio.video.activity.live.LitePalUtils;
import com.quanolio.video.activity.live.LiveDetailActivity;
import com.quanolio.video.activity.live.ProgramDate;
import com.quanolio.video.activity.live.ProgramDateUtil;
import com.quanolio.video.activity.live.observe.ObserveActivity;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.common.Kits;
import com.quanolio.video.common.LiveUtils;
import com.quanolio.video.common.boot.BootOpt;
import com.quanolio.video.entity.PlaybillBean;
import com.quanolio.video.manager.PreferenceManager;
import com.quanolio.video.sqlite.LiveListService;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import localserver.LocalServer;

/** Watching a channel with its guide, following, booking, the booking list and custom channels. */
@RunWith(RobolectricTestRunner.class)
public class LiveChannelJobsTest {
    /**
     * Base of the page the local server serves for a channel. The channel id, and for other lines
     * a line parameter, are appended to it.
     */
    private static final String PAGE = "http://127.0.0.1:18765/pages/live.html?channel=";
    private final AppDriver app = new AppDriver();
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Retries the bind every 500 ms and rethrows after about 300 attempts, because an earlier
        // server may still hold the port.
        for (int i = 0; ; i++) {
            try { LocalServer.start(); break; } catch (java.net.BindException e) { if (i > 300) throw e; Thread.sleep(500); }
        }
        LitePal.initialize(GlobApplication.getInstance());
    }

    @After
    public void tearDown() {
        LocalServer.stop();
        // app.screens holds every activity the driver opened. Unregistering them keeps later
        // EventBus posts from reaching screens of a finished test.
        for (Activity a : app.screens) if (EventBus.getDefault().isRegistered(a)) EventBus.getDefault().unregister(a);
    }

    /**
     * Polls up to 80 times with 100 ms settles, about eight seconds, and returns the condition's
     * final value so callers can assert with their own message.
     */
    private boolean until(BooleanSupplier ok) throws Exception {
        for (int i = 0; i < 80 && !ok.getAsBoolean(); i++) app.settle(100);
        return ok.getAsBoolean();
    }

    /**
     * A text counts if it is under app.top() or under the current activity's window, whichever
     * holds it.
     */
    private boolean shows(String text) {
        return AppDriver.texts(app.top()).contains(text) || AppDriver.texts(app.current.getWindow().getDecorView()).contains(text);
    }

    /** Taps the shown text (or the row holding it), as a user does. */
    private void tap(String text) throws Exception {
        // Fails with the text as its message if the text never shows. The climb below then goes
        // from the matched TextView up to the nearest clickable ancestor, so tapping a row's label
        // clicks the row.
        assertTrue(text, until(() -> shows(text)));
        View v = find(app.top(), text);
        if (v == null) v = find(app.current.getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        // The 300 ms settle lets whatever the click opens appear before the next step.
        v.performClick();
        app.settle(300);
    }

    /**
     * Depth-first search for a visible TextView whose text equals the given one exactly. A view
     * that is not visible hides its whole subtree, and the first match in child order wins.
     */
    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The book/cancel button on the row showing this text. */
    private TextView button(String text) {
        // Climbs from the matched text to the first ancestor that contains btn_right, which is
        // that row's own button. The text has to be under app.top() for this to find it.
        View v = find(app.top(), text);
        while (v.findViewById(R.id.btn_right) == null) v = (View) v.getParent();
        return v.findViewById(R.id.btn_right);
    }

    /** Opens a channel as the lists do (over the home screen, which serves the ad cache) and waits until its link plays. */
    private LiveDetailActivity watch(String id, String name) throws Exception {
        // The home screen is launched only if none of the opened screens is one, so later watches
        // in a test reuse it.
        if (app.screens.stream().noneMatch(a -> a instanceof MainActivity)) app.launch(MainActivity.class).settle(500);
        // Starts the detail screen the same way the channel lists do, then follows to it within
        // three seconds.
        LiveDetailActivity.Companion.intentLive(ctx, id, name, "测试");
        assertTrue(app.follow(3000));
        // A channel counts as playing when any shown text starts with its page URL, so a line
        // parameter after the id still matches.
        BooleanSupplier plays = () -> AppDriver.texts(app.current.getWindow().getDecorView()).stream().anyMatch(t -> t.startsWith(PAGE + id));
        // A 继续 notice may come before playback. It is tapped only if it appeared, and after that
        // the page has to show.
        assertTrue(until(() -> shows("继续") || plays.getAsBoolean()));
        if (shows("继续")) tap("继续");
        assertTrue(until(plays));
        return (LiveDetailActivity) app.current;
    }

    /**
     * Returns the URL last loaded into the first child of the web view container, as the shadow
     * records it.
     */
    private static String playing(Activity a) {
        return shadowOf((WebView) ((ViewGroup) a.findViewById(R.id.mContainerWebView)).getChildAt(0)).getLastLoadedUrl();
    }

    private void closeDialog() throws Exception {
        // Dismisses the most recently shown dialog, then settles so the screen behind it is back
        // in front.
        ShadowDialog.getLatestDialog().dismiss();
        app.settle(200);
    }

    private ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE));
    }

    private List<String> mineTab() throws Exception {
        // Opens the live screen through its shared action object. It waits for the 自定义频道 entry
        // before reading every text under app.top().
        LiveActivity.Obj.INSTANCE.action();
        assertTrue(app.follow(3000));
        assertTrue(until(() -> shows("自定义频道")));
        app.settle(300);
        return AppDriver.texts(app.top());
    }

    @Test
    public void watchChannelPlaysLinkShowsGuideSwitchesSourceReportsFaultKeepsHistory() throws Exception {
        AtomicBoolean booted = new AtomicBoolean();
        BootOpt.INSTANCE.resetStatus(); // the start of a new app process, which loads the server config
        // The callback only flips the flag, and waiting on it makes the boot requests finish
        // before the channel opens.
        BootOpt.INSTANCE.startRequestAndLocation(() -> { booted.set(true); return kotlin.Unit.INSTANCE; });
        assertTrue(until(booted::get));
        LiveDetailActivity live = watch("11", "综合频道");
        assertEquals(PAGE + "11", playing(live));
        // Watching also records history, and the first stored history entry has to be channel 11.
        assertEquals(11, LitePalUtils.INSTANCE.findAllHistory().get(0).getChannelId());

        app.click(R.id.mBtnPlaybill);
        assertTrue(until(() -> shows("正在播放")));
        // Five guide rows the server offers for a day. At least three of them must appear, along
        // with the tabs 昨天, 今天 and 明天.
        List<String> guide = AppDriver.texts(app.top()), bills = List.of("00:00    夜间剧场", "06:00    朝闻天下", "12:00    午间新闻", "19:00    新闻联播", "20:00    黄金剧场");
        assertTrue(guide.toString(), guide.containsAll(List.of("昨天", "今天", "明天")) && guide.stream().filter(bills::contains).count() >= 3);
        closeDialog();

        app.click(R.id.mBtnChangeSource);
        // 备用源 must be offered and 原生源 must not. Choosing 备用源 adds line=2 to the played URL.
        assertTrue(until(() -> shows("备用源")));
        assertFalse(shows("原生源"));
        tap("备用源");
        tap("继续"); // the notice that a third-party page plays
        assertEquals(PAGE + "11&line=2", playing(live));

        app.click(R.id.mBtnMore);
        tap("报错");
        tap("视频无法播放");
        // The fault report reaches the server with a query naming link 111, channel 11, source 2
        // and message code 2. Only this prefix is matched, so parameters after it are allowed.
        assertTrue(until(() -> LocalServer.requests.stream().anyMatch(r -> r.startsWith("/live/reportLinkError?linkId=111&channelId=11&sourceId=2&messageCode=2"))));
    }

    @Test
    public void followKeepsChannelUnderMyChannelsAndUnfollowRemovesIt() throws Exception {
        LiveDetailActivity live = watch("12", "纪录频道");
        // Following toggles the collect icon's selected state. The mine tab must then list the
        // channel after the 我的收藏 header and show no VIP text.
        live.findViewById(R.id.mIvCollect).performClick();
        assertTrue(live.findViewById(R.id.mIvCollect).isSelected());
        List<String> mine = mineTab();
        assertTrue(mine.toString(), mine.indexOf("我的收藏") >= 0 && mine.indexOf("纪录频道") > mine.indexOf("我的收藏") && !mine.contains("VIP"));

        live.findViewById(R.id.mIvCollect).performClick();
        assertFalse(live.findViewById(R.id.mIvCollect).isSelected());
        // With no followed channel left, the 我的收藏 header itself is gone from the mine tab.
        assertFalse(mineTab().contains("我的收藏"));
    }

    @Test
    public void bookingStoresProgrammeSetsAlarmWhoseNotificationOpensChannel() throws Exception {
        watch("11", "综合频道");
        app.click(R.id.mBtnPlaybill);
        tap("明天");
        assertTrue(until(() -> shows("12:00    午间新闻")));
        // The same button view reads 预定 before booking and 取消 after.
        TextView book = button("12:00    午间新闻");
        assertEquals("预定", book.getText().toString());
        book.performClick();
        app.settle(200);
        assertEquals("取消", book.getText().toString());

        // The booking is stored in LitePal with the programme title and channel name. One
        // RTC_WAKEUP alarm is set at the stored start time, parsed to milliseconds.
        PlaybillBean stored = LitePalUtils.INSTANCE.findAllPlaybill().get(0);
        assertEquals("午间新闻", stored.getTitle());
        assertEquals("综合频道", stored.getChannelName());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals(Kits.Date.getDateFromString(stored.getPlayStartTime()).getTime(), alarm.triggerAtTime);

        // Firing the alarm through the shadow has to post exactly one notification, titled with
        // the programme. Sending that notification's content intent then opens the detail screen
        // for channel 11.
        alarms().fireAlarm(alarm);
        app.settle(200);
        List<Notification> shown = shadowOf((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("午间新闻", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        shown.get(0).contentIntent.send();
        assertTrue(app.follow(3000));
        assertTrue(app.current instanceof LiveDetailActivity);
        assertEquals("11", app.current.getIntent().getStringExtra("channelId"));
    }

    @Test
    public void observeListsBookingsAndCancelRemovesOneWithItsAlarm() throws Exception {
        watch("21", "东方卫视");
        app.click(R.id.mBtnPlaybill);
        tap("明天");
        // Books two of tomorrow's programmes from the same guide. Each booking adds one scheduled
        // alarm.
        for (String title : new String[]{"09:00    美食旅途", "18:00    都市新闻"}) {
            assertTrue(until(() -> shows(title)));
            button(title).performClick();
            app.settle(200);
        }
        assertEquals(2, alarms().getScheduledAlarms().size());
        closeDialog();

        mineTab();
        // From the mine tab, the top back icon leads to the booking list.
        app.click(R.id.iv_top_tab_back);
        assertTrue(app.follow(3000));
        assertTrue(app.current instanceof ObserveActivity);
        assertTrue(until(() -> shows("美食旅途") && shows("都市新闻")));
        // Cancelling one row removes it from the list, from LitePal and from AlarmManager, leaving
        // the other booking and its alarm in place.
        button("美食旅途").performClick();
        app.settle(300);
        assertFalse(shows("美食旅途"));
        assertEquals("都市新闻", LitePalUtils.INSTANCE.findAllPlaybill().get(0).getTitle());
        assertEquals(1, LitePalUtils.INSTANCE.findAllPlaybill().size());
        assertEquals(1, alarms().getScheduledAlarms().size());
    }

    @Test
    public void customChannelIsAddedListedUnderMyChannelsAndPlays() throws Exception {
        mineTab();
        // The footer label is read from resources so the tap matches exactly the string that is
        // shown.
        tap(ctx.getString(R.string.lb_view_live_mine_footer_add_a_custom_channel));
        assertTrue(app.follow(3000));
        assertTrue(app.current instanceof AddUrlActivity);
        ((EditText) app.current.findViewById(R.id.mEdChannelName)).setText("我的台");
        ((EditText) app.current.findViewById(R.id.mEdPlayUrl)).setText(PAGE + "21");
        // Saving shows a dialog that is closed with 完成. After that, the link is the first
        // user-added link in LiveListService.
        app.click(R.id.mBtnSave);
        tap("完成");
        assertEquals(PAGE + "21", LiveListService.getInstance(ctx).loadUserAddLink().get(0).link);

        List<String> mine = mineTab();
        // The new channel must come after the 自定义频道 entry. Tapping it opens the browser screen on
        // its own URL instead of the detail screen.
        assertTrue(mine.toString(), mine.indexOf("我的台") > mine.indexOf("自定义频道"));
        tap("我的台");
        assertTrue(app.follow(3000));
        assertTrue(app.current instanceof LiveBrowserActivity);
        assertEquals(PAGE + "21", shadowOf((WebView) app.current.findViewById(R.id.mLiveBrowserWebView)).getLastLoadedUrl());
    }

    @Test
    public void guideDaysAreTwoWeeksFromAMondayAroundToday() {
        // Fourteen days are expected. The first is the day for which Kits.Date.getWeek returns 1,
        // and 今天 is among them.
        List<ProgramDate> days = ProgramDateUtil.INSTANCE.getProgramDateList();
        String now = Kits.Date.getYmdhms(System.currentTimeMillis()), first = days.get(0).getYmdhmsStr();
        assertEquals(14, days.size());
        assertEquals(1, Kits.Date.getWeek(Kits.Date.getDateFromString(first).getTime()));
        assertTrue(days.stream().anyMatch(d -> "今天".equals(d.getWeekStr())));
        for (int i = 0; i < 14; i++) {
            ProgramDate d = days.get(i);
            // off is the day's offset from now. When it is -1, 0 or 1 it indexes the three
            // relative labels; any other day is labelled with the weekday derived from its date.
            // For example, off 1 gives index 2, 明天. Each day must also lie exactly i days after
            // the first.
            int off = Kits.Date.getOffsetDayCount(d.getYmdhmsStr(), now);
            assertEquals(i, Kits.Date.getOffsetDayCount(d.getYmdhmsStr(), first));
            assertEquals(Math.abs(off) <= 1 ? new String[]{"昨天", "今天", "明天"}[off + 1]
                    : Kits.Date.getWeekFromYYMMdd(d.getYmdStr(), "yyyy-MM-dd"), d.getWeekStr());
        }
    }

    @Test
    public void webLinesAreKeptMinusThoseInterceptedForThisVersion() throws Exception {
        String intercept = "{\"local\":{\"version\":\"%s\",\"source\":[\"1\"]}}";
        JsonObject config = new JsonObject();
        config.addProperty("wtv_live_source_intercept", String.format(intercept, "0.9.9"));
        // The config is kept as a JSON string under live_config_bean in preferences, and the
        // detail screen opened next is expected to pick it up.
        PreferenceManager.getInstance().putString("live_config_bean", config.toString());
        assertEquals(PAGE + "11", playing(watch("11", "综合频道")));

        config.addProperty("wtv_live_source_intercept", String.format(intercept, "1.0.0"));
        PreferenceManager.getInstance().putString("live_config_bean", config.toString());
        try {
            assertEquals(PAGE + "12&line=2", playing(watch("12", "纪录频道")));
        } finally { // the app's preferences outlive this test's app
            PreferenceManager.getInstance().putString("live_config_bean", "");
        }
    }

    @Test
    public void reminderIsSetAtTheStartOfComingProgrammesOnly() {
        // The start is an hour ahead. The first bill starts two hours before that, an hour in the
        // past, and sets no alarm. The second sets exactly one alarm, at its own start.
        long start = System.currentTimeMillis() + 3_600_000L;
        String ymdhms = Kits.Date.getYmdhms(start);
        LiveUtils.createNotification(ctx, bill(1, Kits.Date.getYmdhms(start - 7_200_000L)));
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        LiveUtils.createNotification(ctx, bill(2, ymdhms));
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertEquals(Kits.Date.getDateFromString(ymdhms).getTime(), alarms().getNextScheduledAlarm().triggerAtTime);
    }

    /**
     * Builds a guide entry for channel 11 that uses start for several fields. Its first ten
     * characters are taken as a separate field, so a shorter string throws.
     */
    private static PlaybillBean bill(int id, String start) {
        return new PlaybillBean(0, null, start, "节目" + id, start, 0, start.substring(0, 10), "1", id, 0, "11", "综合频道", 1, 1, 7);
    }
}
