/*
 * Holds one immutable group of three strings (a title, API data and a tag name) and can be
 * serialized, so it can be passed between Android components.
 */
package com.priberio.my_music.model;

import java.io.Serializable;

public class MusicPack implements Serializable {
    public static final String MUSIC_PACK = "MUSIC_PACK";
    private String title;
    private String apiData;
    private String tagName;

    public MusicPack(String title, String apiData, String tagName) {
        this.title = title;
        this.apiData = apiData;
        this.tagName = tagName;
    }

    public String getTagName() {
        return tagName;
    }

    public String getTitle() {
        return title;
    }

    public String getApiData() {
        return apiData;
    }

    @Override
    public String toString() {
        // Every instance returns the same constant, so the text says nothing about which pack it
        // is.
        return MUSIC_PACK;
    }

}
