/*
 * Exercises children mode against the local server: switching it on and off by password, what the
 * main screen hides and blocks while it is on, changing the password, the password gate, the lock
 * from the daily timer and time window, and the server check of a reset code. Every test starts at
 * local noon by moving the default time zone. Teardown calls the application's children-mode
 * processing, puts the zone back and stops the server. Passwords are typed whole into the password
 * widget, and started screens are read from Robolectric's record.
 */
package com.quanolio.video.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.quanolio.video.AppDriver;
import com.quanolio.video.R;
import com.quanolio.video.common.GlobApplication;
import com.quanolio.video.manager.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.TimeZone;

import localserver.LocalServer;

/** Children mode: password switch, what the mode limits, and the lock screen of the daily timer. */
@RunWith(RobolectricTestRunner.class)
public class ChildrenModeTest {
    /**
     * The JVM default zone, restored in tearDown because clockAt changes it for the whole process.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private PreferenceManager sp;
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
        com.blankj.utilcode.util.Utils.init(org.robolectric.RuntimeEnvironment.getApplication());
        sp = PreferenceManager.getInstance();
        // At noon, 39 minutes of use start no lock in the timer test below, so tests begin
        // unlocked.
        clockAt(12);
    }

    @After
    public void tearDown() {
        GlobApplication.getInstance().childrenModeProcess(false, false, false);
        TimeZone.setDefault(zone);
        LocalServer.stop();
    }

    /** Makes the local hour the given one by moving the default time zone. */
    private static void clockAt(int hour) {
        int utc = Instant.now().atZone(ZoneOffset.UTC).getHour();
        // The offset is folded into -12..11 hours. For hour 5 at 20 UTC, floorMod(5 - 20 + 12, 24)
        // - 12 = 9 gives GMT+09:00, and 20 + 9 wraps to 5.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", Math.floorMod(hour - utc + 12, 24) - 12)));
    }

    private void type(String pwd) throws Exception {
        // The first child of the password widget is its text field. Setting four digits at once
        // stands for typing them, and settling lets the screen react.
        EditText input = (EditText) ((ViewGroup) app.current.findViewById(R.id.mypassword)).getChildAt(0);
        input.setText(pwd);
        app.settle(0);
    }

    private Intent nextStarted(long millis) throws Exception {
        // Polls the recorded start intents about every 50 ms, always at least once, and returns
        // null when none appears in time.
        long end = System.currentTimeMillis() + millis;
        do {
            app.settle(0);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    @Test
    public void passwordSwitchesModeAndLimitsTheApp() throws Exception {
        app.launch(ChildrenModeActivity.class);
        app.current.findViewById(R.id.btn_children_mode).performClick();
        // The button starts the password screen; the first entry sets the password and the second
        // confirms it.
        assertTrue(app.follow(2000));
        type("1234");
        type("1234");
        assertTrue(app.current.isFinishing());
        assertTrue(sp.getBoolean("key_children_mode_switcher"));
        assertEquals("1234", sp.getString("key_children_mode_passwd"));

        app.launch(MainActivity.class).settle(500);
        Activity main = app.current;
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_home_children).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rb_home).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rb_ranklist).getVisibility());
        // With the mode on, history and favourites in the mine tab start no screen.
        main.findViewById(R.id.rb_mine).performClick();
        app.settle(300);
        main.findViewById(R.id.tv_mine_history).performClick();
        main.findViewById(R.id.tv_mine_favor).performClick();
        assertNull(nextStarted(300));

        app.launch(ChildrenModeActivity.class);
        app.current.findViewById(R.id.btn_children_mode).performClick();
        assertTrue(app.follow(2000));
        // A wrong password leaves the mode on; the one set earlier turns it off.
        type("4321");
        assertTrue(sp.getBoolean("key_children_mode_switcher"));
        type("1234");
        assertFalse(sp.getBoolean("key_children_mode_switcher"));
        app.settle(300);
        // The main screen opened earlier updates its tabs itself once the mode is off, and its
        // exit tab label disappears.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rb_home).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rb_home_children).getVisibility());
        assertFalse(AppDriver.texts(main.getWindow().getDecorView()).contains(main.getString(R.string.lb_fragment_index_tv_top_tab_exit)));
    }

    @Test
    public void passwordChangeAndGateNeedTheRightPassword() throws Exception {
        sp.putString("key_children_mode_passwd", "1111");
        sp.putBoolean("key_children_mode_switcher", true);
        app.launch(ChildrenModeActivity.class);
        app.current.findViewById(R.id.tv_passwd_change).performClick();
        assertTrue(app.follow(2000));
        // After a wrong old password, the next two entries change nothing.
        type("2222"); // wrong old password
        type("3333");
        type("3333");
        assertEquals("1111", sp.getString("key_children_mode_passwd"));
        type("1111");
        type("5555");
        // A differing confirmation also keeps the old password.
        type("6666"); // confirmation differs
        assertEquals("1111", sp.getString("key_children_mode_passwd"));
        type("5555");
        type("5555");
        assertEquals("5555", sp.getString("key_children_mode_passwd"));
        assertTrue(app.current.isFinishing());

        // The gate with action 4 is also the lock screen below; neither back nor the former
        // password closes it, only the current one.
        app.open(new Intent(app.current, PasswdConfirmActivity.class).putExtra("extra_children_mode_action", 4));
        app.current.onBackPressed();
        type("1111");
        assertFalse(app.current.isFinishing());
        type("5555");
        assertTrue(app.current.isFinishing());
    }

    @Test
    public void lockScreenOutsideHoursAndPastFortyMinutes() throws Exception {
        // Reads the private key under which the application keeps today's used time, so the test
        // can write that time directly.
        Field keyField = GlobApplication.class.getDeclaredField("childrenModeKey");
        keyField.setAccessible(true);
        GlobApplication glob = GlobApplication.getInstance();
        glob.childrenModeProcess(false, false, true); // the session clock starts now
        String today = (String) keyField.get(glob);
        sp.putBoolean("key_children_mode_switcher", true);

        // 39 minutes, 2,340,000 ms, is under the 40-minute limit, so no lock screen starts within
        // a second.
        sp.putLong(today, 39 * 60 * 1000L);
        glob.childrenModeProcess(true, false, false);
        assertNull(nextStarted(1000));

        // 41 minutes, 2,460,000 ms, is past the limit, so the gate starts with action 4.
        sp.putLong(today, 41 * 60 * 1000L);
        glob.childrenModeProcess(true, false, false);
        Intent lock = nextStarted(3000);
        assertEquals(PasswdConfirmActivity.class.getName(), lock.getComponent().getClassName());
        assertEquals(4, lock.getIntExtra("extra_children_mode_action", -1));

        // Hours 5 and 22 lock even with no minutes used, while hour 6 does not.
        for (int hour : new int[]{5, 22}) {
            clockAt(hour);
            glob.childrenModeProcess(true, false, true); // today's minutes start from zero
            lock = nextStarted(3000);
            assertEquals("hour " + hour, 4, lock.getIntExtra("extra_children_mode_action", -1));
        }
        clockAt(6);
        glob.childrenModeProcess(true, false, true);
        assertNull(nextStarted(1000));
    }

    @Test
    public void resetCodeIsCheckedOnTheServer() throws Exception {
        sp.putString("key_children_mode_passwd", "1111");
        sp.putBoolean("key_children_mode_switcher", true);
        // Starting from status 1, opening the children-mode screen has the server check the stored
        // code; a code the server rejects sets status 3.
        sp.putString("PASSWORD_RESET_CODE", "0000aaaa");
        sp.putInt("PASSWORD_RESET_STATUS", 1);
        app.launch(ChildrenModeActivity.class);
        app.settle(1500);
        assertEquals(3, sp.getInt("PASSWORD_RESET_STATUS", -1)); // unknown code

        // A code the server accepts sets status 2, and the reset screen then shows that code.
        sp.putString("PASSWORD_RESET_CODE", "7da43480626887361b5c1aa967f94417");
        sp.putInt("PASSWORD_RESET_STATUS", 1);
        app.launch(ChildrenModeActivity.class);
        app.settle(1500);
        assertEquals(2, sp.getInt("PASSWORD_RESET_STATUS", -1));
        app.launch(PasswdRebackActivity.class);
        assertTrue(AppDriver.texts(app.current.getWindow().getDecorView()).contains("重置码：7da43480626887361b5c1aa967f94417"));

        clockAt(23); // a confirmed reset opens the children-mode screen instead of the password gate
        GlobApplication.getInstance().childrenModeProcess(true, false, true);
        Intent lock = nextStarted(3000);
        assertEquals(ChildrenModeActivity.class.getName(), lock.getComponent().getClassName());
        // This start carries 5 as its from value.
        assertEquals(5, lock.getIntExtra("extra_children_mode_from", -1));
    }
}
