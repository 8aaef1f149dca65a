/*
 * Reads a query from the text field when the search button is pressed and shows matching posts
 * through BaseActivity.showPostList with category id -3. Each search replaces the result fragment
 * shown before it.
 */
package com.syvarix.tamil.chitrasongs.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.syvarix.tamil.chitrasongs.R;

/**
 * Searches the site's posts; the results are a PostListFragment with id -3.
 */
public class SearchActivity extends BaseActivity {

    private EditText searchInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setupToolbar(true);
        searchInput = findViewById(R.id.search_input);
        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                search();
            }
        });
    }

    private void search() {
        // The query is trimmed first, so input of only spaces counts as empty and shows a toast
        // instead of searching. For example, "  duet " searches for "duet".
        String query = searchInput.getText().toString().trim();
        if (query.isEmpty()) {
            Toast.makeText(this, R.string.search_empty, Toast.LENGTH_SHORT).show();
        } else {
            showPostList(-3, query);
        }
    }
}
