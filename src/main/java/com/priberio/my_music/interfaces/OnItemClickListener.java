package com.priberio.my_music.interfaces;

import com.priberio.my_music.model.TrackDetail;

/**
 * Clicks on a list item or its more button, and the paging detail a track list hands on.
 */
public interface OnItemClickListener {
    void onItemClickListener(Object object);

    void onClickMoreListener(Object object);

    void updateTrackDetail(TrackDetail trackDetail);
}
