/*
 * Shows the home list of music packs and forwards the user's actions to an ICommon host. initView
 * builds a MusicPackAdapter over the base class's pack list and registers this fragment as its
 * listener. Item clicks are dispatched by the item's toString tag to the host. A more-click either
 * hands a pack to the host or opens the base class's track options. Sharing goes through Manager,
 * and favorites and playlists go to the host, so setCommon has to be called before the user can
 * click.
 */
package com.priberio.my_music.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.my_music.R;
import com.priberio.my_music.adapter.MusicPackAdapter;
import com.priberio.my_music.base.BaseFragment;
import com.priberio.my_music.interfaces.ICommon;
import com.priberio.my_music.manager.Manager;
import com.priberio.my_music.model.Album;
import com.priberio.my_music.model.Artist;
import com.priberio.my_music.model.MusicPack;
import com.priberio.my_music.model.Track;

import java.util.List;

public class HomeFragment extends BaseFragment {
    private RecyclerView rcMusicPack;
    private MusicPackAdapter adapter;
    private List<MusicPack> musicPackList;
    /**
     * Host callbacks, null until setCommon is called. Every click path here except share and a
     * track's more-click dereferences it without a check.
     */
    private ICommon common;

    /**
     * Returns null until onCreateView has run initView.
     */
    public MusicPackAdapter getAdapter() {
        return adapter;
    }

    public void setCommon(ICommon common) {
        this.common = common;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        rcMusicPack = view.findViewById(R.id.rcMusicPack);

        rcMusicPack.setLayoutManager(new LinearLayoutManager(getActivity()));
        musicPackList = getMusicPacks();

        adapter = new MusicPackAdapter(getActivity(), musicPackList);
        rcMusicPack.setAdapter(adapter);
        adapter.setListener(this);
    }

    @Override
    public void onItemClickListener(Object obj) {
        // The switch relies on toString naming the item's kind: a "ARTISTS" tag must come from an
        // Artist, and likewise for the others, or the cast throws ClassCastException. Any other
        // tag is silently ignored.
        switch (obj.toString()) {
            case "ARTISTS":
                Artist artist = (Artist) obj;
                common.clickArtist(artist);
                break;
            case "ALBUMS":
                Album album = (Album) obj;
                common.clickAlbum(album);
                break;
            case "TRACKS":
                Track track = (Track) obj;
                // The host receives the whole list from the adapter's nested track adapter, not
                // just the clicked track, so it knows the surrounding tracks.
                common.clickTrack(track, adapter.getTrackAdapter().getList());
                break;
        }
    }

    @Override
    public void onClickMoreListener(Object obj) {
        // A pack's more button hands the pack itself to the host. A track's more button opens the
        // base class's track options. Other types do nothing.
        if (obj instanceof MusicPack) {
            common.clickMore(obj);
        } else if (obj instanceof Track) {
            Track track = (Track) obj;
            moreTrack(track);
        }
    }

    @Override
    public void clickShare(Track track) {
        Manager.shareTrack(getContext(), track);
    }

    @Override
    public void clickFavorite(Track track) {
        common.clickFavorite(track);
    }

    @Override
    public void clickPlaylist(Track track) {
        common.clickPlaylist(track);
    }
}
