/*
 * Polls the Robolectric main looper in 25 ms steps, 400 times at most, while background threads
 * finish. until returns true as soon as the condition holds. nextActivity builds on until by
 * draining the started-activity queue on each poll and keeping the first intent that names a
 * component.
 */
package com.allanix.instantdo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

/**
 * Test helper: runs the main looper while other threads (the site stand-in, Volley, Glide, Jsoup)
 * work, until a condition holds or about 10 s pass.
 */
public final class Wait {
    private Wait() {
    }

    public static boolean until(BooleanSupplier condition) {
        for (int i = 0; i < 400; i++) {
            // Idling before each check delivers results that worker threads posted to the main
            // thread since the last pass.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Rethrown unchecked so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        return false;
    }

    /** The next activity the app starts by its class (intents without a component are skipped), or null. */
    public static Intent nextActivity() {
        // A one-element array lets the lambda hand the intent out, because captured locals must be
        // effectively final.
        Intent[] next = new Intent[1];
        until(() -> {
            Intent intent;
            // Intents without a component are taken off the queue and dropped, so they are gone
            // afterwards.
            while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) {
                    next[0] = intent;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }
}
