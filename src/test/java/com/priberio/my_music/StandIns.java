package com.priberio.my_music;

import android.os.Looper;
import android.view.MenuItem;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.my_music.ui.MainActivity;
import com.priberio.my_music.viewholder.AlbumViewHolder;
import com.priberio.my_music.viewholder.ArtistViewHolder;
import com.priberio.my_music.viewholder.TrackViewHolder;

import com.priberio.my_music.stubs.MusicApiServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the music API stand-in once per test run and points the app and the database stand-in at
 * it, as the README's start does; streams play for TRACK_MS.
 */
public final class StandIns {
    public static final int TRACK_MS = 3000;
    public static ActivityController<MainActivity> controller;

    public static void start() throws Exception {
        if (System.getProperty("my_music.base_url") == null) {
            MusicApiServer server = MusicApiServer.start(0);
            System.setProperty("my_music.base_url", server.baseUrl());
            System.setProperty("firebase.database.url", "http://127.0.0.1:" + server.getPort());
        }
        ShadowMediaPlayer.setMediaInfoProvider((DataSource dataSource) -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
    }

    /**
     * Lets the main looper run, and time pass, until the condition holds: replies come from other
     * threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(100);
            Thread.sleep(10);
        }
    }

    /**
     * Starts the app and waits until the home screen's artist, track and album sections are filled.
     */
    public static MainActivity openHome() throws InterruptedException {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecyclerView packs = activity.findViewById(R.id.rcMusicPack);
        waitFor(() -> count(section(packs, 0)) == 20 && count(section(packs, 2)) == 5 && count(section(packs, 3)) == 9);
        return activity;
    }

    /**
     * The list inside the home screen's section at that position.
     */
    public static RecyclerView section(RecyclerView packs, int position) {
        RecyclerView.ViewHolder holder = packs.findViewHolderForAdapterPosition(position);
        return holder instanceof ArtistViewHolder ? ((ArtistViewHolder) holder).getRcArtists()
                : holder instanceof TrackViewHolder ? ((TrackViewHolder) holder).getRcTrack()
                : holder instanceof AlbumViewHolder ? ((AlbumViewHolder) holder).getRcAlbum() : null;
    }

    public static int count(RecyclerView rows) {
        return rows == null || rows.getAdapter() == null ? -1 : rows.getAdapter().getItemCount();
    }

    /**
     * Taps the row at that position and lets the reply to it arrive.
     */
    public static void tap(RecyclerView rows, int position) {
        rows.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle(100);
    }

    public static <T> T fragment(MainActivity activity, Class<T> type) {
        T found = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                found = type.cast(fragment);
            }
        }
        return found;
    }

    /**
     * Picks an item of the track options sheet that is showing.
     */
    public static void pick(int itemId) {
        GridView grid = ShadowDialog.getLatestDialog().findViewById(com.cocosw.bottomsheet.R.id.bottom_sheet_gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((MenuItem) grid.getAdapter().getItem(i)).getItemId() == itemId) {
                grid.performItemClick(null, i, itemId);
                idle(100);
                return;
            }
        }
        throw new AssertionError("no such item");
    }

    public static void idle(long ms) {
        ShadowLooper shadowLooper = shadowOf(Looper.getMainLooper());
        shadowLooper.idleFor(Duration.ofMillis(ms));
    }
}
