/*
 * Checks under Robolectric that the home screen's outer list fills from the music API.
 * StandIns.start points the app at a local API server, and openHome waits until the artist, track
 * and album sections hold 20, 5 and 9 rows. The test then reads each section's holder, its layout
 * manager and the time label of the first track.
 */
package com.priberio.my_music;

import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.my_music.adapter.TrackAdapter;
import com.priberio.my_music.ui.MainActivity;
import com.priberio.my_music.viewholder.AlbumViewHolder;
import com.priberio.my_music.viewholder.ArtistViewHolder;
import com.priberio.my_music.viewholder.TrackViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * Runs before each test; start launches the server only while the base-url system property is
     * unset, so later tests reuse the first server.
     */
    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    @Test
    public void homeFillsArtistTrackAndAlbumSectionsFromTheApi() throws Exception {
        MainActivity activity = StandIns.openHome();
        RecyclerView packs = activity.findViewById(R.id.rcMusicPack);

        // Section positions come from the outer adapter: 0 holds artists, 2 tracks and 3 albums;
        // position 1 is not read here.
        ArtistViewHolder artists = (ArtistViewHolder) packs.findViewHolderForAdapterPosition(0);
        assertEquals("Artist", artists.getTitle().getText().toString());
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) artists.getRcArtists().getLayoutManager()).getOrientation());
        assertEquals("Tracks", ((TrackViewHolder) packs.findViewHolderForAdapterPosition(2)).getTitle().getText().toString());
        RecyclerView tracks = StandIns.section(packs, 2);
        // The expected label comes from the adapter's own duration in seconds: 185 becomes 03:05,
        // because 185/60 = 3 and 185%60 = 5.
        int seconds = ((TrackAdapter) tracks.getAdapter()).getList().get(0).getDuration();
        TextView time = tracks.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.timeTrack);
        assertEquals(String.format("%02d:%02d", seconds / 60, seconds % 60), time.getText().toString());
        AlbumViewHolder albums = (AlbumViewHolder) packs.findViewHolderForAdapterPosition(3);
        assertEquals(3, ((GridLayoutManager) albums.getRcAlbum().getLayoutManager()).getSpanCount());
        // offset is a static field of MainActivity; the test bounds it to 0..9 without knowing the
        // exact value.
        assertTrue(MainActivity.offset >= 0 && MainActivity.offset <= 9);
    }
}
