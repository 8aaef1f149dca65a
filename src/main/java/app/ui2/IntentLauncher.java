/*
 * Lazily created singleton with helpers that start an activity of a given class from a calling
 * activity. Each helper can attach extras under fixed keys and can finish the caller. The
 * receiving activities must read the same keys: title and url, post_id, or category_id,
 * category_name and category_list.
 */
package app.ui2;

import android.app.Activity;
import android.content.Intent;

import com.syvarix.tamil.chitrasongs.models.category.Category;

import java.util.ArrayList;

public class IntentLauncher {
    private static IntentLauncher instance;

    public static IntentLauncher getInstance() {
        if (instance == null) instance = new IntentLauncher();
        return instance;
    }


    public void startWithTitleAndUrl(Activity context, Class <?> cls, String title, String url, boolean finish) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
        // Finishing after startActivity removes the caller from the back stack, so pressing Back
        // does not return to it.
        if (finish)
            context.finish();
    }

    public void startActivity(Activity context, Class <?> cls, boolean finish) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
        if (finish)
            context.finish();
    }

    public void startWithPostId(Activity context, Class <?> cls, int id, boolean finish) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("post_id", id);
        context.startActivity(intent);
        if (finish)
            context.finish();
    }

    public void startCategory(Activity context, Class <?> cls, int id, String name, ArrayList<Category> categories,boolean finish) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("category_id", id);
        intent.putExtra("category_name", name);
        // The list goes in as a Serializable extra, so every Category in it must be serializable
        // for the intent to be delivered.
        intent.putExtra("category_list", categories);
        context.startActivity(intent);
        if (finish)
            context.finish();
    }
}
