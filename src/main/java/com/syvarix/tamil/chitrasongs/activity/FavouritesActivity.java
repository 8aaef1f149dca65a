/*
 * Reads the favourites from FavouriteStore once in onCreate and lists them. A tap opens the saved
 * URL in WebPageActivity under the saved title. The list is a snapshot, so favourites added or
 * removed on another screen appear only when this screen is created again. The read is
 * synchronous, so the loading view is never shown.
 */
package com.syvarix.tamil.chitrasongs.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvarix.tamil.chitrasongs.R;

import java.util.ArrayList;

import app.callbacks.ViewListener;
import app.db.FavouriteStore;
import app.model.Bookmark;
import app.ui.adapter.BookmarkAdapter;
import app.ui2.IntentLauncher;

/**
 * The saved favourites, newest first; a tap opens the saved page.
 */
public class FavouritesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setupToolbar(true);
        initLoadingView();
        initStatusViews();

        // This one list object backs both the adapter and the click listener, so a position always
        // maps to the bookmark shown at that row.
        final ArrayList<Bookmark> bookmarks = new FavouriteStore(this).getFavourites();
        BookmarkAdapter adapter = new BookmarkAdapter(this, bookmarks);
        adapter.setItemClickListener(new ViewListener() {
            @Override
            public void onViewUpdate(int position, View view) {
                Bookmark bookmark = bookmarks.get(position);
                IntentLauncher.getInstance().startWithTitleAndUrl(FavouritesActivity.this, WebPageActivity.class,
                        bookmark.getTitle(), bookmark.getUrl(), false);
            }
        });
        RecyclerView recyclerView = findViewById(R.id.rvList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        // An empty store still gets an adapter, and the no-data view replaces the blank list.
        if (bookmarks.isEmpty()) {
            showNoData();
        } else {
            hideStatusViews();
        }
    }
}
