/*
 * Fixes Detail's type to Artist, so a results page maps its entries onto artists.
 */
package com.priberio.my_music.model;

public class ArtistsDetail extends Detail<Artist> {
}
