/*
 * Checks the reminder path of MusicServices through the last-reminder time stored by
 * DatabaseHelper. The first test sets that time more than a day back, removes the task, and
 * replays the last broadcast into MusicBroadCastReceiver. It then starts the service that the
 * receiver requests and waits for notification 2. The second test sets the time just under a day
 * back and counts threads running MusicServices code, so two start commands must leave one worker,
 * which ends on destroy.
 */
package com.priberio.my_music;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;

import com.priberio.my_music.database.DatabaseHelper;
import com.priberio.my_music.receiver.MusicBroadCastReceiver;
import com.priberio.my_music.receiver.MusicServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 13: removing the app's task restarts the service, which reminds once a day has passed.
 */
@RunWith(RobolectricTestRunner.class)
public class ReminderTest {
    /**
     * One day in milliseconds: 24*60*60*1000 = 86,400,000.
     */
    private static final long DAY = 24 * 60 * 60 * 1000;
    private Application app = RuntimeEnvironment.getApplication();
    private ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    @Test
    public void taskRemovalRestartsTheServiceThatRemindsADayAfterTheLastReminder() throws Exception {
        // One second more than a day ago, so a reminder is due.
        DatabaseHelper.setTime2Notification(app, System.currentTimeMillis() - DAY - 1000);
        Robolectric.setupService(MusicServices.class).onTaskRemoved(new Intent());
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        Intent broadcast = broadcasts.get(broadcasts.size() - 1);
        new MusicBroadCastReceiver().onReceive(app, broadcast);
        Intent restart = shadowOf(app).getNextStartedService();
        assertEquals(MusicServices.class.getName(), restart.getComponent().getClassName());

        Robolectric.buildService(MusicServices.class, restart).create().startCommand(0, 1);
        StandIns.waitFor(() -> notifications.getNotification(2) != null);
        assertEquals("notification_channel", notifications.getNotification(2).getChannelId());
        // After reminding, the stored time moves to about now, within the last minute.
        assertTrue(DatabaseHelper.getTime2Notification(app) > System.currentTimeMillis() - 60000);
    }

    @Test
    public void noReminderWithinADayOfTheLastOne() throws Exception {
        // One minute less than a day ago, so no reminder is due yet.
        DatabaseHelper.setTime2Notification(app, System.currentTimeMillis() - DAY + 60000);
        Intent start = new Intent(app, MusicServices.class).putExtra("key", MusicServices.IN_BACKGROUND_SERVICE);
        int before = waitingThreads();
        ServiceController<MusicServices> service = Robolectric.buildService(MusicServices.class, start).create().startCommand(0, 1);
        // A second start command must not add a second worker thread; after half a second the
        // count must still be before + 1.
        service.startCommand(0, 2);
        Thread.sleep(500);
        assertNull(notifications.getNotification(2));
        assertEquals(before + 1, waitingThreads());
        service.destroy();
        // Destroying the service must end its worker, bringing the count back to the starting
        // value within waitFor's 15 seconds.
        StandIns.waitFor(() -> waitingThreads() == before);
    }

    /**
     * Counts live threads that have any stack frame in MusicServices or in its nested or anonymous
     * classes, whose names start with its class name. The break counts each thread only once.
     */
    private static int waitingThreads() {
        int count = 0;
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith(MusicServices.class.getName())) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }
}
