/*
 * Shows categories in a RecyclerView as HTML-parsed names, each drawn in one of four color
 * resources picked at random. Rows are built in onCreateViewHolder with the adapter's current
 * listener and filled in onBindViewHolder. They report taps on their container as layout position
 * plus tapped view. Because each holder keeps its own copy of the listener from construction,
 * setItemClickListener must be called before rows are first created.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.syvarix.tamil.chitrasongs.R;
import com.syvarix.tamil.chitrasongs.models.category.Category;

import java.util.ArrayList;
import java.util.Random;

import app.callbacks.ViewListener;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    private Context context;
    private ArrayList<Category> categories;
    private ViewListener clickListener;

    public CategoryAdapter(Context con, ArrayList<Category> categories) {
        this.context = con;
        this.categories = categories;
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int pos) {

        Category itemData = categories.get(pos);
        holder.nameText.setText(Html.fromHtml(itemData.getName()));

        Random r = new Random();
        // nextInt(4) yields 0 to 3, so adding 1 gives 1 to 4 and every case below sets a color;
        // for example a draw of 2 becomes 3, which picks green. The pick is made again on each
        // bind, so a row scrolled away and back may change color.
        int randColor = r.nextInt(4) + 1;
        switch (randColor) {
            case 1:
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.red));
                break;
            case 2:
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.orange));
                break;
            case 3:
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.green));
                break;
            case 4:
                holder.nameText.setTextColor(ContextCompat.getColor(context, R.color.pink));
                break;
        }

    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category_list, parent, false);
        return new CategoryViewHolder(v, viewType, clickListener);
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView nameText;
        private RelativeLayout container;
        private ViewListener clickListener;

        public CategoryViewHolder(View v, int type, ViewListener clickListener) {
            super(v);

            this.clickListener = clickListener;

            nameText = v.findViewById(R.id.category_name);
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
     * Holders read this field only in their constructor, so rows created before this call keep
     * their earlier listener.
     */
    public void setItemClickListener(ViewListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never asked for a position in it.
        if (categories != null) {
            return categories.size();
        } else {
            return 0;
        }
    }

}
