/*
 * Shows a white-tinted loader, sets "showmanualad" to true in the "prefs" SharedPreferences file,
 * and after 100 ms opens MainActivity.
 */
package com.allanix.instantdo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

public class SplashScreen extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ProgressBar splashProgressBar = findViewById(R.id.splash_screen_loader);
        splashProgressBar
                .getIndeterminateDrawable()
                .setColorFilter(getResources().getColor(R.color.colorWhite),
                        PorterDuff.Mode.MULTIPLY);

        SharedPreferences sharedPref = getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // Set on every launch, before the delay starts.
        editor.putBoolean("showmanualad",true);
        editor.apply();

        // Handler() binds to this thread's Looper, the main one in onCreate; finish() removes the
        // splash so Back from MainActivity does not return to it.
        new Handler().postDelayed(() -> {
            startActivity(new Intent(SplashScreen.this,MainActivity.class));
            finish();
        },100);
    }
}
