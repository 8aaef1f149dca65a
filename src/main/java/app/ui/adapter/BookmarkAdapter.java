/*
 * Shows bookmarks in a RecyclerView, each row with an HTML-parsed title and an image loaded
 * through Glide. onCreateViewHolder inflates a row and hands it the adapter's current click
 * listener. onBindViewHolder then fills that row from the bookmark at its position. A tap on the
 * row container reaches the listener as the holder's layout position plus the tapped view. Each
 * holder copies the listener once, when it is built, so setItemClickListener has to run before
 * rows are first created.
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
import com.bumptech.glide.Glide;

import app.callbacks.ViewListener;
import app.model.Bookmark;

import java.util.ArrayList;

public class BookmarkAdapter extends RecyclerView.Adapter<BookmarkAdapter.BookmarkViewHolder> {

    private Context context;
    /**
     * The caller's list is kept as given; a null list is reported as zero rows by getItemCount.
     */
    private ArrayList<Bookmark> bookmarks;
    private ViewListener clickListener;

    public BookmarkAdapter(Context con, ArrayList<Bookmark> bookmarks) {
        this.context = con;
        this.bookmarks = bookmarks;
    }

    @Override
    public void onBindViewHolder(BookmarkViewHolder holder, int pos) {

        Bookmark itemData = bookmarks.get(pos);
        holder.title.setText(Html.fromHtml(itemData.getTitle()));

        String img_url = itemData.getImageUrl();
        // With no image URL a color resource is loaded instead, which also replaces any image a
        // recycled row still shows from its previous bookmark.
        if (img_url != null) {
            Glide.with(context).load(img_url).into(holder.image);
        } else {
            Glide.with(context).load(R.color.imgPlaceholder).into(holder.image);
        }

    }

    @Override
    public BookmarkViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookmark_list, parent, false);
        return new BookmarkViewHolder(v, viewType, clickListener);
    }

    public static class BookmarkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView image;
        private TextView title, category, date;
        private RelativeLayout container;
        private ViewListener clickListener;

        public BookmarkViewHolder(View v, int type, ViewListener clickListener) {
            super(v);

            this.clickListener = clickListener;

            image = v.findViewById(R.id.post_img);
            title = v.findViewById(R.id.title_text);
            category = v.findViewById(R.id.category_name);
            date = v.findViewById(R.id.date_text);
            container = v.findViewById(R.id.lyt_container);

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
     * Only holders built after this call get the new listener; rows that already exist keep the
     * one they were created with, which may be null.
     */
    public void setItemClickListener(ViewListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        if (bookmarks != null) {
            return bookmarks.size();
        } else {
            return 0;
        }
    }

}
