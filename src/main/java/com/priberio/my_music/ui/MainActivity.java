/*
 * Runs the main screen: bottom navigation over four tab fragments built once, a bottom player bar,
 * a sliding playlist panel and a notification, all driven by one MediaplayerManager kept in a
 * public static field. Fragments, the playlist panel and search results call clickTrack with a
 * track and its list. The manager then reports back through the callbacks it is handed in
 * initView, such as updateUI, setMaxProgress and setCurrentProgress. updateUI refreshes every
 * track adapter, the play icons, the notification and the bottom bar, and stores the track's
 * position in index, which previous and next pass back to the manager. Shuffle and repeat settings
 * are kept through DatabaseHelper, and a single RemoteViews object carries every notification
 * update.
 */
package com.priberio.my_music.ui;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.Gson;
import com.lsjwzh.widget.materialloadingprogressbar.CircleProgressBar;
import com.squareup.picasso.Picasso;
import com.priberio.my_music.R;
import com.priberio.my_music.adapter.TrackAdapter;
import com.priberio.my_music.base.BaseActivity;
import com.priberio.my_music.database.DatabaseHelper;
import com.priberio.my_music.manager.AdmodManager;
import com.priberio.my_music.manager.Manager;
import com.priberio.my_music.manager.MediaplayerManager;
import com.priberio.my_music.model.Album;
import com.priberio.my_music.model.Artist;
import com.priberio.my_music.model.Track;
import com.priberio.my_music.receiver.MusicServices;
import com.priberio.my_music.ui.home.HomeFragment;
import com.priberio.my_music.ui.morelist.MoreListFragment;
import com.priberio.my_music.ui.mymusic.MyMusicFragment;
import com.priberio.my_music.ui.playlist.PlaylistFragment;
import com.priberio.my_music.ui.setting.SettingFragment;
import com.priberio.my_music.ui.tracklist.TrackListFragment;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity {

    private BottomNavigationView navView;
    private CircleImageView image_artists;
    private TextView name_artist, name_track;
    private SeekBar mSeekBar;
    private TextView timeDuration, timeEnd;
    private ImageView image_track;
    private RecyclerView rcTrack;
    private ImageView btnPrevious, btnPlay, btnNext, btnPrevious2, btnPlay2, btnNext2, btnRepeat, btnSuffle;
    private RemoteViews remoteViews;
    private TrackAdapter adapter;
    /**
     * Public and static, so code outside this activity can reach the player. It is replaced each
     * time onCreate runs initView.
     */
    public static MediaplayerManager mediaplayerManager;
    private View ll_playlist;
    /**
     * Set once per onCreate by initDomData to a random value from 0 to 9.
     */
    public static int offset;
    private boolean isShowingPlaylist;
    private HomeFragment homeFragment;
    private PlaylistFragment playlistFragment;
    private SettingFragment settingFragment;
    private MyMusicFragment myMusicFragment;
    private TrackListFragment trackListFragment;
    private MoreListFragment moreListFragment;
    /**
     * Compared by reference in clickTrack to tell whether a click picks a different track.
     */
    private Track lastTrack;
    private RelativeLayout layout_play_track;
    private CircleProgressBar circleProgressBar;
    private int exitPressCount;
    private static final int REQUEST_SEARCH = 0;
    private boolean isShowingTrack;
    /**
     * Position of the current track in the manager's track list, taken with indexOf in
     * updateBottomPlayer. It is -1 when the track is not in that list and 0 before any track is
     * shown.
     */
    private int index;
    private NotificationManagerCompat notificationManagerCompat;


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // If the queue is empty or index is out of range, get throws. The exception is printed
            // and the resume goes on without a refresh.
            updateUI(mediaplayerManager.getTrackList().get(index));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragment is restored: initView builds the screens anew, and the opened pages
        // can't be rebuilt without the object they show.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        // The order matters: channels must exist before any notification is posted, and addEvent
        // attaches listeners to views and fragments that initView creates, so calling it earlier
        // would throw NullPointerException.
        initData();
        initView();
        addEvent();
        initDomData();
        startService();
        AdmodManager.init(this);
    }


    private void startService() {
        // Starting a service that is already running only delivers another start request, so each
        // onCreate can call this.
        startService(new Intent(this, MusicServices.class));
    }

    private void initData() {
        // Notifications on a channel that was never created are not shown on Android 8.0 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = getSystemService(NotificationManager.class);
            // The channel ids are fixed strings. The low-importance channel posts playback
            // notifications without sound, while the reminder channel uses default importance.
            manager.createNotificationChannel(new NotificationChannel("music_channel", "Music", NotificationManager.IMPORTANCE_LOW));
            manager.createNotificationChannel(new NotificationChannel("notification_channel", "Reminder", NotificationManager.IMPORTANCE_DEFAULT));
        }
    }

    private void addEvent() {
        // The activity itself is the listener for navigation, clicks and the seek bar, so it must
        // implement each of those listener interfaces.
        navView.setOnNavigationItemSelectedListener(this);
        layout_play_track.setOnClickListener(this);
        btnPrevious.setOnClickListener(this);
        btnPlay.setOnClickListener(this);
        btnNext.setOnClickListener(this);
        btnPrevious2.setOnClickListener(this);
        btnPlay2.setOnClickListener(this);
        btnNext2.setOnClickListener(this);
        btnSuffle.setOnClickListener(this);
        btnRepeat.setOnClickListener(this);
        ll_playlist.setOnClickListener(this);
        // Only the home, playlist and music fragments get the activity as their callback target.
        // The settings fragment gets none.
        homeFragment.setCommon(this);
        playlistFragment.setCommon(this);
        myMusicFragment.setCommon(this);
        mSeekBar.setOnSeekBarChangeListener(this);
    }


    private void initDomData() {
        Random random = new Random();
        // nextInt(10) returns a value from 0 to 9 inclusive.
        offset = random.nextInt(10);
    }


    private void initView() {
        // This one RemoteViews is built here and then changed in place: updateButtonPlay swaps its
        // play icon and imageNotification sets its artwork, and each send or update posts the
        // current state.
        remoteViews = new RemoteViews(getPackageName(), R.layout.notifi_play_track);
        remoteViews.setImageViewResource(R.id.btnPreviousTrack, R.drawable.ic_previous);
        remoteViews.setImageViewResource(R.id.btnNextTrack, R.drawable.ic_next);
        remoteViews.setImageViewResource(R.id.btnClear, R.drawable.ic_close);

        notificationManagerCompat = NotificationManagerCompat.from(this);

        ll_playlist = findViewById(R.id.ll_playlist);
        image_track = ll_playlist.findViewById(R.id.image_track);
        rcTrack = ll_playlist.findViewById(R.id.rcTracks);
        mSeekBar = ll_playlist.findViewById(R.id.mSeekBar);
        timeDuration = ll_playlist.findViewById(R.id.timeDuration);
        timeEnd = ll_playlist.findViewById(R.id.timeEnd);
        rcTrack.setLayoutManager(new LinearLayoutManager(this));
        circleProgressBar = findViewById(R.id.circleProgressBar);
        btnPrevious = findViewById(R.id.btnPreviousTrack);
        btnPlay = findViewById(R.id.btnPlayTrack);
        btnNext = findViewById(R.id.btnNextTrack);
        btnPrevious2 = findViewById(R.id.btnPreviousTrack2);
        btnPlay2 = findViewById(R.id.btnPlayTrack2);
        btnNext2 = findViewById(R.id.btnNextTrack2);
        btnSuffle = findViewById(R.id.btnSuffle);
        btnRepeat = findViewById(R.id.btnRepeat);
        image_artists = findViewById(R.id.image_artists);
        // The two-argument overload only starts the rotation; its listener does nothing.
        loadAnimation(image_artists, R.anim.rotate_image);
        layout_play_track = findViewById(R.id.layout_play_track);
        name_artist = findViewById(R.id.name_artist);
        name_track = findViewById(R.id.name_track);
        navView = findViewById(R.id.nav_view);
        homeFragment = new HomeFragment();
        playlistFragment = new PlaylistFragment();
        settingFragment = new SettingFragment();
        myMusicFragment = new MyMusicFragment();
        // The manager gets the activity both as its common callback and as its player-action
        // listener, so playback events come back to the overrides below.
        mediaplayerManager = new MediaplayerManager(this);
        mediaplayerManager.setCommon(this);
        mediaplayerManager.setActionPlayerListener(this);

        // Each call passes one tab fragment first and the other three after it, the same form the
        // tab methods use. Settings, my music and playlist are loaded at once.
        loadFragment(settingFragment, homeFragment, playlistFragment, myMusicFragment);
        loadFragment(myMusicFragment, homeFragment, playlistFragment, settingFragment);
        loadFragment(playlistFragment, homeFragment, settingFragment, myMusicFragment);

        // The home call is posted 100 ms later, so it runs after the three calls above. It is the
        // same call that homeFragment() makes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadFragment(homeFragment, playlistFragment, settingFragment, myMusicFragment);
            }
        }, 100);
    }


    @Override
    protected void detailTrack() {
        // Opens the sliding playlist panel over the current queue.
        initPlaylist();
    }

    private void initPlaylist() {

        if (DatabaseHelper.isSuffled(this)) {
            // Orange marks shuffle on and white marks it off, the same tints that suffle() applies
            // when toggling.
            btnSuffle.setColorFilter(Color.parseColor("#FF9800"));
        } else {
            btnSuffle.setColorFilter(Color.parseColor("#FFFFFF"));
        }

        // With isOpen true, the bottom navigation is hidden when the animation starts, and the
        // panel becomes visible with isShowingPlaylist set to true when it ends.
        loadAnimation(ll_playlist, R.anim.slide_in_up, true);
        // Null entries are removed first because the adapter is built on the list that
        // getTrackList returns.
        mediaplayerManager.removeAllNull();

        adapter = new TrackAdapter(this, mediaplayerManager.getTrackList());
        adapter.setListener(this);
        rcTrack.setAdapter(adapter);
    }

    @Override
    public void onClickMoreListener(Object object) {
        // Objects other than Track are ignored.
        if (object instanceof Track) {
            moreTrack((Track) object);
        }
    }


    @Override
    public void clickShare(Track track) {
        Manager.shareTrack(this, track);
    }

    @Override
    public void clickFavorite(Track track) {
        // The playing flag is cleared before the track is stored, and then the playlist fragment
        // is told to reload.
        track.setPlaying(false);
        // myMusicFragment is the fragment that favoriteFragment() shows, so it is refreshed after
        // each favorite is added.
        DatabaseHelper.addToFavorite(this, track);
        myMusicFragment.updateData();
    }

    @Override
    public void clickPlaylist(Track track) {
        track.setPlaying(false);
        DatabaseHelper.addToPlaylist(this, track);
        playlistFragment.updateData();
    }

    @Override
    public void onItemClickListener(Object object) {
        // The cast is unchecked: a non-Track object throws ClassCastException. The click keeps the
        // current queue, so the track plays within it.
        clickTrack((Track) object, mediaplayerManager.getTrackList());
    }

    private void closePlaylist() {
        loadAnimation(ll_playlist, R.anim.slide_out_up, false);
    }

    /**
     * isShowingPlaylist only changes in onAnimationEnd, so during the slide the back key still
     * sees the previous state.
     */
    private void loadAnimation(View view, int animationId, boolean isOpen) {
        Animation animation = AnimationUtils.loadAnimation(this, animationId);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (isOpen) {
                    navView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isOpen) {
                    view.setVisibility(View.VISIBLE);
                    isShowingPlaylist = true;
                } else {
                    // Closing restores the navigation bar and hides the panel only after the
                    // slide-out finishes.
                    navView.setVisibility(View.VISIBLE);
                    view.setVisibility(View.INVISIBLE);
                    isShowingPlaylist = false;
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void loadAnimation(View view, int animationId) {
        Animation animation = AnimationUtils.loadAnimation(this, animationId);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * A different track replaces the player's queue with trackList, releases the player if it is
     * playing, then plays and posts the notification. lastTrack is updated even when the track is
     * the same one.
     */
    @Override
    public void clickTrack(Track track, List<Track> trackList) {
        // The check is by reference, so an equal track parsed or loaded again counts as a
        // different one and restarts playback. Clicking the same object again does nothing.
        if (track != lastTrack) {
            mediaplayerManager.setTrackList(trackList);
            // The player is released only while it is playing. A paused player goes straight to
            // playTrack.
            if (mediaplayerManager.isPlaying()) {
                mediaplayerManager.release();
            }
            mediaplayerManager.playTrack(track);
            sendNotification(remoteViews, track, notificationManagerCompat);

        }
        lastTrack = track;
    }

    @Override
    public void previous() {
        // Sets the direction flag and then passes the current position. index is where the playing
        // track sits, as stored by updateBottomPlayer, not the target track.
        mediaplayerManager.setNext(false);
        mediaplayerManager.playTrack(index);
    }

    @Override
    public void play() {
        // After the toggle, updateButtonPlay reads isPlaying again so the icons match the new
        // state, and updateNotification posts the changed RemoteViews.
        if (mediaplayerManager.isPlaying()) {
            mediaplayerManager.pause();
        } else {
            mediaplayerManager.start();
        }
        updateButtonPlay();
        updateNotification(remoteViews, notificationManagerCompat);
    }

    @Override
    public void next() {
        mediaplayerManager.setNext(true);
        mediaplayerManager.playTrack(index);
    }

    @Override
    public void clear() {
        // Pausing rather than releasing keeps the track loaded, so play() can resume it. The icons
        // are set directly to play.
        mediaplayerManager.pause();
        btnPlay.setImageResource(R.drawable.ic_play);
        btnPlay2.setImageResource(R.drawable.ic_play);
        Manager.dismissNotificationPlayTrack(this);
    }

    @Override
    public void suffle() {
        // The setting is persisted through DatabaseHelper, so it survives a restart. initPlaylist
        // reads it to tint the button.
        if (DatabaseHelper.isSuffled(this)) {
            DatabaseHelper.setSuffle(this, false);
            btnSuffle.setColorFilter(Color.parseColor("#FFFFFF"));
        } else {
            btnSuffle.setColorFilter(Color.parseColor("#FF9800"));
            DatabaseHelper.setSuffle(this, true);
        }
    }

    @Override
    public void repeat() {
        // The setting cycles 0 → 1 → 2 → 0. At 1 the button shows the repeat-one icon, at 2 the
        // repeat icon, both tinted orange. Back at 0 only the tint turns white and the icon stays
        // ic_repeat. Any other stored value, such as 5, falls to the last branch and resets to 0.
        if (DatabaseHelper.getStatusRepeat(this) == 0) {
            DatabaseHelper.setStatusRepeat(this, 1);
            btnRepeat.setImageResource(R.drawable.ic_repeat_one);
            btnRepeat.setColorFilter(Color.parseColor("#FF9800"));
        } else if (DatabaseHelper.getStatusRepeat(this) == 1) {
            DatabaseHelper.setStatusRepeat(this, 2);
            btnRepeat.setImageResource(R.drawable.ic_repeat);
            btnRepeat.setColorFilter(Color.parseColor("#FF9800"));
        } else {
            DatabaseHelper.setStatusRepeat(this, 0);
            btnRepeat.setColorFilter(Color.parseColor("#FFFFFF"));
        }
    }

    @Override
    public void updateUI(Track t) {
        // The order matters: updateButtonPlay sets the play icon on remoteViews before
        // sendNotification posts them.
        updateAdapter(t);
        updateButtonPlay();
        sendNotification(remoteViews, t, notificationManagerCompat);
        updateBottomPlayer(t);

    }

    @Override
    protected void imageNotification(Bitmap bitmap) {
        // This only changes the RemoteViews. The new artwork appears with the next send or update
        // of the notification.
        remoteViews.setImageViewBitmap(R.id.image_artists, bitmap);
    }

    private void updateBottomPlayer(Track t) {
        // indexOf uses Track.equals. The result is -1 when t is not in the manager's list.
        index = mediaplayerManager.getTrackList().indexOf(t);
        rcTrack.scrollToPosition(index);
        layout_play_track.setVisibility(View.VISIBLE);
        // The same image is loaded into both the rotating circle in the bar and the panel's image.
        // fit() sizes it to each view's bounds.
        Picasso.with(this).load(t.getImage()).fit().into(image_artists);
        Picasso.with(this).load(t.getImage()).fit().into(image_track);
        name_artist.setText(t.getArtistName());
        name_track.setText(t.getName());
        isShowingTrack = true;
    }

    private void updateButtonPlay() {
        // All three play icons, in the bar, in the panel and in the notification, follow
        // isPlaying.
        if (mediaplayerManager.isPlaying()) {
            btnPlay.setImageResource(R.drawable.ic_pause);
            btnPlay2.setImageResource(R.drawable.ic_pause);
            remoteViews.setImageViewResource(R.id.btnPlayTrack, R.drawable.ic_pause);
        } else {
            btnPlay.setImageResource(R.drawable.ic_play);
            btnPlay2.setImageResource(R.drawable.ic_play);
            remoteViews.setImageViewResource(R.id.btnPlayTrack, R.drawable.ic_play);
        }
    }

    @Override
    public void showProgress() {
        circleProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismisProgress() {
        circleProgressBar.setVisibility(View.INVISIBLE);
    }


    private void updateAdapter(Track t) {
        // Each adapter gets its own try, so an exception from one, for example a fragment whose
        // adapter is not ready, does not stop the others from updating.
        try {
            if (homeFragment != null) {
                homeFragment.getAdapter().getTrackAdapter().updateList(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (playlistFragment != null) {
                playlistFragment.getAdapter().updateList(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (myMusicFragment != null) {
                myMusicFragment.getAdapter().updateList(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The track-list and more-list fragments are created on demand, so only the one opened
            // last is updated here.
            if (trackListFragment != null) {
                trackListFragment.getAdapter().updateList(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (moreListFragment != null) {
                moreListFragment.getAdapter().updateList(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (adapter != null) {
                adapter.updateList(t);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void clickAlbum(Album album) {
        // Each album click builds a new fragment and replaces the field, and the earlier instance
        // is no longer updated by updateAdapter.
        trackListFragment = new TrackListFragment(album);
        trackListFragment.setCommon(this);
        loadFragment(trackListFragment);

        // An interstitial ad is requested after the new screen is loaded.
        AdmodManager.loadInterialAds();
    }

    @Override
    public void back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back is handled in this order: an open playlist panel closes; with exactly one
        // back-stack entry, a visible player bar is stopped and hidden, or else the exit check
        // runs; any other count pops only the top entry.
        if (isShowingPlaylist) {
            closePlaylist();
        } else {
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                if (isShowingTrack) {
                    layout_play_track.setVisibility(View.GONE);
                    isShowingTrack = false;
                    // Releasing the player and removing the notification means the track cannot
                    // resume; the next play has to come through clickTrack.
                    mediaplayerManager.release();
                    Manager.dismissNotificationPlayTrack(this);
                } else {
                    onFinish();
                }
            } else {
                getSupportFragmentManager().popBackStackImmediate(null, 0);
            }
        }

    }

    private void onFinish() {
        // The first press shows a toast and sets the count to 1, and the Handler resets it to 0
        // after 2000 ms. A press at 1.5 s finishes the activity, while a press at 2.5 s shows the
        // toast again.
        if (exitPressCount == 0) {
            showMsg("press once again to exits!");
            exitPressCount++;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    exitPressCount = 0;
                }
            }, 2000);
        } else {
            finish();
        }
    }

    private void showMsg(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    @Override
    protected void homeFragment() {
        // Each tab passes its own fragment first and hides the on-demand detail fragments. Either
        // of those fields may still be null if no album, artist or more list has been opened.
        loadFragment(homeFragment, playlistFragment, settingFragment, myMusicFragment);
        hideFragment(moreListFragment, trackListFragment);
    }

    @Override
    protected void playlistFragment() {
        loadFragment(playlistFragment, homeFragment, settingFragment, myMusicFragment);
        hideFragment(moreListFragment, trackListFragment);
    }

    @Override
    protected void favoriteFragment() {
        loadFragment(myMusicFragment, homeFragment, playlistFragment, settingFragment);
        hideFragment(moreListFragment, trackListFragment);
    }

    @Override
    protected void settingFragment() {
        loadFragment(settingFragment, homeFragment, playlistFragment, myMusicFragment);
        hideFragment(moreListFragment, trackListFragment);

    }

    @Override
    public void clickMore(Object obj) {
        // Builds a new fragment for the clicked object on every call and replaces the field.
        moreListFragment = new MoreListFragment(obj);
        moreListFragment.setCommon(this);
        loadFragment(moreListFragment);

        AdmodManager.loadInterialAds();

    }

    @Override
    public void clickArtist(Artist artist) {
        trackListFragment = new TrackListFragment(artist);
        trackListFragment.setCommon(this);
        loadFragment(trackListFragment);

        AdmodManager.loadInterialAds();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback and removes its notification when the activity is destroyed.
        mediaplayerManager.release();
        Manager.dismissNotificationPlayTrack(this);
    }

    public void search(View view) {
        // The result comes back to onActivityResult under REQUEST_SEARCH.
        openNewScreen(SearchViewActivity.class, REQUEST_SEARCH);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // setCurrentProgress also moves the bar through setProgress, which calls this listener
        // with fromUser set to false. Seeking only on user drags stops the player from seeking to
        // where it already is.
        if (fromUser) {
            Log.d("aaaaaaaaaaaa", progress + "");
            mediaplayerManager.seekTo(progress);
        }

    }

    @Override
    public void setMaxProgress(int max) {
        // max is in milliseconds; the seek bar max uses the same unit that onProgressChanged passes
        // to seekTo.
        timeEnd.setText(getTime(max));
        // After this, setCurrentProgress values in the same millisecond unit map directly onto bar
        // positions.
        mSeekBar.setMax(max);
    }

    @Override
    public void setCurrentProgress(int progress) {
        timeDuration.setText(getTime(progress));
        mSeekBar.setProgress(progress);
    }

    private String getTime(int duration) {
        // Hours are removed from the minutes part. For example, 185000 ms gives 3 minutes and 185
        // − 180 = 5 seconds, shown as "03:05", while 3725000 ms (62 min 5 s) is shown as "02:05".
        return String.format("%02d:%02d",
                TimeUnit.MILLISECONDS.toMinutes(duration) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration)),
                TimeUnit.MILLISECONDS.toSeconds(duration) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null Intent, as when the search screen closes without setting a result, is ignored.
        if (data != null) {
            if (requestCode == REQUEST_SEARCH) {
                if (resultCode == Activity.RESULT_OK) {
                    // The search screen returns a type under "obj" and the object as JSON under
                    // "str". A missing "obj" makes type null, and a switch on a null String throws
                    // NullPointerException.
                    String type = data.getExtras().getString("obj");
                    String json = data.getExtras().getString("str");
                    Gson gson = new Gson();
                    switch (type) {
                        case "TRACKS":
                            // With lastTrack cleared, the reference check in clickTrack treats the
                            // parsed track as new. The track becomes a one-item queue.
                            lastTrack = null;
                            Track track = gson.fromJson(json, Track.class);
                            List<Track> trackList = new ArrayList<>();
                            trackList.add(track);
                            clickTrack(track, trackList);
                            break;
                        // An album or artist result opens the same track-list screen a click in
                        // the lists would open. Any other type string matches no case and does
                        // nothing.
                        case "ALBUMS":
                            Album album = gson.fromJson(json, Album.class);
                            clickAlbum(album);
                            break;
                        case "ARTISTS":
                            Artist artist = gson.fromJson(json, Artist.class);
                            clickArtist(artist);
                            break;
                    }
                }
            }
        }
    }
}
