/*
 * Opens the home screen against the local server, waits until the featured pager, category list
 * and recent list all have content and the first recent row's picture is set, then prints each
 * section's visible titles and writes the whole window as a PNG. Native graphics mode makes the
 * drawing produce real pixels for the file.
 */
package com.syvarix.tamil.chitrasongs;

import static com.syvarix.tamil.chitrasongs.TestServer.waitFor;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syvarix.tamil.chitrasongs.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (README): the stand-in server, then the home screen; prints
 * what its three sections show and saves target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        TestServer.start();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ViewPager featured = home.findViewById(R.id.pager_featured_posts);
        final RecyclerView categories = home.findViewById(R.id.rvCategories);
        final RecyclerView recent = home.findViewById(R.id.rvRecent);
        // The pager's adapter is tested for null before it is used, while the two lists are read
        // as already having adapters.
        waitFor(() -> featured.getAdapter() != null && categories.getAdapter().getItemCount() > 0
                && recent.getAdapter().getItemCount() > 0);

        // All featured pages at once, so that each title can be printed.
        featured.setOffscreenPageLimit(featured.getAdapter().getCount());
        // Waiting for the first recent row's image keeps the screenshot from being taken before
        // any picture has loaded.
        final ImageView image = recent.getChildAt(0).findViewById(R.id.post_img);
        waitFor(() -> image.getDrawable() != null);

        System.out.println("Featured:");
        for (int i = 0; i < featured.getChildCount(); i++) {
            System.out.println("  " + ((TextView) featured.getChildAt(i).findViewById(R.id.title_text)).getText());
        }
        print("Categories:", categories, R.id.category_name);
        print("Recent:", recent, R.id.title_text);

        View root = home.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target directory must already exist, or FileOutputStream throws; PNG is lossless, so
        // the quality of 100 is ignored.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    /**
     * Prints only the rows currently laid out as children, which may be fewer than the adapter's
     * items.
     */
    private static void print(String heading, RecyclerView list, int textId) {
        System.out.println(heading);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(textId)).getText());
        }
    }
}
