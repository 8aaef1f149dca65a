package com.syvarix.tamil.chitrasongs.activity;

import android.os.Bundle;

import com.syvarix.tamil.chitrasongs.R;

/**
 * All recent posts, paged as the list scrolls: a PostListFragment with id -2.
 */
public class RecentListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        setupToolbar(true);
        // After recreation the fragment manager restores the list itself, so adding it again would
        // stack a second one.
        if (savedInstanceState == null) {
            showPostList(-2, null);
        }
    }
}
