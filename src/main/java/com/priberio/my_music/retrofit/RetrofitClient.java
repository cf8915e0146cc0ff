package com.priberio.my_music.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

    /**
     * The trailing slash is required so Retrofit can resolve relative paths under v3.0. The system
     * property my_music.base_url points it at another server, such as the stand-in in stubs/.
     */
    public static final String BASE_URL = System.getProperty("my_music.base_url", "https://api.jamendo.com/v3.0/");
    private static final String API_KEY = "YOUR_CLIENT_ID";
    public static final String API_ALBUMS = "albums/?client_id=" + API_KEY + "&order=popularity_total_desc";
    public static final String API_TRACKS = "tracks/?client_id=" + API_KEY + "&order=listens_total_desc";
    public static final String API_ARTISTS = "artists/?client_id=" + API_KEY + "&order=popularity_total_desc";

    /**
     * This string is identical to API_TRACKS; no artist filter is part of it.
     */
    public static final String API_TRACKS_ARTIST = "tracks/?client_id=" + API_KEY + "&order=listens_total_desc";
    public static final String API_TRACKS_ALBUM = "tracks/?client_id=" + API_KEY + "&order=popularity_total_desc";

    private static Retrofit retrofit;

    /**
     * Built on the first call and reused afterwards. Gson maps response JSON to the model classes.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
             retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

}
