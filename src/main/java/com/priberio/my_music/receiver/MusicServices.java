/*
 * Runs a started service that waits in a background thread and posts a reminder notification once
 * a day has passed since the last one. onStartCommand starts the waiting thread only when the
 * "key" extra holds the background marker. The thread polls a timestamp kept through
 * DatabaseHelper, and the thread field is shared so that a restart or onDestroy can interrupt the
 * earlier wait. When the app's task is removed, the service dismisses the playback notification
 * and broadcasts to MusicBroadCastReceiver, which starts the service again with the marker.
 */
package com.priberio.my_music.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.priberio.my_music.R;
import com.priberio.my_music.database.DatabaseHelper;
import com.priberio.my_music.manager.Manager;

public class MusicServices extends Service {

    public static final String IN_BACKGROUND_SERVICE = "IN_BACKGROUND_SERVICE";
    /**
     * This is the only waiting thread; it is replaced on each start and interrupted in onDestroy.
     */
    private Thread thread;

    @Override
    public void onCreate() {
        Log.d("Ơaaaaaaaaa", "onCreate");
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A start intent with no extras throws here and is caught, so no thread is started.
            if (intent.getExtras().getString("key").equals(IN_BACKGROUND_SERVICE)) {
                listenerNotification(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // START_NOT_STICKY means the system does not recreate the service on its own if it is
        // killed.
        return START_NOT_STICKY;
    }

    private void listenerNotification(final Context context) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // wait until a day has passed since the last reminder
                    while (DatabaseHelper.getTime2Notification(context) + 24 * 60 * 60 * 1000 > System.currentTimeMillis()) {
                        // For example, if the stored time is T, the loop leaves at the first check
                        // at or after T + 86,400,000 ms. Because it checks every 5 s, the
                        // notification can come up to about 5 s late.
                        Thread.sleep(5000);
                    }
                    // The time is saved before notifying, so the next start measures its full day
                    // from this moment.
                    DatabaseHelper.setTime2Notification(context, System.currentTimeMillis());
                    doNotification();
                } catch (InterruptedException e) {

                }
            }
        };

        // A new start ends the wait of the previous one, so only one thread waits.
        if (thread != null) {
            thread.interrupt();
        }
        thread = new Thread(runnable);
        thread.start();
    }

    private void doNotification() {
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        Intent openAppIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
        openAppIntent.setPackage(null);
        // With request code 0 and FLAG_UPDATE_CURRENT, an existing matching PendingIntent is
        // reused and its extras are replaced.
        PendingIntent mPendingIntent = PendingIntent.getActivity(this, 0, openAppIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = new NotificationCompat.Builder(getApplicationContext(), "notification_channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Hello ! For a long time, you haven't listened music. \nnow, Let's go")
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContentIntent(mPendingIntent)
                .setColor(getResources().getColor(R.color.colorPrimaryDark))
                .build();

        // The fixed id 2 makes a new reminder replace any earlier one still shown.
        notificationManager.notify(2, notification);
    }

    @Override
    public void onDestroy() {
        Log.d("Ơaaaaaaaaa", "onDestroy");
        // Interrupting ends the sleep with InterruptedException, so the thread exits without
        // notifying.
        if (thread != null) {
            thread.interrupt();
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        Log.d("Ơaaaaaaaaa", "onTaskRemoved");

        Manager.dismissNotificationPlayTrack(this);

        // The explicit broadcast carries the marker, so the receiver starts this service again
        // after the task is gone.
        Intent intent = new Intent(this, MusicBroadCastReceiver.class);
        intent.putExtra("key", IN_BACKGROUND_SERVICE);
        sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d("Ơaaaaaaaaa", "onBind");
        return null;
    }
}
