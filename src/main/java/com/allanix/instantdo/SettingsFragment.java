/*
 * Builds the settings list from R.xml.preferences and gives six preferences, found by key, their
 * click handlers. Each handler has the shape of OnPreferenceClickListener and returns true to mark
 * the click as handled. The handlers open store pages, a share chooser, a disclaimer dialog or a
 * rating dialog, or reset login state in the "prefs" SharedPreferences file, which SplashScreen
 * also writes, and clear the WebView cookies.
 */
package com.allanix.instantdo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import app.ads.SettingsValueCallback;

public class SettingsFragment extends PreferenceFragmentCompat
{

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.preferences, rootKey);
        // Every key must exist in R.xml.preferences: findPreference returns null for an unknown
        // key, and the listener call would then throw.
        findPreference("rate_app").setOnPreferenceClickListener(this::showRatingDialog);
        findPreference("share_app").setOnPreferenceClickListener(this::shareApp);
        findPreference("disclaimer").setOnPreferenceClickListener(this::showDisclaimer);
        findPreference("repair_logout").setOnPreferenceClickListener(this::repairAndLogout);
        findPreference("more_apps").setOnPreferenceClickListener(this::openAppStore);
        findPreference("developer_page").setOnPreferenceClickListener(this::openDeveloperPage);
    }

    public boolean openAppStore(Preference pref){
        // ACTION_VIEW lets the system pick an app, such as a browser or the store app, for the
        // store URL.
        Intent viewInBrowser = new Intent(Intent.ACTION_VIEW);
        viewInBrowser.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.allanix.instantdo"));
        startActivity(viewInBrowser);
        return true;
    }

    public boolean showDisclaimer(Preference pref){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("Disclaimer");
        builder.setMessage("Instant Downloader is not affiliated with Instagram. It is a tool for Instagram posts download.\n\n" +
                "We respect the copyright of the owners. So please DO NOT download the videos and photos without owner's permission for any commercial use.");
        // The empty handler is enough: an AlertDialog button closes the dialog after its handler
        // runs.
        builder.setPositiveButton("Okay",(DialogInterface di,int view)->{});

        AlertDialog dialog = builder.create();
        dialog.show();
        // Tinted after show(), since the buttons exist only once the dialog is shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorAccent));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorAccent));
        return true;
    }

    /**
     * Marks the next start as a first start and the user as logged out, then clears every WebView
     * cookie; the removal finishes asynchronously and is reported to a SettingsValueCallback. The
     * toast appears at once, not after the removal.
     */
    public boolean repairAndLogout(Preference pref){
        Activity activityObject = getActivity();
        SharedPreferences sharedPref = activityObject.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("firstStart",true);
        editor.putBoolean("loggedin",false);
        // apply() updates the in-memory values at once and writes the file in the background.
        editor.apply();
        CookieManager.getInstance().removeAllCookies(new SettingsValueCallback(this));


        Toast.makeText(getActivity().getApplicationContext(), "Repaired and Logged Out", Toast.LENGTH_SHORT).show();

        return true;
    }


    public boolean showRatingDialog(Preference pref){
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = getLayoutInflater();
        // Inflated without a parent, since the dialog supplies the container once setView is given
        // the view.
        View ratingView = inflater.inflate(R.layout.rating_bar_layout, null);
        builder.setView(ratingView);
        builder.setTitle("Thank You");
        builder.setMessage("If you find this app useful, please rate it on play store");
        // The "Rate" button opens the app's store page.
        builder.setPositiveButton("Rate", (DialogInterface dialog, int which) -> {
            Intent viewInBrowser = new Intent(Intent.ACTION_VIEW);
            viewInBrowser.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.allanix.instantdo"));
            startActivity(viewInBrowser);
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryDark));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(getResources().getColor(R.color.colorPrimaryDark));

        return true;
    }


    /**
     * Shares a plain-text message, with the app name as subject and the store link for
     * com.allanix.instantdo in the text, through a chooser shown every time; any exception on the
     * way shows an "Error while Sharing" toast.
     */
    public boolean shareApp(Preference pref){
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            String shareMessage= "Using Instant Downloader (this app), you can save both photos and videos from instagram. Save from private accounts\nDownload it from Play Store\n";
            shareMessage = shareMessage + "https://play.google.com/store/apps/details?id=" + "com.allanix.instantdo" +"\n\n";

            intent.putExtra(Intent.EXTRA_TEXT, shareMessage);
            startActivity(Intent.createChooser(intent, "Share With"));
        } catch(Exception e) {
            Toast.makeText(getActivity().getApplicationContext(), "Error while Sharing", Toast.LENGTH_SHORT).show();
        }
        return true;
    }


    public boolean openDeveloperPage(Preference pref){
        // Opens the developer's store page through ACTION_VIEW, like openAppStore.
        Intent viewInBrowser = new Intent(Intent.ACTION_VIEW);
        viewInBrowser.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
        startActivity(viewInBrowser);
        return true;
    }

}
