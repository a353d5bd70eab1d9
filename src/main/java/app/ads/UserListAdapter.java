/*
 * Shows a RecyclerView list that mixes Facebook native ads with user search results, picking each
 * row's view type from the item's class. Ad items are rendered into a container, and user items
 * get an avatar, a name and a verified badge. Tapping a user fetches that account's JSON: public
 * accounts go through Volley, while private ones get a login dialog or, when already logged in,
 * the Authentication activity.
 */
package app.ads;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.allanix.instantdo.Authentication;
import com.allanix.instantdo.FullProfile;
import com.allanix.instantdo.R;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class UserListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * Elements are either NativeAd or SearchQuery; any other type fails the SearchQuery cast in
     * onBindViewHolder.
     */
    public ArrayList<Object> items;
    public ProfileContext host;
    public Dialog dialog;

    public UserListAdapter(ArrayList<Object> items, Context context, ProfileContext host) {
        this.context = context;
        this.items = items;
        this.host = host;
        dialog = new Dialog(this.context);
        dialog.setContentView(R.layout.profile_picture_popup);
    }

    /**
     * Shows the progress overlay and builds the account URL from the username, then takes one of
     * three paths. A private account while logged out opens a login dialog, and a private account
     * while logged in launches Authentication with the URL. A public account sends a GET request
     * whose listeners open the profile or report an error. host must be a FullProfile, or the cast
     * throws ClassCastException.
     */
    public void startDownload(SearchQuery model, View view) {
        FullProfile profile = (FullProfile) host;
        profile.showProgressOverlay();
        String url = "https://www.instagram.com/" + model.username + "/?__a=1";
        if (model.isPrivate) {
            // Private accounts need a logged-in session before they can be fetched
            if (!profile.getSharedPreferences("prefs", Context.MODE_PRIVATE).getBoolean("loggedin", false)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(profile);
                builder.setMessage("This is Private Account, Please login to download");
                builder.setTitle("Login");
                builder.setPositiveButton("Login & Download", new LoginClickListener(profile, url));
                builder.setNegativeButton("Later", new LoginDeclineListener(profile));
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // getButton returns the buttons only once the dialog is shown, so their colors are
                // set after show().
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(profile.getResources().getColor(R.color.colorAccent));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(profile.getResources().getColor(R.color.colorAccent));
                // No request starts on this path, so the overlay shown at the top is hidden here.
                profile.progressOverlay.setVisibility(View.GONE);
            } else {
                // When already logged in, Authentication is started with the URL plus type and
                // actionto extras.
                Intent intent = new Intent(profile, Authentication.class);
                intent.putExtra("url", url);
                intent.putExtra("type", "download");
                intent.putExtra("actionto", "profile");
                profile.progressOverlay.setVisibility(View.GONE);
                profile.startActivity(intent);
            }
            // This toast appears on both private paths, after either the dialog or the activity
            // launch.
            Toast.makeText(profile.getApplicationContext(), "This is private Account", Toast.LENGTH_LONG).show();
            profile.progressOverlay.setVisibility(View.GONE);
        } else {
            // A new request queue is created for each download and stored on the profile,
            // replacing any earlier one.
            profile.requestQueue = Volley.newRequestQueue(profile);
            Log.i("FULLPROFILE", "before request");
            // Failure goes to ProfileErrorListener2, which hides the overlay shown at the top.
            JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new ProfileResponseListener2(profile), new ProfileErrorListener2(profile));
            profile.requestQueue.add(request);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 marks a Facebook NativeAd and type 0 a user row; onCreateViewHolder relies on the
        // same split.
        return items.get(position) instanceof NativeAd ? 1 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        if (viewType == 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_native_ad_unit, parent, false);
            return new NativeAdViewHolder(view);
        }

        view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_user_row, parent, false);

        return new UserViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Tests the item rather than the holder, matching getItemViewType, so the cast below gets
        // the NativeAdViewHolder created for type 1.
        if (items.get(position) instanceof NativeAd) {
            NativeAdViewHolder adsHolder = (NativeAdViewHolder) holder;
            NativeAd nativeAd = (NativeAd) items.get(position);

            // A new ad view of 300 height is rendered on every bind and replaces whatever a
            // recycled holder contained.
            View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
            adsHolder.adContainer.removeAllViews();
            adsHolder.adContainer.addView(adView);

            return;
        }

        UserViewHolder userHolder = (UserViewHolder) holder;
        SearchQuery model = (SearchQuery) items.get(position);

        // Both branches set visibility, because a recycled holder may still show the badge of a
        // previous user.
        if (model.isVerified) {
            userHolder.verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            userHolder.verifiedIcon.setVisibility(View.GONE);
        }

        // Empty options, so only Glide's defaults apply; the img_loader drawable shows as a
        // thumbnail until the avatar arrives.
        RequestOptions roundedCrop = new RequestOptions();
        // The avatar image is requested from model.profilePicUrl and loaded into userHolder.avatar.
        RequestBuilder<Drawable> imageRequest = Glide.with(context).load(model.profilePicUrl);
        imageRequest.apply(roundedCrop);
        imageRequest.thumbnail(Glide.with(context).load(R.drawable.img_loader));
        imageRequest.into(userHolder.avatar);

        userHolder.username.setText(model.username);
        // The lambda captures this row's model, so rebinding a recycled holder points the click at
        // the new user.
        userHolder.userContainer.setOnClickListener(mView -> startDownload(model, mView));
    }


    /**
     * Marker type for the adapter's host, with no methods of its own.
     */
    public interface ProfileContext {
    }

    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout adContainer;

        public NativeAdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.single_native_ad_container);
        }
    }

    public static class UserViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatar;
        public TextView username;
        public ImageView verifiedIcon;
        public ConstraintLayout userContainer;

        public UserViewHolder(View itemView) {
            super(itemView);
            userContainer = itemView.findViewById(R.id.userLinearLayout);
            avatar = itemView.findViewById(R.id.user_display_picture);
            username = itemView.findViewById(R.id.username);
            verifiedIcon = itemView.findViewById(R.id.user_verified_icon);
        }
    }
}
