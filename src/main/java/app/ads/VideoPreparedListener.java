/*
 * Starts the adapter's preview video once the player is prepared and sets it to loop until
 * stopVideo stops it.
 */
package app.ads;

import android.media.MediaPlayer;

public class VideoPreparedListener implements MediaPlayer.OnPreparedListener{
    public final DownloadsAdapter adapter;
    public VideoPreparedListener(DownloadsAdapter downloadsAdapter) {
        adapter=downloadsAdapter;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The clip repeats until the user taps stop or the dialog is dismissed.
        mp.setLooping(true);
        adapter.videoView.start();
    }
}
