/*
 * Holds one row of a sectioned list: the constructor finds a title, a more-button and a nested
 * RecyclerView, sets the nested list's layout, and the getters let an adapter fill them.
 */
package com.priberio.my_music.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.my_music.R;

public class TrackViewHolder extends RecyclerView.ViewHolder {
    private RecyclerView rcTrack;
    private TextView title, btnMore;

    public TextView getTitle() {
        return title;
    }

    public RecyclerView getRcTrack() {
        return rcTrack;
    }

    public TextView getBtnMore() {
        return btnMore;
    }

    public TrackViewHolder(Context context, View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        btnMore = itemView.findViewById(R.id.btnMore);
        rcTrack = itemView.findViewById(R.id.rcTracks);
        // The single-argument LinearLayoutManager is vertical, so tracks stack top to bottom
        // inside the row; rcTracks must exist in the layout or this call fails.
        rcTrack.setLayoutManager(new LinearLayoutManager(context));
    }
}
