/*
 * Gives activities shared plumbing and empty hooks that subclasses override. It builds the
 * playback notification from a RemoteViews holding track text and Picasso-loaded artwork, whose
 * four buttons broadcast action strings to MusicBroadCastReceiver. It switches fragments inside
 * fr_content by showing one and hiding the rest. It routes bottom navigation, player buttons and
 * the track bottom sheet to hooks such as play, next, homeFragment or clickFavorite. Opening a
 * screen or changing tab also requests an interstitial ad. Most listener, player and seek bar
 * callbacks do nothing here, so behavior comes from subclass overrides.
 */
package com.priberio.my_music.base;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.cocosw.bottomsheet.BottomSheet;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.priberio.my_music.R;
import com.priberio.my_music.interfaces.IActionPlayerListener;
import com.priberio.my_music.interfaces.ICommon;
import com.priberio.my_music.interfaces.OnItemClickListener;
import com.priberio.my_music.manager.AdmodManager;
import com.priberio.my_music.manager.Manager;
import com.priberio.my_music.model.Album;
import com.priberio.my_music.model.Artist;
import com.priberio.my_music.model.Track;
import com.priberio.my_music.model.TrackDetail;
import com.priberio.my_music.receiver.MusicBroadCastReceiver;
import com.priberio.my_music.ui.home.HomeFragment;

import java.util.List;

public abstract class BaseActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener, View.OnClickListener, OnItemClickListener,
        IActionPlayerListener, SeekBar.OnSeekBarChangeListener, ICommon {
    /**
     * Action strings carried by the notification's broadcast intents; the receiver tells the
     * buttons apart by them.
     */
    public final static String ACTION_NEXT = "ACTION_NEXT";
    public final static String ACTION_PREVIOUS ="ACTION_PREVIOUS";
    public final static String ACTION_CLEAR = "ACTION_CLEAR";
    public final static String ACTION_PLAY = "ACTION_PLAY";
    /**
     * Replaced on each updateInfoTrack call, so only the latest artwork load stays referenced.
     */
    private Target target;

//    Start Notification
    protected void sendNotification(RemoteViews remoteViews, Track track, NotificationManagerCompat notificationManager){
        // Below KitKat nothing is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            // Text and the artwork request come first, then the button intents, then posting; the
            // artwork arrives later through imageNotification, so the posted notification shows it
            // only if that hook posts again.
            updateInfoTrack(remoteViews, track);
            createActionNotification(remoteViews);
            updateNotification(remoteViews, notificationManager);
        }
    }

    private void createActionNotification(RemoteViews remoteViews) {
        remoteViews.setOnClickPendingIntent(R.id.btnPreviousTrack, createPendingIntent(ACTION_PREVIOUS));
        remoteViews.setOnClickPendingIntent(R.id.btnPlayTrack, createPendingIntent(ACTION_PLAY));
        remoteViews.setOnClickPendingIntent(R.id.btnNextTrack, createPendingIntent(ACTION_NEXT));
        remoteViews.setOnClickPendingIntent(R.id.btnClear, createPendingIntent(ACTION_CLEAR));
    }

    /**
     * All four buttons use request code 0. Their PendingIntents stay distinct because the intents
     * differ in action, which intent matching compares. With flags 0, a matching PendingIntent
     * that already exists is returned unchanged.
     */
    private PendingIntent createPendingIntent(String action){
        Intent intent = new Intent(this, MusicBroadCastReceiver.class);
        intent.setAction(action);
        return PendingIntent.getBroadcast(this, 0, intent, 0);
    }

    /**
     * requestCode is handed back in onActivityResult; an interstitial is requested after the
     * screen starts.
     */
    protected void openNewScreen(Class activityClass, int requestCode){
        Intent intent = new Intent(this, activityClass);
        startActivityForResult(intent, requestCode);
        AdmodManager.loadInterialAds();
    }
    /**
     * Same as the overload above but expects no result; the interstitial is requested after
     * startActivity has been called.
     */
    protected void openNewScreen(Class activityClass){
        Intent intent = new Intent(this, activityClass);
        startActivity(intent);
        AdmodManager.loadInterialAds();
    }

    protected void updateNotification(RemoteViews remoteViews, NotificationManagerCompat notificationManager){
        // Tapping the notification body starts this app's launcher intent rather than a fixed
        // screen.
        Intent intent =getPackageManager().getLaunchIntentForPackage(getPackageName());
        intent.setPackage(null);
        // FLAG_UPDATE_CURRENT keeps a single PendingIntent for request code 0 and refreshes it on
        // each post.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new NotificationCompat.Builder(getApplicationContext(),
                "music_channel")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pendingIntent)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC).build();
        // The RemoteViews become the expanded layout; the builder supplies only the icon, tap
        // intent, priority and lock screen visibility.
        notification.bigContentView =remoteViews;
        // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all action.
        notification.flags = Notification.FLAG_NO_CLEAR;
        // A fixed id, so each call replaces the previous notification instead of adding another.
        notificationManager.notify(Manager.ID_NOTIFICATION_PLAY_TRACK, notification);

    }


    protected void updateInfoTrack(RemoteViews remoteViews, Track track){
        remoteViews.setTextViewText(R.id.name_track, track.getName());
        remoteViews.setTextViewText(R.id.name_artist, track.getArtistName());
        // Picasso holds its target weakly, so the field keeps it until the artwork arrives.
        Picasso.with(BaseActivity.this).load(track.getImage()).into(target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                Log.d("Ơaaaaaaaaa", "onBitmapLoaded");
                // Failure and preparation only log, so a failed load leaves the notification
                // without artwork.
                imageNotification(bitmap);
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                Log.d("Ơaaaaaaaaa", "onBitmapFailed");
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
                Log.d("Ơaaaaaaaaa", "onPrepareLoad");
            }
        });
    }

    /**
     * Receives the loaded artwork; empty here, so a subclass must place the bitmap in the views
     * and post again for the image to show.
     */
    protected void imageNotification(Bitmap bitmap){

    }
    //    END NOTIFICATION



//    Start Fragment
    protected void loadFragment(Fragment fragmentShown, Fragment fragmentHidden1, Fragment fragmentHidden2, Fragment fragmentHidden3){
        // All four arguments must be non-null. The shown fragment is added on first use and only
        // shown afterwards. The others are hidden only if already added, all in one transaction.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        if (fragmentShown.isAdded()){
            transaction.show(fragmentShown);
        }else {
            // Every fragment is added under the same tag "frga", so the tag cannot pick out one of
            // them.
            transaction.add(R.id.fr_content, fragmentShown, "frga");
            // Only the first add of HomeFragment is recorded on the back stack; other first adds
            // and every show or hide switch are not.
            if (fragmentShown instanceof HomeFragment){
                transaction.addToBackStack(null);
            }
        }
        if (fragmentHidden1.isAdded()){
            transaction.hide(fragmentHidden1);
        }
        if (fragmentHidden2.isAdded()){
            transaction.hide(fragmentHidden2);
        }
        if (fragmentHidden3.isAdded()){
            transaction.hide(fragmentHidden3);
        }
        transaction.commit();
    }
    protected void loadFragment(Fragment fragment){
        // Adds over the current content instead of replacing it, and records the step on the back
        // stack so popping removes it.
        getSupportFragmentManager().beginTransaction().add(R.id.fr_content, fragment).addToBackStack("aaaaa").commit();
    }
    protected void hideFragment(Fragment fragmentDown, Fragment fragmentUp){
        // If both fragments are added, back() runs twice. If only one is added, the second block
        // runs it once. A null fragmentDown makes isAdded throw, so the catch runs back() once if
        // fragmentUp is added, and the second block then throws again and only prints. back() is
        // empty here, so the effect depends on the subclass.
        try {
            if ((fragmentDown.isAdded() && fragmentUp.isAdded())){
               back();
               back();
               return;
            }
        }catch (Exception e){
            try {
                if (fragmentDown == null && fragmentUp.isAdded()){
                    back();
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
        try {
            if (fragmentDown.isAdded() || fragmentUp.isAdded()){
                back();
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    protected void homeFragment(){

    }
    protected void favoriteFragment(){

    }
    protected void settingFragment(){

    }
    protected void playlistFragment(){

    }
//    End Fragment

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Each known tab runs its hook and requests an interstitial. Returning true shows the item
        // as selected, and an unknown id returns false, so no selection is shown.
        switch (item.getItemId()){
            case R.id.navigation_home:
                homeFragment();
                AdmodManager.loadInterialAds();
                return true;
            case R.id.navigation_my_music:
                favoriteFragment();
                AdmodManager.loadInterialAds();
                return true;
            case R.id.navigation_playlist:
                playlistFragment();
                AdmodManager.loadInterialAds();
                return true;
            case R.id.navigation_setting:
                settingFragment();
                AdmodManager.loadInterialAds();
                return true;
        }
        return false;
    }

    @Override
    public void updateUI(Track track) {
    }

    @Override
    public void setMaxProgress(int max) {

    }

    @Override
    public void setCurrentProgress(int progress) {

    }

    @Override
    public void suffle() {

    }

    @Override
    public void repeat() {

    }

    @Override
    public void play() {
    }

    @Override
    public void onItemClickListener(Object  object) {

    }
    @Override
    public void onClickMoreListener(Object object) {

    }
    protected void detailTrack(){

    }

    /**
     * Finishes the activity directly, unlike back(), which is an empty hook for subclasses.
     */
    public void back(View view) {
       finish();
    }

    @Override
    public void back() {
    }

    @Override
    public void next() {

    }

    @Override
    public void previous() {

    }

    @Override
    public void clear() {

    }

    public void onClick(View v){
        // Ids with the suffix 2 and those without reach the same hooks, so two sets of player
        // controls share this handler; any other id is ignored.
        switch (v.getId()){
            case R.id.btnBack:
                back();
                break;
            case R.id.btnPlayTrack2:
                play();
                break;
            case  R.id.btnNextTrack2:
                next();
                break;
            case R.id.btnPreviousTrack2:
                previous();
                break;
            case R.id.btnPlayTrack:
                play();
                break;
            case R.id.btnNextTrack:
                next();
                break;
            case R.id.btnPreviousTrack:
                previous();
                break;
            case R.id.btnSuffle:
                suffle();
                break;
            case R.id.btnRepeat:
                repeat();
                break;
            case R.id.layout_play_track:
                detailTrack();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    protected void moreTrack(final Track track) {
        // The which value is the clicked item id from R.menu.bottom_sheet; ids other than share,
        // favorite and playlist are ignored.
        new BottomSheet.Builder(this).title("personalized...").sheet(R.menu.bottom_sheet).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case R.id.btnShare:
                        clickShare(track);
                        break;
                    case R.id.btnFavorite:
                        clickFavorite(track);
                        break;
                    case R.id.btnPlaylist:
                        clickPlaylist(track);
                        break;
                }
            }
        }).show();
    }

    @Override
    public void clickArtist(Artist artist) {

    }

    @Override
    public void clickAlbum(Album album) {

    }

    @Override
    public void updateTrackDetail(TrackDetail trackDetail) {
    }

    @Override
    public void clickShare(Track track) {

    }

    @Override
    public void clickFavorite(Track track) {

    }

    @Override
    public void clickPlaylist(Track track) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void dismisProgress() {

    }

    @Override
    public void clickMore(Object object) {

    }

    @Override
    public void clickTrack(Track track, List<Track> tracks) {

    }
}
