/*
 * RecyclerView adapter for one user's story items. Each item shows as a circle-cropped thumbnail,
 * and a tap opens one shared popup dialog with a larger image, a download button and, for video
 * stories, a play toggle. The popup and its views are built once in the constructor and reused for
 * every tap, so showPopup resets listeners and visibility each time. Downloads go through the
 * host, cast to UserStoriesActivity; the first download also requests an interstitial.
 */
package app.lorbelix.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.allanix.instantdo.R;
import com.allanix.instantdo.lorbelix.UserStoriesActivity;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import app.ads.AdsInitializer;

import java.util.ArrayList;

public class UserStoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public ArrayList<Object> items;
    public Context context;
    public UserStoriesHost host;

    public Dialog popupDialog;

    public Button shareFileButton, downloadFileButton;
    public ImageView dissmissPopupBtn;
    public ImageView popupImage;


    public LinearLayout popupFile;
    public VideoView popupVideo;
    public ImageView playVideo;
    public TextView popupUsername;

    /**
     * Set once in the constructor to 98% of the display width in pixels, and used both as the
     * popup width and as each side of the square media area.
     */
    public int popupWidth;

    public UserStoriesAdapter(ArrayList<Object> items, Context context, UserStoriesHost host) {
        this.context = context;
        this.items = items;
        this.host = host;

        popupDialog = new Dialog(this.context);
        popupDialog.setContentView(R.layout.file_popup);

        // Popup takes 98% of the screen width
        UserStoriesActivity hostActivity = (UserStoriesActivity) host;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        hostActivity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The cast truncates: a 1080 pixel wide display gives 1080 * 0.98 = 1058.4, stored as
        // 1058.
        popupWidth = (int) (displayMetrics.widthPixels * 0.98);
        LinearLayout view = popupDialog.findViewById(R.id.file_popup_layout);
        ViewGroup.LayoutParams params = view.getLayoutParams();

        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = popupWidth;
        view.setLayoutParams(params);

        downloadFileButton = popupDialog.findViewById(R.id.btn_popup_open_file);
        shareFileButton = popupDialog.findViewById(R.id.btn_popup_share_file);
        dissmissPopupBtn = popupDialog.findViewById(R.id.profile_popup_close);
        playVideo =  popupDialog.findViewById(R.id.btn_video_control);

        // These are starting labels only; every showPopup relabels this button to Download and
        // hides the share button.
        downloadFileButton.setText("Open");
        shareFileButton.setText("Share");

        popupFile = popupDialog.findViewById(R.id.popup_display_file_layout);
        popupImage = popupDialog.findViewById(R.id.popup_image);
        popupVideo = popupDialog.findViewById(R.id.popup_video);
        popupUsername = popupDialog.findViewById(R.id.popup_username);

        ViewGroup.LayoutParams params2 = popupFile.getLayoutParams();
        params2.width = popupWidth;
        params2.height = popupWidth;
        popupFile.setLayoutParams(params2);

        //FACEBOOK AND GOOGLE ADS
        String adMobAppKey = this.context.getString(R.string.google_app_id);

        // Runs each time an adapter is constructed: test mode is switched off, Audience Network is
        // initialised and an AdsInitializer is created with the Google app id string.
        AdSettings.setTestMode(false);
        AudienceNetworkAds.initialize(this.context);
        new AdsInitializer(this.context, adMobAppKey);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                         int viewType) {
        View v;
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_story_item, parent, false);
                viewHolder = new StoryViewHolder(v);
                break;
            default:
                viewHolder = null;
        }
        return viewHolder;
    }


    public static class StoryViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public LinearLayout container;

        public StoryViewHolder(View v) {
            super(v);
            thumbnail = v.findViewById(R.id.id_story_icon);
            container = v.findViewById(R.id.id_story_container);
        }
    }

    /**
     * Calls downloadStory right away in both branches. adRequested records whether an interstitial
     * was already requested. On the first download it is set true, an ad load without retry starts
     * for this story, and a progress dialog appears for the ad listener to dismiss. Later
     * downloads skip all of this, and the popup closes in either case.
     */
    public void startDownload(StoryUser story, View v) {
        UserStoriesActivity activity = ((UserStoriesActivity) host);
        if (activity.adRequested == true) {
            activity.downloadStory(story);
        }
        else {
            activity.adRequested = true;
            activity.downloadStory(story);
            activity.loadInterstitialAd(false, story);

            activity.progressDialog = new ProgressDialog(activity);
            activity.progressDialog.setMessage("Loading Ad, Story is downloading, Please Wait");
            activity.progressDialog.show();
        }
        popupDialog.dismiss();
    }

    /**
     * Switches between playing and stopped. When starting, the story's getUsername value is parsed
     * as the video URI, so a video story must carry its video address there. The image is hidden,
     * the stop icon shown, and looping playback begins only once the video is prepared.
     */
    public void toggleVideo(StoryUser story, View v) {
        if (popupVideo != null && popupVideo.isPlaying())
            stopVideo();
        else {
            String url  = story.getUsername();
            playVideo.setBackground(context.getResources().getDrawable(R.drawable.stop_icon));

            popupImage.setVisibility(View.GONE);
            popupVideo.setVisibility(View.VISIBLE);
            Uri video = Uri.parse(url);
            popupVideo.setVideoURI(video);

            popupVideo.setOnPreparedListener(mp -> {
                mp.setLooping(true);
                popupVideo.start();
            });
            // Returning true marks the error as handled, so VideoView shows no default error
            // dialog and stopVideo puts the popup back into image mode.
            popupVideo.setOnErrorListener((mediaPlayer, i, i1) -> {
                stopVideo();
                return true;
            });
        }
    }

    /**
     * Rebinds the single shared popup for this story, because its views keep their state between
     * taps. The story icon goes into the large image, username and share are hidden, and the play
     * control is shown and wired only when hasVideo is set. Listeners set here replace those of
     * the previous story.
     */
    public final void showPopup(StoryUser story) {
        RequestOptions options = new RequestOptions();
        RequestBuilder<Drawable> request = Glide.with(context).load(story.getIconUrl());
        request.apply(options);
        request.thumbnail(Glide.with(context).load(R.drawable.img_loader));
        request.into(popupImage);

        popupUsername.setVisibility(View.GONE);
        shareFileButton.setVisibility(View.GONE);
        downloadFileButton.setText("Download");
        downloadFileButton.setOnClickListener(v -> startDownload(story, v));
        dissmissPopupBtn.setOnClickListener(v -> popupDialog.dismiss());

        if (story.hasVideo) {
            playVideo.setVisibility(View.VISIBLE);
            playVideo.setOnClickListener(v -> toggleVideo(story, v));
        }
        else
            playVideo.setVisibility(View.GONE);

        // Runs on any dismissal, including the close button and startDownload, so a playing video
        // is stopped whenever the popup goes away.
        popupDialog.setOnDismissListener(dialog -> onPopupDismissed(dialog));
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();
    }

    public void onPopupDismissed(DialogInterface dialog) {
        stopVideo();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // - get data from your items at this position
        // - replace the contents of the view with that data
        final StoryUser story = (StoryUser) items.get(position);

        RequestOptions options = new RequestOptions();
        // Unlike the popup image, the row thumbnail is circle-cropped and uses the loader
        // placeholder; both load getIconUrl.
        options.placeholder(R.drawable.img_loader);
        options.circleCrop();
        RequestBuilder<Drawable> request = Glide.with(context).load(story.getIconUrl());
        request.apply(options);
        request.thumbnail(Glide.with(context).load(R.drawable.img_loader));
        request.into(((StoryViewHolder) holder).thumbnail);

        ((StoryViewHolder) holder).container.setOnClickListener(v -> showPopup(story));
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        viewType = 0;
        return viewType;
    }

    public interface UserStoriesHost {
    }

    /**
     * Returns the popup to image mode with the play icon. It also runs on dismissals where no
     * video was started.
     */
    public void stopVideo() {
        playVideo.setBackground(context.getResources().getDrawable(R.drawable.play_icon));
        popupImage.setVisibility(View.VISIBLE);
        popupVideo.setVisibility(View.GONE);
        popupVideo.stopPlayback();
    }
}
