/*
 * Backs a RecyclerView grid that mixes downloaded File items with native ad items, and builds one
 * reusable preview dialog in the constructor. In normal mode (selectionMode 0), tapping a file
 * fills that dialog with the file's image, name and Open/Share/Play handlers. A long press
 * switches to selection mode 1, where taps toggle positions in selectedPositions while the host
 * Downloads activity's title, delete menu item and select-all icon are kept in step. Video preview
 * runs through toggleVideo and stopVideo with VideoPreparedListener and VideoErrorListener, and
 * dismissing the dialog stops playback and reloads its banners.
 */
package app.ads;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.allanix.instantdo.Downloads;
import com.allanix.instantdo.R;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class DownloadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<Object> elements;
    public ArrayList<NativeAd> nativeAds=new ArrayList<>();
    /**
     * 0 means taps open the preview dialog and 1 means taps toggle selection; a long press sets it
     * to 1, and deselectItem sets it back to 0 when the last selection is removed.
     */
    public int selectionMode;
    /**
     * Holds adapter positions, not File objects, so entries refer to whatever sits at those
     * indices in elements.
     */
    public Set<Integer> selectedPositions;
    public AdLoaderManager adManager;
    public Dialog popupDialog;
    /**
     * 98% of the display width, truncated to int; for example, 1080 px gives 1058. It is also used
     * for both sides of the square display area.
     */
    public int popupWidth;
    /**
     * Subtracted from elements.size() in isAllSelected; it starts at 0 and is not changed in this
     * class.
     */
    public int adCount=0;
    public TextView usernameView;
    public Button openButton;
    public Button shareButton;
    public ImageView closeButton;
    public ImageView playButton;
    public LinearLayout displayLayout;
    public ImageView imageView;
    public VideoView videoView;
    public DownloadsHost host;
    public DownloadsAdapter(ArrayList<Object> movieList, Context context,DownloadsHost host) {
        this.elements = movieList;
        this.context = context;
        selectionMode=0;
        this.selectedPositions=new HashSet<>();
        this.host=host;
        popupDialog = new Dialog(context);
        popupDialog.setContentView(R.layout.file_popup);
        // The host is cast to Downloads here and in later methods, so passing any other
        // DownloadsHost throws ClassCastException.
        Downloads activity=(Downloads)host;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int deviceWidth = displaymetrics.widthPixels;
        popupWidth=(int)(deviceWidth*0.98);
        LinearLayout popupLayout = popupDialog.findViewById(R.id.file_popup_layout);
        ViewGroup.LayoutParams params = popupLayout.getLayoutParams();
        params.height=ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width=popupWidth;
        popupLayout.setLayoutParams(params);
        openButton=popupDialog.findViewById(R.id.btn_popup_open_file);
        shareButton=popupDialog.findViewById(R.id.btn_popup_share_file);
        closeButton=popupDialog.findViewById(R.id.profile_popup_close);
        playButton=popupDialog.findViewById(R.id.btn_video_control);
        openButton.setText("Open");
        shareButton.setText("Share");
        displayLayout = popupDialog.findViewById(R.id.popup_display_file_layout);
        imageView = popupDialog.findViewById(R.id.popup_image);
        videoView = popupDialog.findViewById(R.id.popup_video);
        usernameView = popupDialog.findViewById(R.id.popup_username);
        ViewGroup.LayoutParams displayParams = displayLayout.getLayoutParams();
        // Makes the preview area square, popupWidth on each side.
        displayParams.height=displayParams.width=popupWidth;
        displayLayout.setLayoutParams(displayParams);
        // Ad loading starts in the constructor, so creating an adapter requests an interstitial
        // and the dialog's banners before any item is bound.
        adManager=new AdLoaderManager(context,context.getString(R.string.google_app_id));
        adManager.loadInterstitial(context.getString(R.string.google_interstitial),false,context.getString(R.string.fb_interstitial),false,false);
        loadBanners();
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                             int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // getItemViewType returns 2 for any non-File element; every other type gets the file grid
        // layout.
        if (viewType == 2) {
            View v2 = inflater.inflate(R.layout.single_native_ad_unit, parent, false);
            viewHolder = new NativeAdViewHolder(v2);
        } else {
            View v1 = inflater.inflate(R.layout.downloads_single_item_grid, parent, false);
            viewHolder = new FileViewHolder(v1);
        }
        return viewHolder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The element type chosen here matches getItemViewType, so the holder cast below holds.
        if(elements.get(position) instanceof File){
            final FileViewHolder genericViewHolder = (FileViewHolder) holder;

            // Reads the item through getAdapterPosition, while the listeners below capture the
            // bound position.
            final File currentItem =  (File)elements.get(genericViewHolder.getAdapterPosition());

            genericViewHolder.itemContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Normal mode reuses the single dialog, overwriting its image, name and button
                    // listeners with this file's before showing it.
                    if(selectionMode==0) {
                        RequestOptions requestOptions = new RequestOptions();
                        RequestManager requestManager = Glide.with(context);
                        File absoluteFile = currentItem.getAbsoluteFile();
                        RequestBuilder<Drawable> request = requestManager.asDrawable();
                        // use the file as the request's model
                        request.load(absoluteFile);
                        request.apply(requestOptions);
                        request.thumbnail(Glide.with(context).load(R.drawable.img_loader));
                        request.into(imageView);
                        usernameView.setText(currentItem.getName());
                        openButton.setOnClickListener(view -> openFile(currentItem, view));
                        shareButton.setOnClickListener(view -> shareFile(currentItem, view));
                        closeButton.setOnClickListener(view -> closePopup(view));
                        // The play control depends on a case-sensitive ".mp4" name suffix, while
                        // the grid badge below uses the MIME type.
                        if (currentItem.getName().endsWith(".mp4")) {
                            playButton.setVisibility(View.VISIBLE);
                            playButton.setOnClickListener(view -> toggleVideo(currentItem, view));
                        } else {
                            playButton.setVisibility(View.GONE);
                        }
                        // Every dismissal then reloads the banners and stops any playing video.
                        popupDialog.setOnDismissListener(view -> onPopupDismiss(view));
                        popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        popupDialog.show();
                    }
                    else if(selectionMode==1){
                        // In selection mode a tap toggles this position; the badge is set here,
                        // and selectItem/deselectItem keep the activity's title in sync.
                        if(selectedPositions.contains(position)){
                            genericViewHolder.selectedIcon.setVisibility(View.GONE);
                            deselectItem(position);
                        }
                        else{
                            genericViewHolder.selectedIcon.setVisibility(View.VISIBLE);
                            selectItem(position);
                        }
                    }
                }
            });
            genericViewHolder.itemContainer.setOnLongClickListener(view->this.onItemLongPress(genericViewHolder,position,view));
            // Holders are recycled, so the selection badge must be reset from selectedPositions on
            // every bind.
            if(selectedPositions.contains(position)){
                genericViewHolder.selectedIcon.setVisibility(View.VISIBLE);
            }
            else{
                genericViewHolder.selectedIcon.setVisibility(View.GONE);
            }
            // The extension is taken from the path string; a missing or unknown extension leaves
            // mimeType null, which hides the video badge.
            String extension = MimeTypeMap.getFileExtensionFromUrl(currentItem.getAbsolutePath());
            String mimeType = null;
            if (extension != null) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                mimeType = mime.getMimeTypeFromExtension(extension);
            }
            if("video/mp4".equals(mimeType)){
                genericViewHolder.videoIcon.setVisibility(View.VISIBLE);
            }
            else{
                genericViewHolder.videoIcon.setVisibility(View.GONE);
            }
            // The grid thumbnail is center-cropped, and the loader drawable shows until the file's
            // image arrives.
            RequestOptions thumbnailOptions = new RequestOptions();
            thumbnailOptions.centerCrop();
            thumbnailOptions.placeholder(R.drawable.img_loader);
            RequestBuilder<Drawable> thumbnailRequest = Glide.with(context).load(currentItem.getAbsolutePath());
            thumbnailRequest.apply(thumbnailOptions);
            thumbnailRequest.thumbnail(Glide.with(context).load(R.drawable.img_loader));
            thumbnailRequest.into(genericViewHolder.fileImage);
        }
        else{
            // Any non-File element is cast to NativeAd; the container is cleared first because a
            // recycled holder still holds the previous ad view.
            final NativeAdViewHolder genericViewHolder = (NativeAdViewHolder) holder;
            NativeAd nativeAd = (NativeAd) elements.get(position);
            View adView = NativeAdView.render(context, nativeAd, NativeAdView.Type.HEIGHT_300);
            genericViewHolder.adContainer.removeAllViews();
            genericViewHolder.adContainer.addView(adView);
        }

    }
    @Override
    public int getItemViewType(int position) {
        if(elements.get(position) instanceof File){
            return 1;
        }
        else{
            return 2;
        }
    }
    /**
     * The first long press enters selection mode, shows the delete menu item and falls through to
     * select this position; later long presses toggle like a tap. It always returns true, so the
     * event is consumed and no click follows.
     */
    public boolean onItemLongPress(FileViewHolder holder,int position, View view){
        if(selectionMode==0){
            selectionMode=1;
            holder.selectedIcon.setVisibility(View.VISIBLE);
            ((Downloads)host).deleteMenuItem.setVisible(true);
        }
        else{
            if(selectedPositions.contains(position)){
                holder.selectedIcon.setVisibility(View.GONE);
                deselectItem(position);
                return true;
            }
            else{
                holder.selectedIcon.setVisibility(View.VISIBLE);
            }
        }
        selectItem(position);
        return true;
    }
    public void openFile(final File file, View view){
        Log.i("BUILDCONFIG", "com.allanix.instantdo");
        try {

            String extension = MimeTypeMap.getFileExtensionFromUrl(file.getAbsolutePath());
            String mimeType = null;
            if (extension != null) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                mimeType = mime.getMimeTypeFromExtension(extension);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The file is exposed as a FileProvider content URI under the given authority; if the
            // provider's paths don't cover the file, getUriForFile throws and the toast is shown.
            intent.setDataAndType(FileProvider.getUriForFile(context,
                    "com.allanix.instantdo.provider", file), mimeType);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
        catch (Exception e){
            Toast.makeText(context.getApplicationContext(),"Unable to open",Toast.LENGTH_SHORT).show();
        }
        // Dismissed whether or not the viewer started, which also runs onPopupDismiss.
        popupDialog.dismiss();
    }
    /**
     * Sharing is deferred: the dialog closes, a fresh interstitial is stored on the activity and
     * loaded with a DownloadInterstitialListener that holds the file, and a progress dialog shows
     * while it loads.
     */
    public void shareFile(final File file, View view){
        popupDialog.dismiss();
        Downloads activity=((Downloads) host);
        activity.fbInterstitialAd=new InterstitialAd(activity, activity.getString(R.string.fb_interstitial));
        DownloadInterstitialListener interstitialAdListener=new DownloadInterstitialListener(activity,file);
        activity.fbInterstitialAd.loadAd(
                activity.fbInterstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage("Loading Ad, Media will be shared after ad, Please Wait");
        activity.progressDialog.show();
    }
    public void toggleVideo(final File file, View view){
        // Acts as play/stop: a playing video is stopped; otherwise the image is swapped for the
        // VideoView, and playback begins only when VideoPreparedListener fires.
        if(videoView!=null && videoView.isPlaying()){
            stopVideo();
        }
        else{
            String videoUrl=file.getAbsolutePath();
            playButton.setBackground(context.getResources().getDrawable(R.drawable.stop_icon));

            imageView.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);

            Uri uri =  Uri.parse(videoUrl);
            videoView.setVideoURI(uri);
            // Errors route back to stopVideo through VideoErrorListener, which restores the image
            // and play icon.
            videoView.setOnPreparedListener(new VideoPreparedListener(this));
            videoView.setOnErrorListener(new VideoErrorListener(this));
        }
    }

    /**
     * Holds the container that each bind clears and refills with a rendered native ad.
     */
    public static class NativeAdViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout adContainer;
        public NativeAdViewHolder(View view) {
            super(view);
            adContainer = view.findViewById(R.id.single_native_ad_container);
        }
    }

    /**
     * Caches the views of one grid cell: the click target, thumbnail, video badge and selection
     * badge.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemContainer;
        public ImageView fileImage;
        public ImageView videoIcon;
        public ImageView selectedIcon;
        public FileViewHolder(View view) {
            super(view);
            itemContainer = view.findViewById(R.id.linearLayout_grid);
            fileImage = view.findViewById(R.id.file_display_grid);
            videoIcon = view.findViewById(R.id.video_view_display_grid);
            selectedIcon = view.findViewById(R.id.selected_view_grid);
        }
    }
    /**
     * Adding a position that is already present leaves the set unchanged; the title shows the
     * count, for example "3" after three selections.
     */
    public void selectItem(int position){
        selectedPositions.add(position);
        ((Downloads)host).actionBar.setTitle(String.valueOf(selectedPositions.size()));
        if(isAllSelected()) {
            ((Downloads) host).updateSelectAllIcon(true);
        }
    }
    /**
     * Removing the last selection leaves selection mode and restores the title and menu; the
     * all-selected icon is also cleared whenever not every file is selected.
     */
    public void deselectItem(int position){
        selectedPositions.remove(position);
        ((Downloads)host).actionBar.setTitle(String.valueOf(selectedPositions.size()));
        if(selectedPositions.isEmpty()){
            selectionMode=0;
            ((Downloads)host).actionBar.setTitle("Downloads");
            ((Downloads)host).deleteMenuItem.setVisible(false);
            ((Downloads) host).updateSelectAllIcon(false);
        }
        if(!isAllSelected()) {
            ((Downloads) host).updateSelectAllIcon(false);
        }
    }
    /**
     * Compares the selected count with elements.size() minus adCount; for example, 10 elements
     * with adCount 2 need 8 selected positions.
     */
    public boolean isAllSelected(){
        int length=this.getItemCount();
        if(length==0){
            return false;
        }
        if(elements.size()-adCount==selectedPositions.size()){
            return true;
        }
        return false;
    }
    @Override
    public int getItemCount() {
        if(this.elements == null)
            return 0;
        int m=0;
        if(nativeAds!=null) {
            m = nativeAds.size();
        }
        return this.elements.size()+m;
    }
    public void closePopup(View view){
        popupDialog.dismiss();
    }
    /**
     * Called from toggleVideo, on dismiss and on player error, so it also runs when no video was
     * started.
     */
    public void stopVideo(){
        Log.e("HUHAHELLO", "stopping");
        playButton.setBackground(context.getResources().getDrawable(R.drawable.play_icon));
        imageView.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        videoView.stopPlayback();
    }
    /**
     * Runs on every dismissal (close, open, share or outside tap), reloading the dialog's banners
     * for the next show.
     */
    public void onPopupDismiss(DialogInterface view){
        loadBanners();
        stopVideo();
    }
    /**
     * Fills the dialog's two banner containers through AdLoaderManager; it is final, so the call
     * in the constructor cannot reach a subclass override.
     */
    public final void loadBanners(){
        adManager.loadBannerAd(popupDialog.findViewById(R.id.popup_google_banner),popupDialog.findViewById(R.id.popup_fb_native_banner_container),context.getString(R.string.fb_native_banner),1);
    }
    /**
     * Has no methods; the adapter casts the host to Downloads to reach its action bar, menu item
     * and ad fields.
     */
    public interface DownloadsHost {

    }
}
