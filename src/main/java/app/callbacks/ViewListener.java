/*
 * Callback that receives a list position together with the view to update.
 */
package app.callbacks;

import android.view.View;

public interface ViewListener {
    void onViewUpdate(int position, View view);
}
