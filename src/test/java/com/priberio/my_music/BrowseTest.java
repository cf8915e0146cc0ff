/*
 * Robolectric tests that drive MainActivity from the home screen's section list: the more lists
 * for artists and tracks, the artist and album pages with their rating dialog, recreation of the
 * activity, and failing requests. Each test starts from StandIns.start and StandIns.openHome in
 * setUp, then taps rows and waits on the adapters, since the pages fill asynchronously. The last
 * test points RetrofitClient's static retrofit field at a local HttpServer and puts the earlier
 * client back in finally, so the other tests keep theirs.
 */
package com.priberio.my_music;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.priberio.my_music.adapter.TrackAdapter;
import com.priberio.my_music.database.DatabaseHelper;
import com.priberio.my_music.manager.MediaplayerManager;
import com.priberio.my_music.model.Track;
import com.priberio.my_music.retrofit.RetrofitClient;
import com.priberio.my_music.ui.MainActivity;
import com.priberio.my_music.ui.morelist.MoreListFragment;
import com.priberio.my_music.ui.tracklist.TrackListFragment;
import com.priberio.my_music.viewholder.ArtistViewHolder;
import com.priberio.my_music.viewholder.TrackViewHolder;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 5 and 6: the more lists and the artist and album pages.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTest {
    private MainActivity activity;
    /**
     * The home screen's list of sections, each holding a nested list read through
     * StandIns.section(packs, n); 0 holds artists, 2 tracks and 3 albums.
     */
    private RecyclerView packs;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        activity = StandIns.openHome();
        packs = activity.findViewById(R.id.rcMusicPack);
    }

    /**
     * The artists more list must be a three-column grid with a banner and grow to 40 entries;
     * tapping row 25 opens that artist's page, the first up press pops only that page and the
     * second also pops the more list.
     */
    @Test
    public void moreArtistsPagesOnAndOpensAnArtist() throws Exception {
        ((ArtistViewHolder) packs.findViewHolderForAdapterPosition(0)).getBtnMore().performClick();
        // Lets the fragment transaction run before the fragment is looked up.
        StandIns.idle(100);
        MoreListFragment more = StandIns.fragment(activity, MoreListFragment.class);
        RecyclerView list = more.getView().findViewById(R.id.rcMoreList);
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        FrameLayout ads = more.getView().findViewById(R.id.fr_ads);
        assertTrue(ads.getChildAt(0) instanceof AdView);
        // Row 25 is tapped next, so the list must first have grown well past it.
        StandIns.waitFor(() -> more.getAdapter().getSizeList() >= 40);

        StandIns.tap(list, 25);
        TrackListFragment page = StandIns.fragment(activity, TrackListFragment.class);
        assertTrue(page.isAdded());

        // A RoboMenuItem with android.R.id.home acts as the toolbar's up button.
        more.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        StandIns.idle(100);
        assertTrue(more.isAdded());
        more.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        StandIns.idle(100);
        assertTrue(!more.isAdded() && !page.isAdded());
    }

    /**
     * In the tracks more list, tapping row 7 must mark that track as playing and start the player,
     * and scrolling must load another page without showing any track id twice.
     */
    @Test
    public void moreTracksPagesOnAndPlaysTheTappedOne() throws Exception {
        ((TrackViewHolder) packs.findViewHolderForAdapterPosition(2)).getBtnMore().performClick();
        StandIns.idle(100);
        MoreListFragment more = StandIns.fragment(activity, MoreListFragment.class);
        StandIns.waitFor(() -> more.getAdapter().getSizeList() >= 25);
        RecyclerView list = more.getView().findViewById(R.id.rcMoreList);
        StandIns.tap(list, 7);
        Track track = ((TrackAdapter) more.getAdapter()).getList().get(7);
        assertTrue(track.isPlaying());
        assertTrue(MainActivity.mediaplayerManager.isPlaying());

        // Scrolls to the bottom, steps up 30 px and goes to the bottom again, so the end of the
        // list is reached twice; a page loaded twice would fail the id check below.
        int[] moves = {100000, -30, 100000};
        for (int dy : moves) {
            list.scrollBy(0, dy);
        }
        // The size is taken before waiting so that only real growth ends the wait, and the 500 ms
        // idle lets any second load arrive before the ids are checked.
        int size = more.getAdapter().getSizeList();
        StandIns.waitFor(() -> more.getAdapter().getSizeList() > size);
        StandIns.idle(500);
        Set<String> ids = new HashSet<>();
        for (Track shown : ((TrackAdapter) more.getAdapter()).getList()) {
            assertTrue(ids.add(shown.getId()));
        }
    }

    /**
     * The first artist's page must carry its name as title, a join date as yyyy-mm-dd and only
     * that artist's tracks; the rating dialog shows on this visit and, after Later, must not show
     * on the next artist's page.
     */
    @Test
    public void artistPageListsItsTracksAndAsksForARatingAtMostOnceIn2Days() throws Exception {
        RecyclerView artists = StandIns.section(packs, 0);
        String artist = tapAndRead(artists, 0, R.id.name);
        TrackListFragment page = StandIns.fragment(activity, TrackListFragment.class);
        StandIns.waitFor(() -> page.getAdapter().getItemCount() > 0);
        assertEquals(artist, ((CollapsingToolbarLayout) page.getView().findViewById(R.id.title)).getTitle().toString());
        assertTrue(((TextView) page.getView().findViewById(R.id.date)).getText().toString().matches("Join date : \\d{4}-\\d\\d-\\d\\d"));
        List<Track> tracks = page.getAdapter().getList();
        for (Track track : tracks) {
            // Null rows are skipped, as the track lists may hold null placeholders.
            assertTrue(track == null || artist.equals(track.getArtistName()));
        }

        // The rating dialog is found by its fragment tag, "example".
        DialogFragment rate = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("example");
        rate.getDialog().findViewById(R.id.btnLater).performClick();
        StandIns.idle(100);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("example"));

        // Back leaves the artist page, and opening the second artist right away must not bring the
        // dialog back within the 2-day span.
        activity.onBackPressed();
        StandIns.idle(100);
        tapAndRead(artists, 1, R.id.name);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("example"));
    }

    @Test
    public void albumPageListsItsTracksAndRateOpensTheStore() throws Exception {
        // Moving the stored time TIME_SKIP into the past makes the wait count as over, so the
        // album page shows the rating dialog.
        DatabaseHelper.setTime(activity, System.currentTimeMillis() - TrackListFragment.TIME_SKIP);
        // The third album's artist name is read before the tap opens its page.
        String artist = tapAndRead(StandIns.section(packs, 3), 2, R.id.nameArtist);
        TrackListFragment page = StandIns.fragment(activity, TrackListFragment.class);
        StandIns.waitFor(() -> page.getAdapter().getItemCount() > 0);
        assertEquals("Artist name : " + artist, ((TextView) page.getView().findViewById(R.id.name_artist)).getText().toString());
        for (Track track : page.getAdapter().getList()) {
            assertTrue(track == null || artist.equals(track.getArtistName()));
        }

        DialogFragment rate = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("example");
        // Rate must start the store's market details page for this app's package.
        rate.getDialog().findViewById(R.id.btnRate).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.priberio.my_music", store.getDataString());

        RecyclerView rows = page.getView().findViewById(R.id.rcTracks);
        // containsAll compares with equals, which Track leaves as reference identity, so the
        // player's queue must hold these same row objects and not copies.
        StandIns.tap(rows, 0);
        assertTrue(MainActivity.mediaplayerManager.isPlaying());
        assertTrue(MainActivity.mediaplayerManager.getTrackList().containsAll(page.getAdapter().getList()));
    }

    /**
     * Recreating the activity while a track plays and a more list is open must stop the player
     * held before, and the rebuilt home's tracks section must again show 5 rows.
     */
    @Test
    public void recreatingTheScreenRebuildsHomeAndStopsTheOldPlayer() throws Exception {
        StandIns.tap(StandIns.section(packs, 2), 0);
        ((TrackViewHolder) packs.findViewHolderForAdapterPosition(2)).getBtnMore().performClick();
        StandIns.idle(100);
        // Kept before recreate, so the check below is on the old player even if
        // MainActivity.mediaplayerManager is set anew.
        MediaplayerManager player = MainActivity.mediaplayerManager;
        assertTrue(player.isPlaying());
        RecyclerView rebuilt = StandIns.controller.recreate().get().findViewById(R.id.rcMusicPack);
        assertFalse(player.isPlaying());
        StandIns.waitFor(() -> StandIns.count(StandIns.section(rebuilt, 2)) == 5);
    }

    /**
     * A local server counts requests and either closes the connection without answering (code 0)
     * or answers 500 with no body; in both rounds, opening the artists more list and an album page
     * must stop at no more than 8 requests and add no rows.
     */
    @Test
    public void failedRequestsStopAfterThreeRetriesAndAnErrorStatusAddsNothing() throws Exception {
        AtomicInteger hits = new AtomicInteger();
        int[] status = {0};
        // Port 0 lets the system pick a free port, read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            hits.incrementAndGet();
            if (status[0] > 0) {
                exchange.sendResponseHeaders(status[0], -1);
            }
            exchange.close();
        });
        server.start();
        // RetrofitClient's static retrofit field is replaced by reflection with a client on the
        // local server under the same /v3.0/ path.
        Field client = RetrofitClient.class.getDeclaredField("retrofit");
        client.setAccessible(true);
        Object standIn = client.get(null);
        client.set(null, new Retrofit.Builder().baseUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/v3.0/")
                .addConverterFactory(GsonConverterFactory.create()).build());
        try {
            // Round 0 drops the connection and round 500 sends an error status, and each round
            // opens both screens.
            for (int code : new int[] {0, 500}) {
                status[0] = code;
                ((ArtistViewHolder) packs.findViewHolderForAdapterPosition(0)).getBtnMore().performClick();
                StandIns.tap(StandIns.section(packs, 3), 0);
                // Two hits show that both screens have sent their first request.
                StandIns.waitFor(() -> hits.get() >= 2);
                // Polls until a one-second round brings no new request, for at most five rounds;
                // the assert after the loop fails if requests were still coming.
                int settled = -1;
                for (int i = 0; i < 5 && hits.get() != settled; i++) {
                    settled = hits.get();
                    StandIns.idle(100);
                    Thread.sleep(1000);
                }
                assertEquals(settled, hits.get());
                // Two screens with a first try and three retries each make at most 8 requests.
                assertTrue(settled <= 8);
                assertEquals(0, StandIns.fragment(activity, MoreListFragment.class).getAdapter().getSizeList());
                assertEquals(0, StandIns.fragment(activity, TrackListFragment.class).getAdapter().getItemCount());
                // Reset so the next round counts only its own requests.
                hits.set(0);
            }
        } finally {
            client.set(null, standIn);
            server.stop(0);
        }
    }

    /**
     * Reads the row's text before tapping it, since the tap opens a new page over the list.
     */
    private static String tapAndRead(RecyclerView rows, int position, int textId) {
        View row = rows.findViewHolderForAdapterPosition(position).itemView;
        String text = ((TextView) row.findViewById(textId)).getText().toString();
        StandIns.tap(rows, position);
        return text;
    }
}
