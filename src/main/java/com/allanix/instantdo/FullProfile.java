/*
 * Activity for searching accounts by username and listing the matches. The search button calls
 * searchUsers, which shows a progress overlay and queues a Volley GET to the top-search endpoint
 * with the encoded query. ProfileResponseListener and ProfileErrorListener are given this activity
 * to handle the outcome. parseUsers fills the list from a response and openUserProfile opens one
 * profile. users is the list shown by UserListAdapter, and each parse refills it in place.
 */
package com.allanix.instantdo;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import app.ads.ProfileResponseListener;
import app.ads.ProfileErrorListener;
import app.ads.SearchQuery;
import app.ads.UserListAdapter;
import app.ads.AdLoaderManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FullProfile extends AppCompatActivity implements UserListAdapter.ProfileContext {

    public RecyclerView recyclerView;
    public UserListAdapter adapter;
    public RecyclerView.LayoutManager layoutManager;
    /**
     * Holds one SearchQuery per search result and is the list given to UserListAdapter.
     */
    public ArrayList<Object> users;
    public ActionBar actionBar;
    /**
     * Replaced by a new queue on every search.
     */
    public RequestQueue requestQueue;
    public AdLoaderManager adHelper;
    public TextView searchInfoText;

    /**
     * Looked up in showProgressOverlay, so it is null until the first search.
     */
    public View progressOverlay;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_profile);
        Toolbar toolbar = findViewById(R.id.full_profile_toolbar);
        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        actionBar.setTitle("Search");
        actionBar.setDisplayHomeAsUpEnabled(true);
        ProgressBar progressBar = findViewById(R.id.progress_loader);
        progressBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.colorAccent), PorterDuff.Mode.MULTIPLY);

        ImageButton searchBtn = findViewById(R.id.search_btn);
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                TextInputEditText usernameInputBox = findViewById(R.id.input_username_box);
                String usernameQuery = usernameInputBox.getText().toString();
                // An empty box only shows a toast; any non-empty text, spaces included, is
                // searched.
                if (usernameQuery == null || usernameQuery.length() == 0) {
                    Toast.makeText(getApplicationContext(), "Please enter an username", Toast.LENGTH_SHORT).show();
                } else {
                    searchUsers(FullProfile.this, usernameQuery);
                }
            }
        });

        users = new ArrayList<>();
        recyclerView = findViewById(R.id.full_profile_recycler_view);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new UserListAdapter(users, this, this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        searchInfoText = findViewById(R.id.search_info_text);

        adHelper = new AdLoaderManager(this, getString(R.string.google_app_id));
        adHelper.loadBannerAd(
                findViewById(R.id.google_banner_layout),
                findViewById(R.id.fb_native_banner_container),
                getString(R.string.fb_native_banner), 1);

    }


    /**
     * Static, taking the activity as a parameter. The query is percent-encoded with Uri.encode, so
     * "john doe" becomes "john%20doe" in the request URL.
     */
    public static void searchUsers(final FullProfile context, final String query) {
        context.showProgressOverlay();
        String url = "https://www.instagram.com/web/search/topsearch/?__a=1&query=" + Uri.encode(query);
        if (url != null) {
            // Each search creates a fresh RequestQueue and stores it on the activity.
            context.requestQueue = Volley.newRequestQueue(context);
            Log.i("FULLPROFILE", "before request");

            JsonObjectRequest userRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                    new ProfileResponseListener(context), new ProfileErrorListener(context, query));
            context.requestQueue.add(userRequest);


        } else {
            context.progressOverlay.setVisibility(View.GONE);
            Toast.makeText(context.getApplicationContext(), "Please Enter a valid Instagram post URL", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Passes graphql.user as a JSON string in the "user" extra to ProfilePage and hides the
     * overlay before starting it. Unlike Authentication it does not finish, so back returns to the
     * search results. A missing key throws JSONException to the caller before the overlay is
     * hidden.
     */
    public void openUserProfile(JSONObject response) throws JSONException {
        Log.i("FULLPROFILE", response.toString());
        JSONObject itemObj = response.getJSONObject("graphql").getJSONObject("user");
        Intent intent = new Intent(FullProfile.this, ProfilePage.class);
        intent.putExtra("user", itemObj.toString());
        progressOverlay.setVisibility(View.GONE);
        startActivity(intent);
    }

    /**
     * Replaces the list with one SearchQuery per entry of the users array, reading each entry's
     * nested user object. All five fields are read with strict getters, so a missing one throws
     * JSONException to the caller after the list was cleared.
     */
    public static void parseUsers(FullProfile context, JSONObject response) throws JSONException {

        // The info text is hidden as soon as results arrive, even when the array is empty.
        context.searchInfoText.setVisibility(View.GONE);
        JSONArray usersArray = response.getJSONArray("users");
        context.users.clear();
        for (int j = 0; j < usersArray.length(); j++) {
            JSONObject userObj = usersArray.getJSONObject(j).getJSONObject("user");
            String username = userObj.getString("username");
            String profilePicUrl = userObj.getString("profile_pic_url");
            String fullName = userObj.getString("full_name");
            boolean isPrivate = userObj.getBoolean("is_private");
            boolean isVerified = userObj.getBoolean("is_verified");

            SearchQuery userModel = new SearchQuery(profilePicUrl, username, fullName, isPrivate, isVerified);
            context.users.add(userModel);

        }
        context.adapter.notifyDataSetChanged();
    }

    /**
     * Fades the overlay in from fully transparent to opaque. setListener(null) drops any listener
     * left from an earlier animation on the same view.
     */
    public void showProgressOverlay() {
        progressOverlay = findViewById(R.id.progress_overlay);
        progressOverlay.setVisibility(View.VISIBLE);
        progressOverlay.setAlpha(0.0f);
        progressOverlay.animate()
                .translationY(0)
                .alpha(1.0f)
                .setListener(null);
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
}
