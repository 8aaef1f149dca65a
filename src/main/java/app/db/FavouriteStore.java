/*
 * Reads, adds and deletes rows of the favourites table and turns rows into Bookmark objects. The
 * writable database from the shared DatabaseHelper is opened once in the constructor and kept for
 * the store's life. getFavourites queries newest first and passes the cursor to readFavourites,
 * which builds the list and closes the cursor.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.model.Bookmark;

import java.util.ArrayList;

public class FavouriteStore {

    private final SQLiteDatabase database;

    public FavouriteStore(Context context) {
        this.database = DatabaseHelper.getInstance(context).getWritableDatabase();
    }

    /**
     * Walks the cursor from first row to last; a null or empty cursor gives an empty list. Columns
     * are found by name, so getColumnIndexOrThrow throws if the projection lacks one.
     */
    private ArrayList<Bookmark> readFavourites(Cursor cursor) {
        ArrayList<Bookmark> favourites = new ArrayList<>();

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    final int _id = cursor.getInt(cursor.getColumnIndexOrThrow(FavouritesContract._ID));
                    final int postId = cursor.getInt(cursor.getColumnIndexOrThrow("post_id"));
                    final String image = cursor.getString(cursor.getColumnIndexOrThrow("post_image"));
                    final String title = cursor.getString(cursor.getColumnIndexOrThrow("post_title"));
                    final String url = cursor.getString(cursor.getColumnIndexOrThrow("post_url"));
                    final String category = cursor.getString(cursor.getColumnIndexOrThrow("post_category"));
                    final String date = cursor.getString(cursor.getColumnIndexOrThrow("post_date"));

                    favourites.add(new Bookmark(_id, postId, image, title, url, category, date));
                } while (cursor.moveToNext());
            }
            // The cursor is closed here, so callers must not use it afterwards.
            cursor.close();
        }
        return favourites;
    }


    public void clearFavourites() {
        // A null where clause deletes every row.
        database.delete("favourites", null, null);
    }

    public void removeFavourite(int postId) {

        String selection = "post_id=?";
        // The id is bound as an argument instead of being written into the SQL, and every row with
        // this post_id is removed, duplicates included.
        String[] selectionArgs = {String.valueOf(postId)};

        database.delete("favourites", selection, selectionArgs);
    }

    public ArrayList<Bookmark> getFavourites() {
        final String[] projection = {
                FavouritesContract._ID,
                "post_image",
                "post_id",
                "post_title",
                "post_url",
                "post_category",
                "post_date",
        };


        // Each new row gets an _id above every existing one, so the latest saves come first.
        final String sortOrder = FavouritesContract._ID + " DESC";

        Cursor cursor = database.query(
                "favourites",   // The table to query
                projection,     // The array of columns to return (pass null to get all)
                null,           // The columns for the WHERE clause
                null,           // The values for the WHERE clause
                null,           // don't group the rows
                null,           // don't filter by row groups
                sortOrder       // The sort order
        );

        return readFavourites(cursor);
    }

    /**
     * Returns the new row id, or -1 if the insert fails; nothing checks for an existing row with
     * the same postId, so saving twice stores two rows.
     */
    public int addFavourite(int postId, String image, String title, String url, String category, String date) {

        ContentValues contentValues = new ContentValues();

        contentValues.put("post_id", postId);
        contentValues.put("post_image", image);
        contentValues.put("post_title", title);
        contentValues.put("post_url", url);
        contentValues.put("post_category", category);
        contentValues.put("post_date", date);

        // SQLiteDatabase.insert returns a long row id, narrowed to int here.
        return (int) database.insert(
                "favourites",
                FavouritesContract.nullColumnHack,
                contentValues
        );
    }

}
