/*
 * Inflates the home menu onto a toolbar and sends each of its two items to a new screen through
 * IntentLauncher. BaseActivity.setupToolbar(false) leaves the toolbar as a plain Toolbar rather
 * than the support action bar, so this menu stays in place. Call init once per toolbar, since each
 * call inflates the menu again.
 */
package app.ui2;

import android.app.Activity;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import com.syvarix.tamil.chitrasongs.R;
import com.syvarix.tamil.chitrasongs.activity.FavouritesActivity;
import com.syvarix.tamil.chitrasongs.activity.MoreApps;

/**
 * Gives the home toolbar its menu: favourites and more apps.
 */
public class AppInit {

    public static void init(final Activity activity, Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.menu_home);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_favourites) {
                    IntentLauncher.getInstance().startActivity(activity, FavouritesActivity.class, false);
                    return true;
                } else if (item.getItemId() == R.id.action_more_apps) {
                    IntentLauncher.getInstance().startActivity(activity, MoreApps.class, false);
                    return true;
                }
                // Any other item id is reported as not handled, so this listener does not claim
                // it.
                return false;
            }
        });
    }
}
