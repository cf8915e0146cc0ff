/*
 * Holds one row of a sectioned list: the constructor finds a title, a more-button and a nested
 * RecyclerView, and gives the nested list its layout before any adapter binds the row through the
 * getters.
 */
package com.priberio.my_music.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.my_music.R;

public class ArtistViewHolder extends RecyclerView.ViewHolder {
    private RecyclerView rcArtists;
    private TextView title, btnMore;

    public TextView getTitle() {
        return title;
    }

    public RecyclerView getRcArtists() {
        return rcArtists;
    }

    public TextView getBtnMore() {
        return btnMore;
    }

    public ArtistViewHolder(Context context, View itemView) {
        super(itemView);
        title = itemView.findViewById(R.id.title);
        btnMore = itemView.findViewById(R.id.btnMore);
        rcArtists = itemView.findViewById(R.id.rcArtists);
        // Horizontal and not reversed, so artists form one sideways-scrolling row laid out from
        // the start edge; the context is used only here.
        rcArtists.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
    }
}
