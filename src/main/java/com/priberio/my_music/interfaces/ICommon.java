/*
 * Callbacks a host screen implements; MediaplayerManager calls showProgress before preparing a
 * track, then dismisProgress, updateUI and setMaxProgress once it is prepared, and
 * setCurrentProgress about once a second while it plays.
 */
package com.priberio.my_music.interfaces;

import com.priberio.my_music.model.Album;
import com.priberio.my_music.model.Artist;
import com.priberio.my_music.model.Track;

import java.util.List;

/**
 * What the fragments and the player ask of their host screen.
 */
public interface ICommon {
    void clickTrack(Track track, List<Track> trackList);

    void clickArtist(Artist artist);

    void clickAlbum(Album album);

    void clickMore(Object object);

    void clickFavorite(Track track);

    void clickPlaylist(Track track);

    void clickShare(Track track);

    void updateUI(Track track);

    void showProgress();

    void dismisProgress();

    /**
     * Values are MediaPlayer milliseconds, from getDuration and getCurrentPosition.
     */
    void setMaxProgress(int max);

    void setCurrentProgress(int progress);

    void back();
}
