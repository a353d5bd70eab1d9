/*
 * RecyclerView adapter that shows one row per StoryUser, with a circle-cropped avatar loaded
 * through Glide and the username, and opens UserStoriesActivity for the tapped user. Items are
 * held as plain Objects, but each bind casts them to StoryUser. getItemViewType returns 0 for
 * every position, so onCreateViewHolder always builds a RowViewHolder. The host must also be a
 * StoriesActivity, because a tap casts it to one in order to start the next screen.
 */
package app.lorbelix.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.allanix.instantdo.R;
import com.allanix.instantdo.lorbelix.StoriesActivity;
import com.allanix.instantdo.lorbelix.UserStoriesActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class StoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The caller's list is used as it is, not copied, and every entry must be a StoryUser because
     * binding casts it.
     */
    public ArrayList<Object> items;
    public Context context;
    public StoriesHost host;

    public StoriesAdapter(ArrayList<Object> classifiedFiles, Context context, StoriesHost host) {
        this.context = context;
        this.items = classifiedFiles;
        this.host = host;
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
        // getItemViewType never returns anything but 0, so this branch is always taken, and any
        // other value would give a null holder.
        switch (viewType) {
            case 0:
                v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_story_row, parent, false);
                viewHolder = new RowViewHolder(v);
                break;
            default:
                viewHolder = null;
        }
        return viewHolder;
    }


    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public TextView usernameView;
        public TextView fullNameView;
        public ImageView iconView;
        public LinearLayout container;

        public RowViewHolder(View v) {
            super(v);
            fullNameView = v.findViewById(R.id.id_fullname);
            usernameView = v.findViewById(R.id.id_username);
            iconView = v.findViewById(R.id.id_category_icon);
            container = v.findViewById(R.id.id_category);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // - get data from your items at this position
        // - replace the contents of the view with that data
        final StoryUser user = (StoryUser) items.get(position);

        RequestOptions options = new RequestOptions();
        options.placeholder(R.drawable.img_loader);
        options.circleCrop();
        // Glide loads the cleaned address from getIconUrl, with backslashes removed and &amp;
        // decoded, rather than the raw iconUrl field.
        RequestBuilder<Drawable> request = Glide.with(context).load(user.getIconUrl());
        request.apply(options);
        request.thumbnail(Glide.with(context).load(R.drawable.img_loader));
        request.into(((RowViewHolder) holder).iconView);

        ((RowViewHolder) holder).usernameView.setText(user.username);
        ((RowViewHolder) holder).container.setOnClickListener(v -> openUserStories(user, v));
    }

    @Override
    public int getItemViewType(int position) {
        int viewType;
        viewType = 0;
        return viewType;
    }

    /**
     * Opens UserStoriesActivity with four extras: username taken from the raw field, user_icon
     * from the cleaned getIconUrl value, user_id, and fullname, which stays empty unless something
     * sets it.
     */
    public void openUserStories(final StoryUser user, View v) {
        // The host must be a StoriesActivity; any other StoriesHost throws ClassCastException
        // here.
        StoriesActivity activity = (StoriesActivity) host;
        Intent intent = new Intent(activity, UserStoriesActivity.class);
        intent.putExtra("username", user.username);
        intent.putExtra("user_icon", user.getIconUrl());
        intent.putExtra("user_id", user.userId);
        intent.putExtra("fullname", user.fullName);
        activity.startActivity(intent);
    }

    public interface StoriesHost {
    }
}
