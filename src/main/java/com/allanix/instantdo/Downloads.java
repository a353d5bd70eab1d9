/*
 * Activity that lists downloaded media in a two-column grid and lets the user select, delete and
 * share it. loadFiles scans the public Downloads directory and keeps files named IG_Saver* that
 * end in .jpg or .mp4, newest first, putting them in the files list handed to DownloadsAdapter.
 * Selection state (selectedPositions, selectionMode) lives in the adapter. The activity owns the
 * toolbar title and the delete and select-all menu items, which this class reaches back through
 * adapter.host. Those menu items exist only after onCreateOptionsMenu has run. Deletion goes
 * through a confirmation dialog whose buttons are listeners built on the adapter.
 */
package com.allanix.instantdo;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.InterstitialAd;

import app.ads.DeleteClickListener;
import app.ads.DismissClickListener;
import app.ads.AdLoaderManager;
import app.ads.DownloadsAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Downloads extends AppCompatActivity implements DownloadsAdapter.DownloadsHost {

    public RecyclerView recyclerView;
    public DownloadsAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * loadFiles clears and refills this list in place, and it is the list passed to
     * DownloadsAdapter.
     */
    public ArrayList<Object> files;
    public ActionBar actionBar;

    public AdLoaderManager adHelper;
    public ProgressDialog progressDialog;
    /**
     * Assigned in onCreateOptionsMenu, so they are null until the options menu is created.
     */
    public MenuItem deleteMenuItem, selectAllMenuItem;
    public com.google.android.gms.ads.InterstitialAd googleInterstitialAd;
    public InterstitialAd fbInterstitialAd;


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // The confirmation dialog appears only when some position is selected; otherwise a toast
        // asks for a selection first.
        if (id == R.id.delete_selected_files_icon) {

            if (!adapter.selectedPositions.isEmpty() && adapter.selectedPositions != null) {
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.context);
                builder.setCancelable(false);
                builder.setTitle("Delete Files");
                builder.setMessage("Are you sure you want to delete selected files!");
                builder.setPositiveButton("Delete", new DeleteClickListener(adapter));
                builder.setNegativeButton("Cancel", new DismissClickListener(adapter));
                AlertDialog dialog = builder.create();
                dialog.show();
                // Button colours are set after show(), because the dialog's buttons are reachable
                // only once it has been created and shown.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(adapter.context.getResources().getColor(R.color.colorAccent));
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(adapter.context.getResources().getColor(R.color.colorAccent));
            } else {
                Toast.makeText(adapter.context.getApplicationContext(), "Please select files first", Toast.LENGTH_SHORT).show();
            }
        }

        // Select-all works as a toggle: when everything is already selected it clears the
        // selection and leaves selection mode, otherwise it selects every file position.
        if (id == R.id.select_all) {
            // Selection state lives in the adapter; its callback is this activity
            if (adapter.isAllSelected()) {
                adapter.selectedPositions.clear();
                adapter.selectionMode = 0;
                ((Downloads) adapter.host).actionBar.setTitle("Downloads");
                ((Downloads) adapter.host).deleteMenuItem.setVisible(false);
                ((Downloads) adapter.host).updateSelectAllIcon(false);
                adapter.notifyDataSetChanged();
            } else {
                if (adapter.getItemCount() != 0) {
                    // Only positions holding a File are selected, so non-File elements are
                    // skipped. For example, elements [File, other, File] select positions 0 and 2,
                    // and the title shows 2.
                    for (int i = 0; i < adapter.getItemCount(); i++) {
                        if (adapter.elements.get(i) instanceof File) {
                            adapter.selectedPositions.add(i);
                        }
                    }
                    if (!adapter.selectedPositions.isEmpty()) {
                        adapter.selectionMode = 1;
                        String selectedCount = String.valueOf(adapter.selectedPositions.size());
                        ((Downloads) adapter.host).actionBar.setTitle(selectedCount);
                        ((Downloads) adapter.host).deleteMenuItem.setVisible(true);
                        ((Downloads) adapter.host).updateSelectAllIcon(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Rebuilds files from the public Downloads directory and redraws the grid.
     */
    public void loadFiles() {
        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        Log.e("DIRCHECK", String.valueOf(path.isDirectory()) + ", " + path.getAbsolutePath());
        // listFiles returns null when the directory cannot be listed, which leaves files empty
        // after the clear below.
        File[] result = path.listFiles();
        files.clear();
        Log.e("DIRCHECK", String.valueOf(result));


        if (result != null) {
            List<File> fileList = new ArrayList<>();
            fileList.addAll(Arrays.asList(result));


            // Newest files first
            Collections.sort(fileList, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    // Returning the sign of the difference, rather than casting it to int, avoids
                    // overflow when timestamps are far apart. For example, f1 at 1000 and f2 at
                    // 5000 give 4000 and return 1, so f2 sorts first.
                    long diff = f2.lastModified() - f1.lastModified();
                    Log.d("complog", String.valueOf(diff));
                    return diff > 0L ? 1 : diff < 0L ? -1 : 0;
                }
            });
            for (File file : fileList) {

                // Subdirectories are skipped even when their names match.
                if (file.isDirectory()) {
                    continue;
                }
                Log.i("DIRCHECK", file.getName());
                if (file.getName().startsWith("IG_Saver")) {
                    if (file.getAbsolutePath().endsWith(".jpg") || file.getAbsolutePath().endsWith(".mp4"))
                        files.add(file);
                }

            }
        }

        // Resets the adapter's adCount before the list is redrawn.
        adapter.adCount = 0;
        adapter.notifyDataSetChanged();
    }

    /**
     * Shares the file through a FileProvider content URI with read permission granted to the
     * receiver. The authority string must match the provider declared for the app. The MIME type
     * comes from the file extension, and an unknown extension leaves it null. Any failure, such as
     * a file outside the provider's configured paths, ends in an "Unable to share" toast.
     */
    public void shareFile(File file) {
        try {
            Uri fileUri = FileProvider.getUriForFile(this, "com.allanix.instantdo.provider", file);
            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
            String type = null;
            if (extension != null) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                type = mime.getMimeTypeFromExtension(extension);
            }
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType(type);
            shareIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
            shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(Intent.createChooser(shareIntent, "Share using"));
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Unable to share", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloads);
        Toolbar toolbar = findViewById(R.id.downloads_toolbar);
        setSupportActionBar(toolbar);

        actionBar = getSupportActionBar();
        actionBar.setTitle("Downloads");
        actionBar.setDisplayHomeAsUpEnabled(true);
        this.getString(R.string.downloads_directory);

        files = new ArrayList<>();

        adHelper = new AdLoaderManager(this, getString(R.string.google_app_id));

        recyclerView = findViewById(R.id.downloads_recycler_view);
        // Two columns per row.
        layoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        adapter = new DownloadsAdapter(files, this, this);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is attached, so the first scan is shown at once.
        loadFiles();

        String senderClassName = getIntent().getStringExtra("fromActivity");
        if (senderClassName == null || senderClassName.equals("Downloader")) {

        } else if (senderClassName.equals("downloadingservice")) {

        }

        adHelper.loadBannerAd(
                findViewById(R.id.google_banner_layout),
                findViewById(R.id.fb_native_banner_container),
                getString(R.string.fb_native_banner), 1);

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.downloads_menu, menu);

        // Kept so the selection code can show or hide delete and swap the select-all icon later.
        deleteMenuItem = menu.findItem(R.id.delete_selected_files_icon);
        selectAllMenuItem = menu.findItem(R.id.select_all);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        d.e.a.a.a.g.b_2.d0(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        d.e.a.a.a.g.b_2.c0(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Switches the select-all icon between its all and none states; it needs the options menu to
     * exist already.
     */
    public void updateSelectAllIcon(boolean allSelected) {
        if (allSelected) {
            selectAllMenuItem.setIcon(R.drawable.selected_all_icon);
        } else {
            selectAllMenuItem.setIcon(R.drawable.selected_none_icon);
        }
    }
}
