package app.api;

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
                  .baseUrl("https://songs.example/tamil/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit.create(PostApi.class);
    }
}
