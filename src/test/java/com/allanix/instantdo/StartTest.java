/*
 * Runs the launch path twice on one application: SplashScreen must start MainActivity each time,
 * MainActivity must show the app name as its toolbar title, and Tutorial must follow only on the
 * first run. Permissions are granted up front. The started-activity queue is cleared at the end of
 * each pass so the second pass reads only its own intents.
 */
package com.allanix.instantdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainActivityAndTutorialOnlyOnFirstStart() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        for (int start = 1; start <= 2; start++) {
            Robolectric.buildActivity(SplashScreen.class).setup();
            // 200 ms of looper time is all the splash screen gets before it must have started
            // MainActivity.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            assertEquals(app.getString(R.string.app_name), main.getSupportActionBar().getTitle());
            // Both runs share one application and its stored preferences, so only the first start
            // may queue Tutorial.
            Intent tutorial = shadowOf(app).getNextStartedActivity();
            if (start == 1) {
                assertEquals(Tutorial.class.getName(), tutorial.getComponent().getClassName());
            } else {
                assertNull(tutorial);
            }
            shadowOf(app).clearNextStartedActivities();
        }
    }
}
