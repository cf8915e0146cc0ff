/*
 * An album read from the music API's JSON, with getters only, Serializable, and a toString that
 * returns the ALBUMS tag rather than any field.
 */
package com.priberio.my_music.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Album implements Serializable {
    public static final String ALBUMS = "ALBUMS";
    private String id;
    private String name;
    /**
     * Gson reads the JSON key artist_name into this field, while the other fields match their keys
     * by name.
     */
    @SerializedName("artist_name")
    private String artistName;
    private String releasedate;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getReleasedate() {
        return releasedate;
    }

    public String getImage() {
        return image;
    }

    /**
     * The type tag that the screens switch on.
     */
    @Override
    public String toString() {
        return ALBUMS;
    }
}
