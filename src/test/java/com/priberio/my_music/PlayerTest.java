/*
 * Drives the player from the home screen's track section. tap plays a row, click presses a control
 * and idles 100 ms, and playing reads the name shown in the bottom bar. Robolectric's shadow
 * MediaPlayer gives every source a length of StandIns.TRACK_MS (3000 ms), so idling past that
 * length ends a track and runs the repeat and completion logic. Each check reads the static
 * MainActivity.mediaplayerManager, and the notification is read through the shadow
 * NotificationManager under id 1.
 */
package com.priberio.my_music;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priberio.my_music.adapter.TrackAdapter;
import com.priberio.my_music.base.BaseActivity;
import com.priberio.my_music.database.DatabaseHelper;
import com.priberio.my_music.model.Track;
import com.priberio.my_music.receiver.MusicBroadCastReceiver;
import com.priberio.my_music.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 2, 3 and 4: playing a home track, the player's controls and the notification's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private MainActivity activity;
    private RecyclerView rows;
    private List<Track> tracks;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        activity = StandIns.openHome();
        rows = StandIns.section(activity.findViewById(R.id.rcMusicPack), 2);
        tracks = ((TrackAdapter) rows.getAdapter()).getList();
    }

    @Test
    public void tappingATrackStreamsItAndShowsItEverywhere() {
        tap(1);
        assertTrue(MainActivity.mediaplayerManager.isPlaying());
        View bar = activity.findViewById(R.id.layout_play_track);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(tracks.get(1).getName(), text(bar, R.id.name_track));
        assertEquals(tracks.get(1).getArtistName(), text(bar, R.id.name_artist));
        // icon compares the resource id the drawable was created from, so the check is on which
        // drawable was set, not on pixels.
        assertEquals(R.drawable.ic_pause, icon(R.id.btnPlayTrack));
        TextView rowName = rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.name_track);
        assertEquals(Color.RED, rowName.getCurrentTextColor());
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.visualizer).getVisibility());
        // Only the tapped track is flagged as playing; row 0 stays off.
        assertFalse(tracks.get(0).isPlaying());

        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // The player's notification uses id 1; ReminderTest reads its reminder under id 2.
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("music_channel", notification.getChannelId());
        assertNotNull(manager.getNotificationChannel("music_channel"));
    }

    @Test
    public void nextAndPreviousWrapAtBothEnds() {
        // The track section has rows 0..4: next from 4 wraps to 0, the second previous button goes
        // from 0 back to 4, and the first previous button then steps from 4 to 3.
        tap(4);
        click(R.id.btnNextTrack);
        assertEquals(tracks.get(0).getName(), playing());
        click(R.id.btnPreviousTrack2);
        assertEquals(tracks.get(4).getName(), playing());
        click(R.id.btnPreviousTrack);
        assertEquals(tracks.get(3).getName(), playing());
    }

    @Test
    public void shuffleMakesNextPlayAnotherTrack() {
        tap(2);
        click(R.id.btnSuffle);
        assertTrue(DatabaseHelper.isSuffled(activity));
        // With shuffle on, the test requires each of five next presses to change the shown track
        // and keep playing.
        for (int i = 0; i < 5; i++) {
            String before = playing();
            click(R.id.btnNextTrack2);
            assertNotEquals(before, playing());
            assertTrue(MainActivity.mediaplayerManager.isPlaying());
        }
        click(R.id.btnSuffle);
        assertFalse(DatabaseHelper.isSuffled(activity));
    }

    @Test
    public void repeatModeDecidesWhatFollowsATrackEnd() {
        tap(4);
        // Repeat cycles 0, 1, 2 and back to 0 on each press. In mode 1 an ended track plays again,
        // in mode 2 playback moves on and wraps from 4 to 0, and in mode 0 it moves on but stops
        // after the last row.
        click(R.id.btnRepeat);
        assertEquals(1, DatabaseHelper.getStatusRepeat(activity));
        assertEquals(R.drawable.ic_repeat_one, icon(R.id.btnRepeat));
        // Idling TRACK_MS plus 200 ms lets the shadowed stream reach its end and fire completion.
        StandIns.idle(StandIns.TRACK_MS + 200);
        assertEquals(tracks.get(4).getName(), playing());
        assertTrue(MainActivity.mediaplayerManager.isPlaying());

        click(R.id.btnRepeat);
        assertEquals(2, DatabaseHelper.getStatusRepeat(activity));
        StandIns.idle(StandIns.TRACK_MS + 200);
        assertEquals(tracks.get(0).getName(), playing());

        click(R.id.btnRepeat);
        assertEquals(0, DatabaseHelper.getStatusRepeat(activity));
        StandIns.idle(StandIns.TRACK_MS + 200);
        assertEquals(tracks.get(1).getName(), playing());
        click(R.id.btnNextTrack);
        click(R.id.btnNextTrack);
        click(R.id.btnNextTrack);
        assertEquals(tracks.get(4).getName(), playing());
        StandIns.idle(StandIns.TRACK_MS + 200);
        assertFalse(MainActivity.mediaplayerManager.isPlaying());
        assertEquals(R.drawable.ic_play, icon(R.id.btnPlayTrack));
    }

    @Test
    public void seekBarTimesAndQueuePanel() {
        tap(0);
        View panel = activity.findViewById(R.id.ll_playlist);
        SeekBar seekBar = panel.findViewById(R.id.mSeekBar);
        // 00:03 is TRACK_MS (3000 ms) shown as minutes and seconds, while the seek bar's max stays
        // in milliseconds.
        assertEquals("00:03", text(panel, R.id.timeEnd));
        assertEquals(StandIns.TRACK_MS, seekBar.getMax());
        // A seek to 1500 ms followed by a 1000 ms idle should reach at least 2000 ms; 2500 ms
        // shows as 00:02 in whole seconds.
        activity.onProgressChanged(seekBar, 1500, true);
        StandIns.idle(1000);
        assertTrue(seekBar.getProgress() >= 2000);
        assertEquals("00:02", text(panel, R.id.timeDuration));

        // Clicking the bottom bar opens the ll_playlist panel; the 500 ms idle gives it time to
        // become visible.
        click(R.id.layout_play_track);
        StandIns.idle(500);
        assertEquals(View.VISIBLE, panel.getVisibility());
        RecyclerView queue = panel.findViewById(R.id.rcTracks);
        assertEquals(5, queue.getAdapter().getItemCount());
        // The queue holds the same five tracks, so its row 3 is home track 3.
        queue.findViewHolderForAdapterPosition(3).itemView.performClick();
        StandIns.idle(100);
        assertEquals(tracks.get(3).getName(), playing());

        // Back hides the panel (INVISIBLE, not GONE) without stopping playback.
        activity.onBackPressed();
        StandIns.idle(500);
        assertEquals(View.INVISIBLE, panel.getVisibility());
        assertTrue(MainActivity.mediaplayerManager.isPlaying());
    }

    @Test
    public void notificationButtonsReachThePlayer() {
        tap(1);
        // The receiver is called directly with the notification actions. PLAY toggles between
        // pause and play, NEXT and PREVIOUS move one row, and CLEAR stops playback and removes
        // notification 1.
        MusicBroadCastReceiver receiver = new MusicBroadCastReceiver();
        receiver.onReceive(activity, new Intent(BaseActivity.ACTION_PLAY));
        assertFalse(MainActivity.mediaplayerManager.isPlaying());
        assertEquals(R.drawable.ic_play, icon(R.id.btnPlayTrack2));
        receiver.onReceive(activity, new Intent(BaseActivity.ACTION_PLAY));
        assertTrue(MainActivity.mediaplayerManager.isPlaying());
        receiver.onReceive(activity, new Intent(BaseActivity.ACTION_NEXT));
        StandIns.idle(100);
        assertEquals(tracks.get(2).getName(), playing());
        receiver.onReceive(activity, new Intent(BaseActivity.ACTION_PREVIOUS));
        StandIns.idle(100);
        assertEquals(tracks.get(1).getName(), playing());
        receiver.onReceive(activity, new Intent(BaseActivity.ACTION_CLEAR));
        assertFalse(MainActivity.mediaplayerManager.isPlaying());
        assertNull(shadowOf(activity.getSystemService(NotificationManager.class)).getNotification(1));
    }

    private void tap(int position) {
        StandIns.tap(rows, position);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        StandIns.idle(100);
    }

    private String playing() {
        return text(activity.findViewById(R.id.layout_play_track), R.id.name_track);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private int icon(int id) {
        // Reads, through the Robolectric shadow, the resource id the ImageView's drawable was
        // built from.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }
}
