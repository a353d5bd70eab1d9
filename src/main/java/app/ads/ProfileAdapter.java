/*
 * Feeds a RecyclerView grid of FileItem entries. Each cell inflates a single-item layout, loads
 * the item's path into its image with Glide, and shows a badge only for type 1. Tapping a cell
 * starts MainActivity with extras that mark it as coming from the profile and give a post URL
 * built from the item's name.
 */
package app.ads;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.allanix.instantdo.MainActivity;
import com.allanix.instantdo.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;
    public ArrayList<FileItem> items;

    public ProfileAdapter(final ArrayList<FileItem> items, final Context context, final PageListener pageListener) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        if (this.items == null) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Uses the base class's default, so all rows share one view type.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {

        return new ProfileViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.profile_page_single_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        final FileItem fileItem = this.items.get(position);
        // The cast holds because onCreateViewHolder builds a ProfileViewHolder for any view type.
        final ProfileViewHolder viewHolder = (ProfileViewHolder) holder;

        final RequestOptions imageOptions = new RequestOptions();

        imageOptions.centerCrop();

        // Glide loads the path center-cropped and shows the img_loader drawable as a thumbnail
        // until the full image arrives, then sets the result on photoView.
        RequestBuilder<Drawable> imageRequest = Glide.with(context).load(fileItem.path);
        imageRequest.apply(imageOptions);
        imageRequest.thumbnail(Glide.with(context).load(R.drawable.img_loader));
        imageRequest.into(viewHolder.photoView);
        // Type 1 shows the badge; any other type hides it.
        viewHolder.videoBadge.setVisibility((fileItem.type == 1) ? View.VISIBLE : View.GONE);
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Reads the item again from the list at click time, using the position the cell
                // was bound with.
                final String path = ProfileAdapter.this.items.get(position).path;
                final int type = ProfileAdapter.this.items.get(position).type;
                final String name = ProfileAdapter.this.items.get(position).name;
                (new ArrayList<FileItem>()).add(new FileItem(path, type, name));
                final Intent intent = new Intent(ProfileAdapter.this.context, MainActivity.class);
                intent.putExtra("from", "profile");
                // The post URL is the Instagram post path plus the item name and a trailing slash,
                // so a name of abc gives a URL ending in /p/abc/.
                intent.putExtra("postURL", "https://www.instagram.com/p/" + name + "/");
                ProfileAdapter.this.context.startActivity(intent);
            }
        });
    }

    public interface PageListener {
    }

    /**
     * Holds the cell's clickable container, its image view and its video badge, each looked up
     * once by id from the inflated layout.
     */
    public static class ProfileViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public ImageView photoView;
        public ImageView videoBadge;

        public ProfileViewHolder(final View view) {
            super(view);
            this.itemLayout = view.findViewById(R.id.profile_linearLayout_grid);
            this.photoView = view.findViewById(R.id.profile_file_display_grid);
            this.videoBadge = view.findViewById(R.id.profile_video_view_display_grid);
        }
    }
}
