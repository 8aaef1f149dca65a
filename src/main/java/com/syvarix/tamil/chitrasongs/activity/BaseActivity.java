package com.syvarix.tamil.chitrasongs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.syvarix.tamil.chitrasongs.R;

import app.callbacks.NavigationListener;
import app.ui.PostListFragment;
import app.ui2.CustomDialogFragment;

/**
 * Shared toolbar, loading and no-data views of every screen.
 */
public class BaseActivity extends AppCompatActivity implements CustomDialogFragment.DialogResultListener {

    private Toolbar toolbar;
    private LinearLayout loadingView;
    private LinearLayout noDataView;

    /**
     * The home toolbar stays a plain Toolbar, so the menu AppInit gives it is not replaced by the
     * action bar's own; screens with a back arrow use it as their action bar.
     */
    public void setupToolbar(boolean showBack) {
        toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getTitle());
        if (showBack) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    /**
     * Status views are looked up only when a screen asks; screens that skip these calls keep them
     * null, and the show and hide methods then do nothing for them.
     */
    public void initLoadingView() {
        loadingView = findViewById(R.id.loadingView);
    }

    public void initStatusViews() {
        noDataView = findViewById(R.id.noDataView);
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    public void showNoData() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (noDataView != null) {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public void hideStatusViews() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows PostListFragment in the layout's fragment_container, replacing any list shown before.
     */
    public void showPostList(int categoryId, String searchText) {
        Bundle args = new Bundle();
        args.putInt("category_id", categoryId);
        args.putString("search_text", searchText);
        PostListFragment fragment = new PostListFragment();
        fragment.setArguments(args);
        // The transaction is not added to the back stack, so back does not return to an earlier
        // list; each call replaces the one shown.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }

    @Override
    public void onResult(Boolean result, String viewId) {
        // result must not be null, as it is unboxed here; only a yes from the dialog with id
        // "exit" finishes the screen.
        if (result && "exit".equals(viewId)) {
            finish();
        }
    }

    /**
     * For the web controllers: the loading view while a page loads, hidden when it finishes, the
     * no-data view when there is nothing to load.
     */
    public final NavigationListener pageListener = new NavigationListener() {
        @Override
        public void onStart() {
            showLoading();
        }

        @Override
        public void onFinish() {
            showNoData();
        }

        @Override
        public void onRefresh() {
            hideStatusViews();
        }

        @Override
        public void onSelect(int position) {
        }

        @Override
        public void onMessage(String msg) {
        }
    };
}
