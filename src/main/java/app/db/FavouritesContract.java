/*
 * Supplies BaseColumns' _ID name and a null nullColumnHack for inserts.
 */
package app.db;

import android.provider.BaseColumns;

public class FavouritesContract implements BaseColumns {

    public static final String nullColumnHack = null;
}
