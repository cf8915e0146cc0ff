/*
 * Fixes Detail's type to Track, so a results page maps its entries onto tracks.
 */
package com.priberio.my_music.model;

public class TrackDetail extends Detail<Track> {
}
