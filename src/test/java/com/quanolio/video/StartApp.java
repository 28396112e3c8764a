package com.quanolio.video;

import com.quanolio.video.activity.CustomVivoActivity;
import com.quanolio.video.activity.MainActivity;
import com.quanolio.video.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import localserver.LocalServer;

/**
 * The start (README): this machine has no Android device, so Robolectric is the app's host. Starts
 * the replacement server, runs the app from its launcher as a first-time user (GlobApplication,
 * SplashActivity, consent, boot config, the interest screen kept as offered, then MainActivity), prints each screen reached with the texts
 * it shows and saves a PNG of it under target/screens/.
 * Run: mvn -B -ntp test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        LocalServer.start();
        try {
            AppDriver app = new AppDriver().launch(SplashActivity.class);
            app.settle(500);
            show(app);
            app.click(R.id.tv_agree_yes);
            while (!(app.current instanceof MainActivity) && app.follow(20000)) {
                show(app);
                if (app.current instanceof CustomVivoActivity) app.click(R.id.tvOpenCustomize);
            }
            app.settle(3000);
            show(app);
        } finally {
            LocalServer.stop();
        }
    }

    private int count;

    private void show(AppDriver app) throws Exception {
        String name = String.format("%02d-%s", ++count, app.current.getClass().getSimpleName());
        System.out.println("== screen " + name + ": " + AppDriver.texts(app.top()));
        AppDriver.savePng(app.top(), new File("target/screens/" + name + ".png"));
    }
}
