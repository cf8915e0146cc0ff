/*
 * Gives list adapters shared image loading, duration formatting and paged fetches from a music API
 * through Retrofit. Each getList method enqueues a call and hands a non-null body to the matching
 * onResultArtist, onResultAlbum or onResultTrack hook that subclasses override. On network failure
 * it issues itself again. Every request kind shares one retry counter, so failures of overlapping
 * requests count together. updateList(String) picks a first page by kind, while the url overloads
 * fetch follow-up pages. Item clicks arriving through OnItemClickListener are forwarded to the
 * clickItem and clickMoreTrack hooks.
 */
package com.priberio.my_music.base;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedTransformationBuilder;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.priberio.my_music.interfaces.OnItemClickListener;
import com.priberio.my_music.model.AlbumDetail;
import com.priberio.my_music.model.ArtistsDetail;
import com.priberio.my_music.model.Track;
import com.priberio.my_music.model.TrackDetail;
import com.priberio.my_music.retrofit.JsonPlaceHolderApi;
import com.priberio.my_music.retrofit.RetrofitClient;
import com.priberio.my_music.ui.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public abstract class BaseAdapter extends RecyclerView.Adapter implements OnItemClickListener {
    /**
     * Each adapter instance creates its own Retrofit client and API proxy when constructed.
     */
    private Retrofit retrofit = RetrofitClient.getClient();
    private JsonPlaceHolderApi jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderApi.class);
    /**
     * Page sizes for the first requests; follow-up pages fetched from a url always ask for 20.
     */
    public static final int LIMIT_ARTIST = 20;
    public static final int LIMIT_ALBUM = 9;
    public static final int LIMIT_TRACK = 5;
    /**
     * A request that fails is re-issued at most this many times in a row; a reply starts the count
     * again. A reply with an error status has no body and reaches no onResult hook.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * Shared by every request kind and reset by any reply, including a reply with an error status.
     */
    private int retries;


    /**
     * Errors thrown while starting the load are printed and swallowed; the rounded path below has
     * no such guard.
     */
    private void loadImage(Context context, String url, ImageView imageView){
        try {
            Picasso.with(context).load(url).fit().into(imageView);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    protected String getTime(int time){
        // Seconds are scaled to milliseconds and read as a time after the epoch. Only minutes and
        // seconds are printed, so 3725 seconds gives "02:05".
        Date date = new Date(time*1000);
        SimpleDateFormat formatDate = new SimpleDateFormat("mm:ss");
        // Format a duration, so the device time zone must not shift the minutes
        formatDate.setTimeZone(TimeZone.getTimeZone("UTC"));
        return formatDate.format(date);
    }



    protected void loadImage(Context context, String url, ImageView imageView, boolean isRounded){
        if (!isRounded){
            loadImage(context, url, imageView);
        }else{
            // fit() scales to the view's laid-out size, and the transformation then rounds the
            // scaled bitmap.
            Picasso.with(context).load(url).fit().transform(getTransformation()).into(imageView);
        }

    }

    protected Transformation getTransformation(){
        // Builds a new transformation on each call: 10dp corners and a 1dp gray border,
        // rectangular rather than oval.
        return new RoundedTransformationBuilder()
                .cornerRadiusDp(10)
                .borderColor(Color.GRAY)
                .borderWidthDp(1)
                .oval(false)
                .build();
    }


    protected void getListTrack(){
        // The offset is read from MainActivity's static field when the call is made, so it must
        // already hold the wanted page start.
        Call<TrackDetail> call = jsonPlaceHolderApi.getTracks(MainActivity.offset, LIMIT_TRACK);
        call.enqueue(new Callback<TrackDetail>() {
            @Override
            public void onResponse(Call<TrackDetail> call, Response<TrackDetail> response) {
                retries = 0;
                if (response.body() != null) {
                    onResultTrack(response.body());
                }
            }

            @Override
            public void onFailure(Call<TrackDetail> call, Throwable t) {
                Log.d("TAG", t.getMessage());
                // Post-increment: with counts 0, 1 and 2 the call is issued again, and at 3 it
                // stops. The count stays above the limit until some reply resets it.
                if (retries++ < MAX_RETRIES) {
                    getListTrack();
                }
            }
        });
    }


    protected void getListAlbum(){
        Call<AlbumDetail> call = jsonPlaceHolderApi.getAlbums(LIMIT_ALBUM);
        call.enqueue(new Callback<AlbumDetail>() {
            @Override
            public void onResponse(Call<AlbumDetail> call, Response<AlbumDetail> response) {
                retries = 0;
                if (response.body() != null) {
                    onResultAlbum(response.body());
                }
            }

            @Override
            public void onFailure(Call<AlbumDetail> call, Throwable t) {
                if (retries++ < MAX_RETRIES) {
                    getListAlbum();
                }
            }
        });
    }

    protected void getListAlbum(final String url){
        // Strips the API base prefix so the rest resolves against the Retrofit base. The url must
        // already carry a query string, because the limit is appended with "&".
        final String apiNext = url.replace("https://api.jamendo.com/v3.0/", "");
        Call<AlbumDetail> call = jsonPlaceHolderApi.getAlbums(apiNext+"&limit=20");
        call.enqueue(new Callback<AlbumDetail>() {
            @Override
            public void onResponse(Call<AlbumDetail> call, Response<AlbumDetail> response) {
                retries = 0;
                if (response.body() != null) {
                    onResultAlbum(response.body());
                }
            }

            @Override
            public void onFailure(Call<AlbumDetail> call, Throwable t) {
                if (retries++ < MAX_RETRIES) {
                    // Retries with the original url, so the prefix is stripped again on each
                    // attempt.
                    getListAlbum(url);
                }
            }
        });
    }

    protected void getListArtist(final String url){
        final String apiNext = url.replace("https://api.jamendo.com/v3.0/", "");
        Call<ArtistsDetail> call = jsonPlaceHolderApi.getArtists(apiNext+"&limit=20");
        call.enqueue(new Callback<ArtistsDetail>() {
            @Override
            public void onResponse(Call<ArtistsDetail> call, Response<ArtistsDetail> response) {
                retries = 0;
                if (response.body() != null) {
                    onResultArtist(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArtistsDetail> call, Throwable t) {
                if (retries++ < MAX_RETRIES) {
                    getListArtist(url);
                }
            }
        });
    }

    protected void getListTracks(final String url){
        final String apiNext = url.replace("https://api.jamendo.com/v3.0/", "");
        Call<TrackDetail> call = jsonPlaceHolderApi.getTracks(apiNext+"&limit=20");
        call.enqueue(new Callback<TrackDetail>() {
            @Override
            public void onResponse(Call<TrackDetail> call, Response<TrackDetail> response) {
                retries = 0;
                if (response.body() != null) {
                    onResultTrack(response.body());
                }
            }

            @Override
            public void onFailure(Call<TrackDetail> call, Throwable t) {
                if (retries++ < MAX_RETRIES) {
                    getListTracks(url);
                }
            }
        });
    }
    public void updateList(Track track){

    }

    public void updateList(String model){
        // Keys must match these upper-case strings exactly; any other value starts no request.
        switch (model){
            case "ARTISTS":
                getListArtist();
                break;
            case "ALBUMS":
                getListAlbum();
                break;
            case "TRACKS":
                getListTrack();
                break;
        }
    }

    public void updateTrackDetail(TrackDetail trackDetail){

    }

    public int getSizeList(){
        // Delegates to the subclass's getItemCount, so the count can include ad placeholders.
        return getItemCount();
    }

    /**
     * No-op here; adapters that keep a listener override it.
     */
    public void setOnclickitemListener(OnItemClickListener listener){}


    public void loadMore(){}

    public void getListArtist(){
        Call<ArtistsDetail> call = jsonPlaceHolderApi.getArtists(LIMIT_ARTIST);
        call.enqueue(new Callback<ArtistsDetail>() {
            @Override
            public void onResponse(Call<ArtistsDetail> call, Response<ArtistsDetail> response) {
                retries = 0;
                if (response.body() != null) {
                    onResultArtist(response.body());
                }
            }

            @Override
            public void onFailure(Call<ArtistsDetail> call, Throwable t) {
                if (retries++ < MAX_RETRIES) {
                    getListArtist();
                }
            }
        });
    }

    @Override
    public void onItemClickListener(Object object) {
        // The adapter is itself a click listener, and both callbacks forward to hooks that do
        // nothing unless a subclass overrides them.
        clickItem(object);
    }

    @Override
    public void onClickMoreListener(Object object) {
        clickMoreTrack(object);
    }

    protected void onResultArtist(ArtistsDetail artistsDetail){

    }
    protected void onResultAlbum(AlbumDetail albumDetail){

    }
    protected void onResultTrack(TrackDetail trackDetail){

    }

    protected void clickItem(Object object){

    }
    protected void clickMoreTrack(Object object){

    }

}
