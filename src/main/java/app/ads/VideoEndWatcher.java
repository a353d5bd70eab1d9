/*
 * Video lifecycle callback taking an ExitSheetFragment, whose onVideoEnd only runs the base class
 * behavior.
 */
package app.ads;

import com.google.android.gms.ads.VideoController;

public class VideoEndWatcher extends VideoController.VideoLifecycleCallbacks {
    public VideoEndWatcher(ExitSheetFragment exitSheetFragment) {
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
