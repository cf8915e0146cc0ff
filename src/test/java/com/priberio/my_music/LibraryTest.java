/*
 * Exercises the track options sheet, the favourites tab and the playlist tab against
 * DatabaseHelper. Each test opens the home screen and takes the track section's list. It drives
 * rows through the options helper, which clicks a row's more button and lets StandIns.pick click
 * the menu item by id in the latest dialog's grid. Results are read back both from DatabaseHelper
 * and from the tab adapters' lists. The reads at index 0 rely on each store holding nothing before
 * the test starts.
 */
package com.priberio.my_music;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.priberio.my_music.adapter.TrackAdapter;
import com.priberio.my_music.database.DatabaseHelper;
import com.priberio.my_music.model.Track;
import com.priberio.my_music.ui.MainActivity;
import com.priberio.my_music.ui.mymusic.MyMusicFragment;
import com.priberio.my_music.ui.playlist.PlaylistFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 7, 8 and 9: the track options sheet, the favourites tab and the playlist tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    private MainActivity activity;
    private RecyclerView home;
    /**
     * The home track adapter's list, so an index here is the row position that was tapped.
     */
    private List<Track> tracks;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        activity = StandIns.openHome();
        home = StandIns.section(activity.findViewById(R.id.rcMusicPack), 2);
        tracks = ((TrackAdapter) home.getAdapter()).getList();
    }

    @Test
    public void optionsSheetAddsToFavouritesAndPlaylistAndShares() {
        // Track 3 is used for all three actions, so each store's first entry can be compared with
        // it directly.
        options(home, 3, R.id.btnFavorite);
        assertEquals(tracks.get(3).getId(), DatabaseHelper.getTracksFromFavorite(activity).get(0).getId());
        options(home, 3, R.id.btnPlaylist);
        assertEquals(tracks.get(3).getId(), DatabaseHelper.getTracksFromPlaylist(activity).get(0).getId());
        options(home, 3, R.id.btnShare);
        assertShared(tracks.get(3));
    }

    @Test
    public void favouritesTabListsNewestFirstRefusesASecondAddAndOffersItsOptions() {
        // Adds tracks 0..4 to favourites; the sixth add repeats track 0, which must be refused
        // with a toast and leave the count at 5.
        for (int i = 0; i < 5; i++) {
            options(home, i, R.id.btnFavorite);
        }
        options(home, 0, R.id.btnFavorite);
        assertEquals(tracks.get(0).getName() + " is existed in your favorite", ShadowToast.getTextOfLatestToast());
        assertEquals(5, DatabaseHelper.getTracksFromFavorite(activity).size());

        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_my_music);
        // Lets the tab switch and its fragment transaction run on the main looper before the
        // fragment is looked up.
        StandIns.idle(100);
        MyMusicFragment tab = StandIns.fragment(activity, MyMusicFragment.class);
        assertTrue(tab.isVisible());
        List<Track> shown = tab.getAdapter().getList();
        // The favourites list begins with a null entry, so stored tracks start at index 1. Newest
        // first puts track 4 at index 1 and track 0 at index 5.
        assertNull(shown.get(0));
        assertEquals(tracks.get(4).getId(), shown.get(1).getId());
        assertEquals(tracks.get(0).getId(), shown.get(5).getId());

        RecyclerView rows = tab.getView().findViewById(R.id.rc_track_favorite);
        // Tapping row 2 plays track 3. The test then expects two previous clicks to reach row 5,
        // so previous passes the null row 0 and wraps to the end.
        StandIns.tap(rows, 2);
        assertTrue(shown.get(2).isPlaying());
        assertEquals(Color.RED, ((TextView) rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.name_track)).getCurrentTextColor());
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.btnPreviousTrack).performClick();
            StandIns.idle(100);
        }
        assertTrue(shown.get(5).isPlaying());
        options(rows, 1, R.id.btnPlaylist);
        assertEquals(tracks.get(4).getId(), DatabaseHelper.getTracksFromPlaylist(activity).get(0).getId());
        options(rows, 1, R.id.btnShare);
        assertShared(tracks.get(4));
        // Deleting row 1 (track 4) drops the count to 4 and moves track 3 up to index 1, so the
        // adapter's list must be refreshed after the delete.
        options(rows, 1, R.id.btnDelete);
        assertEquals(4, DatabaseHelper.getTracksFromFavorite(activity).size());
        assertEquals(tracks.get(3).getId(), tab.getAdapter().getList().get(1).getId());
    }

    @Test
    public void playlistTabListsNewestFirstRefusesASecondAddAndOffersItsOptions() {
        // Track 2 is added twice; the second add only shows the toast, so the playlist holds 2
        // tracks, with track 2 first and no null header.
        options(home, 1, R.id.btnPlaylist);
        options(home, 2, R.id.btnPlaylist);
        options(home, 2, R.id.btnPlaylist);
        assertEquals(tracks.get(2).getName() + " is existed in your playlist", ShadowToast.getTextOfLatestToast());

        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.navigation_playlist);
        StandIns.idle(100);
        PlaylistFragment tab = StandIns.fragment(activity, PlaylistFragment.class);
        assertTrue(tab.isVisible());
        List<Track> shown = tab.getAdapter().getList();
        assertEquals(2, shown.size());
        assertEquals(tracks.get(2).getId(), shown.get(0).getId());

        RecyclerView rows = tab.getView().findViewById(R.id.rc_track_playlist);
        options(rows, 0, R.id.btnFavorite);
        assertEquals(tracks.get(2).getId(), DatabaseHelper.getTracksFromFavorite(activity).get(0).getId());
        options(rows, 0, R.id.btnShare);
        assertShared(tracks.get(2));
        // Deleting row 0 removes track 2 and leaves track 1 alone at index 0.
        options(rows, 0, R.id.btnDelete);
        assertEquals(1, DatabaseHelper.getTracksFromPlaylist(activity).size());
        assertEquals(tracks.get(1).getId(), tab.getAdapter().getList().get(0).getId());
    }

    @Test
    public void namesOfManyBytesStayWholePastTheFirstKilobyte() {
        // The name mixes characters that take several bytes each in UTF-8. With 30 rows in each of
        // two stores, every name must come back whole.
        String name = "Caf\u00e9 \u2615\u2615\u00fc\u00ef\u00f6 \u266b\u266b\u266b";
        for (int i = 0; i < 30; i++) {
            // Gson builds each Track from JSON holding only an id (0..29) and the name; every
            // other field keeps its default.
            Track track = new Gson().fromJson("{\"id\":\"" + i + "\",\"name\":\"" + name + "\"}", Track.class);
            DatabaseHelper.addToFavorite(activity, track);
            DatabaseHelper.addToPlaylist(activity, track);
        }
        List<Track> favourites = DatabaseHelper.getTracksFromFavorite(activity);
        favourites.addAll(DatabaseHelper.getTracksFromPlaylist(activity));
        assertEquals(60, favourites.size());
        for (Track track : favourites) {
            assertEquals(name, track.getName());
        }
    }

    /**
     * Opens the options sheet from the row's more button, then clicks the menu item with that id;
     * a row that is not laid out gives a null holder and fails here.
     */
    private void options(RecyclerView rows, int position, int itemId) {
        rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.btnMore).performClick();
        StandIns.pick(itemId);
    }

    /**
     * Sharing starts a chooser; the ACTION_SEND intent wrapped in EXTRA_INTENT must carry the
     * track's share url in its text.
     */
    private void assertShared(Track track) {
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(track.getShareurl()));
    }
}
