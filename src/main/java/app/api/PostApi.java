/*
 * Declares the Retrofit calls against a WordPress REST API: paged post lists, a search, two fixed
 * category lists and a single post by id. Each method returns a Call that the caller must enqueue
 * or execute. Fixed filters sit in the paths, and caller arguments are added as query or path
 * values.
 */
package app.api;

import com.syvarix.tamil.chitrasongs.models.category.Category;
import com.syvarix.tamil.chitrasongs.models.post.Post;
import com.syvarix.tamil.chitrasongs.models.post.PostDetails;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

import java.util.List;

public interface PostApi {

    /**
     * The caller's page number fills the page query, starting from 1; each page holds up to ten
     * posts with embedded data.
     */
    @GET("wp-json/wp/v2/posts?categories=32&per_page=10&_embed=true&sticky=true")
    Call<List<Post>> getStickyPosts(@Query("page") int pageNum);

    @GET("wp-json/wp/v2/posts?categories=32&per_page=10&_embed=true")
    Call<List<Post>> searchPosts(@Query("page") int pageNum, @Query("search") String search);

    /**
     * The number passed in caps how many of the listed categories come back.
     */
    @GET("wp-json/wp/v2/categories?include=2+4+7+10+11+12+13+16+17+20+24+28+31+32+38")
    Call<List<Category>> getAllCategories(@Query("per_page") int numPages);

    @GET("wp-json/wp/v2/categories?include=16+20+24+32+38")
    Call<List<Category>> getCategories(@Query("per_page") int numPages);

    @GET("wp-json/wp/v2/posts?categories=32&per_page=10&_embed=true")
    Call<List<Post>> getPosts(@Query("page") int pageNum);

    @GET("wp-json/wp/v2/posts?categories=32&per_page=10&_embed=true")
    Call<List<Post>> getPostsByCategory(@Query("page") int pageNum, @Query("categories") int category);

    /**
     * The id fills the path segment, so getPost(5) requests posts/5.
     */
    @GET("wp-json/wp/v2/posts/{id}?&_embed=true")
    Call<PostDetails> getPost(@Path("id") int id);
}
