/*
 * Keeps the user's favorite and playlist tracks in two app-private files and a few player settings
 * in the "setting" SharedPreferences. Each track is stored as its Gson JSON text followed by the
 * REGEX separator: adds append one entry, reads load the whole file, split it on the separator and
 * parse each piece, and deletes cut the matching entry out of the text and rewrite the file.
 * Identity is the exact JSON text, so duplicate checks and deletes only match a Track whose
 * serialized fields are all the same as when it was stored.
 */
package com.priberio.my_music.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.google.gson.Gson;
import com.priberio.my_music.model.Track;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper {
    private static final String FILE_FAVORITE = "favorite.txt";
    private static final String FILE_PLAYLIST = "playlist.txt";
    private static final String PREF_SETTING = "setting";

    // Separator between the JSON-encoded tracks stored in a file
    private static final String REGEX = "tag_regex";

    private static final String SUFFLE_KEY = "suffle";
    private static final String REPEAT_KEY = "repeat";

    /**
     * Reads the current file first, which gives an empty string when it does not exist yet because
     * the read error is caught, then refuses a track whose JSON is already present and appends
     * JSON plus separator. MODE_APPEND creates the file on first use, and the success toast shows
     * only when the write did not throw.
     */
    public static void addToFavorite(Context context, Track track) {
        Gson gson = new Gson();
        String strTrack = gson.toJson(track);
        String dataFavorite = getFileDataFavorite(context);
        if (isExistTrack(context, dataFavorite, strTrack)) {
            Toast.makeText(context, track.getName() + " is existed in your favorite", Toast.LENGTH_SHORT).show();
            return;
        }
        // The separator follows every entry, so a file holding tracks A and B reads as A,
        // separator, B, separator.
        strTrack += REGEX;

        FileOutputStream fos;
        try {
            fos = context.openFileOutput(FILE_FAVORITE, Context.MODE_APPEND);
            fos.write(strTrack.getBytes());
            fos.close();
            Toast.makeText(context, track.getName() + " is added to your favorite ", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as addToFavorite, against the playlist file.
     */
    public static void addToPlaylist(Context context, Track track) {
        Gson gson = new Gson();
        String strTrack = gson.toJson(track);
        String dataPlaylist = getFileDataPlaylist(context);
        if (isExistTrack(context, dataPlaylist, strTrack)) {
            Toast.makeText(context, track.getName() + " is existed in your playlist", Toast.LENGTH_SHORT).show();
            return;
        }
        strTrack += REGEX;

        FileOutputStream fos;
        try {
            fos = context.openFileOutput(FILE_PLAYLIST, Context.MODE_APPEND);
            fos.write(strTrack.getBytes());
            fos.close();
            Toast.makeText(context, track.getName() + " is added to your playlist ", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * MODE_PRIVATE truncates the file, so the whole playlist is replaced by playlistData.
     */
    private static void updatePlaylist(Context context, String playlistData) {
        FileOutputStream fos;
        try {
            fos = context.openFileOutput(FILE_PLAYLIST, Context.MODE_PRIVATE);
            fos.write(playlistData.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Favorite counterpart of updatePlaylist: truncates and replaces the whole favorite file.
     */
    private static void updateFavorite(Context context, String favoriteData) {
        FileOutputStream fos;
        try {
            fos = context.openFileOutput(FILE_FAVORITE, Context.MODE_PRIVATE);
            fos.write(favoriteData.getBytes());
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the whole playlist file as one string, or an empty string when the file is missing
     * or unreadable.
     */
    private static String getFileDataPlaylist(Context context) {
        FileInputStream in;
        String dataString = "";
        try {
            in = context.openFileInput(FILE_PLAYLIST);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int count = in.read(buffer);
            while (count > 0) {
                bytes.write(buffer, 0, count);
                count = in.read(buffer);
            }
            in.close();
            // Decoded once whole, so no character is split between two chunks.
            dataString = bytes.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataString;
    }

    /**
     * A plain substring test on the JSON text; the context argument is not used.
     */
    private static boolean isExistTrack(Context context, String data, String strTrack) {
        return data.contains(strTrack);
    }

    public static List<Track> getTracksFromFavorite(Context context) {
        String data = getFileDataFavorite(context);
        // split reads REGEX as a pattern, which has no special characters here, and drops trailing
        // empty strings, so "A sep B sep" gives [A, B]; an empty file gives [""], which Gson
        // parses to null.
        String[] dataList = data.split(REGEX);
        Gson gson = new Gson();
        List<Track> trackList = new ArrayList<>();
        for (int i = 0; i < dataList.length; i++) {
            Track track = gson.fromJson(dataList[i], Track.class);
            trackList.add(track);
        }

        // Removes every null left by empty pieces, so an empty or missing file yields an empty
        // list.
        List<Track> tracks = new ArrayList<>();
        tracks.add(null);
        trackList.removeAll(tracks);
        return trackList;
    }

    /**
     * Same parsing as getTracksFromFavorite, on the playlist file.
     */
    public static List<Track> getTracksFromPlaylist(Context context) {
        String data = getFileDataPlaylist(context);
        String[] dataList = data.split(REGEX);
        Gson gson = new Gson();
        List<Track> trackList = new ArrayList<>();
        for (int i = 0; i < dataList.length; i++) {
            Track track = gson.fromJson(dataList[i], Track.class);
            trackList.add(track);
        }
        List<Track> tracks = new ArrayList<>();
        tracks.add(null);
        trackList.removeAll(tracks);
        return trackList;
    }

    private static String getFileDataFavorite(Context context) {
        FileInputStream in;
        String dataString = "";
        try {
            in = context.openFileInput(FILE_FAVORITE);
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            int count = in.read(buffer);
            while (count > 0) {
                bytes.write(buffer, 0, count);
                count = in.read(buffer);
            }
            in.close();
            // Decoded once whole, so no character is split between two chunks.
            dataString = bytes.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dataString;
    }

    /**
     * Rebuilds the stored form of the track, removes every occurrence of it and rewrites the file
     * with what is left; if the track's JSON differs from the stored text, the rewritten content
     * is unchanged.
     */
    public static void deleteTrackFromPlaylist(Context context, Track track) {
        String data = getFileDataPlaylist(context);
        Gson gson = new Gson();
        String strTrack = gson.toJson(track);
        strTrack += REGEX;
        data = data.replace(strTrack, "");
        updatePlaylist(context, data);
    }

    public static void deleteTrackFromFavorite(Context context, Track track) {
        String data = getFileDataFavorite(context);
        Gson gson = new Gson();
        String strTrack = gson.toJson(track);
        strTrack += REGEX;
        data = data.replace(strTrack, "");
        updateFavorite(context, data);
    }

    /**
     * Shuffle is off when never set.
     */
    public static boolean isSuffled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_SETTING, Context.MODE_PRIVATE);
        return prefs.getBoolean(SUFFLE_KEY, false);
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    public static void setSuffle(Context context, boolean isSuffle) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREF_SETTING, Context.MODE_PRIVATE).edit();
        prefs.putBoolean(SUFFLE_KEY, isSuffle);
        prefs.apply();
    }

    /**
     * Repeat status is stored as a plain int, 0 when never set; this class gives no meaning to its
     * values.
     */
    public static int getStatusRepeat(Context context) {
        return context.getSharedPreferences(PREF_SETTING, Context.MODE_PRIVATE).getInt(REPEAT_KEY, 0);
    }

    public static void setStatusRepeat(Context context, int status) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREF_SETTING, Context.MODE_PRIVATE).edit();
        prefs.putInt(REPEAT_KEY, status);
        prefs.apply();
    }

    /**
     * Both time values are longs under fixed keys, 0 when never set.
     */
    public static long getTimeSaved(Context context) {
        return context.getSharedPreferences(PREF_SETTING, Context.MODE_PRIVATE).getLong("time", 0);
    }

    public static void setTime(Context context, long time) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREF_SETTING, Context.MODE_PRIVATE).edit();
        prefs.putLong("time", time);
        prefs.apply();
    }

    public static long getTime2Notification(Context context) {
        return context.getSharedPreferences(PREF_SETTING, Context.MODE_PRIVATE).getLong("time_notify", 0);
    }

    public static void setTime2Notification(Context context, long time) {
        SharedPreferences.Editor prefs = context.getSharedPreferences(PREF_SETTING, Context.MODE_PRIVATE).edit();
        prefs.putLong("time_notify", time);
        prefs.apply();
    }
}
