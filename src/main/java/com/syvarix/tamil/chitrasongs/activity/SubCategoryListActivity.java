/*
 * Shows one category: its direct children, filtered from the category_list extra by parent id,
 * above a PostListFragment of the category's own posts. Tapping a child opens this same activity
 * again for that child. The full list is passed along each time, so every level can filter its own
 * children without a network call.
 */
package com.syvarix.tamil.chitrasongs.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvarix.tamil.chitrasongs.R;
import com.syvarix.tamil.chitrasongs.models.category.Category;

import java.util.ArrayList;

import app.callbacks.ViewListener;
import app.ui.adapter.CategoryAdapter;
import app.ui2.IntentLauncher;

/**
 * One category (extras category_id, category_name, category_list): its sub-categories, taken from
 * the list passed in, above its posts.
 */
public class SubCategoryListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        final int categoryId = getIntent().getIntExtra("category_id", 0);
        // The title is set before setupToolbar, which copies getTitle() into the toolbar.
        setTitle(getIntent().getStringExtra("category_name"));
        setupToolbar(true);

        final ArrayList<Category> categories = (ArrayList<Category>) getIntent().getSerializableExtra("category_list");
        final ArrayList<Category> subCategories = new ArrayList<>();
        // Only direct children match. For example, with categoryId 16 a category whose parent is
        // 16 is kept, but that child's own children are not. No match leaves the list above the
        // posts empty.
        for (Category category : categories) {
            if (category.getParent() == categoryId) {
                subCategories.add(category);
            }
        }
        CategoryAdapter adapter = new CategoryAdapter(this, subCategories);
        adapter.setItemClickListener(new ViewListener() {
            @Override
            public void onViewUpdate(int position, View view) {
                Category category = subCategories.get(position);
                // The original full list goes on, not subCategories, so the deeper screen can
                // still find its own children.
                IntentLauncher.getInstance().startCategory(SubCategoryListActivity.this, SubCategoryListActivity.class,
                        category.getId().intValue(), category.getName(), categories, false);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // On recreation the fragment manager restores the earlier list fragment, so it is only
        // added on a fresh start.
        if (savedInstanceState == null) {
            showPostList(categoryId, null);
        }
    }
}
