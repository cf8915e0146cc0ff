/*
 * Shows one item's header, with title, artist, join date and a circular image, above a list of
 * tracks that is filled in when results arrive. onCreateView builds an empty adapter first, then
 * hands the constructor's object to the inherited updateUI(View, Object). Header text comes
 * through the updateUI(String...) override, and track batches come through onResultTrack, which
 * dismisses the progress indicator that initView showed. It may also show a rate dialog, at most
 * once per two-day window. setCommon must be called before onCreateView, because initView calls
 * common.showProgress first.
 */
package com.priberio.my_music.ui.tracklist;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.squareup.picasso.Picasso;
import com.priberio.my_music.R;
import com.priberio.my_music.adapter.TrackAdapter;
import com.priberio.my_music.base.BaseFragment;
import com.priberio.my_music.database.DatabaseHelper;
import com.priberio.my_music.interfaces.IClickDialogRate;
import com.priberio.my_music.interfaces.ICommon;
import com.priberio.my_music.manager.Manager;
import com.priberio.my_music.model.Track;
import com.priberio.my_music.model.TrackDetail;
import com.priberio.my_music.ui.dialog.RateDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TrackListFragment extends BaseFragment {
    private CircleImageView imageHeader;
    private CollapsingToolbarLayout title;
    private TextView name_artist;
    private TextView date;
    private RecyclerView rcTracks;
    private TextView num_track;
    private List<Track> trackList;
    private TrackAdapter adapter;

    /**
     * The item whose details and tracks are shown; it is null when the no-argument constructor was
     * used.
     */
    private Object object;

    private boolean isLoading;

    public TrackAdapter getAdapter() {
        return adapter;
    }

    private ICommon common;

    public void setCommon(ICommon common) {
        this.common = common;
    }

    /**
     * setCommon must still be called separately after construction, before the view is created.
     */
    public TrackListFragment(Object object) {
        this.object = object;
    }

    public TrackListFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_track_list, container, false);
        initView(view);
        updateUI(view,object);
        return view;
    }


    private void initView(View view) {
        // A progress indicator is shown here and hidden again only in onResultTrack.
        common.showProgress();
        title = view.findViewById(R.id.title);
        name_artist = view.findViewById(R.id.name_artist);
        date = view.findViewById(R.id.date);
        num_track = view.findViewById(R.id.num_track);
        imageHeader = view.findViewById(R.id.image);
        rcTracks = view.findViewById(R.id.rcTracks);

        // The adapter keeps this list, so onResultTrack can append to it and then notify.
        trackList = new ArrayList<>();

        rcTracks.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TrackAdapter(getContext(), trackList);
        adapter.setListener(this);
        rcTracks.setAdapter(adapter);

        initToolbar(view);

        long currentTime = System.currentTimeMillis();
        // Shows the rate dialog once the saved time is at least TIME_SKIP old. For example, after
        // a save at time T, opening one day later skips the dialog, and opening two days later
        // shows it and saves the new time.
        if (DatabaseHelper.getTimeSaved(getContext()) + TIME_SKIP <= currentTime) {
            // The time is saved before the dialog is shown, so the next prompt is counted from
            // this opening whatever the user picks.
            DatabaseHelper.setTime(getContext(), currentTime);
            showRateDialog();
        }
    }



    private void showRateDialog() {
        RateDialog rateDialog = new RateDialog();
        rateDialog.show(getActivity().getSupportFragmentManager(),"example");
        // Rate opens this app's store page; latter only dismisses the dialog.
        rateDialog.setiClickDialogRate(new IClickDialogRate() {
            @Override
            public void rate() {
                goToStore(getContext().getPackageName());
            }

            @Override
            public void latter() {
                rateDialog.dismiss();
            }
        });
    }

    private static final int DAY_SHOW_RATE = 2;
    /**
     * Computed as 60 × 1000 × 60 × 24 × 2 = 172,800,000 ms, which is two days. The product still
     * fits in int before it is widened to long.
     */
    public static final long TIME_SKIP = 60 * 1000 * 60 * 24 * DAY_SHOW_RATE;

    private void initScrollListener() {
        rcTracks.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (!isLoading) {
                    if (layoutManager != null && layoutManager.findLastCompletelyVisibleItemPosition() == adapter.getSizeList() - 1) {
                        loadMore();
                        //Bottom of list!
                    }
                }
            }
        });
    }

    private void loadMore() {
        Log.d("aaaaaaaaaa", "loadmore");

        isLoading = true;
        common.showProgress();
    }


    @Override
    protected void updateUI(String title, String description, String joinDate, String imageUrl) {
        // Sets the title on the collapsing toolbar, so it is drawn by that layout and not in a
        // plain TextView.
        this.title.setTitle(title);
        name_artist.setText("Artist name : " + description);
        date.setText("Join date : " + joinDate);
        try {
            // fit() scales the image to the header view's size. Load failures thrown here are
            // printed so the text fields stay filled.
            Picasso.with(getContext()).load(imageUrl).fit().into(imageHeader);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateTrackDetail(TrackDetail trackDetail) {

    }

    private void onBack() {
        common.back();

    }

    @Override
    public void onItemClickListener(Object object) {
        if (object instanceof Track) {
            Track track = (Track) object;
            common.clickTrack(track, adapter.getList());
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // Handles the toolbar's home button by delegating to common.back and returning true,
            // so the event is consumed.
            case android.R.id.home:
                onBack();
                return true;
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    protected void onResultTrack(List<Track> list) {
        Log.d("aaaaaaaaaa", "results");

        // Appends the new batch after any tracks already shown.
        trackList.addAll(list);
        try {
            // Inserts null entries at 2, 15 and 25, each index counted after the earlier inserts.
            // For example, with 10 tracks the first insert gives 11 entries, add(15) then throws
            // IndexOutOfBoundsException, and the catch skips the insert at 25 too. On a later call
            // the indices are counted from the start of the whole list again.
            trackList.add(2, null);
            trackList.add(15, null);
            trackList.add(25, null);
        }catch (Exception e) {
            e.printStackTrace();
        }

        adapter.notifyDataSetChanged();
        // The progress indicator is hidden only after the list has been refreshed.
        common.dismisProgress();
    }


    @Override
    public void onClickMoreListener(Object object) {
        // Null placeholder rows fail this check, so their "more" clicks are ignored.
        if (object instanceof Track) {
            Track track = (Track) object;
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
