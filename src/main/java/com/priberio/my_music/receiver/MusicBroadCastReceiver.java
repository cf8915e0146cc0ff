/*
 * Receives broadcasts and does two independent jobs, each guarded by its own try block. An extra
 * under "key" equal to the background marker restarts MusicServices with that marker, and the
 * intent action is forwarded as a playback command to the static player manager on MainActivity.
 */
package com.priberio.my_music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.priberio.my_music.manager.Manager;
import com.priberio.my_music.ui.MainActivity;

public class MusicBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A broadcast with no extras or no "key" throws here; the exception is only printed,
            // so the action switch below still runs.
            if (intent.getExtras().getString("key").equals(MusicServices.IN_BACKGROUND_SERVICE)) {
                Intent serviceIntent = new Intent(context, MusicServices.class);
                serviceIntent.putExtra("key", MusicServices.IN_BACKGROUND_SERVICE);
                context.startService(serviceIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            String action = intent.getAction();

            // A null action makes the String switch throw NullPointerException, as does a player
            // manager that is not set, and the catch then dismisses the playback notification.
            // Unknown actions do nothing.
            switch (action) {
                case "ACTION_PREVIOUS":
                    MainActivity.mediaplayerManager.previous();
                    break;

                case "ACTION_PLAY":
                    MainActivity.mediaplayerManager.play();
                    break;

                case "ACTION_NEXT":
                    MainActivity.mediaplayerManager.next();
                    break;

                case "ACTION_CLEAR":
                    MainActivity.mediaplayerManager.clear();
                    break;

            }
        } catch (Exception e) {
            Manager.dismissNotificationPlayTrack(context);
        }
    }
}
