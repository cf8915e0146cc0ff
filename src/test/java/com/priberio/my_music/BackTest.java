/*
 * Plays a track from the home screen, then presses back at the root: the first press hides the
 * player bar, stops playback and removes notification 1, and later presses only finish the
 * activity when two come within 2 s.
 */
package com.priberio.my_music;

import android.app.NotificationManager;
import android.view.View;

import com.priberio.my_music.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 14: back at the root first stops playback, then exits on a second press within 2 s.
 */
@RunWith(RobolectricTestRunner.class)
public class BackTest {

    @Test
    public void backAtTheRootStopsPlaybackThenExitsOnTwoPressesWithin2Seconds() throws Exception {
        StandIns.start();
        MainActivity activity = StandIns.openHome();
        // Section 2 of the home list holds tracks, so tapping its first row starts playback.
        StandIns.tap(StandIns.section(activity.findViewById(R.id.rcMusicPack), 2), 0);
        assertTrue(MainActivity.mediaplayerManager.isPlaying());

        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.layout_play_track).getVisibility());
        assertFalse(MainActivity.mediaplayerManager.isPlaying());
        // 1 is Manager.ID_NOTIFICATION_PLAY_TRACK, the playback notification.
        assertNull(shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1));

        activity.onBackPressed();
        assertEquals("press once again to exits!", ShadowToast.getTextOfLatestToast());
        // Waiting 2100 ms lets the 2 s window lapse, so the next press opens a new window and only
        // the one after it finishes.
        StandIns.idle(2100);
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
