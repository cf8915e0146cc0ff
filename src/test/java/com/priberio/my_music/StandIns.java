package com.priberio.my_music;

import android.os.Looper;

import com.priberio.my_music.stubs.MusicApiServer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the music API stand-in once per test run and points the app and the database stand-in at
 * it, as the README's start does; streams play for TRACK_MS.
 */
public final class StandIns {
    public static final int TRACK_MS = 3000;

    public static void start() throws Exception {
        if (System.getProperty("my_music.base_url") == null) {
            MusicApiServer server = MusicApiServer.start(0);
            System.setProperty("my_music.base_url", server.baseUrl());
            System.setProperty("firebase.database.url", "http://127.0.0.1:" + server.getPort());
        }
        ShadowMediaPlayer.setMediaInfoProvider((DataSource dataSource) -> new ShadowMediaPlayer.MediaInfo(TRACK_MS, 0));
    }

    /**
     * Lets the main looper run, and time pass, until the condition holds: replies come from other
     * threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            idle(100);
            Thread.sleep(10);
        }
    }

    public static void idle(long ms) {
        ShadowLooper shadowLooper = shadowOf(Looper.getMainLooper());
        shadowLooper.idleFor(Duration.ofMillis(ms));
    }
}
