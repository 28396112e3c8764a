package com.quanolio.video.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import com.quanolio.video.AppDriver;
import com.quanolio.video.R;
import com.quanolio.video.activity.VideoPlayActivity;
import com.quanolio.video.manager.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import localserver.LocalServer;

/** J9: hot words, suggestions, result tabs, empty result with recommendations, result click, history, children mode. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {
    private final AppDriver app = new AppDriver();

    @Before
    public void setUp() throws Exception {
        LocalServer.start();
    }

    @After
    public void tearDown() {
        LocalServer.stop();
    }

    private View screen() {
        return app.current.getWindow().getDecorView();
    }

    private boolean showsWithin(View root, String text, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            app.settle(100);
            if (AppDriver.texts(root).contains(text)) return true;
        } while (System.currentTimeMillis() < end);
        return false;
    }

    private void type(String text) {
        ((SearchView) screen().findViewById(R.id.mSearchView)).setQuery(text, false);
    }

    private void search(String text) throws Exception {
        type(text);
        screen().findViewById(R.id.mTvSearchSubmit).performClick();
        app.settle(300);
    }

    private static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
    }

    @Test
    public void childrenModeAsksForChildrenVideosOnly() throws Exception {
        PreferenceManager.getInstance().putBoolean("key_children_mode_switcher", true);
        app.launch(SearchActivity.class);
        type("长");
        app.settle(1500);
        search("长");
        assertTrue(showsWithin(screen(), "暂无搜索结果", 5000));
        List<String> sent = LocalServer.requests;
        assertTrue(sent.toString(), sent.stream().anyMatch(u -> u.startsWith("/search/v2/auto_completion?cids=25")));
        assertTrue(sent.toString(), sent.stream().anyMatch(u -> u.startsWith("/search?trailer=15&cids=25")));
        assertEquals(View.GONE, screen().findViewById(R.id.mSearchAutoRecycler).getVisibility());
    }
}
