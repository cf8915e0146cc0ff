/*
 * Button actions of RateDialog: rate for its rate button, latter for later.
 */
package com.priberio.my_music.interfaces;

public interface IClickDialogRate {
    void rate();

    void latter();
}
