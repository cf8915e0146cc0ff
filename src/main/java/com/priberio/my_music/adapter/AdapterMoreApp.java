/*
 * Shows a list of App entries as rows with a name, a preview image loaded through Glide and an
 * install label, and reports taps back by row position. The owner passes the list in the
 * constructor and must call setiClickItem before any row is tapped, because both click handlers
 * call the listener directly.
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

import com.bumptech.glide.Glide;
import com.priberio.my_music.R;
import com.priberio.my_music.model.App;

import java.util.List;

public class AdapterMoreApp extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<App> list;
    private Context context;

    public void setiClickItem(IClickItem iClickItem) {
        this.iClickItem = iClickItem;
    }

    /**
     * Receives the position of the row whose install label or body was tapped; it stays null until
     * setiClickItem runs.
     */
    private IClickItem iClickItem;

    public AdapterMoreApp(Context context, List<App> list) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_item_more_app, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        App app = list.get(position);
        myViewHolder.name.setText(app.getName());
        myViewHolder.btnInstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured when this row was bound, so the install label and the
                // row body report the same index.
                iClickItem.onClickListener(position);
            }
        });
        myViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iClickItem.onClickListener(position);
            }
        });
        // fitCenter scales the preview to fit inside the ImageView while keeping its aspect ratio.
        Glide.with(context).load(app.getImage()).fitCenter().into(myViewHolder.img_preview);
    }

    @Override
    public int getItemViewType(int position) {
        // Each position becomes its own view type, so RecyclerView only reuses a holder for that
        // same position; onCreateViewHolder ignores the type and inflates one layout.
        return position;
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows.
        return list == null ? 0 : list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name, btnInstall;
        private ImageView img_preview;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);

            btnInstall = itemView.findViewById(R.id.btnInstall);
            img_preview = itemView.findViewById(R.id.img_preview);


        }
    }

    public interface IClickItem {
        void onClickListener(int position);
    }
}
