package com.priberio.my_music;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.my_music.ui.MainActivity;
import com.priberio.my_music.viewholder.AlbumViewHolder;
import com.priberio.my_music.viewholder.ArtistViewHolder;
import com.priberio.my_music.viewholder.TrackViewHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class HomeTest {
    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    @Test
    public void homeFillsArtistTrackAndAlbumSectionsFromTheApi() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView packs = activity.findViewById(R.id.rcMusicPack);
        StandIns.waitFor(() -> count(packs, 0) == 20 && count(packs, 2) == 5 && count(packs, 3) == 9);

        ArtistViewHolder artists = (ArtistViewHolder) packs.findViewHolderForAdapterPosition(0);
        assertEquals("Artist", artists.getTitle().getText().toString());
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) artists.getRcArtists().getLayoutManager()).getOrientation());
        assertEquals("Tracks", ((TrackViewHolder) packs.findViewHolderForAdapterPosition(2)).getTitle().getText().toString());
        AlbumViewHolder albums = (AlbumViewHolder) packs.findViewHolderForAdapterPosition(3);
        assertEquals(3, ((GridLayoutManager) albums.getRcAlbum().getLayoutManager()).getSpanCount());
        assertTrue(MainActivity.offset >= 0 && MainActivity.offset <= 9);
    }

    static int count(RecyclerView packs, int position) {
        RecyclerView.ViewHolder holder = packs.findViewHolderForAdapterPosition(position);
        RecyclerView rows = holder instanceof ArtistViewHolder ? ((ArtistViewHolder) holder).getRcArtists()
                : holder instanceof TrackViewHolder ? ((TrackViewHolder) holder).getRcTrack()
                : holder instanceof AlbumViewHolder ? ((AlbumViewHolder) holder).getRcAlbum() : null;
        return rows == null || rows.getAdapter() == null ? -1 : rows.getAdapter().getItemCount();
    }
}
