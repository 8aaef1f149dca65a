/*
 * Shows posts in a RecyclerView as cards with an HTML-parsed title and an image loaded through
 * Glide. onBindViewHolder takes the full-size source URL of the post's first featured media. It
 * loads a color placeholder when there is no media, no media details or no URL. Taps on the card
 * reach the listener as layout position and view. The listener is copied into each holder when the
 * holder is created, so it has to be set before rows exist.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.syvarix.tamil.chitrasongs.R;
import com.syvarix.tamil.chitrasongs.models.post.Post;
import com.bumptech.glide.Glide;

import app.callbacks.ViewListener;

import java.util.ArrayList;

public class HomeRecentPostAdapter extends RecyclerView.Adapter<HomeRecentPostAdapter.HomeRecentPostViewHolder> {

    private Context context;
    private ArrayList<Post> posts;
    private ViewListener clickListener;

    public HomeRecentPostAdapter(Context con, ArrayList<Post> posts) {
        this.context = con;
        this.posts = posts;
    }

    @Override
    public void onBindViewHolder(HomeRecentPostViewHolder holder, int pos) {

        Post itemData = posts.get(pos);

        String img_url = null;

        // The checks run left to right and stop at the first failure, so get(0) is reached only
        // for a non-empty media list; getSizes() and getFull() must be non-null whenever media
        // details exist.
        if (itemData.getEmbedded().getWpFeaturedMedia().size() > 0 && itemData.getEmbedded().getWpFeaturedMedia().get(0).getMediaDetails() != null && itemData.getEmbedded().getWpFeaturedMedia().get(0).getMediaDetails().getSizes().getFull().getSourceUrl() != null) {
            img_url = itemData.getEmbedded().getWpFeaturedMedia().get(0).getMediaDetails().getSizes().getFull().getSourceUrl();
        }

        if (img_url != null) {
            Glide.with(context).load(img_url).into(holder.image);
        } else {
            // Loading the placeholder also replaces the image a recycled card kept from its
            // earlier post.
            Glide.with(context).load(R.color.imgPlaceholder).into(holder.image);
        }

        holder.title.setText(Html.fromHtml(itemData.getTitle().getRendered()));
    }

    @Override
    public HomeRecentPostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_recent_post_list, parent, false);
        return new HomeRecentPostViewHolder(v, viewType, clickListener);
    }

    public static class HomeRecentPostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView image;
        private TextView title;
        private CardView cardView;
        private ViewListener clickListener;

        public HomeRecentPostViewHolder(View v, int type, ViewListener clickListener) {
            super(v);

            this.clickListener = clickListener;

            image = v.findViewById(R.id.post_img);
            title = v.findViewById(R.id.title_text);
            cardView = v.findViewById(R.id.card_view_top);

            cardView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onViewUpdate(getLayoutPosition(), view);
            }
        }
    }

    /**
     * Holders built before this call keep their previous listener.
     */
    public void setItemClickListener(ViewListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        if (posts != null) {
            return posts.size();
        } else {
            return 0;
        }
    }

}
