/*
 * Holds one row of a sectioned list: the constructor finds a title, a more-button and a nested
 * RecyclerView in the inflated row, and the getters hand them to whichever adapter binds that row.
 */
package com.priberio.my_music.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.my_music.R;

public class AlbumViewHolder extends RecyclerView.ViewHolder {
    private RecyclerView rcAlbum;
    private TextView title, btnMore;

    public RecyclerView getRcAlbum() {
        return rcAlbum;
    }

    public TextView getTitle() {
        return title;
    }

    public TextView getBtnMore() {
        return btnMore;
    }

    public AlbumViewHolder(Context context, View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.title);
        btnMore = itemView.findViewById(R.id.btnMore);
        rcAlbum = itemView.findViewById(R.id.rcAlbums);
        // The row layout must contain rcAlbums, or this call fails; with three columns, nine
        // albums fill three rows.
        rcAlbum.setLayoutManager(new GridLayoutManager(context, 3));
    }
}
