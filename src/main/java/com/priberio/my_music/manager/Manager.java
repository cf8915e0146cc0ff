package com.priberio.my_music.manager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;

import com.priberio.my_music.adapter.MusicPackAdapter;
import com.priberio.my_music.model.Track;

/**
 * Static helpers shared by the screens: sharing a track, removing the playback notification and
 * opening a store search.
 */
public class Manager {
    /**
     * Adapter of SearchViewActivity, kept here so the last search results survive a resume.
     */
    public static MusicPackAdapter adapterSearch;

    /**
     * Id of the playback notification posted by BaseActivity.
     */
    public static final int ID_NOTIFICATION_PLAY_TRACK = 1;

    /**
     * The text is the track's name followed by its share address; the subject is the name.
     */
    public static void shareTrack(Context context, Track track) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, track.getName());
        sharingIntent.putExtra(Intent.EXTRA_TEXT, track.getName() + " " + track.getShareurl());
        Intent chooser = Intent.createChooser(sharingIntent, "Share to");
        // The context may be a service or the application, so a new task is always asked for.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }

    public static void dismissNotificationPlayTrack(Context context) {
        NotificationManagerCompat.from(context).cancel(ID_NOTIFICATION_PLAY_TRACK);
    }

    /**
     * query is put into the address as given. Without a market app the web store is opened.
     */
    public static void moreApp(Context context, String query) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + query)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=" + query)));
        }
    }
}
