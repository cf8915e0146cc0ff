package com.priberio.my_music.interfaces;

/**
 * The player's controls, through which MediaplayerManager reaches the screen.
 */
public interface IActionPlayerListener {
    void play();

    void next();

    void previous();

    void clear();

    void suffle();

    void repeat();
}
