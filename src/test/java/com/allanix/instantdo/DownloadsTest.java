/*
 * Drives the Downloads screen under Robolectric against real empty files created in the shadowed
 * public Downloads folder. Helpers create files with set modification times, open a fresh
 * activity, let the main looper run before fetching a list row, and click menu items to read back
 * the action-bar title. The a_ and b_ prefixes together with NAME_ASCENDING fix the order the two
 * tests run in.
 */
package com.allanix.instantdo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ads.DownloadsAdapter;

@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // AdMob's load callbacks arrive only in a JVM's first test
public class DownloadsTest {
    private static final String PROVIDER = "content://com.allanix.instantdo.provider/downloads/";
    private Downloads screen;

    /**
     * Repoints the shadowed public storage root at the external storage directory before resolving
     * Downloads, so the test and the screen see one folder. It then creates parent folders and an
     * empty file, and sets the modification time the screen orders by.
     */
    private File file(String name, long modified) throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), name);
        f.getParentFile().mkdirs();
        f.createNewFile();
        f.setLastModified(modified);
        return f;
    }

    /**
     * Builds a fully set-up Downloads activity and also stores it in screen, so item and title
     * always act on the most recently opened instance.
     */
    private Downloads open() {
        return screen = Robolectric.buildActivity(Downloads.class).setup().get();
    }

    /**
     * Idling first lets the RecyclerView lay out and bind its holders; without it
     * findViewHolderForAdapterPosition can return null and the cast would fail.
     */
    private View item(int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((DownloadsAdapter.FileViewHolder) screen.recyclerView.findViewHolderForAdapterPosition(position)).itemContainer;
    }

    /**
     * Returns the title after the click because the screen shows either "Downloads" or the number
     * of selected files there.
     */
    private String title(int menuItem) {
        shadowOf(screen).clickMenuItem(menuItem);
        return screen.actionBar.getTitle().toString();
    }

    @Test
    public void a_listsSavedFilesNewestFirstAndOpensSharesAndPlaysThem() throws Exception {
        // month is 30 days in milliseconds, so old, mid and new sit at t, t+month and t+2·month,
        // and new is the latest of the three.
        long t = 1_600_000_000_000L, month = 30L * 24 * 3600 * 1000;
        File old = file("IG_Saver_old.jpg", t), mid = file("IG_Saver_mid.jpg", t + month), video = file("IG_Saver_new.mp4", t + 2 * month);
        // The decoys are the newest files at t+3·month, so any that got listed would come first
        // and break the expected order. They are a name without the prefix, a .png, an upper-case
        // .JPG, and a file inside a directory that is itself named like a match.
        for (String other : new String[] {"other.jpg", "IG_Saver_x.png", "IG_Saver_y.JPG", "IG_Saver_dir.jpg/a"}) {
            file(other, t + 3 * month);
        }
        assertEquals(Arrays.asList(video, mid, old), open().files);

        DownloadsAdapter adapter = screen.adapter;
        // Row 0 is the video. Clicking it opens the adapter's popup titled with the file name,
        // play reveals the video view, and open starts a view intent with the provider content URI
        // and the mp4 type.
        item(0).performClick();
        assertTrue(adapter.popupDialog.isShowing());
        assertEquals(video.getName(), adapter.usernameView.getText().toString());
        adapter.playButton.performClick();
        assertEquals(View.VISIBLE, adapter.videoView.getVisibility());
        adapter.openButton.performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(Uri.parse(PROVIDER + video.getName()), open.getData());
        assertEquals("video/mp4", open.getType());

        // Row 2 is the oldest jpg, so the play button is hidden. Share starts its chooser
        // asynchronously: each poll advances the looper by one second, and the one-element array
        // carries the started intent out of the lambda.
        item(2).performClick();
        assertEquals(View.GONE, adapter.playButton.getVisibility());
        adapter.shareButton.performClick();
        Intent[] chooser = new Intent[1];
        assertTrue(Wait.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return (chooser[0] = shadowOf(screen).getNextStartedActivity()) != null;
        }));
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse(PROVIDER + old.getName()), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void b_selectsAndDeletesOnlyTheChosenFiles() throws Exception {
        // On this first open, select-all leaves the title at "Downloads" and delete does nothing
        // except show a toast asking for a selection.
        open();
        assertEquals("Downloads", title(R.id.select_all));
        title(R.id.delete_selected_files_icon);
        assertEquals("Please select files first", ShadowToast.getTextOfLatestToast());

        // Times 3000 > 2000 > 1000 put a, b and c at rows 0, 1 and 2. Reopening the screen picks
        // them up.
        File a = file("IG_Saver_a.jpg", 3000), b = file("IG_Saver_b.jpg", 2000), c = file("IG_Saver_c.mp4", 1000);
        open();
        // A long click enters selection mode with row 0 selected and shows the delete item. A
        // click on row 1 makes the count "2". Clicking both again empties the selection, which
        // sets selectionMode back to 0 and hides delete.
        item(0).performLongClick();
        assertTrue(screen.deleteMenuItem.isVisible());
        item(1).performClick();
        assertEquals("2", screen.actionBar.getTitle());
        item(1).performClick();
        item(0).performClick();
        assertEquals(0, screen.adapter.selectionMode);
        assertFalse(screen.deleteMenuItem.isVisible());
        // Select-all toggles: the first press selects all three files and the second clears them
        // again.
        assertEquals("3", title(R.id.select_all));
        assertEquals("Downloads", title(R.id.select_all));

        // Rows 0 and 2 are a and c. Delete removes nothing until the dialog's positive button is
        // pressed. Idling then lets the deletion and list refresh finish, leaving only b and a
        // toast counting two files.
        item(0).performLongClick();
        item(2).performClick();
        title(R.id.delete_selected_files_icon);
        assertTrue(a.exists() && c.exists());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.exists() || c.exists());
        assertEquals(Arrays.asList(b), screen.files);
        assertEquals("2 files deleted", ShadowToast.getTextOfLatestToast());
    }
}
