package com.priberio.my_music.model;

import java.util.List;

/**
 * One page of results from the music API, as TrackDetail, AlbumDetail and ArtistsDetail map it.
 */
public class Detail<T> {
    private Headers headers;
    private List<T> results;

    public Headers getHeaders() {
        return headers;
    }

    public List<T> getResults() {
        return results;
    }

    /**
     * next is the full address of the following page.
     */
    public static class Headers {
        private String next;

        public String getNext() {
            return next;
        }
    }
}
