/*
 * Shows related posts in a RecyclerView as rows with an HTML-parsed title and an image fetched
 * through Glide. Binding looks up the full-size source of the post's first featured media and
 * loads it, or a color placeholder when any step of that lookup is empty or null. Taps on the row
 * container are forwarded to the listener with the layout position and the tapped view. Each
 * holder stores the listener given at creation, so it must be set before the list builds rows.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvarix.tamil.chitrasongs.R;
import com.syvarix.tamil.chitrasongs.models.post.Post;
import com.bumptech.glide.Glide;

import app.callbacks.ViewListener;

import java.util.ArrayList;

public class RelatedPostAdapter extends RecyclerView.Adapter<RelatedPostAdapter.RelatedPostViewHolder> {

    private Context context;
    private ArrayList<Post> posts;
    private ViewListener clickListener;

    public RelatedPostAdapter(Context con, ArrayList<Post> posts) {
        this.context = con;
        this.posts = posts;
    }

    @Override
    public void onBindViewHolder(RelatedPostViewHolder holder, int pos) {

        Post itemData = posts.get(pos);

        String img_url = null;

        // get(0) runs only after the size check passes; media details must have non-null sizes and
        // full-size entries, since only the details and the final URL are checked for null.
        if (itemData.getEmbedded().getWpFeaturedMedia().size() > 0 && itemData.getEmbedded().getWpFeaturedMedia().get(0).getMediaDetails() != null && itemData.getEmbedded().getWpFeaturedMedia().get(0).getMediaDetails().getSizes().getFull().getSourceUrl() != null) {
            img_url = itemData.getEmbedded().getWpFeaturedMedia().get(0).getMediaDetails().getSizes().getFull().getSourceUrl();
        }

        if (img_url != null) {
            Glide.with(context).load(img_url).into(holder.image);
        } else {
            // A missing URL still triggers a load, so a reused row shows the placeholder instead
            // of the image of the post it displayed before.
            Glide.with(context).load(R.color.imgPlaceholder).into(holder.image);
        }

        holder.title.setText(Html.fromHtml(itemData.getTitle().getRendered()));
    }

    @Override
    public RelatedPostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_related_list, parent, false);
        return new RelatedPostViewHolder(v, viewType, clickListener);
    }

    public static class RelatedPostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView image;
        private TextView title;
        private RelativeLayout container;
        private ViewListener clickListener;

        public RelatedPostViewHolder(View v, int type, ViewListener clickListener) {
            super(v);

            this.clickListener = clickListener;

            image = v.findViewById(R.id.post_img);
            title = v.findViewById(R.id.title_text);
            container = v.findViewById(R.id.lyt_container);

            // Taps are caught on the container, so only touches inside it are reported.
            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                clickListener.onViewUpdate(getLayoutPosition(), view);
            }
        }
    }

    /**
     * Rows already created keep the listener they were built with.
     */
    public void setItemClickListener(ViewListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so binding never runs against it.
        if (posts != null) {
            return posts.size();
        } else {
            return 0;
        }
    }

}
