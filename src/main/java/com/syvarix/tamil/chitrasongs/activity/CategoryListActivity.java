/*
 * Loads the full category list from the API once in onCreate and shows it in a vertical
 * RecyclerView. The categories list is shared by the adapter and the click listener, so a tapped
 * position always maps to the row shown there. The list is filled only in the response callback,
 * and the adapter is told to redraw afterwards. A tap passes the tapped category together with the
 * whole list to SubCategoryListActivity, which picks out the children itself.
 */
package com.syvarix.tamil.chitrasongs.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvarix.tamil.chitrasongs.R;
import com.syvarix.tamil.chitrasongs.models.category.Category;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.callbacks.ViewListener;
import app.ui.adapter.CategoryAdapter;
import app.ui2.IntentLauncher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every category of the site; a tap opens its category screen.
 */
public class CategoryListActivity extends BaseActivity {

    /**
     * The adapter reads this list by reference, so any change to it must be followed by a notify
     * call on the adapter.
     */
    private final ArrayList<Category> categories = new ArrayList<>();
    private CategoryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setupToolbar(true);
        initLoadingView();
        initStatusViews();

        RecyclerView recyclerView = findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new CategoryAdapter(this, categories);
        adapter.setItemClickListener(new ViewListener() {
            @Override
            public void onViewUpdate(int position, View view) {
                Category category = categories.get(position);
                // The full list goes along, not just the tapped category's children, so the next
                // screen can filter its own sub-categories and keep drilling down without another
                // request.
                IntentLauncher.getInstance().startCategory(CategoryListActivity.this, SubCategoryListActivity.class,
                        category.getId().intValue(), category.getName(), categories, false);
            }
        });
        recyclerView.setAdapter(adapter);
        loadCategories();
    }

    private void loadCategories() {
        showLoading();
        // 100 is the most the API gives in one page.
        ApiClient.getApi().getAllCategories(100).enqueue(new Callback<List<Category>>() {
            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                // A successful response with an empty list is handled like an HTTP error and shows
                // the no-data view.
                if (response.isSuccessful() && !response.body().isEmpty()) {
                    // addAll appends, so a second call to loadCategories would duplicate rows;
                    // onCreate is the only caller.
                    categories.addAll(response.body());
                    adapter.notifyDataSetChanged();
                    hideStatusViews();
                } else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                showNoData();
            }
        });
    }
}
