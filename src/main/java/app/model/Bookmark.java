/*
 * Immutable value object for one favourites row, filled once through the constructor. Only postId,
 * imageUrl, title and url have getters, so id, category and date are stored but cannot be read
 * through this class.
 */
package app.model;

/**
 * One saved favourite, as read back from the favourites table.
 */
public class Bookmark {
    private final int id;
    private final int postId;
    private final String imageUrl;
    private final String title;
    private final String url;
    private final String category;
    private final String date;

    public Bookmark(int id, int postId, String imageUrl, String title, String url, String category, String date) {
        this.id = id;
        this.postId = postId;
        this.imageUrl = imageUrl;
        this.title = title;
        this.url = url;
        this.category = category;
        this.date = date;
    }

    /**
     * PostDetailsActivity compares this value, not id, against the open post to decide whether the
     * post is already a favourite.
     */
    public int getPostId() {
        return postId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
