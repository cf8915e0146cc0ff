/*
 * Declares the Retrofit calls that fetch albums, artists and tracks, and Gson turns each response
 * into a detail object. The fixed-path methods add offset, limit or id query parameters to the
 * path strings in RetrofitClient, and the @Url overloads request any given address.
 */
package com.priberio.my_music.retrofit;

import com.priberio.my_music.model.AlbumDetail;
import com.priberio.my_music.model.ArtistsDetail;
import com.priberio.my_music.model.TrackDetail;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface JsonPlaceHolderApi {
    @GET
    Call<AlbumDetail> getAlbums(@Url String url);

    @GET
    Call<ArtistsDetail> getArtists(@Url String url);

    @GET
    Call<TrackDetail> getTracks(@Url String url);

    /**
     * Retrofit adds these parameters after the query string already in the path, giving for
     * example "...&offset=20&limit=10".
     */
    @GET(RetrofitClient.API_TRACKS)
    Call<TrackDetail> getTracks(@Query("offset") int offset, @Query("limit") int limit);

    @GET(RetrofitClient.API_TRACKS_ARTIST)
    Call<TrackDetail> getTracksFromArtist(@Query("artist_id") String artistID, @Query("limit") int pageSize);

    @GET(RetrofitClient.API_TRACKS_ALBUM)
    Call<TrackDetail> getTracksFromAlbum(@Query("album_id") String albumID, @Query("limit") int pageSize);

    @GET(RetrofitClient.API_ALBUMS)
    Call<AlbumDetail> getAlbums(@Query("limit") int pageSize);

    @GET(RetrofitClient.API_ARTISTS)
    Call<ArtistsDetail> getArtists(@Query("limit") int pageSize);

}
