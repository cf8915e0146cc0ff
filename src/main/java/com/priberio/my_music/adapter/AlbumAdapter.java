/*
 * Shows albums as rows with cover, album name and artist name, and grows page by page. Each
 * AlbumDetail page arrives in onResultAlbum, which appends its results, keeps the detail and
 * refreshes the list; loadMore then passes that detail's next header value to the inherited
 * getListAlbum. So loadMore needs at least one onResultAlbum first, since albumDetail starts null.
 */
package com.priberio.my_music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.my_music.R;
import com.priberio.my_music.base.BaseAdapter;
import com.priberio.my_music.interfaces.OnItemClickListener;
import com.priberio.my_music.model.Album;
import com.priberio.my_music.model.AlbumDetail;

import java.util.ArrayList;
import java.util.List;

public class AlbumAdapter extends BaseAdapter {
    private List<Album> list;
    private Context context;
    /**
     * Written by both setListener and setOnclickitemListener, which do the same thing; a tapped
     * row hands it its Album.
     */
    private OnItemClickListener listener;
    /**
     * Last page detail received; only its next header value is read, by loadMore.
     */
    private AlbumDetail albumDetail;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the caller's list itself, so rows appended by onResultAlbum also appear in that list.
     */
    public AlbumAdapter(Context context, List<Album> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void setOnclickitemListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Starts with an empty list, for an adapter filled only through onResultAlbum pages.
     */
    public AlbumAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public void loadMore() {
        getListAlbum(albumDetail.getHeaders().getNext());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.album, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        Album album = list.get(position);
        // Passes true where the artist rows pass false to the same loadImage call.
        loadImage(context, album.getImage(), myViewHolder.image_album, true);
        myViewHolder.nameAlbum.setText(album.getName());
        myViewHolder.nameArtist.setText(album.getArtistName());
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClickListener(album);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    protected void onResultAlbum(AlbumDetail albumDetail) {
        this.albumDetail = albumDetail;
        // Appends rather than replaces, so each page adds to the rows already shown;
        // notifyDataSetChanged then redraws every row.
        list.addAll(albumDetail.getResults());
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_album;
        private TextView nameAlbum, nameArtist;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            image_album = itemView.findViewById(R.id.image_album);
            nameAlbum = itemView.findViewById(R.id.nameAlbum);
            nameArtist = itemView.findViewById(R.id.nameArtist);
        }
    }
}
