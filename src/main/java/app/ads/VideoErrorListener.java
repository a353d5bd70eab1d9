/*
 * Handles MediaPlayer errors on the adapter's preview video by calling stopVideo to bring back the
 * image view.
 */
package app.ads;

import android.media.MediaPlayer;

public class VideoErrorListener implements MediaPlayer.OnErrorListener{
    public final DownloadsAdapter adapter;
    public VideoErrorListener(DownloadsAdapter downloadsAdapter) {
        adapter=downloadsAdapter;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        adapter.stopVideo();
        // Returning true tells VideoView the error is handled, so it shows no default error
        // dialog.
        return true;
    }
}
