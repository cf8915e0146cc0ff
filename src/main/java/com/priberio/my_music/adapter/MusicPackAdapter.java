/*
 * Builds a home or search screen as a vertical list of sections, each holding its own inner
 * RecyclerView: artists at position 0, a native ad at 1, tracks at 2 and albums from 3 on. The
 * constructors start three fetches through inherited methods, and each onResult override builds a
 * nested ArtistsAdapter, TrackAdapter or AlbumAdapter with this adapter as its click listener.
 * Binding a section schedules updateUI, which polls until the matching nested adapter exists and
 * then attaches it. Nested clicks and section more buttons are forwarded to the single outer
 * listener.
 */
package com.priberio.my_music.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.priberio.my_music.R;
import com.priberio.my_music.base.BaseAdapter;
import com.priberio.my_music.interfaces.OnItemClickListener;
import com.priberio.my_music.manager.AdmodManager;
import com.priberio.my_music.model.AlbumDetail;
import com.priberio.my_music.model.ArtistsDetail;
import com.priberio.my_music.model.MusicPack;
import com.priberio.my_music.model.TrackDetail;
import com.priberio.my_music.retrofit.RetrofitClient;
import com.priberio.my_music.viewholder.AlbumViewHolder;
import com.priberio.my_music.viewholder.ArtistViewHolder;
import com.priberio.my_music.viewholder.NativeAdsViewHolder;
import com.priberio.my_music.viewholder.TrackViewHolder;

import java.util.List;

public class MusicPackAdapter extends BaseAdapter {
    private static final String LOG_TAG = "dbug lladsadada";
    private AlbumAdapter albumAdapter;
    private ArtistsAdapter artistsAdapter;
    private TrackAdapter trackAdapter;
    private List<MusicPack> list;
    private Context context;
    private OnItemClickListener listener;
    /**
     * Row view types; getItemViewType picks them from the position alone, not from the MusicPack
     * data.
     */
    private static final int TYPE_ARTISTS = 1;
    private static final int TYPE_TRACKS = 3;
    private static final int TYPE_ALBUMS = 4;
    /**
     * True only after the query constructor; it hides every section's more button.
     */
    private boolean isSearching;

    /**
     * Search mode: each URL is a RetrofitClient base constant with the query appended, so a query
     * of rock fetches API_ARTISTS + rock, API_TRACKS + rock and API_ALBUMS + rock.
     */
    public MusicPackAdapter(Context context, List<MusicPack> list, String query) {
        this.context = context;
        this.list = list;
        getListArtist(RetrofitClient.API_ARTISTS + query);
        getListTracks(RetrofitClient.API_TRACKS + query);
        getListAlbum(RetrofitClient.API_ALBUMS + query);
        isSearching = true;
    }

    /**
     * Outer listener for more buttons and forwarded nested clicks; it must be set before any
     * click, since every handler calls it directly.
     */
    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Browse mode uses the no-argument fetches and leaves isSearching false, so more buttons stay
     * visible.
     */
    public MusicPackAdapter(Context context, List<MusicPack> list) {
        this.context = context;
        this.list = list;
        getListArtist();
        getListTrack();
        getListAlbum();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType; there is no case for TYPE_ALBUMS, so album sections
        // fall to default.
        switch (viewType) {
            case TYPE_ARTISTS:
                View artistView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_item_artist, parent, false);
                return new ArtistViewHolder(context, artistView);
            case TYPE_TRACKS:
                View trackView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_item_track, parent, false);
                return new TrackViewHolder(context, trackView);
            // The ad slot returned by getItemViewType for position 1.
            case TrackAdapter.ITEM_ADMOD:
                View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ads, parent, false);
                return new NativeAdsViewHolder(adView);
            default:
                View albumView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_item_album, parent, false);
                return new AlbumViewHolder(context, albumView);

        }
    }

    @Override
    public int getItemCount() {
        // The count comes from the MusicPack list while layout comes from position; with four
        // packs the rows are artists, ad, tracks, albums, and the pack at position 1 is never
        // read.
        return list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (getItemViewType(position) == TrackAdapter.ITEM_ADMOD) {
            NativeAdsViewHolder vh = (NativeAdsViewHolder) holder;
            // A fresh native ad view is inflated on each bind of the ad row and handed to
            // AdmodManager along with the holder's frame.
            @SuppressLint("InflateParams") UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.unified_native, null, false);
            AdmodManager.loadNativeAds(context, nativeAdView, vh.getFr_ads());
            return;
        }
        MusicPack musicPack = list.get(position);

        // Dispatch uses the holder class, which onCreateViewHolder chose from the position-based
        // view type.
        if (holder instanceof ArtistViewHolder) {
            ArtistViewHolder artistViewHolder = (ArtistViewHolder) holder;
            artistViewHolder.getTitle().setText(musicPack.getTitle());
            artistViewHolder.getBtnMore().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickMoreListener(musicPack);
                }
            });
            // Visibility is set in both branches on every bind so a reused holder never keeps an
            // earlier state.
            if (isSearching) {
                artistViewHolder.getBtnMore().setVisibility(View.GONE);
            } else {
                artistViewHolder.getBtnMore().setVisibility(View.VISIBLE);
            }
            updateUI(artistViewHolder);
            return;
        }

        if (holder instanceof TrackViewHolder) {
            TrackViewHolder trackViewHolder = (TrackViewHolder) holder;
            trackViewHolder.getTitle().setText(musicPack.getTitle());
            trackViewHolder.getBtnMore().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickMoreListener(musicPack);
                }
            });
            if (isSearching) {
                trackViewHolder.getBtnMore().setVisibility(View.GONE);
            } else {
                trackViewHolder.getBtnMore().setVisibility(View.VISIBLE);
            }
            updateUI(trackViewHolder);
            return;
        }

        // Every position from 3 up is an album section, so the holder is cast without a check.
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        albumViewHolder.getTitle().setText(musicPack.getTitle());
        albumViewHolder.getBtnMore().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClickMoreListener(musicPack);
            }
        });
        if (isSearching) {
            albumViewHolder.getBtnMore().setVisibility(View.GONE);
        } else {
            albumViewHolder.getBtnMore().setVisibility(View.VISIBLE);
        }
        updateUI(albumViewHolder);
    }

    @Override
    protected void clickItem(Object object) {
        // Forwards an object clicked in a nested row unchanged; clickMoreTrack below does the same
        // for onClickMoreListener.
        listener.onItemClickListener(object);
    }

    @Override
    protected void clickMoreTrack(Object object) {
        listener.onClickMoreListener(object);
    }

    @Override
    protected void onResultArtist(ArtistsDetail artistsDetail) {
        // Each result replaces the nested adapter; pending updateUI polls attach whatever adapter
        // the field holds when they run.
        artistsAdapter = new ArtistsAdapter(context, artistsDetail.getResults());
        artistsAdapter.setListener(this);
    }

    /**
     * Returns null until onResultTrack has run.
     */
    public TrackAdapter getTrackAdapter() {
        return trackAdapter;
    }

    @Override
    protected void onResultTrack(TrackDetail trackDetail) {
        trackAdapter = new TrackAdapter(context, trackDetail.getResults());
        trackAdapter.setListener(this);
    }

    @Override
    protected void onResultAlbum(AlbumDetail albumDetail) {
        albumAdapter = new AlbumAdapter(context, albumDetail.getResults());
        albumAdapter.setListener(this);
    }

    // Polls until the nested adapter has been created, then attaches it
    private void updateUI(final ArtistViewHolder artistViewHolder) {
        // The Handler uses the binding thread's looper, the main thread, so the runnable may touch
        // views. Timing: if the adapter appears at 900 ms, checks run at 300 and 800 ms and the
        // one at 1300 ms attaches it.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (artistsAdapter == null) {
                    // Re-posts this same runnable, so checks repeat every 500 ms for as long as
                    // the field stays null.
                    handler.postDelayed(this, 500);
                } else {
                    artistViewHolder.getRcArtists().setAdapter(artistsAdapter);
                }
            }
        }, 300);
    }

    /**
     * Same 300 ms first check and 500 ms retries as the artist version, for the track section's
     * inner RecyclerView.
     */
    private void updateUI(final TrackViewHolder trackViewHolder) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (trackAdapter == null) {
                    handler.postDelayed(this, 500);
                } else {
                    trackViewHolder.getRcTrack().setAdapter(trackAdapter);
                }
            }
        }, 300);
    }

    /**
     * Album counterpart of the polling above, attaching albumAdapter to the album section's inner
     * RecyclerView.
     */
    private void updateUI(final AlbumViewHolder albumViewHolder) {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (albumAdapter == null) {
                    handler.postDelayed(this, 500);
                } else {
                    albumViewHolder.getRcAlbum().setAdapter(albumAdapter);
                }
            }
        }, 300);
    }


    @Override
    public int getItemViewType(int position) {
        // Example: position 5 falls through to TYPE_ALBUMS, so every row after the track section
        // is an album section.
        if (position == 0) {
            return TYPE_ARTISTS;
        } else if (position == 1) {
            // native ad slot
            return TrackAdapter.ITEM_ADMOD;
        } else if (position == 2) {
            return TYPE_TRACKS;
        } else {
            return TYPE_ALBUMS;
        }
    }
}
