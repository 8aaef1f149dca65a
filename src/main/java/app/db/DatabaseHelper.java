/*
 * Opens one SQLite file through a single shared helper and defines its two tables, notifications
 * and favourites. A version change in either direction drops both tables and recreates them empty,
 * so stored rows do not survive a change of DATABASE_VERSION.
 */
package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mydb.db";
    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on next open, which wipes every row.
     */
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper instance = null;

    /**
     * Private, so instances come only from getInstance.
     */
    private DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * The application context of the first caller is kept for the life of the process; later ones
     * are ignored. Not synchronized, so the first call must not race.
     */
    public static DatabaseHelper getInstance(Context context) {

        if (instance == null) {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // An INTEGER PRIMARY KEY column is the rowid, so each insert that leaves _id out gets a
        // new id.
        db.execSQL("CREATE TABLE notifications (" +
                "_id INTEGER PRIMARY KEY," +
                "not_title TEXT," +
                "not_message TEXT," +
                "content_url TEXT," +
                "not_status TEXT )");

        db.execSQL("CREATE TABLE favourites (" +
                "_id INTEGER PRIMARY KEY," +
                "post_id INTEGER," +
                "post_image TEXT," +
                "post_title TEXT," +
                "post_url TEXT," +
                "post_category TEXT," +
                "post_date TEXT )");

    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Without this override SQLiteOpenHelper throws when the file's version is higher than
        // DATABASE_VERSION; here a downgrade wipes and rebuilds instead.
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // IF EXISTS stops this from failing when a table was never created.
        db.execSQL("DROP TABLE IF EXISTS notifications");
        db.execSQL("DROP TABLE IF EXISTS favourites");
        onCreate(db);
    }

}
