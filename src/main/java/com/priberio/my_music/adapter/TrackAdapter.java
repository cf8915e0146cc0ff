/*
 * Shows tracks in a RecyclerView in which null entries stand for native ad slots, and binds each
 * real track's names, duration, rounded artwork and playing highlight. Paging runs through the
 * base class. loadMore requests the "next" address held in the stored TrackDetail, and the base
 * callback lands in onResultTrack. That method tells the listener, stores the detail for the
 * following loadMore and appends the page. The listener must be set before any click or page
 * result arrives, since both call it without a check.
 */
package com.priberio.my_music.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.priberio.my_music.R;
import com.priberio.my_music.base.BaseAdapter;
import com.priberio.my_music.interfaces.OnItemClickListener;
import com.priberio.my_music.manager.AdmodManager;
import com.priberio.my_music.model.Track;
import com.priberio.my_music.model.TrackDetail;
import com.priberio.my_music.ui.MainActivity;
import com.priberio.my_music.viewholder.NativeAdsViewHolder;
import com.priberio.my_music.widgets.MusicVisualizer;

import java.util.ArrayList;
import java.util.List;

public class TrackAdapter extends BaseAdapter {

    private Context context;
    private OnItemClickListener listener;
    private List<Track> list;
    /**
     * Metadata of the last page received; its headers supply the address that loadMore requests,
     * so it must be set by onResultTrack or updateTrackDetail before loadMore runs.
     */
    private TrackDetail trackDetail;
    /**
     * View type for null list entries, which are bound as native ad slots; ITEM_NORMAL covers
     * every non-null track.
     */
    public static final int ITEM_ADMOD = 2;
    public static final int ITEM_NORMAL = 1;



    public List<Track> getList() {
        return list;
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadMore() {
        // Requests the page after the stored TrackDetail; the result is appended in onResultTrack,
        // which also replaces the stored detail for the next call.
        getListTracks(trackDetail.getHeaders().getNext());
    }

    @Override
    public void setOnclickitemListener(OnItemClickListener listener) {
        this.listener = listener;
    }


    public TrackAdapter(Context context, List<Track> list) {
        this.context = context;
        this.list = list;
    }

    public TrackAdapter(Context context) {
        this.context = context;
        this.list = new ArrayList<>();

    }

    /**
     * Leaves context, list and listener unset; getItemCount still reports 0 because its catch
     * turns the null list into an empty count.
     */
    public TrackAdapter(MainActivity mainActivity, boolean b) {
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == ITEM_ADMOD){
            return new NativeAdsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_ads, parent, false));
        }
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.track, parent, false));
    }
    @Override
    public int getItemViewType(int position) {
        // A null element marks an ad position, so a null placed in the list reserves an ad slot.
        if (list.get(position) == null){
            return ITEM_ADMOD;
        }else {
            return ITEM_NORMAL;
        }
    }
    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == ITEM_ADMOD){
            NativeAdsViewHolder viewHolder = (NativeAdsViewHolder) holder;
            // A fresh ad view is inflated on every bind and handed, with the holder's frame, to
            // AdmodManager to fill.
            UnifiedNativeAdView nativeAdView = (UnifiedNativeAdView) LayoutInflater.from(context).inflate(R.layout.unified_native, null, false);
            AdmodManager.loadNativeAds(context, nativeAdView, viewHolder.getFr_ads());
        }else {
            MyViewHolder myViewHolder = (MyViewHolder) holder;
            final Track track = list.get(position);
            myViewHolder.name_artist.setText(track.getArtistName());
            myViewHolder.name_track.setText(track.getName());
            // Duration is in whole seconds; getTime renders 185 as "03:05".
            myViewHolder.time.setText(getTime(track.getDuration().intValue()));
            loadImage(context, track.getImage(), myViewHolder.image_track, true);

            // The playing flag lives on the Track itself and is set by updateList, so the rebind
            // after notifyDataSetChanged moves the red text and the visualizer to the current
            // track.
            if (track.isPlaying()){
                myViewHolder.visualizer.setVisibility(View.VISIBLE);
                myViewHolder.name_artist.setTextColor(Color.RED);
                myViewHolder.name_track.setTextColor(Color.RED);
            }else {
                myViewHolder.visualizer.setVisibility(View.GONE);
                myViewHolder.name_artist.setTextColor(Color.WHITE);
                myViewHolder.name_track.setTextColor(Color.WHITE);
            }

            // Listeners are set again on every bind, so a recycled holder reports the track now at
            // its position, captured in the final local.
            myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClickListener(track);
                }
            });
            myViewHolder.btnMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClickMoreListener(track);
                }
            });
            myViewHolder.visualizer.setColor(Color.RED);
        }

    }

    @Override
    public int getItemCount() {
       // The catch covers a null list and reports 0 items instead of failing.
       try {
           return list.size();
       }catch (Exception ex){
            return 0;
       }
    }


    /**
     * Compares by reference, so only the exact instance held in the list is marked playing and
     * every other entry is cleared; ad placeholders (null) are passed over.
     */
    public void updateList(Track track){
        for (int i = 0; i < list.size(); i++) {
            if (track == list.get(i)){
                // A track that is not in the list matches no entry, so every highlight is cleared.
                list.get(i).setPlaying(true);
            }else if (list.get(i) != null) {
                list.get(i).setPlaying(false);
            }
        }
        notifyDataSetChanged();
    }
    public void updateTrackDetail(final TrackDetail trackDetail){
        this.trackDetail = trackDetail;
    }
    @Override
    protected void onResultTrack(TrackDetail trackDetail) {
        // The listener hears of the new page before its tracks are appended; the stored detail
        // then supplies the next loadMore address.
        listener.updateTrackDetail(trackDetail);
        this.trackDetail = trackDetail;
        // Appends rather than replaces, so successive pages build up in one list.
        list.addAll(trackDetail.getResults());
        notifyDataSetChanged();
    }


    /**
     * Holds the views of R.layout.track, looked up once per holder so binding does no view
     * searches.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView name_track, name_artist, time;
        private ImageView image_track, btnMore;
        private MusicVisualizer visualizer;
        public MyViewHolder(View itemView) {
            super(itemView);
            name_track = itemView.findViewById(R.id.name_track);
            name_artist = itemView.findViewById(R.id.name_artist);
            time = itemView.findViewById(R.id.timeTrack);
            image_track = itemView.findViewById(R.id.image_track);
            btnMore = itemView.findViewById(R.id.btnMore);
            visualizer = itemView.findViewById(R.id.visualizer);
        }
    }

}
