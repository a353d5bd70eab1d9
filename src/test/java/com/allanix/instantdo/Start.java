/*
 * Walks the app's screens under Robolectric, starting at the launcher activity, and prints each
 * one. The site server is started first and stopped last. For each intent, the loop builds the
 * named activity, idles the main looper so posted work runs, and collects visible texts with
 * texts. The next intent comes from the application's started-activity queue, so the loop follows
 * whatever chain of activities the app launches until none with a component is left.
 */
package com.allanix.instantdo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import site.SiteServer;

/**
 * The start, outside the normal test run: does the host's part under Robolectric. It serves the
 * site's stand-in server (stubs/site) with the shipped data, starts the manifest's launcher
 * activity, lets its handler run, then opens each activity that was started
 * and prints it: its class, its toolbar title and its visible texts.
 * Run: mvn -B -q test -Dtest=Start -Dquiet=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        SiteServer site = SiteServer.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher is resolved through the package manager instead of a fixed class, and the
        // first match is taken; with no launcher activity get(0) throws.
        intent.setClassName(app, app.getPackageManager().queryIntentActivities(intent, 0).get(0).activityInfo.name);
        while (intent != null) {
            Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
            // One second of looper time lets handler work posted with delays run, so any activity
            // it starts is in the queue read below.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            StringBuilder screen = new StringBuilder("== " + activity.getClass().getName());
            if (activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null) {
                screen.append("\ntitle: ").append(((AppCompatActivity) activity).getSupportActionBar().getTitle());
            }
            texts(activity.getWindow().getDecorView(), screen);
            System.out.println(screen);
            // Intents without a component cannot be built as an activity and are skipped; a null
            // ends the outer loop.
            do {
                intent = shadowOf(app).getNextStartedActivity();
            } while (intent != null && intent.getComponent() == null);
        }
        site.stop();
    }

    /**
     * Depth-first walk that stops at any view not shown, so hidden subtrees add nothing; each
     * TextView with non-empty text adds one indented line.
     */
    private static void texts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
