/*
 * Shows a scrolling, paged list of posts fetched through ApiClient, either search results or a
 * category's posts, and flags each post saved as a favourite. onCreateView reads the arguments,
 * builds the views, starts the first load, then wires the click and scroll listeners. Scrolling to
 * the last item shows the load-more row and, five seconds later, raises page and loads it; each
 * reply is appended to posts, favourites are matched again from the database and the load-more row
 * is hidden. canLoadMore is cleared when a page is requested and set again once its reply ends, so
 * scrolling during a load starts no second request.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.callbacks.ViewListener;
import app.db.FavouriteStore;
import app.model.Bookmark;
import app.ui.adapter.PostAdapter;
import app.ui2.IntentLauncher;

import com.syvarix.tamil.chitrasongs.R;
import com.syvarix.tamil.chitrasongs.activity.PostDetailsActivity;
import com.syvarix.tamil.chitrasongs.models.post.Post;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class PostListFragment extends Fragment {

    /**
     * Stays 0 when no arguments are given, and loadCategoryPosts then sends 0 as the category.
     */
    private int categoryId;
    private String searchText;
    private PostAdapter adapter = null;
    private ArrayList<Post> posts;
    private List<Bookmark> favourites;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * False from the moment a next page is requested until hideLoadMore runs for its reply.
     */
    private boolean canLoadMore = true;
    /**
     * Scratch values from the latest onScrolled call.
     */
    private int pastVisiblesItems, visibleItemCount, totalItemCount;
    /**
     * Page numbers start at 1 and go up by one just before each next-page load.
     */
    private int page = 1;
    private FavouriteStore favouriteStore;
    private RelativeLayout loadMoreView;
    private LinearLayout loadingView;
    private LinearLayout noDataView;

    private void hideLoadMore() {
        loadMoreView.setVisibility(View.GONE);
        // Runs on success, failure and non-success replies alike, so paging is enabled again after
        // any outcome.
        canLoadMore = true;
    }

    private void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // A new drag lets loading start again, unless the previous page is still in
                // flight.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING && loadMoreView.getVisibility() != View.VISIBLE) {
                    canLoadMore = true;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();
                totalItemCount = layoutManager.getItemCount();
                visibleItemCount = layoutManager.getChildCount();

                // True once the last item is on screen: first visible 7 plus 3 visible children
                // equals 10 items, so the next page loads.
                if (canLoadMore && (pastVisiblesItems + visibleItemCount == totalItemCount)) {
                    canLoadMore = false;
                    loadNextPage();
                }
            }
        });
    }

    /**
     * -3 loads search results, -2 the recent posts, any other id that category's posts.
     */
    private void loadPosts() {

        if (categoryId == -3) {

            loadSearchPosts();
        } else {

            loadCategoryPosts();
        }
    }

    private void loadNextPage() {
        loadMoreView.setVisibility(View.VISIBLE);

        // The no-argument Handler posts to the current thread's looper; the page number only rises
        // when the delayed task runs.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page++;
                loadPosts();
            }
        }, 5000);
    }

    /**
     * Reloads saved favourites from the database and sets every post's flag, then shows either the
     * list or the no-data view.
     */
    private void updateFavouriteStates() {
        if (favouriteStore == null) {
            favouriteStore = new FavouriteStore(getActivity());
        }
        favourites.clear();
        favourites.addAll(favouriteStore.getFavourites());

        // Marks each post a favourite exactly when its id matches a saved one; this takes posts
        // times favourites steps.
        for (int a = 0; a < posts.size(); a++) {
            boolean isFav = false;

            for (int b = 0; b < favourites.size(); b++) {
                // The post id is widened to double and compared with the stored post id.
                if (posts.get(a).getId().doubleValue() == favourites.get(b).getPostId()) {
                    posts.get(a).setFavourite(true);
                    isFav = true;
                    break;
                }
            }
            if (!isFav) {
                posts.get(a).setFavourite(false);
            }
        }

        // An empty list after loading shows the no-data view instead of the list.
        if (posts.size() == 0) {
            showNoData();
        } else {
            adapter.notifyDataSetChanged();
            hideLoadingViews();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the favourite flags on return so saves and removals made elsewhere show up;
        // skipped until the first page has arrived.
        if (posts.size() != 0) {
            updateFavouriteStates();
        }
    }

    public void hideLoadingViews() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    public void startLoading(View v) {
        showLoading();
        loadPosts();
    }

    public void setAdapterListener() {
        adapter.setItemClickListener(new ViewListener() {
            @Override
            public void onViewUpdate(int position, View view) {
                // The position indexes posts directly, so the adapter must show posts in this same
                // order.
                Post post = posts.get(position);

                if (view.getId() == R.id.card_view_top) {
                    // Only taps on the card's top view open the details screen, passing the post
                    // id narrowed to int.
                    IntentLauncher.getInstance().startWithPostId(getActivity(), PostDetailsActivity.class, post.getId().intValue(), false);

                }
            }
        });
    }
    public void bindLoadingViews(View v) {
        loadingView = v.findViewById(R.id.loadingView);
        noDataView = v.findViewById(R.id.noDataView);
    }
    /**
     * Must run before initViews, which hands posts to the adapter; without arguments, searchText
     * stays null.
     */
    public void readArguments() {
        posts = new ArrayList<>();
        favourites = new ArrayList<>();

        if (getArguments() != null) {
            categoryId = getArguments().getInt("category_id");
            searchText = getArguments().getString("search_text");
        }
    }
    public void initViews(View v) {
        loadMoreView = v.findViewById(R.id.rv_itemload);
        loadingView = v.findViewById(R.id.loadingView);
        noDataView = v.findViewById(R.id.noDataView);

        bindLoadingViews(v);

        recyclerView = v.findViewById(R.id.rvPosts);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new
               PostAdapter(getActivity(), posts);
        recyclerView.setAdapter(adapter);
    }
    public void loadCategoryPosts() {

        (categoryId == -2 ? ApiClient.getApi().getPosts(page)
                : ApiClient.getApi().getPostsByCategory(page, categoryId)).enqueue(new Callback<List<Post>>() {
            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
                t.printStackTrace();
                onPostsFailed();
            }

            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {

                if (response.isSuccessful()) {

                    onPostsLoaded(response);

                } else {

                    // A non-success reply only hides the load-more row and leaves posts untouched.
                    hideLoadMore();
                }
            }
        });
    }

    public void onPostsLoaded(Response<List<Post>> response) {
        // Replies are appended in arrival order; updateFavouriteStates then sets flags for old and
        // new posts alike.
        posts.addAll(response.body());
        updateFavouriteStates();
        hideLoadMore();
    }

    /**
     * A page that fails to arrive lets scrolling ask again; with nothing loaded yet the no-data view
     * replaces the loading view.
     */
    public void onPostsFailed() {
        // Paging is enabled again first, so a later scroll retries the next page.
        hideLoadMore();
        if (posts.size() == 0) {
            showNoData();
        }
    }

    public void loadSearchPosts() {
        ApiClient.getApi().searchPosts(page, searchText).enqueue(new Callback<List<Post>>() {
            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
                t.printStackTrace();
                onPostsFailed();
            }

            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {

                if (response.isSuccessful()) {

                    onPostsLoaded(response);

                } else {

                    hideLoadMore();
                }
            }
        });
    }
    public void showNoData() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        if (noDataView != null) {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    public void showLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        if (noDataView != null) {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.fragment_post_list, container, false);

        // Order matters: posts must exist before initViews builds the adapter, and the adapter
        // must exist before setAdapterListener and the first load's reply use it.
        readArguments();
    initViews(v);
        startLoading(v);
        setAdapterListener();
        setupScrollListener();
        return v;
    }
}
