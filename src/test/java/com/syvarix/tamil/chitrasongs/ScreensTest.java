/*
 * Drives the list and page screens end to end: search, the paged recent list, categories and their
 * sub-categories, favourites, the web page screen and the links screen. Screens that fetch posts
 * read from the local server TestServer starts, and waitFor runs the main looper until a view
 * shows the expected state. Network failures are made by adding a handler on the server's
 * HttpServer for the posts path that closes each exchange unanswered, removed in a finally block
 * so later steps and tests get normal answers. Private fragment state, such as the loaded posts
 * and canLoadMore, is read with TestServer.field.
 */
package com.syvarix.tamil.chitrasongs;

import static com.syvarix.tamil.chitrasongs.TestServer.field;
import static com.syvarix.tamil.chitrasongs.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.syvarix.tamil.chitrasongs.activity.CategoryListActivity;
import com.syvarix.tamil.chitrasongs.activity.FavouritesActivity;
import com.syvarix.tamil.chitrasongs.activity.MoreApps;
import com.syvarix.tamil.chitrasongs.activity.PostDetailsActivity;
import com.syvarix.tamil.chitrasongs.activity.RecentListActivity;
import com.syvarix.tamil.chitrasongs.activity.SearchActivity;
import com.syvarix.tamil.chitrasongs.activity.SubCategoryListActivity;
import com.syvarix.tamil.chitrasongs.activity.WebPageActivity;
import com.syvarix.tamil.chitrasongs.models.post.Post;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.db.FavouriteStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * A fixed 360 by 740 dp screen decides how many rows are laid out, which the position-based
 * lookups below depend on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ScreensTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
    }

    /**
     * The search, recent and sub-category screens keep their posts list inside fragment_container,
     * so the list is looked up there.
     */
    private static RecyclerView posts(Activity screen) {
        return screen.findViewById(R.id.fragment_container).findViewById(R.id.rvPosts);
    }

    /**
     * Only rows that are laid out have a view holder; for any other position this throws a
     * NullPointerException, which is why far rows are scrolled to and the looper idled first.
     */
    private static String title(RecyclerView list, int position) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.title_text)).getText().toString();
    }

    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void searchShowsMatchesNothingOrAsksForAQuery() throws Exception {
        SearchActivity search = start(SearchActivity.class, null);
        EditText input = search.findViewById(R.id.search_input);
        // An empty query gives a toast and adds no fragment to the container.
        search.findViewById(R.id.btn_search).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Type something to search", ShadowToast.getTextOfLatestToast());
        assertNull(search.getSupportFragmentManager().findFragmentById(R.id.fragment_container));

        // The query lyrics matches exactly one post on the server.
        input.setText("lyrics");
        search.findViewById(R.id.btn_search).performClick();
        waitFor(() -> posts(search).getAdapter().getItemCount() > 0);
        assertEquals(1, posts(search).getAdapter().getItemCount());
        assertEquals("Rain Lyrics", title(posts(search), 0));

        // A network failure ends the loading with the no-data view.
        HttpServer http = TestServer.server.getHttpServer();
        // The handler closes the exchange without sending a response, so the request fails as if
        // the network were down.
        http.createContext("/wp-json/wp/v2/posts", HttpExchange::close);
        try {
            input.setText("rain");
            search.findViewById(R.id.btn_search).performClick();
            waitFor(() -> search.findViewById(R.id.fragment_container).findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
        } finally {
            http.removeContext("/wp-json/wp/v2/posts");
        }
        // After the failure the loading view is gone as well, so the screen is not left showing
        // progress.
        assertEquals(View.GONE, search.findViewById(R.id.fragment_container).findViewById(R.id.loadingView).getVisibility());

        input.setText("no such song");
        search.findViewById(R.id.btn_search).performClick();
        // An empty result still sets an adapter, with zero items, next to the no-data view;
        // waiting on both avoids reading the adapter before it exists.
        waitFor(() -> posts(search).getAdapter() != null && search.findViewById(R.id.fragment_container)
                .findViewById(R.id.noDataView).getVisibility() == View.VISIBLE);
        assertEquals(0, posts(search).getAdapter().getItemCount());
    }

    @Test
    public void recentListMarksFavouritesPagesAsItScrollsAndOpensAPost() throws Exception {
        FavouriteStore store = new FavouriteStore(RuntimeEnvironment.getApplication());
        store.clearFavourites();
        // Post 104 is saved before the screen opens so the first page can mark it; as the only
        // favourite, it is the post at index 3.
        store.addFavourite(104, null, "Moonlight Duet", "url104", "Chitra Songs", "11-03-2024");
        RecentListActivity screen = start(RecentListActivity.class, null);
        waitFor(() -> posts(screen).getAdapter().getItemCount() == 10);
        Fragment list = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        List<Post> posts = (List<Post>) field(list, "posts");
        assertTrue((boolean) field(posts.get(3), "favourite"));
        assertFalse((boolean) field(posts.get(2), "favourite"));
        // Scrolling far past the end asks for the next page; five seconds of looper time runs
        // delayed work, and the list grows from 10 to 14, so the second page holds 4 posts.
        posts(screen).scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(() -> posts(screen).getAdapter().getItemCount() == 14);
        // Row 13 must be scrolled into view before its holder exists; it is the last post, id 114.
        posts(screen).scrollToPosition(13);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("New Year Devotional", title(posts(screen), 13));
        posts(screen).findViewHolderForAdapterPosition(13).itemView.performClick();
        Intent details = shadowOf(screen).getNextStartedActivity();
        assertEquals(PostDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(114, details.getIntExtra("post_id", 0));
    }

    @Test
    public void aPageThatFailsToArriveLetsTheListAskAgain() throws Exception {
        RecentListActivity screen = start(RecentListActivity.class, null);
        waitFor(() -> posts(screen).getAdapter().getItemCount() == 10);
        // rv_itemload shows as soon as the scroll asks for more and must hide again once the
        // request fails.
        View loadMore = screen.findViewById(R.id.fragment_container).findViewById(R.id.rv_itemload);
        HttpServer http = TestServer.server.getHttpServer();
        http.createContext("/wp-json/wp/v2/posts", HttpExchange::close);
        try {
            posts(screen).scrollBy(0, 100000);
            assertEquals(View.VISIBLE, loadMore.getVisibility());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            waitFor(() -> loadMore.getVisibility() == View.GONE);
        } finally {
            http.removeContext("/wp-json/wp/v2/posts");
        }
        Fragment list = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // canLoadMore stays true after the failure, so a later scroll can ask for the same page
        // again.
        assertTrue((boolean) field(list, "canLoadMore"));
    }

    @Test
    public void categoryListOpensACategoryWithItsSubCategoriesAndPosts() throws Exception {
        CategoryListActivity list = start(CategoryListActivity.class, null);
        RecyclerView rows = list.findViewById(R.id.rvList);
        // Fifteen categories are expected; row 9 is scrolled into view so it has a holder to
        // click.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        assertEquals(15, rows.getAdapter().getItemCount());
        rows.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        rows.findViewHolderForAdapterPosition(9).itemView.performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(SubCategoryListActivity.class.getName(), intent.getComponent().getClassName());
        // Row 9 opens category 16, and the whole list of 15 categories travels along as a
        // serializable extra.
        assertEquals(16, intent.getIntExtra("category_id", 0));
        assertEquals(15, ((ArrayList<?>) intent.getSerializableExtra("category_list")).size());

        SubCategoryListActivity screen = start(SubCategoryListActivity.class, intent);
        assertEquals("Film Songs", ((androidx.appcompat.widget.Toolbar) screen.findViewById(R.id.toolbar)).getTitle().toString());
        RecyclerView subCategories = screen.findViewById(R.id.rvList);
        // The five sub-category rows are counted straight after setup with no wait, so they come
        // from the passed list; only the posts need a wait.
        assertEquals(5, subCategories.getAdapter().getItemCount());
        waitFor(() -> posts(screen).getAdapter().getItemCount() > 0);
        assertEquals(6, posts(screen).getAdapter().getItemCount());
        assertEquals("Sunset Melody", title(posts(screen), 0));

        // The first sub-category is id 10; its own screen has no sub-category rows but still lists
        // its posts.
        subCategories.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent sub = shadowOf(screen).getNextStartedActivity();
        assertEquals(10, sub.getIntExtra("category_id", 0));
        SubCategoryListActivity leaf = start(SubCategoryListActivity.class, sub);
        assertEquals(0, ((RecyclerView) leaf.findViewById(R.id.rvList)).getAdapter().getItemCount());
        waitFor(() -> posts(leaf).getAdapter().getItemCount() > 0);
        assertEquals("Old Film Classic", title(posts(leaf), 0));
    }

    @Test
    public void favouritesListNewestFirstAndOpenTheSavedPage() throws Exception {
        FavouriteStore store = new FavouriteStore(RuntimeEnvironment.getApplication());
        store.clearFavourites();
        // With the store cleared, the screen shows the no-data view.
        FavouritesActivity empty = start(FavouritesActivity.class, null);
        assertEquals(View.VISIBLE, empty.findViewById(R.id.noDataView).getVisibility());

        store.addFavourite(101, null, "Sunset Melody", "http://127.0.0.1/?p=101", "Chitra Songs", "14-03-2024");
        store.addFavourite(104, null, "Moonlight Duet", "http://127.0.0.1/?p=104", "Chitra Songs", "11-03-2024");
        // A new screen reads the two rows, and the later-added post 104 comes first.
        FavouritesActivity screen = start(FavouritesActivity.class, null);
        RecyclerView list = screen.findViewById(R.id.rvList);
        assertEquals(View.GONE, screen.findViewById(R.id.noDataView).getVisibility());
        assertEquals("Moonlight Duet", title(list, 0));
        assertEquals("Sunset Melody", title(list, 1));
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(screen).getNextStartedActivity();
        // A favourite opens in WebPageActivity with the saved title and url, not in the post
        // detail screen.
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Moonlight Duet", page.getStringExtra("title"));
        assertEquals("http://127.0.0.1/?p=104", page.getStringExtra("url"));
    }

    @Test
    public void webPageLoadsTheUrlOrShowsNoDataOffline() {
        Intent intent = new Intent().putExtra("title", "Moonlight Duet").putExtra("url", "http://127.0.0.1/?p=104");
        WebPageActivity online = start(WebPageActivity.class, intent);
        assertEquals("Moonlight Duet", ((androidx.appcompat.widget.Toolbar) online.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("http://127.0.0.1/?p=104", shadowOf((WebView) online.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.GONE, online.findViewById(R.id.noDataView).getVisibility());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen treat the device as offline: nothing is loaded
        // and the no-data view shows.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        WebPageActivity offline = start(WebPageActivity.class, intent);
        assertNull(shadowOf((WebView) offline.findViewById(R.id.webView)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.noDataView).getVisibility());
    }

    @Test
    public void moreAppsOpensEachLinkAndGoesBack() {
        MoreApps screen = start(MoreApps.class, null);
        // buttons and links are parallel arrays: clicking buttons[i] must send an ACTION_VIEW
        // intent for links[i], so both must keep the same order and length.
        int[] buttons = {R.id.app_one, R.id.app_two, R.id.app_three, R.id.app_four, R.id.app_five, R.id.app_six};
        int[] links = {R.string.app_one_link, R.string.app_two_link, R.string.app_three_link,
                R.string.app_four_link, R.string.app_five_link, R.string.developer_page};
        for (int i = 0; i < buttons.length; i++) {
            screen.findViewById(buttons[i]).performClick();
            Intent intent = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals(screen.getString(links[i]), intent.getDataString());
        }

        // With no app for the developer page, the web address is opened instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities on, Robolectric makes startActivity throw ActivityNotFoundException
        // for an intent nothing resolves; only the alternate address gets a resolver here, so the
        // developer page intent fails.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(screen.getString(R.string.alternate_dev_page)));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, browser);
        screen.findViewById(R.id.app_six).performClick();
        assertEquals(web.getDataString(), shadowOf(screen).getNextStartedActivity().getDataString());

        // The ad view on this screen must already have requested an ad.
        assertTrue(((com.mopub.mobileads.MoPubView) screen.findViewById(R.id.adsView)).isAdRequested());
        // The toolbar's home item finishes the screen.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }
}
