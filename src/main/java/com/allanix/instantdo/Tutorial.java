/*
 * Shows the tutorial screen: a toolbar titled "How to Download" with an up arrow, a button that
 * opens a demo video link, and a banner ad.
 */
package com.allanix.instantdo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import app.ads.AdLoaderManager;

public class Tutorial extends AppCompatActivity {

    public AdLoaderManager adHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        setSupportActionBar(findViewById(R.id.tutorial_toolbar));

        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle("How to Download");
        actionBar.setDisplayHomeAsUpEnabled(true);
        Button btn = findViewById(R.id.play_demo_video_btn);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_VIEW leaves it to the system to pick an app that can open the link.
                Intent viewInBrowser = new Intent(Intent.ACTION_VIEW);
                viewInBrowser.setData(Uri.parse("https://youtu.be/cXVXPrcAOSE"));
                startActivity(viewInBrowser);
            }
        });

        // Banner set up with the same arguments as the other screens: a Google layout, a native
        // banner container, its unit id, and 1.
        adHelper = new AdLoaderManager(this,getString(R.string.google_app_id));
        adHelper.loadBannerAd(findViewById(R.id.google_banner_layout),
                findViewById(R.id.fb_native_banner_container),getString(R.string.fb_native_banner),
                1);

    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
