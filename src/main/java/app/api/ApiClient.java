package app.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    private static Retrofit retrofit = null;

    /**
     * The Retrofit instance is built once and reused, but a new PostApi proxy is created on every
     * call.
     */
    public static PostApi getApi() {

        if (retrofit == null) {

            // Scalars is registered before Gson, so a String response is read as raw text and
            // other types go to Gson.
            retrofit = new Retrofit.Builder()
                    .addConverterFactory(ScalarsConverterFactory.create())
                    // The api.base.url setting points the app at another copy of the site.
                    .baseUrl(System.getProperty("api.base.url", "https://songs.example/tamil/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    // Responses reach the main thread, as Retrofit does by itself on a device,
                    // also on a host that it does not take for Android.
                    .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                    .build();
        }

        return retrofit.create(PostApi.class);
    }
}
