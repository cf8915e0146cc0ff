package com.priberio.my_music.manager;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;

import com.priberio.my_music.database.DatabaseHelper;
import com.priberio.my_music.interfaces.IActionPlayerListener;
import com.priberio.my_music.interfaces.ICommon;
import com.priberio.my_music.model.Track;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Streams the queue's tracks through one MediaPlayer. Progress and the playing track go to common;
 * the notification's buttons go through actionPlayerListener, so the screen stays in step.
 */
public class MediaplayerManager {
    private static final int PROGRESS_DELAY = 1000;
    private Context context;
    private MediaPlayer mediaPlayer;
    /**
     * The player's own copy of the queue; a null entry is an ad placeholder until removeAllNull.
     */
    private List<Track> trackList = new ArrayList<>();
    private ICommon common;
    private IActionPlayerListener actionPlayerListener;
    private Track track;
    private boolean isNext = true;
    private Random random = new Random();
    private Handler handler = new Handler();
    private Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    common.setCurrentProgress(mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_DELAY);
            }
        }
    };

    public MediaplayerManager(Context context) {
        this.context = context;
    }

    public void setCommon(ICommon common) {
        this.common = common;
    }

    public void setActionPlayerListener(IActionPlayerListener actionPlayerListener) {
        this.actionPlayerListener = actionPlayerListener;
    }

    public List<Track> getTrackList() {
        return trackList;
    }

    public void setTrackList(List<Track> trackList) {
        this.trackList = new ArrayList<>(trackList);
    }

    public void removeAllNull() {
        trackList.removeAll(Collections.singleton(null));
    }

    public void setNext(boolean next) {
        isNext = next;
    }

    /**
     * Prepares the track's stream asynchronously; it starts and is reported once prepared.
     */
    public void playTrack(final Track track) {
        release();
        this.track = track;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(track.getAudio());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                common.dismisProgress();
                mp.start();
                common.updateUI(track);
                common.setMaxProgress(mp.getDuration());
                handler.post(progress);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onTrackEnd();
            }
        });
        common.showProgress();
        mediaPlayer.prepareAsync();
    }

    /**
     * index is the current position; plays the next one, or the previous one after setNext(false).
     */
    public void playTrack(int index) {
        playTrack(trackList.get(nextIndex(index, isNext)));
    }

    /**
     * Repeat mode 1 plays the same track again, 2 goes on and wraps after the last, 0 goes on and
     * stops after the last unless shuffle picks the next one.
     */
    private void onTrackEnd() {
        int index = trackList.indexOf(track);
        int repeat = DatabaseHelper.getStatusRepeat(context);
        if (repeat == 1) {
            playTrack(track);
        } else if (repeat == 0 && !DatabaseHelper.isSuffled(context) && isLast(index)) {
            common.updateUI(track);
        } else {
            playTrack(trackList.get(nextIndex(index, true)));
        }
    }

    private boolean isLast(int index) {
        for (int i = index + 1; i < trackList.size(); i++) {
            if (trackList.get(i) != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * With shuffle on, a random other track; else the neighbour, wrapping at both ends. Ad
     * placeholders are passed over.
     */
    private int nextIndex(int index, boolean forward) {
        int size = trackList.size();
        if (DatabaseHelper.isSuffled(context)) {
            List<Integer> others = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                if (i != index && trackList.get(i) != null) {
                    others.add(i);
                }
            }
            if (!others.isEmpty()) {
                return others.get(random.nextInt(others.size()));
            }
        }
        int i = index;
        do {
            i = (i + (forward ? 1 : size - 1)) % size;
        } while (trackList.get(i) == null);
        return i;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void seekTo(int ms) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(ms);
        }
    }

    public void release() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void previous() {
        actionPlayerListener.previous();
    }

    public void play() {
        actionPlayerListener.play();
    }

    public void next() {
        actionPlayerListener.next();
    }

    public void clear() {
        actionPlayerListener.clear();
    }
}
