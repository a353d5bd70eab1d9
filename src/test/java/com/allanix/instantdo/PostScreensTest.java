/*
 * Tests the post viewer screens and DownloadingService using post JSON read while SiteServer runs.
 * post fetches a post's "?__a=1" answer, and open hands that JSON to a screen as its "response"
 * extra. queue runs the service on the screen's next started service intent. It reports each
 * DownloadManager request added by that run as a "uri > file name" line, so whole download sets
 * can be compared as one string. shows is shared with PostDownloadTest to tell whether an image
 * view finished loading a given path.
 */
package com.allanix.instantdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.FileItem;
import app.ads.ShortcodeMediaParser;

import java.io.File;
import java.net.URL;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import site.SiteServer;

@RunWith(RobolectricTestRunner.class)
public class PostScreensTest {
    private static final String MEDIA = "https://www.instagram.com/media/";
    private SiteServer site;

    @Before
    public void setUp() throws Exception {
        site = SiteServer.start();
    }

    @After
    public void tearDown() {
        site.stop();
    }

    /**
     * A loaded image counts only if it is a BitmapDrawable whose top-left pixel equals the path's
     * String.hashCode with its top byte forced to 0xff. Only the hash's low 24 bits must match the
     * pixel's RGB, and the alpha must be fully opaque.
     */
    static boolean shows(ImageView view, String path) {
        return view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0) == (0xff000000 | path.hashCode());
    }

    private static String post(String code) throws Exception {
        return new String(new URL("https://www.instagram.com/p/" + code + "/?__a=1").openStream().readAllBytes());
    }

    private static <T extends Activity> T open(Class<T> screen, String response) {
        return Robolectric.buildActivity(screen, new Intent().putExtra("response", response)).setup().get();
    }

    /**
     * before is the request count prior to this run, so only new requests are listed.
     * startCommand(0, 1) passes flags 0 and start id 1. The loop treats request ids as consecutive
     * counts from 0. Stripping the Downloads path plus "/" leaves only the file name.
     */
    private static String queue(Activity screen) {
        DownloadManager manager = RuntimeEnvironment.getApplication().getSystemService(DownloadManager.class);
        int before = shadowOf(manager).getRequestCount();
        Robolectric.buildService(DownloadingService.class, shadowOf(screen).getNextStartedService()).create().startCommand(0, 1);
        String downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/";
        StringBuilder requests = new StringBuilder();
        for (long id = before; id < shadowOf(manager).getRequestCount(); id++) {
            DownloadManager.Request request = shadowOf(manager).getRequest(id);
            requests.append(shadowOf(request).getUri()).append(" > ").append(shadowOf(request).getDestination().getPath().replace(downloads, "")).append('\n');
        }
        return requests.toString();
    }

    @Test
    public void imageScreenShowsOwnerImageAndDownloadsLargestAtOnceAndOnButton() throws Exception {
        ImageHandler screen = open(ImageHandler.class, post("IMAGE1"));
        assertEquals("alice", screen.getSupportActionBar().getTitle());
        assertTrue(Wait.until(() -> shows(screen.findViewById(R.id.displayImageView), "/media/1001.jpg")));
        String largest = MEDIA + "1001.jpg?w=1080&h=1080 > IG_Saver_1001.jpg\n";
        assertEquals(largest, queue(screen));
        screen.findViewById(R.id.down_image_btn).performClick();
        assertEquals(largest, queue(screen));
    }

    @Test
    public void ampDecodingReplacesOnlyWholeEntitiesInOnePass() throws Exception {
        // unescapeHtml replaces each whole "&amp;" once, in one pass. "&amp;amp;" becomes "&amp;"
        // rather than "&", "&lt;" is left alone, and the trailing "&am" is unchanged. Putting the
        // same text into the response shows the screen applies this decoding to the queued URL.
        String tricky = "?a&amp;b&amp;amp;c&lt;d&am";
        assertEquals("?a&b&amp;c&lt;d&am", new ShortcodeMediaParser(new JSONObject(post("IMAGE1"))).unescapeHtml(tricky));
        ImageHandler screen = open(ImageHandler.class, post("IMAGE1").replace("?w=1080&amp;h=1080", tricky));
        assertEquals(MEDIA + "1001.jpg?a&b&amp;c&lt;d&am > IG_Saver_1001.jpg\n", queue(screen));
    }

    @Test
    public void videoScreenShowsThumbnailTogglesPlaybackAndDownloadsAtOnce() throws Exception {
        // Appending "?a&amp;b" to the mp4 URL shows the decoding in both the queued URL and the
        // video URI. View.VISIBLE is 0 and View.GONE is 8, so the expected strings read "Stop
        // Video 08" and later "Play Video 80".
        VideoHandler screen = open(VideoHandler.class, post("VIDEO1").replace(".mp4", ".mp4?a&amp;b"));
        assertTrue(Wait.until(() -> shows(screen.thunbnailView, "/media/1002.jpg")));
        assertEquals(MEDIA + "1002.mp4?a&b > IG_Saver_1002.mp4\n", queue(screen));
        screen.playButton.performClick();
        assertEquals("Stop Video " + View.VISIBLE + View.GONE, screen.playButton.getText() + " " + screen.videoView.getVisibility() + screen.thunbnailView.getVisibility());
        assertEquals(MEDIA + "1002.mp4?a&b", shadowOf(screen.videoView).getVideoURIString());
        // Playback starts only from the prepared callback, which is fired by hand here with a new
        // MediaPlayer.
        shadowOf(screen.videoView).getOnPreparedListener().onPrepared(new MediaPlayer());
        assertTrue(screen.videoView.isPlaying());
        screen.playButton.performClick();
        assertEquals("Play Video " + View.GONE + View.VISIBLE, screen.playButton.getText() + " " + screen.videoView.getVisibility() + screen.thunbnailView.getVisibility());
    }

    @Test
    public void multiItemScreenDownloadsOneCellOrAll() throws Exception {
        SidecarHandler screen = open(SidecarHandler.class, post("ALBUM1"));
        RecyclerView grid = screen.recyclerView;
        assertTrue(Wait.until(() -> grid.getChildCount() == 2));
        grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.linearLayout_grid).performClick();
        assertTrue(screen.sidecarAdapter.popupDialog.isShowing());
        screen.sidecarAdapter.openButton.performClick();
        String video = MEDIA + "1005.mp4 > IG_Saver_1005.mp4\n";
        assertEquals(video, queue(screen));
        shadowOf(screen).clickMenuItem(R.id.download_all_files);
        assertEquals(MEDIA + "1004.jpg?w=1080&h=1080 > IG_Saver_1004.jpg\n" + video, queue(screen));
    }

    @Test
    public void badResponsesCloseTheScreenAndAChildWithoutIsVideoIsAnImage() throws Exception {
        assertTrue(Robolectric.buildActivity(ImageHandler.class, new Intent().putExtra("response", "{")).create().get().isFinishing());
        assertTrue(Robolectric.buildActivity(VideoHandler.class).create().get().isFinishing());
        JSONObject album = new JSONObject(post("ALBUM1"));
        album.getJSONObject("graphql").getJSONObject("shortcode_media").getJSONObject("edge_sidecar_to_children")
                .getJSONArray("edges").getJSONObject(0).getJSONObject("node").remove("is_video");
        FileItem first = (FileItem) open(SidecarHandler.class, album.toString()).items.get(0);
        assertEquals(MEDIA + "1004.jpg?w=1080&h=1080 0", first.path + " " + first.type);
    }

    @Test
    public void serviceQueuesEachNewItemAndSkipsExistingFile() throws Exception {
        File old = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "IG_Saver_1004.jpg");
        old.getParentFile().mkdirs();
        old.createNewFile();
        SidecarHandler screen = open(SidecarHandler.class, post("ALBUM1"));
        shadowOf(screen).clickMenuItem(R.id.download_all_files);
        assertEquals(MEDIA + "1005.mp4 > IG_Saver_1005.mp4\n", queue(screen));
        assertTrue(ShadowToast.showedToast("Already Downloaded"));
        shadowOf(screen).clickMenuItem(R.id.download_all_files);
        Intent again = shadowOf(screen).getNextStartedService();
        assertEquals(Service.START_NOT_STICKY, Robolectric.buildService(DownloadingService.class).create().get().onStartCommand(again, 0, 1));
    }
}
