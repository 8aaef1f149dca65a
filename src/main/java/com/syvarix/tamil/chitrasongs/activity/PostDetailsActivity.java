/*
 * Fetches one post by its post_id extra and fills the screen in showPost when the response
 * arrives. Until then the loading view shows, and a failure or error status shows the no-data view
 * instead. showPost renders the title, date, first term name and full-size featured image. It
 * hands the content HTML to an EmbedWebController, whose page events drive the shared status
 * views, and wires the favourite toggle to FavouriteStore. Related posts are requested only after
 * the post has arrived, from its first category, and go into relatedPosts, which the adapter reads
 * directly.
 */
package com.syvarix.tamil.chitrasongs.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.syvarix.tamil.chitrasongs.R;
import com.syvarix.tamil.chitrasongs.models.post.Post;
import com.syvarix.tamil.chitrasongs.models.post.PostDetails;
import com.syvarix.tamil.chitrasongs.models.post.WpFeaturedMedia;
import com.syvarix.tamil.chitrasongs.webengine.EmbedWebController;
import com.syvarix.tamil.chitrasongs.webengine.YouTubePlayerActivity;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.callbacks.ViewListener;
import app.db.FavouriteStore;
import app.model.Bookmark;
import app.ui.adapter.RelatedPostAdapter;
import app.ui2.IntentLauncher;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One post (int extra post_id): title, date, category, featured image and content, a favourite
 * toggle, a play control for an embedded YouTube video, and related posts from its first category.
 */
public class PostDetailsActivity extends BaseActivity {

    private int postId;
    private FavouriteStore favouriteStore;
    private final ArrayList<Post> relatedPosts = new ArrayList<>();
    private RelatedPostAdapter relatedAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);
        setupToolbar(true);
        initLoadingView();
        initStatusViews();
        // A missing extra gives 0, and the request is still sent with that value.
        postId = getIntent().getIntExtra("post_id", 0);
        favouriteStore = new FavouriteStore(this);

        RecyclerView relatedView = findViewById(R.id.rvRelated);
        relatedView.setLayoutManager(new LinearLayoutManager(this));
        relatedAdapter = new RelatedPostAdapter(this, relatedPosts);
        relatedAdapter.setItemClickListener(new ViewListener() {
            @Override
            public void onViewUpdate(int position, View view) {
                // Opening a related post starts another instance of this same activity with that
                // post's id, so screens can stack one post deep per tap.
                IntentLauncher.getInstance().startWithPostId(PostDetailsActivity.this, PostDetailsActivity.class,
                        relatedPosts.get(position).getId().intValue(), false);
            }
        });
        relatedView.setAdapter(relatedAdapter);

        showLoading();
        // Retrofit's enqueue delivers callbacks on the Android main thread, so showPost can touch
        // views directly.
        ApiClient.getApi().getPost(postId).enqueue(new Callback<PostDetails>() {
            @Override
            public void onResponse(Call<PostDetails> call, Response<PostDetails> response) {
                // The status alone decides; showPost then reads the body's fields straight away.
                if (response.isSuccessful()) {
                    showPost(response.body());
                } else {
                    showNoData();
                }
            }

            @Override
            public void onFailure(Call<PostDetails> call, Throwable t) {
                showNoData();
            }
        });
    }

    private void showPost(final PostDetails post) {
        // This runs before the web content loads; pageListener changes the status views again as
        // that page starts and finishes.
        hideStatusViews();
        final String title = post.getTitle().getRendered();
        final String date = post.getDate();
        String category = null;
        // The embedded terms are a list of term lists. The category is the first term of the first
        // list, and it stays null unless both lists are non-empty.
        if (!post.getEmbedded().getWpTerms().isEmpty() && !post.getEmbedded().getWpTerms().get(0).isEmpty()) {
            category = post.getEmbedded().getWpTerms().get(0).get(0).getName();
        }
        String imageUrl = null;
        List<WpFeaturedMedia> media = post.getEmbedded().getWpFeaturedMedia();
        // Only the first featured media item is used, and only when it has media details. For
        // example, an empty media list leaves imageUrl null.
        if (media.size() > 0 && media.get(0).getMediaDetails() != null) {
            imageUrl = media.get(0).getMediaDetails().getSizes().getFull().getSourceUrl();
        }
        ((TextView) findViewById(R.id.title_text)).setText(Html.fromHtml(title));
        ((TextView) findViewById(R.id.date_text)).setText(date);
        ((TextView) findViewById(R.id.category_name)).setText(category == null ? null : Html.fromHtml(category));
        // With no image URL Glide is not called, so the image view keeps whatever the layout gave
        // it.
        if (imageUrl != null) {
            Glide.with(this).load(imageUrl).into((ImageView) findViewById(R.id.post_img));
        }

        String content = post.getContent().getRendered();
        EmbedWebController webController = new EmbedWebController(findViewById(R.id.webView), this);
        webController.configureSettings();
        // pageListener comes from BaseActivity and maps the page's start, finish and refresh
        // events onto the loading and no-data views.
        webController.setListener(pageListener);
        webController.loadEmbedCode(content);

        if (content.contains("youtube.com/embed/")) {
            final String videoId = content.split("youtube.com/embed/")[1].split("[?\"]")[0];
            View play = findViewById(R.id.btn_play);
            play.setVisibility(View.VISIBLE);
            play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The video id reaches YouTubePlayerActivity as the extra "key".
                    startActivity(new Intent(PostDetailsActivity.this, YouTubePlayerActivity.class).putExtra("key", videoId));
                }
            });
        }

        ToggleButton favourite = findViewById(R.id.btn_favourite);
        // Every stored favourite is scanned, and a match on this post's id checks the toggle. This
        // runs before the listener is attached, so setting the initial state does not write to the
        // store.
        for (Bookmark bookmark : favouriteStore.getFavourites()) {
            if (bookmark.getPostId() == postId) {
                favourite.setChecked(true);
            }
        }
        // These are final copies for the anonymous listener, because category and imageUrl are
        // reassigned above and so cannot be captured directly.
        final String finalCategory = category;
        final String finalImageUrl = imageUrl;
        favourite.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                if (checked) {
                    // The post's link is stored as the bookmark URL, which FavouritesActivity
                    // later opens in WebPageActivity.
                    favouriteStore.addFavourite(postId, finalImageUrl, title, post.getLink(), finalCategory, date);
                } else {
                    favouriteStore.removeFavourite(postId);
                }
            }
        });

        // Only the first category id is used, and a post with no categories gets no related
        // request.
        if (!post.getCategories().isEmpty()) {
            loadRelatedPosts(post.getCategories().get(0));
        }
    }

    private void loadRelatedPosts(int categoryId) {
        ApiClient.getApi().getPostsByCategory(1, categoryId).enqueue(new Callback<List<Post>>() {
            @Override
            public void onResponse(Call<List<Post>> call, Response<List<Post>> response) {
                if (response.isSuccessful()) {
                    for (Post related : response.body()) {
                        // The open post may appear in its own category's posts, so it is filtered
                        // out by id.
                        if (related.getId().intValue() != postId) {
                            relatedPosts.add(related);
                        }
                    }
                    // relatedPosts only grows, and this request is made at most once, from the
                    // single showPost call.
                    relatedAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<List<Post>> call, Throwable t) {
                // A failed related request is only logged, and the post itself stays on screen
                // with an empty related list.
                t.printStackTrace();
            }
        });
    }
}
