/*
 * Checks FavouriteStore and DatabaseHelper directly, with no screen: ordering, duplicate rows,
 * removal, clearing and a version change, plus DateFormatter's output for a good and a bad
 * timestamp.
 */
package com.syvarix.tamil.chitrasongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import app.db.DatabaseHelper;
import app.db.FavouriteStore;
import app.model.Bookmark;
import app.ui2.DateFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Returns post ids in the order getFavourites gives them, so the assertions check ordering
     * too.
     */
    private static List<Integer> postIds(FavouriteStore store) {
        List<Integer> ids = new ArrayList<>();
        for (Bookmark bookmark : store.getFavourites()) {
            ids.add(bookmark.getPostId());
        }
        return ids;
    }

    @Test
    public void favouritesListNewestFirstAndRemoveEveryRowOfAPost() {
        FavouriteStore store = new FavouriteStore(RuntimeEnvironment.getApplication());
        store.clearFavourites();
        store.addFavourite(101, "img", "Sunset Melody", "url101", "Chitra Songs", "14-03-2024");
        store.addFavourite(104, null, "Moonlight Duet", "url104", "Chitra Songs", "11-03-2024");
        // Adding post 101 a second time keeps both rows instead of replacing one, so three ids
        // come back, newest first.
        store.addFavourite(101, "img", "Sunset Melody", "url101", "Chitra Songs", "14-03-2024");
        assertEquals(List.of(101, 104, 101), postIds(store));
        assertEquals("url104", store.getFavourites().get(1).getUrl());

        // Removing by post id drops every row for 101, both duplicates.
        store.removeFavourite(101);
        assertEquals(List.of(104), postIds(store));
        store.clearFavourites();
        assertEquals(List.of(), postIds(store));
    }

    @Test
    public void aVersionChangeDropsTheSavedRowsAndKeepsTheTables() {
        FavouriteStore store = new FavouriteStore(RuntimeEnvironment.getApplication());
        store.addFavourite(101, null, "Sunset Melody", "url101", "Chitra Songs", "14-03-2024");
        DatabaseHelper helper = DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
        SQLiteDatabase database = helper.getWritableDatabase();
        // Calling onUpgrade from version 1 to 2 on the open database empties the favourites, and
        // the next add still works, so the table still exists.
        helper.onUpgrade(database, 1, 2);
        assertEquals(List.of(), postIds(store));
        store.addFavourite(104, null, "Moonlight Duet", "url104", "Chitra Songs", "11-03-2024");
        assertEquals(List.of(104), postIds(store));
    }

    @Test
    public void datesAreShownDayFirstAndUnparsableOnesGiveNull() {
        // An ISO date-time becomes day-month-year with the time dropped; text that cannot be
        // parsed gives null, not an exception.
        assertEquals("05-03-2024", DateFormatter.formatDate("2024-03-05T14:30:00"));
        assertNull(DateFormatter.formatDate("yesterday"));
    }
}
