/*
 * Runs a search across two activities. search() calls MainActivity.search and builds
 * SearchViewActivity from the intent that call started. It submits " blue " and waits until the
 * artist, track and album sections all have rows. returnChoice taps a result and passes the search
 * screen's result code and intent to receiveResult with the stored request, so the main screen
 * reacts as if Android had delivered it. Picking a track starts playback; picking an artist adds a
 * TrackListFragment.
 */
package com.priberio.my_music;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberio.my_music.ui.MainActivity;
import com.priberio.my_music.ui.SearchViewActivity;
import com.priberio.my_music.ui.tracklist.TrackListFragment;
import com.priberio.my_music.viewholder.ArtistViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10: a search shows matching artists, tracks and albums, and the main screen acts on the choice.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private MainActivity main;
    /**
     * The intent sent to the search screen, kept so the result can be returned against the same
     * request.
     */
    private Intent request;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idles 200 ms so the main screen finishes starting before a search begins.
        StandIns.idle(200);
    }

    @Test
    public void searchListsMatchesAndTheMainScreenPlaysOrOpensTheChoice() throws Exception {
        RecyclerView packs = search();
        assertMatches(StandIns.section(packs, 0), R.id.name);
        assertMatches(StandIns.section(packs, 2), R.id.name_track);
        assertMatches(StandIns.section(packs, 3), R.id.nameAlbum);
        // In search results the artist section hides its more button.
        assertEquals(View.GONE, ((ArtistViewHolder) packs.findViewHolderForAdapterPosition(0)).getBtnMore().getVisibility());

        RecyclerView tracks = StandIns.section(packs, 2);
        String name = ((TextView) tracks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name_track)).getText().toString();
        returnChoice(tracks, 0);
        StandIns.idle(100);
        assertTrue(MainActivity.mediaplayerManager.isPlaying());
        assertEquals(name, ((TextView) main.findViewById(R.id.layout_play_track).findViewById(R.id.name_track)).getText().toString());

        // A second search is run because the first search screen has already finished; its artist
        // row 0 must open the track-list fragment.
        returnChoice(StandIns.section(search(), 0), 0);
        assertTrue(StandIns.fragment(main, TrackListFragment.class).isAdded());
    }

    private RecyclerView search() throws Exception {
        main.search(null);
        request = shadowOf(main).getNextStartedActivity();
        SearchViewActivity search = Robolectric.buildActivity(SearchViewActivity.class, request).setup().get();
        EditText query = search.findViewById(R.id.edtSearch);
        // Even with the padded query, every shown name must contain blue once lower-cased.
        query.setText(" blue ");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView packs = search.findViewById(R.id.rcMusicPack);
        StandIns.waitFor(() -> StandIns.count(StandIns.section(packs, 0)) > 0
                && StandIns.count(StandIns.section(packs, 2)) > 0 && StandIns.count(StandIns.section(packs, 3)) > 0);
        return packs;
    }

    /**
     * Checks every row of the section; a row that is not laid out gives a null holder and fails
     * the check.
     */
    private static void assertMatches(RecyclerView rows, int nameId) {
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            TextView name = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(nameId);
            assertTrue(name.getText().toString().toLowerCase().contains("blue"));
        }
    }

    /**
     * Taps the row in the search screen and hands its result to the main screen, as Android does.
     */
    private void returnChoice(RecyclerView rows, int position) {
        Activity search = (Activity) rows.getContext();
        StandIns.tap(rows, position);
        // Tapping a result must finish the search screen, which is what makes its result code and
        // intent readable.
        assertTrue(search.isFinishing());
        ShadowActivity shadow = shadowOf(search);
        shadowOf(main).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
        StandIns.idle(100);
    }
}
