/*
 * Shows the full list for one music pack, either artists, albums or tracks, and asks for more
 * pages as the user scrolls to the end. The constructor only stores the pack. onCreateView builds
 * the grid, then updateUI picks an adapter by the pack's tag and has it fill itself. The scroll
 * listener is registered only after that, because it needs the adapter. Clicks are dispatched to
 * the ICommon host given through setCommon, and the toolbar's home button calls the host's back.
 */
package com.priberio.my_music.ui.morelist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.my_music.R;
import com.priberio.my_music.adapter.AlbumAdapter;
import com.priberio.my_music.adapter.ArtistsAdapter;
import com.priberio.my_music.adapter.TrackAdapter;
import com.priberio.my_music.base.BaseAdapter;
import com.priberio.my_music.base.BaseFragment;
import com.priberio.my_music.interfaces.ICommon;
import com.priberio.my_music.manager.AdmodManager;
import com.priberio.my_music.manager.Manager;
import com.priberio.my_music.model.Album;
import com.priberio.my_music.model.Artist;
import com.priberio.my_music.model.MusicPack;
import com.priberio.my_music.model.Track;

public class MoreListFragment extends BaseFragment {
    private RecyclerView rcMoreList;
    /**
     * The concrete adapter type is chosen in updateUI from the pack's tag. It is null until
     * onCreateView has run.
     */
    private BaseAdapter adapter;
    /**
     * Must be a MusicPack, because onCreateView casts it without a check.
     */
    private Object object;
    private ICommon common;

    public BaseAdapter getAdapter() {
        return adapter;
    }

    public void setCommon(ICommon common) {
        this.common = common;
    }

    /**
     * Only stores the pack here. All views are built from it later, in onCreateView.
     */
    public MoreListFragment(Object object) {
        this.object = object;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_more_list, container, false);
        initView(view);
        // The order matters here. updateUI sets the adapter on rcMoreList, so it needs initView
        // first. initScrollListener registers an observer on that adapter, so it has to come after
        // updateUI.
        updateUI(view, (MusicPack) object);
        loadBannerAds(view);
        initScrollListener();
        return view;
    }

    private void initView(View view) {
        rcMoreList = view.findViewById(R.id.rcMoreList);
        // A three-column grid for artists and albums. updateUI replaces it with a one-column list
        // for tracks.
        rcMoreList.setLayoutManager(new GridLayoutManager(getContext(), 3));

    }

    /**
     * Stops a second page request while one is still in flight. It is set when the list end is
     * reached and cleared by the adapter observer.
     */
    private boolean isLoading = false;
    private void initScrollListener() {
        // A page that arrives changes the adapter's data, and only then may the end load again.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                isLoading = false;
            }
        });
        rcMoreList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // The cast holds for both layouts, since GridLayoutManager extends
                // LinearLayoutManager.
                LinearLayoutManager linearLayoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();

                if (!isLoading) {
                    // A page is requested when the last fully visible position is the last index.
                    // For example, with 30 items, seeing position 29 fully triggers a load. An
                    // empty list also matches, because both sides are then -1.
                    if (linearLayoutManager != null && linearLayoutManager.findLastCompletelyVisibleItemPosition()
                            == adapter.getSizeList() - 1) {
                        isLoading = true;
                        loadMore();
                    }
                }
            }
        });
    }

    private void loadMore() {
        adapter.loadMore();
    }

    @Override
    protected void updateUI(View view, MusicPack musicPack) {
        initToolbar(view, musicPack.getTitle());
        // The tag picks both the adapter and the layout. Only "TRACKS" switches to the
        // single-column list.
        switch (musicPack.getTagName()) {
            case "ARTISTS":
                adapter = new ArtistsAdapter(getActivity());
                break;
            case "ALBUMS":
                adapter = new AlbumAdapter(getActivity());
                break;
            case "TRACKS":
                rcMoreList.setLayoutManager(new LinearLayoutManager(getActivity()));
                adapter = new TrackAdapter(getActivity());
                break;
        }

        rcMoreList.setAdapter(adapter);
        // The adapter receives just the tag; the fragment hands it no items of its own.
        adapter.updateList(musicPack.getTagName());
        // Registers this fragment for both item clicks and more-clicks.
        adapter.setOnclickitemListener(this);
    }

    @Override
    public void onItemClickListener(Object obj) {
        // Dispatches by toString tag in the same way as the home screen. The TrackAdapter cast
        // matches updateUI, which uses a TrackAdapter for a "TRACKS" pack.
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
                common.clickTrack(track, ((TrackAdapter) adapter).getList());
                break;
        }
    }

    @Override
    public void onClickMoreListener(Object obj) {
        // Only tracks have a more action on this screen; clicks on other types are ignored.
        if (obj instanceof Track) {
            Track track = (Track) obj;
            moreTrack(track);
        }
    }

    @Override
    public void clickShare(Track track) {
        // Passes the activity to Manager.shareTrack as the context.
        Manager.shareTrack(getActivity(), track);
    }

    @Override
    public void clickFavorite(Track track) {
        common.clickFavorite(track);
    }

    @Override
    public void clickPlaylist(Track track) {
        common.clickPlaylist(track);
    }

    private void loadBannerAds(View view) {
        // Loads a banner into this view's fr_ads frame on every onCreateView.
        AdmodManager.loadAdmodBanner(getContext(), view.findViewById(R.id.fr_ads));
    }

    private void onBack() {
        common.back();
    }

    /**
     * android.R.id.home is the toolbar's up button. It is consumed and turned into the host's
     * back, and any other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
