/*
 * Checks the post detail screen against the local WordPress server that TestServer starts: the
 * fields filled from a fetched post, the play button's intent, the favourite toggle writing to and
 * reading from FavouriteStore, and the related-post list, plus a post without a video and an id
 * with no post. setUp clears the stored favourites before each test, so the toggle starts
 * unchecked.
 */
package com.syvarix.tamil.chitrasongs;

import static com.syvarix.tamil.chitrasongs.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.syvarix.tamil.chitrasongs.activity.PostDetailsActivity;
import com.syvarix.tamil.chitrasongs.webengine.YouTubePlayerActivity;

import java.util.List;

import app.db.FavouriteStore;
import app.model.Bookmark;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A fixed 360 by 740 dp screen gives a known layout, so the related row at position 3 has a view
 * holder to click.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PostDetailsTest {
    private final FavouriteStore store = new FavouriteStore(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        store.clearFavourites();
    }

    /**
     * Waits until loadingView is GONE, which the tests rely on both for a fetched post and for an
     * unknown id.
     */
    private static PostDetailsActivity open(int postId) throws Exception {
        PostDetailsActivity screen = Robolectric.buildActivity(PostDetailsActivity.class,
                new Intent().putExtra("post_id", postId)).setup().get();
        waitFor(() -> screen.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        return screen;
    }

    private static String text(PostDetailsActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void postShowsItsDetailsPlaysItsVideoSavesAFavouriteAndOpensARelatedPost() throws Exception {
        PostDetailsActivity screen = open(104);
        assertEquals("Moonlight Duet", text(screen, R.id.title_text));
        assertEquals("11-03-2024", text(screen, R.id.date_text));
        assertEquals("Chitra Songs", text(screen, R.id.category_name));
        // The post body is loaded with loadDataWithBaseURL; only the part before the first style
        // tag is compared, so a style block after it does not affect the check.
        assertEquals("<p>Intro to the song.</p><p>Sung with a friend.</p>",
                shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.split("<style>")[0]);

        screen.findViewById(R.id.btn_play).performClick();
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(YouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("moonVid01", player.getStringExtra("key"));

        ToggleButton favourite = screen.findViewById(R.id.btn_favourite);
        assertFalse(favourite.isChecked());
        favourite.performClick();
        List<Bookmark> saved = store.getFavourites();
        assertEquals(1, saved.size());
        assertEquals("Moonlight Duet", saved.get(0).getTitle());
        assertTrue(saved.get(0).getUrl().endsWith("?p=104"));
        assertTrue(saved.get(0).getImageUrl().endsWith("wp-content/uploads/moon.png"));
        // A fresh screen for the same id starts checked because it reads the stored favourite;
        // clicking it then removes that row.
        ToggleButton reopened = open(104).findViewById(R.id.btn_favourite);
        assertTrue(reopened.isChecked());
        reopened.performClick();
        assertEquals(0, store.getFavourites().size());

        RecyclerView related = screen.findViewById(R.id.rvRelated);
        // The related list fills separately from the post, so it needs its own wait; 9 rows are
        // expected, and the fourth opens post 105.
        waitFor(() -> related.getAdapter().getItemCount() > 0);
        assertEquals(9, related.getAdapter().getItemCount());
        related.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(105, shadowOf(screen).getNextStartedActivity().getIntExtra("post_id", 0));
    }

    @Test
    public void postWithoutVideoHasNoPlayAndAnUnknownPostShowsNoData() throws Exception {
        // Post 108 has no video, so the play button is GONE; id 999 has no post and shows the
        // no-data view.
        assertEquals(View.GONE, open(108).findViewById(R.id.btn_play).getVisibility());
        assertEquals(View.VISIBLE, open(999).findViewById(R.id.noDataView).getVisibility());
    }
}
