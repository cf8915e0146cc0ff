package com.priberio.my_music.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One track of the music API, also stored as JSON in the favorite and playlist files. Equality
 * stays by reference, which the adapters and MainActivity rely on.
 */
public class Track implements Serializable {
    public static final String TRACKS = "TRACKS";
    private String id;
    private String name;
    /**
     * Length in seconds.
     */
    private Integer duration;
    @SerializedName("artist_name")
    private String artistName;
    private String image;
    private String audio;
    private String shareurl;
    private boolean isPlaying;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getDuration() {
        return duration;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getImage() {
        return image;
    }

    public String getAudio() {
        return audio;
    }

    public String getShareurl() {
        return shareurl;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    /**
     * The type tag that the screens switch on.
     */
    @Override
    public String toString() {
        return TRACKS;
    }
}
