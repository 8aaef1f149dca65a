/*
 * Supplies one ViewPager page per post, each showing the post's HTML-parsed title and an image.
 * instantiateItem inflates a page, adds it to the container and returns the view itself as the
 * page key; isViewFromObject compares against that key and destroyItem removes it. An image is
 * chosen only when the first featured media has a full-size source. Content containing "Wallpaper"
 * loads that source, other content a thumbnail of an embedded YouTube video, and a color
 * placeholder is used when neither is found.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.PagerAdapter;

import com.syvarix.tamil.chitrasongs.R;
import com.syvarix.tamil.chitrasongs.models.post.Post;
import com.bumptech.glide.Glide;

import app.callbacks.ViewListener;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeaturedPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Post> posts;
    private ViewListener clickListener;

    public FeaturedPagerAdapter(Context context, ArrayList<Post> posts) {
        this.context = context;
        this.posts = posts;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, final int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // Unlike the list adapters, there is no null guard here, so the posts list must be
        // non-null.
        return posts.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // attachToRoot is false because the view is added to the container explicitly further
        // down, after its contents are set.
        View view = inflater.inflate(R.layout.item_featured_pager_list, container, false);

        TextView titleText = view.findViewById(R.id.title_text);
        ImageView photo = view.findViewById(R.id.post_img);
        CardView cardView = view.findViewById(R.id.card_view_top);

        Post post = posts.get(position);
        // Without a full-size featured source no image load starts and the photo stays as
        // inflated; only the title is filled in.
        if (post.getEmbedded().getWpFeaturedMedia().size() > 0 && post.getEmbedded().getWpFeaturedMedia().get(0).getMediaDetails() != null && post.getEmbedded().getWpFeaturedMedia().get(0).getMediaDetails().getSizes().getFull().getSourceUrl() != null) {

            String data = post.getContent().getRendered();
            data = "<style>body{width:100%;margin:0;}img {max-width:100%;height:auto;} iframe{width:100%;}</style>" + data;

            String img_url = null;

            // Content without the word "Wallpaper" takes its image from an embedded video; content
            // with it uses the featured media URL.
            if (!data.contains("Wallpaper")) {
                Matcher matcher = Pattern.compile("^.*((youtube\\/)|(v\\/)|(\\/u\\/w\\/)|(embed\\/)|(watch\\?))\\??v?=?([^#\\&\\?]*).*").matcher(data);
                if (matcher.matches()) {
                    matcher.group(7);
                }

                // Use the thumbnail of the embedded YouTube video
                if (TextUtils.isEmpty("") && data.contains("youtube.com/embed/")) {
                    // Takes the text after the first "youtube.com/embed/" up to the next "?" or
                    // quote as the video id, e.g. "youtube.com/embed/abc?x=1" gives id "abc".
                    img_url = "https://img.youtube.com/vi/" + data.split("youtube.com/embed/")[1].split("[?\"]")[0] + "/mqdefault.jpg";
                }

                if (img_url != null) {
                    Glide.with(context).load(img_url).into(photo);
                } else {
                    Glide.with(context).load(R.color.imgPlaceholder).into(photo);
                }
            } else {
                if (post.getEmbedded().getWpFeaturedMedia().size() > 0 && post.getEmbedded().getWpFeaturedMedia().get(0).getMediaDetails() != null && post.getEmbedded().getWpFeaturedMedia().get(0).getMediaDetails().getSizes().getFull().getSourceUrl() != null) {
                    img_url = post.getEmbedded().getWpFeaturedMedia().get(0).getMediaDetails().getSizes().getFull().getSourceUrl();
                }

                if (img_url != null) {
                    Glide.with(context).load(img_url).into(photo);
                } else {
                    Glide.with(context).load(R.color.imgPlaceholder).into(photo);
                }
            }

        }

        titleText.setText(Html.fromHtml(post.getTitle().getRendered()));

        container.addView(view);

        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (clickListener != null) {
                    // position is the value captured when this page was instantiated.
                    // clickListener is read at tap time rather than copied, so a listener set
                    // after pages exist still receives taps.
                    clickListener.onViewUpdate(position, view);
                }
            }
        });
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view as its key, so a page matches its key only when
        // both are the same view object.
        return view.equals(object);
    }

    public void setItemClickListener(ViewListener clickListener) {
        this.clickListener = clickListener;
    }
}
