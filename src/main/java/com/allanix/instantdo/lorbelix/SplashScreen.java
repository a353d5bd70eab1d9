/*
 * Routes the app's start. It reads the "loggedin" flag from the private "prefs" file and sets
 * "showad" to true there. It then opens StoriesActivity when logged in, or Authentication
 * otherwise, and finishes itself so back does not return to the splash.
 */
package com.allanix.instantdo.lorbelix;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import com.allanix.instantdo.R;

public class SplashScreen extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen_story);

        SharedPreferences prefs = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        boolean isLoggedIn = prefs.getBoolean("loggedin", false);

        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("showad", true);
        editor.apply();

        // Posting to a Handler created on the main thread delays the switch until the current
        // main-thread work, including the rest of onCreate, has finished.
        new Handler().post(() -> {
            Intent intent;
            if(isLoggedIn) {
                intent = new Intent(SplashScreen.this,StoriesActivity.class);
            } else {
                intent = new Intent(SplashScreen.this,Authentication.class);
            }
            startActivity(intent);
            finish();
        });

    }

}
