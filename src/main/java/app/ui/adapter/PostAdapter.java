/*
 * Lists posts in a RecyclerView as cards holding an HTML-parsed title and a Glide-loaded image.
 * The image is the full-size source of the first featured media, with a color placeholder when
 * that chain yields nothing. onCreateViewHolder passes the adapter's listener into each new
 * holder, which forwards card taps as layout position and tapped view. Calling
 * setItemClickListener after rows exist leaves those rows with their old listener.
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

public class PostAdapter extends RecyclerView.Adapter<PostAdapter.PostViewHolder> {

    private Context context;
    private ArrayList<Post> posts;
    private ViewListener clickListener;

    public PostAdapter(Context con, ArrayList<Post> posts) {
        this.context = con;
        this.posts = posts;
    }

    @Override
    public void onBindViewHolder(PostViewHolder holder, int pos) {

        Post itemData = posts.get(pos);

        String img_url = null;

        // Short-circuit evaluation guards get(0) against an empty media list. getSizes() and
        // getFull() are assumed non-null once media details are present, otherwise binding throws.
        if (itemData.getEmbedded().getWpFeaturedMedia().size() > 0 && itemData.getEmbedded().getWpFeaturedMedia().get(0).getMediaDetails() != null && itemData.getEmbedded().getWpFeaturedMedia().get(0).getMediaDetails().getSizes().getFull().getSourceUrl() != null) {
            img_url = itemData.getEmbedded().getWpFeaturedMedia().get(0).getMediaDetails().getSizes().getFull().getSourceUrl();
        }

        // Either branch starts a new load into the same view, so a recycled card never keeps the
        // previous post's picture.
        if (img_url != null) {
            Glide.with(context).load(img_url).into(holder.image);
        } else {
            Glide.with(context).load(R.color.imgPlaceholder).into(holder.image);
        }

        // The rendered title may contain HTML entities or tags, which fromHtml turns into styled
        // text.
        holder.title.setText(Html.fromHtml(itemData.getTitle().getRendered()));
    }

    @Override
    public PostViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_post_list, parent, false);
        return new PostViewHolder(v, viewType, clickListener);
    }

    public static class PostViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView image;
        private TextView title;
        private CardView cardView;
        private ViewListener clickListener;

        public PostViewHolder(View v, int type, ViewListener clickListener) {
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
     * Only holders created afterwards see this value.
     */
    public void setItemClickListener(ViewListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        if (posts != null) {
            return posts.size();
        } else {
            return 0;
        }
    }

}
