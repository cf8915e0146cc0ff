/*
 * Fixes Detail's type to Album, so a results page maps its entries onto albums.
 */
package com.priberio.my_music.model;

public class AlbumDetail extends Detail<Album> {
}
