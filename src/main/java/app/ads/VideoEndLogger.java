/*
 * Video lifecycle callback whose onVideoEnd only runs the base class behavior.
 */
package app.ads;

import com.google.android.gms.ads.VideoController;

public class VideoEndLogger extends VideoController.VideoLifecycleCallbacks {
    public VideoEndLogger(AdsInitializer adsInitializer) {
    }

    @Override
    public void onVideoEnd() {
        super.onVideoEnd();
    }
}
