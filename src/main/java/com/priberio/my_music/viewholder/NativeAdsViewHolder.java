/*
 * Holds a row whose only looked-up view is a FrameLayout, returned by the getter so an adapter can
 * add child views into it.
 */
package com.priberio.my_music.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.priberio.my_music.R;

public class NativeAdsViewHolder extends RecyclerView.ViewHolder {
    private FrameLayout fr_ads;

    public FrameLayout getFr_ads() {
        return fr_ads;
    }

    public NativeAdsViewHolder(View itemView) {
        super(itemView);
        fr_ads = itemView.findViewById(R.id.fr_ads);
    }
}
