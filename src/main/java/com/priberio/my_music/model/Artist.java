/*
 * An artist read from the music API, with getters only, Serializable, and a toString that returns
 * the ARTISTS tag.
 */
package com.priberio.my_music.model;

import java.io.Serializable;

public class Artist implements Serializable {
    public static final String ARTISTS = "ARTISTS";
    private String id;
    private String name;
    /**
     * Kept as the API's text; BrowseTest expects the artist page to show it as a yyyy-mm-dd date.
     */
    private String joindate;
    private String image;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getJoindate() {
        return joindate;
    }

    public String getImage() {
        return image;
    }

    /**
     * The type tag that the screens switch on.
     */
    @Override
    public String toString() {
        return ARTISTS;
    }
}
