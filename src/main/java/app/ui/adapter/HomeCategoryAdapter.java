/*
 * Shows categories as HTML-parsed names in a RecyclerView, using a home-screen row layout with no
 * per-row styling. Holders are created with the adapter's current listener and forward taps on the
 * row container as the layout position and the tapped view. setItemClickListener must run before
 * rows are created, because each holder copies the listener once in its constructor.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syvarix.tamil.chitrasongs.R;
import com.syvarix.tamil.chitrasongs.models.category.Category;

import java.util.ArrayList;

import app.callbacks.ViewListener;

public class HomeCategoryAdapter extends RecyclerView.Adapter<HomeCategoryAdapter.HomeCategoryViewHolder> {

    private Context context;
    private ArrayList<Category> categories;
    private ViewListener clickListener;

    public HomeCategoryAdapter(Context con, ArrayList<Category> categories) {
        this.context = con;
        this.categories = categories;
    }

    @Override
    public void onBindViewHolder(HomeCategoryViewHolder holder, int pos) {

        Category itemData = categories.get(pos);
        holder.nameText.setText(Html.fromHtml(itemData.getName()));
    }

    @Override
    public HomeCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_category_list, parent, false);
        return new HomeCategoryViewHolder(v, viewType, clickListener);
    }

    public static class HomeCategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameText;
        private RelativeLayout container;
        private ViewListener clickListener;

        public HomeCategoryViewHolder(View v, int type, ViewListener clickListener) {
            super(v);

            this.clickListener = clickListener;

            nameText = v.findViewById(R.id.category_name);
            container = v.findViewById(R.id.lyt_container);

            container.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (clickListener != null) {
                // getLayoutPosition gives the position as currently laid out, which can briefly
                // differ from the adapter position while list updates are pending.
                clickListener.onViewUpdate(getLayoutPosition(), view);
            }
        }
    }

    /**
     * Rows created before this call keep the listener they were built with.
     */
    public void setItemClickListener(ViewListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        if (categories != null) {
            return categories.size();
        } else {
            return 0;
        }
    }

}
