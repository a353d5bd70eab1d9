/*
 * Grid adapter that mixes file thumbnails with native ad cells and opens a popup to preview, play
 * or download a file. The constructor builds one shared Dialog sized to 98% of the screen width,
 * looks up its views once and starts a popup banner load. showPopup then rebinds those same views
 * for each tapped item, so only one preview is live at a time. FileItem entries in items become
 * grid cells, and any other entry is cast to NativeAd. Downloads go to DownloadingService through
 * an Intent, and dismissing the popup stops any video and requests a new banner.
 */
package app.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.allanix.instantdo.DownloadingService;
import com.allanix.instantdo.R;
import com.allanix.instantdo.SidecarHandler;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class FilePreviewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
    /**
     * Drives positions and view types; an entry that is not a FileItem must be a NativeAd, or the
     * cast in onBindViewHolder throws.
     */
    public ArrayList<Object> items;
    /**
     * Thumbnail paths are read from this list at the adapter position, so for file rows its
     * indices must match those of items.
     */
    public ArrayList<FileItem> files;
    /**
     * Counted by getItemCount on top of items; it starts empty and nothing in this class fills it.
     */
    public ArrayList <NativeAd> nativeAds = new ArrayList<>();
    public Context context;
    public Dialog popupDialog;
    /**
     * Popup size in pixels, 98% of the display width, used for the dialog width and for a square
     * preview area.
     */
    public int popupWidth;
    public TextView usernameView;
    public ImageView imageView;
    public ImageView closeButton;
    public ImageView playButton;
    public Button openButton;
    public Button shareButton;
    public LinearLayout displayLayout;
    public VideoView videoView;
    /**
     * Must be a SidecarHandler at runtime, because the constructor and downloadFile cast it to
     * one.
     */
    public ActivityHost host;
    public AdLoaderManager bannerLoader;


    /**
     * Marker interface with no methods; the host is only used through a cast to SidecarHandler.
     */
    public interface ActivityHost
    {
    }

    public FilePreviewAdapter(ArrayList<Object> items, ArrayList<FileItem> files, Context context, ActivityHost host)
    {
        this.items = items;
        this.files = files;
        this.context = context;
        this.host = host;

        // One Dialog is created here and reused by every showPopup call, so its views and
        // listeners are overwritten for each item.
        popupDialog = new Dialog(this.context);

        popupDialog.setContentView(R.layout.file_popup);
        SidecarHandler sidecarView = (SidecarHandler)host;
        DisplayMetrics metrics = new DisplayMetrics();
        // Display metrics give the full width; for example 1080 px becomes (int)(1080 * 0.98) =
        // 1058 px below.
        sidecarView.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.popupWidth = metrics.widthPixels;
        this.popupWidth = (int)(popupWidth * 0.98);

        LinearLayout popupLayout = popupDialog.findViewById(R.id.file_popup_layout);
        ViewGroup.LayoutParams params = popupLayout.getLayoutParams();
        params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        params.width = this.popupWidth;
        popupLayout.setLayoutParams(params);

        openButton = popupDialog.findViewById(R.id.btn_popup_open_file);
        shareButton = popupDialog.findViewById(R.id.btn_popup_share_file);
        closeButton = popupDialog.findViewById(R.id.profile_popup_close);
        playButton = popupDialog.findViewById(R.id.btn_video_control);
        openButton.setText("Open");
        shareButton.setText("Share");

        displayLayout = popupDialog.findViewById(R.id.popup_display_file_layout);
        imageView = popupDialog.findViewById(R.id.popup_image);
        videoView = popupDialog.findViewById(R.id.popup_video);
        usernameView = popupDialog.findViewById(R.id.popup_username);

        // Width and height are both popupWidth, which makes the preview area square, for example
        // 1058 by 1058 px.
        ViewGroup.LayoutParams displayParams = displayLayout.getLayoutParams();
        displayParams.height = this.popupWidth;
        displayParams.width = this.popupWidth;
        displayLayout.setLayoutParams(displayParams);
        // Banner loads go through an AdLoaderManager built with the Google app id string, and the
        // first banner request starts here, at construction.
        bannerLoader = new AdLoaderManager(context, context.getString(R.string.google_app_id));
        loadPopupBanner();

    }

    /**
     * Fills the shared popup for one file and shows it. For every item, share and username are
     * hidden and the open button becomes Download; the play control appears only for type 1.
     */
    public final void showPopup(FileItem item)
    {
        RequestOptions options = new RequestOptions();
        RequestBuilder<Drawable> request = Glide.with(context).load(item.path);
        request.apply(options);
        // The loader drawable serves as a thumbnail while Glide fetches item.path.
        request.thumbnail(Glide.with(context).load(R.drawable.img_loader));
        request.into(imageView);

        usernameView.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);
        openButton.setText("Download");
        // Listeners are replaced on each call, so the lambdas capture only the current item.
        openButton.setOnClickListener(view -> downloadFile(item,view));
        closeButton.setOnClickListener(view -> {popupDialog.dismiss();});
        if(item.type == 1)
        {
            playButton.setVisibility(View.VISIBLE);
            playButton.setOnClickListener(view -> playVideo(item,view));
        }
        else
        {
            playButton.setVisibility(View.GONE);
        }

        // Each dismissal requests a new banner and calls stopVideo, so closing the popup also ends
        // any playing video.
        popupDialog.setOnDismissListener(dialogInterface -> {
            loadPopupBanner();
            stopVideo();
        });

        // A transparent window background lets the layout's own background show in place of the
        // default dialog window background.
        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupDialog.show();
    }
    /**
     * Puts a one-item list under "url_list" in a Bundle, stores the Bundle as the "BUNDLE" extra,
     * starts DownloadingService through the host and closes the popup. A new FileItem built from
     * the item's fields is sent in place of the item itself.
     */
    public void downloadFile(FileItem item,View view)
    {
        SidecarHandler handler = (SidecarHandler)this.host;
        ArrayList<FileItem> downloads = new ArrayList<>();
        downloads.add(new FileItem(item.path, item.type, item.name));
        Intent intent = new Intent(handler, DownloadingService.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("url_list", downloads);
        intent.putExtra("BUNDLE", bundle);
        handler.startService(intent);
        this.popupDialog.dismiss();
    }

    public void playVideo(FileItem item,View view)
    {
        // The play button toggles: a playing video is stopped; otherwise the preview image is
        // swapped for the VideoView.
        if(videoView != null && videoView.isPlaying())
        {
            stopVideo();
        }
        else
        {
            String fileUrl = item.path;
            playButton.setBackground(context.getResources().getDrawable(R.drawable.stop_icon));
            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(fileUrl);
            videoView.setVideoURI(uri);
            // Playback starts only after the media is prepared and loops until stopVideo is
            // called.
            videoView.setOnPreparedListener(mp -> {
                mp.setLooping(true);
                videoView.start();
            });
            // Returning true marks the error as handled, so VideoView shows no error dialog, and
            // the view returns to the image.
            videoView.setOnErrorListener((mp, what, extra) -> {
                stopVideo();
                // suppressing errors
                return true;
            });
        }
    }

    /**
     * Restores the image preview and the play icon; the play toggle, playback errors and popup
     * dismissal all call it.
     */
    public void stopVideo()
    {
        playButton.setBackground(context.getResources().getDrawable(R.drawable.play_icon));
        imageView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        videoView.stopPlayback();
    }

    @Override
    public int getItemViewType(int position)
    {
        if(this.items.get(position) instanceof FileItem)
        {
            return 1;
        }
        else
        {
            return 2;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view;
        // Only 2 selects the ad layout; any other type, including 1, gets the grid item.
        if(viewType == 2)
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_native_ad_unit, parent, false);
            return new SingleAdViewHolder(view);
        }
        else
        {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sidecar_single_item, parent,false);
            return new GridItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        if (this.items.get(position) instanceof FileItem)
        {
            GridItemViewHolder gridItemViewHolder = (GridItemViewHolder) holder;
            // The item is read again through the holder's adapter position, not through the
            // position argument.
            FileItem item = (FileItem) this.items.get(gridItemViewHolder.getAdapterPosition());
            if(item.type == 1)
            {
                gridItemViewHolder.videoIcon.setVisibility(View.VISIBLE);
            }
            else
            {
                gridItemViewHolder.videoIcon.setVisibility(View.GONE);
            }
            gridItemViewHolder.container.setOnClickListener(v -> showPopup(item));
            RequestOptions imageOptions = new RequestOptions();
            imageOptions.centerCrop();
            imageOptions.placeholder(R.drawable.img_loader);
            // The thumbnail path comes from files, not items, at the same position.
            RequestBuilder<Drawable> imageRequest = Glide.with(context).load(this.files.get(position).path);
            imageRequest.apply(imageOptions);
            imageRequest.thumbnail(Glide.with(context).load(R.drawable.img_loader));
            imageRequest.into(gridItemViewHolder.thumbnail);
        }
        else
        {
            NativeAd nativeAd = (NativeAd) this.items.get(position);
            SingleAdViewHolder singleAdViewHolder = (SingleAdViewHolder) holder;
            // Ad cells use the SDK's template renderer at its 300-height size; the container is
            // emptied first because a recycled holder still holds the previous ad view.
            View adView = NativeAdView.render(this.context, nativeAd, NativeAdView.Type.HEIGHT_300);
            singleAdViewHolder.adContainer.removeAllViews();
            singleAdViewHolder.adContainer.addView(adView);
        }
    }

    public final void loadPopupBanner()
    {
        // Passes the popup's Google banner view, the native banner container, the native banner
        // placement and mode 1 to AdLoaderManager.
        bannerLoader.loadBannerAd(popupDialog.findViewById(R.id.popup_google_banner), popupDialog.findViewById(R.id.popup_fb_native_banner_container), context.getString(R.string.fb_native_banner), 1);
    }

    @Override
    public int getItemCount()
    {
        // With no list there are zero rows.
        if(this.items == null){
            return 0;
        }
        int listCount = this.items.size();
        if (nativeAds == null) {
            return listCount;
        }
        // Row count is items plus stored native ads; for example 10 items and 2 ads give 12.
        return nativeAds.size() + listCount;
    }
    public static class GridItemViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView thumbnail;
        public ImageView videoIcon;
        public ConstraintLayout container;
        public GridItemViewHolder(View itemView)
        {
            super(itemView);
            container = itemView.findViewById(R.id.linearLayout_grid);
            thumbnail = itemView.findViewById(R.id.file_display_grid);
            videoIcon = itemView.findViewById(R.id.video_view_display_grid);
        }
    }
    public static class SingleAdViewHolder extends RecyclerView.ViewHolder
    {
        public LinearLayout adContainer;

        public SingleAdViewHolder(View view)
        {
            super(view);
            adContainer = view.findViewById(R.id.single_native_ad_container);
        }
    }
}
