/*
 * Lists the tracks saved to the user's playlist, newest first, reloading them from DatabaseHelper
 * when the view is created and whenever updateData is called. The adapter reports row clicks back
 * to this fragment. A plain click hands the track and the adapter's full list to the ICommon from
 * setCommon. The "more" actions share the track, pass it on as a favorite, or delete it from the
 * playlist table and from the shown list. setCommon must be called before any track click or
 * favorite action, since those paths dereference common.
 */
package com.priberio.my_music.ui.playlist;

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

public class PlaylistFragment extends BaseFragment {
    private RecyclerView rc_track_playlist;
    /**
     * Shared with the adapter, so in-place removal followed by notifyDataSetChanged is enough to
     * refresh the rows; each reload replaces it.
     */
    private List<Track> trackList;
    private TrackAdapter adapter;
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
        View view = inflater.inflate(R.layout.fragment_playlist,container,false);
        initView(view);
        return  view;
    }

    private void initView(View view) {
        rc_track_playlist = view.findViewById(R.id.rc_track_playlist);
        rc_track_playlist.setLayoutManager(new LinearLayoutManager(getActivity()));

        updateList();

    }

    /**
     * Reverses the stored order and, only when there are more than 4 tracks, puts a null entry at
     * index 0. For example, 6 tracks become a 7-entry list. A new adapter is made on each call.
     */
    private void updateList() {
        trackList = DatabaseHelper.getTracksFromPlaylist(getActivity());
        Collections.reverse(trackList); // ds hiển thi ngc lên xuống( phần tử đầu tiên trở lên đầu tiên)
        if(trackList.size() > 4)
        {
            trackList.add(0, null); // thêm vào vị trí 0 add thêm null
        }
        adapter = new TrackAdapter(getActivity(),trackList);
        // Routes adapter callbacks to this fragment's onItemClickListener and onClickMoreListener.
        adapter.setListener(this);

        rc_track_playlist.setAdapter(adapter);
    }

    @Override
    public void onClickMoreListener(Object object) {
        if(object instanceof Track)
        {
            Track track = (Track) object;
            moreTrackPlaylist(track);
        }
    }

    @Override
    public void onItemClickListener(Object object) {
        // A null entry is not an instance of Track, so tapping the index-0 placeholder does
        // nothing.
        if(object instanceof Track)
        {
            Track track = (Track) object;
            common.clickTrack(track,adapter.getList());
        }
    }

    /**
     * Exceptions from reloading, such as when the view has not been created yet, are printed and
     * otherwise ignored.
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
        // Clears the playing flag on the track before it is shared.
        track.setPlaying(false);
        Manager.shareTrack(getContext(),track);

    }
    @Override
    public void clickFavorite(Track track){
        common.clickFavorite(track);
    }

    @Override
    public void clickDeletePlaylist(Track track) {
        DatabaseHelper.deleteTrackFromPlaylist(getContext(),track);
        // Only the in-memory list is edited here; the database row was removed on the line above.
        trackList.remove(track);
        adapter.notifyDataSetChanged();
    }
}
