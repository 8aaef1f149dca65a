/*
 * Robolectric tests of MainActivity against the TestServer started before each test. They cover
 * the featured pager, the category and recent lists, paging and pull-to-refresh, the screen each
 * control opens, the exit dialog, and category paging. startHome builds the activity and waits
 * until all three sections have data, because the network callbacks arrive asynchronously. Private
 * state is read through TestServer.field, and the expected counts, ids and names come from the
 * server's canned responses, so changing that data means changing these numbers.
 */
package com.syvarix.tamil.chitrasongs;

import static com.syvarix.tamil.chitrasongs.TestServer.field;
import static com.syvarix.tamil.chitrasongs.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.mopub.mobileads.MoPubView;
import com.syvarix.tamil.chitrasongs.activity.CategoryListActivity;
import com.syvarix.tamil.chitrasongs.activity.FavouritesActivity;
import com.syvarix.tamil.chitrasongs.activity.MainActivity;
import com.syvarix.tamil.chitrasongs.activity.MoreApps;
import com.syvarix.tamil.chitrasongs.activity.PostDetailsActivity;
import com.syvarix.tamil.chitrasongs.activity.RecentListActivity;
import com.syvarix.tamil.chitrasongs.activity.SearchActivity;
import com.syvarix.tamil.chitrasongs.activity.SubCategoryListActivity;
import com.syvarix.tamil.chitrasongs.models.post.Post;
import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.db.FavouriteStore;
import app.ui.adapter.FeaturedPagerAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A fixed phone-sized screen keeps the layout the same from run to run, so the first rows are laid
 * out for findViewHolderForAdapterPosition.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class HomeTest {
    private MainActivity home;
    private ViewPager featured;
    private RecyclerView categories, recent;

    @Before
    public void setUp() throws Exception {
        // This runs before every test; the categories test adds its own handler to this server and
        // removes it afterwards.
        TestServer.start();
    }

    private void startHome() throws Exception {
        home = Robolectric.buildActivity(MainActivity.class).setup().get();
        featured = home.findViewById(R.id.pager_featured_posts);
        categories = home.findViewById(R.id.rvCategories);
        recent = home.findViewById(R.id.rvRecent);
        // The featured pager only needs an adapter set, while the categories and recent lists must
        // each hold at least one item.
        waitFor(() -> featured.getAdapter() != null && categories.getAdapter().getItemCount() > 0
                && recent.getAdapter().getItemCount() > 0);
    }

    private static String text(RecyclerView list, int position, int id) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so this
        // helper only works for rows on screen.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsFeaturedCategoriesAndRecentPostsAndPagesAndRefreshes() throws Exception {
        FavouriteStore store = new FavouriteStore(org.robolectric.RuntimeEnvironment.getApplication());
        // The store is cleared and one favourite with post id 104 is added before the home starts,
        // so the recent list can mark that post.
        store.clearFavourites();
        store.addFavourite(104, null, "Moonlight Duet", "link", "Chitra Songs", "11-03-2024");
        startHome();

        assertEquals(3, featured.getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.lyt_featured).getVisibility());
        // Only parent-0 categories: Melody and Duets (parent 16) are left out.
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("Chitra Songs", text(categories, 0, R.id.category_name));
        // The first page holds 10 recent posts, shown in a two-column grid.
        assertEquals(10, recent.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) recent.getLayoutManager()).getSpanCount());
        assertEquals("Sunset Melody", text(recent, 0, R.id.title_text));
        List<Post> recentPosts = (List<Post>) field(home, "recentPosts");
        // The favourite saved with id 104 is expected at index 3 of recentPosts, while index 0 is
        // not marked.
        assertTrue((boolean) field(recentPosts.get(3), "favourite"));
        assertFalse((boolean) field(recentPosts.get(0), "favourite"));
        MoPubView banner = home.findViewById(R.id.adsView);
        assertEquals("YOUR_MOPUB_BANNER_AD_UNIT_ID", banner.getAdUnitId());
        // The banner must carry the configured unit id and must already have requested an ad.
        assertTrue(banner.isAdRequested());

        // Scrolled to the end, the next page follows after the delay.
        recent.scrollBy(0, 10000);
        // idleFor moves the main looper's clock 3 seconds ahead so the delayed page load runs, and
        // waitFor then allows for the network reply.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // 14 is the first 10 posts plus 4 more from the test server's next page.
        waitFor(() -> recent.getAdapter().getItemCount() == 14);

        // No swipe is simulated, so the listener is read from SwipeRefreshLayout's private
        // mListener and called directly to run the home's refresh.
        SwipeRefreshLayout.OnRefreshListener refresh = (SwipeRefreshLayout.OnRefreshListener)
                field(home.findViewById(R.id.swipe_refresh), "mListener");
        refresh.onRefresh();
        final List<?> featuredPosts = (List<?>) field(home, "featuredPosts");
        // Refresh drops the extra page, so recent returns from 14 to 10 while categories and
        // featured come back at 3 each.
        waitFor(() -> recent.getAdapter().getItemCount() == 10 && categories.getAdapter().getItemCount() == 3
                && featuredPosts.size() == 3);
    }

    @Test
    public void aFeaturedVideoWithoutAQueryGetsItsThumbnail() throws Exception {
        // The embed URL has no query string, so the video id ends at the closing quote. The JSON
        // uses single quotes, and the HTML keeps escaped double quotes inside it.
        Post post = new Gson().fromJson("{'title':{'rendered':'Video'},'content':{'rendered':'<iframe width=\\\"560\\\""
                + " src=\\\"https://www.youtube.com/embed/vid06\\\" allowfullscreen></iframe>'},"
                + "'_embedded':{'wp:featuredmedia':[{'media_details':{'sizes':{'full':{'source_url':'x.png'}}}}]}}", Post.class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A plain Activity hosts the page, and the pager adapter is driven directly with a
        // FrameLayout as its container instead of a ViewPager.
        View page = (View) new FeaturedPagerAdapter(activity, new ArrayList<>(List.of(post)))
                .instantiateItem(new FrameLayout(activity), 0);
        // The page is not laid out, so Glide keeps the request without fetching it.
        Object request = page.findViewById(R.id.post_img).getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        // The image comes from the video id vid06 rather than the featured media x.png.
        assertEquals("https://img.youtube.com/vi/vid06/mqdefault.jpg", field(request, "model"));
    }

    @Test
    public void homeOpensEachScreen() throws Exception {
        startHome();
        featured.getChildAt(0).findViewById(R.id.card_view_top).performClick();
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The test accepts any of ids 101 to 103 for the first featured card.
        assertTrue(details.getIntExtra("post_id", 0) >= 101 && details.getIntExtra("post_id", 0) <= 103);

        recent.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Row 1 of the recent list is post 102.
        assertEquals(102, shadowOf(home).getNextStartedActivity().getIntExtra("post_id", 0));

        categories.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent category = shadowOf(home).getNextStartedActivity();
        assertEquals(SubCategoryListActivity.class.getName(), category.getComponent().getClassName());
        assertEquals(16, category.getIntExtra("category_id", 0));
        assertEquals("Film Songs", category.getStringExtra("category_name"));
        // Row 2 is Film Songs with id 16, and all 5 categories are passed on, not only the 3
        // top-level rows shown.
        assertEquals(5, ((ArrayList<?>) category.getSerializableExtra("category_list")).size());

        assertOpens(home.findViewById(R.id.imgBtnSearch), SearchActivity.class);
        assertOpens(home.findViewById(R.id.view_all_recent), RecentListActivity.class);
        assertOpens(home.findViewById(R.id.view_all_categories), CategoryListActivity.class);

        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("Tamil Chitra Songs", toolbar.getTitle().toString());
        // The home toolbar gets its title but no navigation icon, since it is not set up with a
        // back arrow.
        assertEquals(null, toolbar.getNavigationIcon());
        // The items are triggered through the menu, so AppInit's listener is what starts each
        // screen.
        toolbar.getMenu().performIdentifierAction(R.id.action_favourites, 0);
        assertEquals(FavouritesActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        toolbar.getMenu().performIdentifierAction(R.id.action_more_apps, 0);
        assertEquals(MoreApps.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    private void assertOpens(View view, Class<?> screen) {
        view.performClick();
        // Each check takes the next started intent, so clicks and checks must happen in the same
        // order.
        assertEquals(screen.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeClosing() throws Exception {
        startHome();
        home.onBackPressed();
        // Idling lets the dialog fragment transaction commit before it is looked up by the tag
        // "exit".
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("exit");
        assertEquals("Exit", ((TextView) dialog.getDialog().findViewById(R.id.dialog_title)).getText().toString());
        assertEquals("Do you want to close the app?",
                ((TextView) dialog.getDialog().findViewById(R.id.dialog_text)).getText().toString());
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pressing No leaves the home running.
        assertFalse(home.isFinishing());

        home.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (DialogFragment) home.getSupportFragmentManager().findFragmentByTag("exit");
        ((AlertDialog) dialog.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void categoriesAreAskedForAgainWhenTheyTakeMoreThanOnePage() throws Exception {
        final List<String> pageSizes = new ArrayList<>();
        HttpServer http = TestServer.server.getHttpServer();
        http.createContext("/wp-json/wp/v2/categories", exchange -> {
            // The page size is pulled out of the query; for example, per_page=5&page=1 gives 5.
            String perPage = exchange.getRequestURI().getQuery().replaceAll(".*per_page=(\\d+).*", "$1");
            pageSizes.add(perPage);
            String body = "[{\"id\":16,\"name\":\"Film Songs\",\"parent\":0,\"count\":1},"
                    + "{\"id\":20,\"name\":\"Melody\",\"parent\":16,\"count\":1}]";
            // Answering 2 total pages to the size-5 request is what makes the home ask again, and
            // answering 1 to the size-10 request stops it.
            exchange.getResponseHeaders().set("X-WP-TotalPages", perPage.equals("5") ? "2" : "1");
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        // The handler is removed even if startHome times out, so later tests see the server's
        // usual categories data.
        try {
            startHome();
        } finally {
            http.removeContext("/wp-json/wp/v2/categories");
        }
        // The home asked for 5 per page and then 10, in that order.
        assertEquals(List.of("5", "10"), pageSizes);
        assertEquals(1, categories.getAdapter().getItemCount());
        // Only Film Songs has parent 0, so one row shows, while both categories are kept in the
        // home's categories field.
        assertEquals(2, ((List<?>) field(home, "categories")).size());
    }
}
