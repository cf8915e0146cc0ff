/*
 * Shows the user's favorite tracks, newest first, in a vertical list, reloading them from
 * DatabaseHelper each time the view is created or updateData is called. Row clicks and menu
 * actions come back through BaseFragment's listener hooks. A track click is passed to the ICommon
 * set through setCommon, together with the adapter's whole list. Deleting a favorite removes it
 * from the database and from the list the adapter is showing. setCommon must be called before a
 * row is clicked, because the click handlers call common directly.
 */
package com.priberio.my_music.ui.mymusic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.my_music.R;
import com.priberio.my_music.adapter.TrackAdapter;
import com.priberio.my_music.base.BaseFragment;
import com.priberio.my_music.database.DatabaseHelper;
import com.priberio.my_music.interfaces.ICommon;
import com.priberio.my_music.manager.Manager;
import com.priberio.my_music.model.Track;

import java.util.Collections;
import java.util.List;

public class MyMusicFragment extends BaseFragment {
    /**
     * The same list object the adapter was built with, so removing from it and calling
     * notifyDataSetChanged updates the screen; each reload replaces it.
     */
    private List<Track> trackList;
    private TrackAdapter adapter;
    private RecyclerView rc_track_favorite;
    private ICommon common;

    public TrackAdapter getAdapter() {
        return adapter;
    }

    public void setCommon(ICommon common) {
        this.common = common;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_music,container,false);
        initView(view);
        return  view;
    }

    private void initView(View view) {
        rc_track_favorite = view.findViewById(R.id.rc_track_favorite);
        rc_track_favorite.setLayoutManager(new LinearLayoutManager(getActivity()));

        updateList();

    }

    /**
     * Builds a fresh adapter on every call instead of updating the old one, so getAdapter returns
     * whichever adapter was made last.
     */
    private void updateList() {
        trackList = DatabaseHelper.getTracksFromFavorite(getActivity());
        Collections.reverse(trackList); // ds hiển thi ngc lên xuống( phần tử đầu tiên trở lên đầu tiên)
        // Example: 5 favorites after reversing give a 6-entry list with null at index 0, while 4
        // or fewer are shown with no extra entry.
        if(trackList.size() > 4)
        {
            trackList.add(0, null); // thêm vào vị trí 0 add thêm null
        }
        adapter = new TrackAdapter(getActivity(),trackList);
        // The fragment itself receives the adapter's row and "more" clicks, which arrive in the
        // overrides below.
        adapter.setListener(this);

        rc_track_favorite.setAdapter(adapter);
    }



    @Override
    public void onItemClickListener(Object object) {
        // A null entry, such as the one added at index 0, fails the instanceof check, so clicks on
        // it are ignored.
        if(object instanceof Track)
        {
            Track track = (Track) object;
            common.clickTrack(track,adapter.getList());
        }
    }

    @Override
    public void onClickMoreListener(Object object) {
        if(object instanceof Track)
        {
            Track track = (Track) object;
            moreTrackFavorite(track);
        }
    }

    /**
     * Any exception while reloading, for example a null RecyclerView before onCreateView has run,
     * is printed and swallowed, so the old list stays on screen.
     */
    public void updateData() {
        try{
            updateList();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void clickShare(Track track){
        Manager.shareTrack(getContext(),track);

    }
    @Override
    public void clickPlaylist(Track track){
        common.clickPlaylist(track);
    }

    @Override
    protected void clickDeleteFavorite(Track track) {
        DatabaseHelper.deleteTrackFromFavorite(getContext(),track);
        // Removes the first element equal to track; the database delete has already run, so a
        // failed match leaves the row visible but the favorite gone.
        trackList.remove(track);
        adapter.notifyDataSetChanged();
    }

}
