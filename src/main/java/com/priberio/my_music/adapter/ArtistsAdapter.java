/*
 * Shows artists as rows with a round image and a name, growing page by page like the album list.
 * onResultArtist appends each ArtistsDetail page's results, keeps that detail and refreshes;
 * loadMore reads the kept detail's next header value and passes it to the inherited getListArtist.
 * It must not run before the first onResultArtist, while artistsDetail is still null.
 */
package com.priberio.my_music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priberio.my_music.R;
import com.priberio.my_music.base.BaseAdapter;
import com.priberio.my_music.interfaces.OnItemClickListener;
import com.priberio.my_music.model.Artist;
import com.priberio.my_music.model.ArtistsDetail;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ArtistsAdapter extends BaseAdapter {
    private Context context;
    private List<Artist> list;
    /**
     * setListener and setOnclickitemListener both write this field; a tapped row passes its Artist
     * to it.
     */
    private OnItemClickListener listener;
    private ArtistsDetail artistsDetail;

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Stores the given list itself, so later pages appended in onResultArtist change that list
     * too.
     */
    public ArtistsAdapter(Context context, List<Artist> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void setOnclickitemListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Starts with an empty list, for an adapter fed only by paged results.
     */
    public ArtistsAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

    @Override
    public void loadMore() {
        getListArtist(artistsDetail.getHeaders().getNext());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.artist, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        Artist artist = list.get(position);
        loadImage(context, artist.getImage(), myViewHolder.image_artists, false);
        myViewHolder.name.setText(artist.getName());
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the Artist captured at bind time, so the row reports the item it was bound
                // to.
                listener.onItemClickListener(artist);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    protected void onResultArtist(ArtistsDetail artistsDetail) {
        this.artistsDetail = artistsDetail;
        // Appends the page after the rows already shown, then notifyDataSetChanged redraws all
        // rows.
        list.addAll(artistsDetail.getResults());
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView image_artists;
        private TextView name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            image_artists = itemView.findViewById(R.id.image_artists);
            name = itemView.findViewById(R.id.name);
        }

    }
}
