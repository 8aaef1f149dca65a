/*
 * Builds the home screen from three sections: a pager of featured posts, a horizontal row of
 * categories and a two-column grid of recent posts. onCreate fills them in a fixed order:
 * initFields creates the lists, initViews gives them to the adapters, and loadData sends one
 * asynchronous API request per section. Each callback appends to the activity's list, then
 * notifies the adapter or shows the section. The recent grid is paged: a scroll listener, the
 * canLoadMore flag and pageNumber decide when the next page is fetched. Swipe-to-refresh clears
 * every list and runs loadData again.
 */
package com.syvarix.tamil.chitrasongs.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.syvarix.tamil.chitrasongs.R;
import com.syvarix.tamil.chitrasongs.models.category.Category;
import com.syvarix.tamil.chitrasongs.models.post.Post;

import app.ui.adapter.HomeCategoryAdapter;
import app.ui.adapter.FeaturedPagerAdapter;
import app.ui.adapter.HomeRecentPostAdapter;
import app.api.ApiClient;
import app.db.FavouriteStore;
import app.callbacks.ViewListener;
import app.model.Bookmark;
import app.ui2.IntentLauncher;
import app.ui2.AdManager;
import app.ui2.ExitHelper;
import app.ui2.AppInit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MainActivity extends BaseActivity {

    private Context appContext;
    private Activity activity;
    private List<Bookmark> bookmarks;
    private FavouriteStore bookmarkStore;
    private SwipeRefreshLayout swipeRefresh;
    private RelativeLayout featuredLayout, categoriesLayout, recentLayout, loadingLayout;
    /**
     * categories holds every category returned, while categoryList holds only those whose parent
     * is 0 and is the list the home row adapter shows; the full list is what a tap passes on.
     */
    private ArrayList<Category> categories, categoryList;
    private ArrayList<Post> featuredPosts, recentPosts;
    /**
     * Starts at 5 and is multiplied by the reported page count so that one request returns every
     * category; refresh does not reset it, so later loads reuse the enlarged size.
     */
    private int categoryPageSize = 5;
    private int featuredPage = 1;
    private HomeCategoryAdapter categoriesAdapter = null;
    private FeaturedPagerAdapter featuredAdapter = null;
    private HomeRecentPostAdapter recentAdapter = null;
    private RecyclerView categoriesRecyclerView, recentRecyclerView;
    private TextView viewAllRecentButton, viewAllCategoriesButton;
    private ImageButton searchButton;
    private ViewPager featuredPager;
    private GridLayoutManager gridLayoutManager;
    /**
     * Set to false when a page load starts so scroll events cannot queue a second one; hideLoading
     * or a new drag sets it back to true.
     */
    private boolean canLoadMore = true;
    /**
     * The recent-posts page last requested; it starts at 1 and refresh resets it to 1.
     */
    private int pageNumber = 1;
    private int firstVisibleItem, totalItemCount, visibleItemCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews hands these lists to the adapters, so they must exist first, and loadData
        // needs the views and adapters in place before its callbacks touch them.
        initFields();
        initViews();
        loadData();
        setupListeners();
        setupRecentScrollListener();
        AppInit.init(this, getToolbar());

        loadAds();

    }

    private void loadAds() {
        AdManager adManager = new AdManager(this, "Mop");
        adManager.loadBanner();
        adManager.maybeLoadInterstitial();
    }

    /**
     * Paging is re-armed here too, so every completion path of loadRecentPosts calls this method.
     */
    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        canLoadMore = true;
    }

    private void initFields() {
        activity = this;
        appContext = getApplicationContext();
        categories = new ArrayList<>();
        categoryList = new ArrayList<>();
        featuredPosts = new ArrayList<>();
        recentPosts = new ArrayList<>();
        bookmarks = new ArrayList<>();
    }

    private void initViews() {
        setContentView(R.layout.activity_main);
        searchButton = findViewById(R.id.imgBtnSearch);

        categoriesRecyclerView = findViewById(R.id.rvCategories);
        // The adapter keeps a reference to categoryList, which the activity later fills and clears
        // in place; the list is never reassigned, so the adapter sees changes after
        // notifyDataSetChanged.
        categoriesAdapter = new HomeCategoryAdapter(appContext, categoryList);
        RecyclerView.LayoutManager categoryLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        categoriesRecyclerView.setLayoutManager(categoryLayoutManager);
        categoriesRecyclerView.setAdapter(categoriesAdapter);

        featuredPager = findViewById(R.id.pager_featured_posts);

        recentRecyclerView = findViewById(R.id.rvRecent);
        // Kept as a field because the scroll listener reads item positions and counts from it.
        gridLayoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        recentRecyclerView.setLayoutManager(gridLayoutManager);
        recentAdapter = new HomeRecentPostAdapter(activity, recentPosts);
        recentRecyclerView.setAdapter(recentAdapter);

        viewAllRecentButton = findViewById(R.id.view_all_recent);
        viewAllCategoriesButton = findViewById(R.id.view_all_categories);
        swipeRefresh = findViewById(R.id.swipe_refresh);
        featuredLayout = findViewById(R.id.lyt_featured);
        categoriesLayout = findViewById(R.id.lyt_categories);
        recentLayout = findViewById(R.id.lyt_recent);
        loadingLayout = findViewById(R.id.rv_itemload);
        setupToolbar(false);
        initLoadingView();
        initStatusViews();
    }

    /**
     * If the response reports more than one page, the request is repeated with the page size times
     * the page count, for example 5 × 3 = 15. Only a response that reports a single page is
     * stored.
     */
    private void loadCategories() {

        Call<List<Category>> call = ApiClient.getApi().getCategories(categoryPageSize);

        call.enqueue(new Callback<List<Category>>() {

            // A failed request is only logged, and the categories section stays hidden.
            @Override
            public void onFailure(Call<List<Category>> call, Throwable t) {
                t.printStackTrace();
            }

            @Override
            public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {

                if (response.isSuccessful()) {
                    int totalPages = Integer.parseInt(response.headers().get("x-wp-totalpages"));
                    if (totalPages > 1) {
                        // Request again with a page size large enough to cover every page
                        categoryPageSize = categoryPageSize * totalPages;
                        loadCategories();
                    } else {
                        // Adds every returned category, then copies those with parent 0 into the
                        // displayed list before telling the adapter.
                        categories.addAll(response.body());
                        for (int a=0; a<categories.size(); a++) {
                            if (categories.get(a).getParent() == 0) {
                                categoryList.add(categories.get(a));
                            }
                        }
                        categoriesAdapter.notifyDataSetChanged();
                        categoriesLayout.setVisibility(View.VISIBLE);
                    }

                }

            }
        });
    }

    private void setupListeners() {
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentLauncher.getInstance().startActivity(activity, SearchActivity.class, false);
            }
        });

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides all sections and empties all four lists before reloading, because the
                // callbacks append to these lists rather than replacing them.
                featuredLayout.setVisibility(View.GONE);
                categoriesLayout.setVisibility(View.GONE);
                recentLayout.setVisibility(View.GONE);
                pageNumber = 1;
                featuredPosts.clear();
                categories.clear();
                categoryList.clear();
                recentPosts.clear();
                loadData();
            }
        });

        featuredPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Pull-to-refresh is enabled only while the first featured page is selected and
                // disabled on any other page.
                if (i == 0) {
                    setSwipeEnabled(true);
                } else {
                    setSwipeEnabled(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        categoriesAdapter.setItemClickListener(new ViewListener() {
            @Override
            public void onViewUpdate(int position, View view) {
                // position indexes categoryList, the same list the adapter displays; only a tap on
                // lyt_container opens the sub-category screen, and it passes the full categories
                // list along.
                Category category = categoryList.get(position);
                switch (view.getId()) {
                    case R.id.lyt_container:
                        IntentLauncher.getInstance().startCategory(activity, SubCategoryListActivity.class, category.getId().intValue(), category.getName(), categories, false);
                        break;
                    default:
                        break;
                }
            }
        });

        recentAdapter.setItemClickListener(new ViewListener() {
            @Override
            public void onViewUpdate(int position, View view) {
                // Only a tap on card_view_top opens the post; other views in the item are ignored.
                Post post = recentPosts.get(position);
                switch (view.getId()) {
                    case R.id.card_view_top:
                        IntentLauncher.getInstance().startWithPostId(activity, PostDetailsActivity.class, post.getId().intValue(), false);
                        break;
                    default:
                        break;
                }
            }
        });

        viewAllRecentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentLauncher.getInstance().startActivity(activity, RecentListActivity.class, false);
            }
        });

        viewAllCategoriesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentLauncher.getInstance().startActivity(activity, CategoryListActivity.class, false);
            }
        });

    }

    /**
     * The three requests run concurrently and this method returns before any of them answers, so
     * the refresh indicator is cleared as soon as they are queued, not when their data arrives.
     */
    private void loadData() {
        showLoading();
        loadFeaturedPosts();
        loadCategories();
        loadRecentPosts();
        if (swipeRefresh.isRefreshing()) {
            swipeRefresh.setRefreshing(false);
        }
    }

    private void setSwipeEnabled(boolean status) {
        if (swipeRefresh != null) {
            swipeRefresh.setEnabled(status);
        }
    }

    /**
     * Shows the loading row, then after 3000 ms moves to the next page and requests it; pageNumber
     * changes only when the delay has passed.
     */
    private void loadMoreRecentPosts() {
        loadingLayout.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pageNumber++;
                loadRecentPosts();
            }
        }, 3000);
    }

    private void setupRecentScrollListener() {
        recentRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                firstVisibleItem = gridLayoutManager.findFirstVisibleItemPosition();
                totalItemCount = gridLayoutManager.getItemCount();
                visibleItemCount = gridLayoutManager.getChildCount();
                if (canLoadMore) {
                    // Fires when the last item is on screen, for example first visible 6 with 4
                    // visible out of 10 total; the flag is cleared first so further scroll events
                    // in the same gesture do nothing.
                    if (firstVisibleItem + visibleItemCount == totalItemCount) {
                        canLoadMore = false;
                        loadMoreRecentPosts();
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && loadingLayout.getVisibility() != View.VISIBLE) {
                    // A new drag re-arms loading unless a previous page is still pending. That
                    // lets a fresh gesture at the end ask again.
                    canLoadMore = true;
                }
            }
        });
    }

    /**
     * Reads the stored bookmarks again on every call and sets each recent post's favourite flag to
     * true when a bookmark's post id matches its id and to false otherwise, so stale flags are
     * cleared.
     */
    private void markBookmarkedPosts() {
        if (bookmarkStore == null) {
            bookmarkStore = new FavouriteStore(activity);
        }
        bookmarks.clear();
        bookmarks.addAll(bookmarkStore.getFavourites());
        for (int i=0; i<recentPosts.size(); i++) {
            boolean found = false;
            for (int j=0; j<bookmarks.size(); j++) {
                if (recentPosts.get(i).getId() == bookmarks.get(j).getPostId()) {
                    recentPosts.get(i).setFavourite(true);
                    found = true;
                    break;
                }
            }
            if (!found) {
                recentPosts.get(i).setFavourite(false);
            }
        }
        // An empty list shows the no-data view; otherwise the adapter is refreshed and status
        // views are hidden.
        if (recentPosts.size() == 0) {
            showNoData();
        } else {
            recentAdapter.notifyDataSetChanged();
            hideStatusViews();
        }
    }

    public void loadFeaturedPosts() {

        // The featured request is paged by featuredPage, which nothing here changes, so it always
        // asks for page 1.
        Call<List<Post>> call = ApiClient.getApi().getStickyPosts(featuredPage);

        call.enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                if (response.isSuccessful()) {
                    featuredPosts.addAll(response.body());
                    // The list is shuffled in place before it reaches the new adapter, so the
                    // click listener's position lookup matches the order shown.
                    Collections.shuffle(featuredPosts);
                    featuredAdapter = new FeaturedPagerAdapter(activity, featuredPosts);
                    featuredPager.setAdapter(featuredAdapter);
                    featuredAdapter.setItemClickListener(new ViewListener() {
                        @Override
                        public void onViewUpdate(int position, View view) {
                            int postId = featuredPosts.get(position).getId().intValue();
                            IntentLauncher.getInstance().startWithPostId(activity, PostDetailsActivity.class, postId, false);
                        }
                    });
                    // The section becomes visible only when at least one featured post came back.
                    if (featuredPosts.size() > 0) {
                        featuredLayout.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

    public void loadRecentPosts() {

        Call<List<Post>> call = ApiClient.getApi().getPosts(pageNumber);

        call.enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                if (response.isSuccessful()) {
                    // Appends the new page to the posts already loaded; refresh empties the list
                    // beforehand.
                    recentPosts.addAll(response.body());
                    hideStatusViews();
                    markBookmarkedPosts();
                    recentLayout.setVisibility(View.VISIBLE);
                    hideLoading();
                } else {
                    // A failed response, like a network failure, still calls hideLoading so that
                    // scrolling can trigger another page.
                    hideLoading();
                }
            }

            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
                t.printStackTrace();
                hideLoading();
                // After a failure the no-data view appears only if no posts are loaded yet; posts
                // already loaded stay on screen.
                if (recentPosts.size() == 0) {
                    showNoData();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so leaving the activity is left entirely to
        // ExitHelper.
        ExitHelper.confirmExit(activity);
    }
}
