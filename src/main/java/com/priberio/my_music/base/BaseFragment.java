/*
 * Shared base for the app's fragments: it answers interface callbacks and click events with empty
 * hooks that subclasses override, and supplies helpers for toolbars, track-option bottom sheets,
 * and store, share and mail intents. Selecting an artist or album through updateUI(View, Object)
 * first fills the header via the four-string updateUI hook, then queries that item's tracks over
 * Retrofit and hands the result list to onResultTrack. Both track queries share one retry counter.
 * Navigation and the outbound intents also report to AdmodManager.
 */
package com.priberio.my_music.base;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.cocosw.bottomsheet.BottomSheet;
import com.priberio.my_music.R;
import com.priberio.my_music.interfaces.ICommon;
import com.priberio.my_music.interfaces.OnItemClickListener;
import com.priberio.my_music.manager.AdmodManager;
import com.priberio.my_music.model.Album;
import com.priberio.my_music.model.Artist;
import com.priberio.my_music.model.MusicPack;
import com.priberio.my_music.model.Track;
import com.priberio.my_music.model.TrackDetail;
import com.priberio.my_music.retrofit.JsonPlaceHolderApi;
import com.priberio.my_music.retrofit.RetrofitClient;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public abstract class BaseFragment extends Fragment implements OnItemClickListener, ICommon, View.OnClickListener {
    /**
     * Used as the pack titles in getMusicPacks.
     */
    public static final String TITLE_TRACKS = "Tracks";
    public static final String TITLE_ALBUMS = "Albums";
    public static final String TITLE_ARTISTS = "Artist";

    /**
     * Client and API proxy are built when each fragment instance is constructed, before any
     * lifecycle call, and serve both track queries.
     */
    private Retrofit retrofit = RetrofitClient.getClient();
    private JsonPlaceHolderApi jsonPlaceHolderApi = retrofit.create(JsonPlaceHolderApi.class);
    /**
     * A track request that fails is re-issued at most this many times.
     */
    private static final int MAX_RETRIES = 3;
    /**
     * Counts failed requests from getTrackFromAlbum and getTrackFromArtist together and is never
     * reset in this class, so the MAX_RETRIES limit covers all failures over the fragment's
     * lifetime rather than each request.
     */
    private int retries;
    @Override
    public void onClick(View v) {
        // Routes the shared settings buttons to their hooks; any other view id is ignored, so a
        // subclass that sets this listener on other views must override this method to handle
        // them.
        switch (v.getId()) {
            case R.id.btnContact:
                btnContact();
                break;
            case R.id.btnMoreApp:
                btnmoreApp();
                break;
            case R.id.btnPolicy:
                btnPolicy();
                break;
            case R.id.btnReview:
                btnReview();
                break;
            case R.id.btnShare:
                btnShare();
                break;
        }
    }

    // The model's toString() yields its type tag, which decides the cast
    protected void updateUI(View view, Object object) {
        // An artist fills the header with its name as both title and description and its join
        // date, an album with its artist name and release date. Any other tag does nothing, and
        // object must not be null.
        switch (object.toString()) {
            case "MUSIC_PACK":
                updateUI(view, (MusicPack) object);
                break;
            case "ARTISTS":
                Artist artist = (Artist) object;
                updateUI(artist.getName(), artist.getName(), artist.getJoindate(), artist.getImage());
                // The track query starts only after the header hook has run, and its results
                // arrive later through onResultTrack.
                getTrackFromArtist(artist.getId());
                break;
            case "ALBUMS":
                Album album = (Album) object;
                updateUI(album.getName(), album.getArtistName(), album.getReleasedate(), album.getImage());
                getTrackFromAlbum(album.getId());
                break;
        }
    }

    /**
     * This overload and the empty hooks below do nothing by default, so a subclass overrides only
     * the ones its screen uses.
     */
    protected void updateUI(View view, MusicPack musicPack) {
    }

    protected void updateUI(String title, String description, String time, String image) {
    }

    @Override
    public void updateUI(Track track) {
    }

    @Override
    public void clickShare(Track track) {
    }

    @Override
    public void clickFavorite(Track track) {
    }

    @Override
    public void clickPlaylist(Track track) {
    }

    /**
     * Receives the results list of a successful album or artist track query.
     */
    protected void onResultTrack(List<Track> results) {
    }

    /**
     * Requires the hosting activity to be an AppCompatActivity and the view to contain
     * R.id.toolbar; the toolbar must be set as support action bar first, so that
     * getSupportActionBar returns the bar that takes the title and the up arrow.
     */
    protected void initToolbar(View view, String title) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Same as above without setting a title.
     */
    protected void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void getTrackFromAlbum(final String id) {
        Call<TrackDetail> callTrack = jsonPlaceHolderApi.getTracksFromAlbum(id, 50);
        callTrack.enqueue(new Callback<TrackDetail>() {
            @Override
            public void onResponse(Call<TrackDetail> call, Response<TrackDetail> response) {
                // An error status comes without a body, and then no tracks are added.
                if (response.body() != null) {
                    onResultTrack(response.body().getResults());
                }
            }

            @Override
            public void onFailure(Call<TrackDetail> call, Throwable t) {
                // A failure re-issues the request with the same album id, up to MAX_RETRIES times.
                if (retries++ < MAX_RETRIES) {
                    // With post-increment the check passes at 0, 1 and 2 and fails at 3, so at
                    // most the first call plus three re-issues; each re-issue builds a new call
                    // with a new callback.
                    getTrackFromAlbum(id);
                }
            }
        });
    }

    @Override
    public void updateTrackDetail(TrackDetail trackDetail) {
    }

    private void getTrackFromArtist(final String id) {
        Log.d("aaaaaaaaaaaaaaaa", id);
        Call<TrackDetail> callTrack = jsonPlaceHolderApi.getTracksFromArtist(id, 50);
        callTrack.enqueue(new Callback<TrackDetail>() {
            @Override
            public void onResponse(Call<TrackDetail> call, Response<TrackDetail> response) {
                // An error status comes without a body, and then no tracks are added.
                if (response.body() != null) {
                    onResultTrack(response.body().getResults());
                }
            }

            @Override
            public void onFailure(Call<TrackDetail> call, Throwable t) {
                // A failure re-issues the request with the same artist id, up to MAX_RETRIES times.
                if (retries++ < MAX_RETRIES) {
                    // Same retry rule as the album query, drawing on the same shared counter.
                    getTrackFromArtist(id);
                }
            }
        });
    }

    @Override
    public void clickTrack(Track track, List<Track> trackList) {
    }

    protected void moreTrack(final Track track) {
        // Shows the options for a track; which holds the chosen item id from R.menu.bottom_sheet,
        // and each matched id forwards the captured track to its hook, while an unmatched id is
        // ignored.
        new BottomSheet.Builder(getActivity()).title("personalized...").sheet(R.menu.bottom_sheet).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.btnFavorite:
                        clickFavorite(track);
                        break;
                    case R.id.btnPlaylist:
                        clickPlaylist(track);
                        break;
                    case R.id.btnShare:
                        clickShare(track);
                        break;
                }

            }
        }).show();
    }

    protected void moreTrackPlaylist(final Track track) {
        // Same as moreTrack for playlist items, reading R.menu.bottom_sheet_playlist; here the
        // switch handles delete instead of playlist, routing it to clickDeletePlaylist.
        new BottomSheet.Builder(getActivity()).title("personalized...").sheet(R.menu.bottom_sheet_playlist).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.btnDelete:
                        clickDeletePlaylist(track);
                        break;
                    case R.id.btnFavorite:
                        clickFavorite(track);
                        break;
                    case R.id.btnShare:
                        clickShare(track);
                        break;
                }

            }
        }).show();
    }

    protected void moreTrackFavorite(final Track track) {
        // Favorites counterpart reading R.menu.bottom_sheet_favorite, where delete goes to
        // clickDeleteFavorite and playlist is handled instead of favorite.
        new BottomSheet.Builder(getActivity()).title("personalized...").sheet(R.menu.bottom_sheet_favorite).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.btnDelete:
                        clickDeleteFavorite(track);
                        break;
                    case R.id.btnPlaylist:
                        clickPlaylist(track);
                        break;
                    case R.id.btnShare:
                        clickShare(track);
                        break;
                }

            }
        }).show();
    }

    protected void clickDeleteFavorite(Track track) {
    }

    protected void clickDeletePlaylist(Track track) {
    }

    /**
     * Hooks for the settings buttons dispatched from onClick; they do nothing unless a subclass
     * overrides them.
     */
    protected void btnReview() {

    }

    protected void btnPolicy() {

    }

    protected void btnShare() {

    }

    protected void btnContact() {

    }

    protected void btnmoreApp() {

    }

    /**
     * Tries the store app first through the market scheme; when no installed app handles that
     * scheme, the ActivityNotFoundException falls back to the web listing for the same package.
     * The click counter is increased on either path, after the activity is started.
     */
    protected void goToStore(String packageName) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        AdmodManager.increaseClick();
    }

    protected void shareApp() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The shared text is the web store listing for this app's own package name.
        String shareBody = "https://play.google.com/store/apps/details?id=" + getContext().getPackageName().trim();
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Santa is coming");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share to"));
        AdmodManager.increaseClick();
    }

    protected void supportApp() {
        // Opens a mail composer through a mailto URI, letting the user pick the mail app from a
        // chooser.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("mailto:?SUBJECT=Musil&body=&to=support@mail.example"));
        startActivity(Intent.createChooser(intent, "Send mail..."));
        AdmodManager.increaseClick();
    }

    @Override
    public void clickMore(Object object) {

    }

    /**
     * aClass must be an Activity declared in the manifest, otherwise startActivity throws before
     * the ad call is reached.
     */
    protected void openNewScreen(Class<?> aClass) {
        startActivity(new Intent(getContext(), aClass));
        AdmodManager.loadInterialAds();
    }

    @Override
    public void setCurrentProgress(int progress) {
    }

    @Override
    public void setMaxProgress(int max) {
    }

    @Override
    public void clickArtist(Artist artist) {
    }

    @Override
    public void clickAlbum(Album album) {
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void dismisProgress() {
    }

    @Override
    public void onItemClickListener(Object object) {
    }

    @Override
    public void onClickMoreListener(Object object) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Opts the fragment into options-menu callbacks, which is how a subclass receives action
        // bar items, including the up arrow enabled in initToolbar.
        setHasOptionsMenu(true);

    }

    @Override
    public void back() {
        Toast.makeText(getContext() , "eeee", Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds a fresh list on each call: the artists pack first, a null entry at index 1, then
     * tracks and albums; code reading the list must handle that null.
     */
    public static List<MusicPack> getMusicPacks() {
        List<MusicPack> musicPacks = new ArrayList<>();
        musicPacks.add(new MusicPack(TITLE_ARTISTS, RetrofitClient.API_ARTISTS, "ARTISTS"));
        musicPacks.add(null);
        musicPacks.add(new MusicPack(TITLE_TRACKS, RetrofitClient.API_TRACKS, "TRACKS"));
        musicPacks.add(new MusicPack(TITLE_ALBUMS, RetrofitClient.API_ALBUMS, "ALBUMS"));
        return musicPacks;
    }
}
