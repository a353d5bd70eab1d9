package d.e.a.a.a.g;

import android.app.Activity;

/**
 * Stand-in for an outside SDK that the callers don't name: c0 is its pause hook and d0 its resume
 * hook, called from every onPause and onResume. It does nothing.
 */
public class b_2 {
    public static void c0(Activity activity) {
    }

    public static void d0(Activity activity) {
    }
}
