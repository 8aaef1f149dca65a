package app.ui2;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.syvarix.tamil.chitrasongs.R;

/**
 * Asks before the app closes; the answer reaches the activity's onResult with the id "exit".
 */
public class ExitHelper {

    /**
     * The activity must be a FragmentActivity or the cast throws; the tag "exit" lets the shown
     * dialog be found again.
     */
    public static void confirmExit(Activity activity) {
        CustomDialogFragment.newInstance(activity.getString(R.string.exit_title),
                activity.getString(R.string.exit_message), activity.getString(R.string.yes),
                activity.getString(R.string.no), "exit")
                .show(((FragmentActivity) activity).getSupportFragmentManager(), "exit");
    }
}
