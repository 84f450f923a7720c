/*
 * Runs as a started service that keeps playback in a foreground notification and reacts to action
 * strings sent to onStartCommand. The "com.action.startforeground" action builds the notification
 * through showNotification, which fills the static remoteViews and notification fields. The play,
 * pause, next and close actions then drive MainActivity's shared player, playlist and index, and
 * they change those same fields. Each update is pushed by calling startForeground again with id
 * 101, which replaces the notification on screen. The later actions depend on startforeground
 * having run first; otherwise they throw, and their catch blocks ignore the error.
 */
package com.example.bhavesh.musicplayer.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import com.example.bhavesh.musicplayer.MainActivity;
import com.mpmusicplayeroxy.dsv.R;

public class Music_Service extends Service
{
    /**
     * Shared between showNotification, updateNotification and the action handlers; RemoteViews are
     * changed in place, so a change appears only after startForeground posts the notification
     * again.
     */
    static RemoteViews remoteViews;
    static Notification notification;

    /**
     * Finds the file path for a content Uri by reading the _data column of the first row the
     * content resolver returns.
     */
    public static String getPathFromUri(Context ctx, Uri uri) {
        Cursor cursor = null;
        final String column = "_data";

        int columnIndex = 0;
        final String[] projection = {
                column
        };

        String result = "";

        try {
            // The full row is queried with a null projection; getColumnIndexOrThrow then throws
            // IllegalArgumentException if the provider has no _data column, and that reaches the
            // caller.
            cursor = ctx.getContentResolver().query(uri, null,
                    null, null, null);
            if (cursor != null)
                columnIndex = cursor.getColumnIndexOrThrow(column);

            try {
                assert cursor != null;
                // When the query returns no rows, moveToFirst returns false and getString throws
                // CursorIndexOutOfBoundsException, which becomes a null result.
                cursor.moveToFirst();
                result = cursor.getString(columnIndex);

            } catch (CursorIndexOutOfBoundsException e) {
                return null;
            }

            return result;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * Builds and posts the foreground notification for the song at MainActivity.currentIndex, with
     * one layout path for API 26 and up and another for older versions.
     */
    private void showNotification() {
        Bitmap songImage;
        try {
            // Any failure here falls back to the bundled cover, for example a null path from
            // getPathFromUri that makes setDataSource throw.
            BitmapDrawable d = new BitmapDrawable(getApplicationContext().getResources(), getAlbumArtFromPath(getPathFromUri(getApplicationContext(), MainActivity.playlist.get(MainActivity.currentIndex).getUri())));
            songImage = d.getBitmap();
        } catch (Exception e) {
            songImage = BitmapFactory.decodeResource(MainActivity.appContext.getResources(), R.drawable.fallback_cover);
        }
        // From Android 8.0 a notification must name a channel, so this branch creates the channel
        // before building; creating an existing channel again is allowed.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            try {
                // Two RemoteViews are filled from the same layout: remoteViews is the collapsed
                // view and remote_Views the expanded one, which also hides textView11 and the tint
                // view.
                remoteViews = new RemoteViews(getPackageName(), R.layout.oreo_notification_statusbar);
                Intent activity_intent = new Intent(this, MainActivity.class);
                activity_intent.setAction("com.action.main");
                activity_intent.putExtra("setPosition_id", MainActivity.currentIndex);
                activity_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                // The tap intent carries the current index as setPosition_id and, with NEW_TASK
                // and CLEAR_TASK, starts MainActivity in a fresh task; FLAG_UPDATE_CURRENT makes a
                // re-posted notification carry the latest index.
                PendingIntent pending_activity_intent = PendingIntent.getActivity(this, 0, activity_intent, PendingIntent.FLAG_UPDATE_CURRENT);
                RemoteViews remote_Views = new RemoteViews(getPackageName(), R.layout.oreo_notification_statusbar);
                String NOTIFICATION_CHANNEL_ID = "dmPlayer";
                NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "dmPlayer", NotificationManager.IMPORTANCE_HIGH);

                NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                if (manager != null) {
                    manager.createNotificationChannel(notificationChannel);
                }
                remoteViews.setTextViewText(R.id.player_song_name, MainActivity.playlist.get(MainActivity.currentIndex).getTitle());
                remoteViews.setTextViewText(R.id.player_author_name, MainActivity.playlist.get(MainActivity.currentIndex).getArtist());
                remoteViews.setTextViewText(R.id.player_albumname, MainActivity.playlist.get(MainActivity.currentIndex).getAlbum());
                try {
                    remoteViews.setImageViewBitmap(R.id.player_album_art, songImage);
                } catch (Exception e) {
                    remoteViews.setImageViewResource(R.id.status_bar_album_art, R.drawable.fallback_cover);
                }
                remoteViews.setViewVisibility(R.id.player_progress_bar, View.GONE);
                remote_Views.setTextViewText(R.id.player_song_name, MainActivity.playlist.get(MainActivity.currentIndex).getTitle());
                remote_Views.setTextViewText(R.id.player_author_name, MainActivity.playlist.get(MainActivity.currentIndex).getArtist());
                remote_Views.setTextViewText(R.id.player_albumname, MainActivity.playlist.get(MainActivity.currentIndex).getAlbum());
                try {
                    remote_Views.setImageViewBitmap(R.id.player_album_art, songImage);
                } catch (Exception e) {
                    remote_Views.setImageViewResource(R.id.status_bar_album_art, R.drawable.fallback_cover);
                }
                remote_Views.setViewVisibility(R.id.player_progress_bar, View.GONE);
                remote_Views.setViewVisibility(R.id.textView11, View.GONE);
                remote_Views.setViewVisibility(R.id.tint, View.GONE);
                notification = new Notification.Builder(this, NOTIFICATION_CHANNEL_ID).setSmallIcon(R.drawable.fallback_cover).setCustomContentView(remoteViews)
                        .setCustomBigContentView(remote_Views).setContentIntent(pending_activity_intent).setOngoing(true).build();
                startForeground(101, notification);

            } catch (Exception e) {
                // If any step throws, the trace is printed and no notification is posted.
                e.printStackTrace();
            }

        } else {
            remoteViews = new RemoteViews(getPackageName(), R.layout.notification_statusbar);
            Intent activity_intent = new Intent(this, MainActivity.class);
            activity_intent.setAction("com.action.main");
            activity_intent.putExtra("setPosition_id", MainActivity.currentIndex);
            activity_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pending_activity_intent = PendingIntent.getActivity(this, 0, activity_intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // Each button sends an intent back to this service with its own action; they share
            // request code 0 but differ by action, so the system keeps four separate
            // PendingIntents.
            Intent play_intent = new Intent(this, Music_Service.class);
            play_intent.setAction("com.action.play");
            PendingIntent pending_play_intent = PendingIntent.getService(this, 0, play_intent, 0);
            Intent pause_intent = new Intent(this, Music_Service.class);
            pause_intent.setAction("com.action.pause");
            PendingIntent pending_pause_intent = PendingIntent.getService(this, 0, pause_intent, 0);
            Intent next_intent = new Intent(this, Music_Service.class);
            next_intent.setAction("com.action.next");
            PendingIntent pending_next_intent = PendingIntent.getService(this, 0, next_intent, 0);
            Intent close_intent = new Intent(this, Music_Service.class);
            close_intent.setAction("com.action.stopforeground");
            PendingIntent pending_close_intent = PendingIntent.getService(this, 0, close_intent, 0);

            remoteViews.setOnClickPendingIntent(R.id.status_bar_play, pending_play_intent);
            remoteViews.setOnClickPendingIntent(R.id.status_bar_pause, pending_pause_intent);
            remoteViews.setOnClickPendingIntent(R.id.status_bar_next, pending_next_intent);
            remoteViews.setOnClickPendingIntent(R.id.status_bar_collapse, pending_close_intent);
            remoteViews.setTextViewText(R.id.status_bar_track_name, MainActivity.playlist.get(MainActivity.currentIndex).getTitle());
            remoteViews.setTextViewText(R.id.status_bar_artist_name, MainActivity.playlist.get(MainActivity.currentIndex).getArtist());
            try {
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                mediaMetadataRetriever.setDataSource(getPathFromUri(MainActivity.appContext, MainActivity.playlist.get(MainActivity.currentIndex).getUri()));
                byte[] coverBytes = mediaMetadataRetriever.getEmbeddedPicture();
                mediaMetadataRetriever.release();
                // When the file has no embedded picture, coverBytes is null, reading its length
                // throws, and the catch below shows the fallback cover.
                Bitmap songImage1 = BitmapFactory.decodeByteArray(coverBytes, 0, coverBytes.length);
                if (songImage1 == null) songImage1 = BitmapFactory.decodeResource(MainActivity.appContext.getResources(), R.drawable.fallback_cover);
                remoteViews.setImageViewBitmap(R.id.status_bar_album_art, songImage1);
            } catch (Exception e) {
                try {
                    remoteViews.setImageViewResource(R.id.status_bar_album_art, R.drawable.fallback_cover);
                } catch (Exception e2) {
                    remoteViews.setImageViewResource(R.id.status_bar_album_art, R.drawable.fallback_cover);
                }
            }

            // The builder sets only priority and visibility; layout, icon, ongoing flag and tap
            // intent are then written straight onto the Notification's public fields.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                notification = new Notification.Builder(this)
                        .setPriority(Notification.PRIORITY_HIGH)
                        .setVisibility(Notification.VISIBILITY_PUBLIC)
                        .build();
            } else {
                notification = new Notification.Builder(this).setPriority(Notification.PRIORITY_HIGH).build();
            }
            notification.contentView = remoteViews;
            notification.flags = Notification.FLAG_ONGOING_EVENT;
            notification.icon = R.drawable.fallback_cover;
            notification.contentIntent = pending_activity_intent;
            startForeground(101, notification);
        }

    }

    /**
     * Decodes the embedded cover of the file at path and substitutes the bundled fallback cover
     * when the file has no picture or its bytes cannot be decoded.
     */
    public Bitmap getAlbumArtFromPath(String path) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        // Not guarded, so a null or unreadable path throws to the caller, which in
        // showNotification is caught.
        mediaMetadataRetriever.setDataSource(path);
        byte[] coverBytes = mediaMetadataRetriever.getEmbeddedPicture();
        try {
            mediaMetadataRetriever.release();
        } catch (Exception e) {
        }
        Bitmap songImage = null;
        if (coverBytes != null) {
            try {
                songImage = BitmapFactory.decodeByteArray(coverBytes, 0, coverBytes.length);
                if (songImage == null) songImage = BitmapFactory.decodeResource(MainActivity.appContext.getResources(), R.drawable.fallback_cover);
            } catch (Exception e) {
                songImage = BitmapFactory.decodeResource(MainActivity.appContext.getResources(), R.drawable.fallback_cover);
            }
        } else {
            songImage = BitmapFactory.decodeResource(MainActivity.appContext.getResources(), R.drawable.fallback_cover);
        }

        return songImage;
    }

    /**
     * Calls MainActivity.playCurrentTrack, then refreshes the collapsed view's title, artist and
     * art for the song at currentIndex and posts it again; it uses the fields set by
     * showNotification and throws if they are still null.
     */
    public void updateNotification() {

        MainActivity.playCurrentTrack();
        remoteViews.setTextViewText(R.id.status_bar_track_name, MainActivity.playlist.get(MainActivity.currentIndex).getTitle());
        remoteViews.setTextViewText(R.id.status_bar_artist_name, MainActivity.playlist.get(MainActivity.currentIndex).getArtist());

        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(getPathFromUri(MainActivity.appContext, MainActivity.playlist.get(MainActivity.currentIndex).getUri()));
            byte[] coverBytes = mediaMetadataRetriever.getEmbeddedPicture();
            mediaMetadataRetriever.release();
            // A file with no embedded art gives null coverBytes, so this line throws and the catch
            // shows the bundled cover.
            Bitmap songImage = BitmapFactory.decodeByteArray(coverBytes, 0, coverBytes.length);
            if (songImage == null) songImage = BitmapFactory.decodeResource(MainActivity.appContext.getResources(), R.drawable.fallback_cover);
            remoteViews.setImageViewBitmap(R.id.status_bar_album_art, songImage);
        } catch (Exception e) {
            remoteViews.setImageViewResource(R.id.status_bar_album_art, R.drawable.fallback_cover);
        }

        startForeground(101, notification);
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is refused, so the service can only be started with intents.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {

            // Set before the action is checked, so even the close action sets it true first and
            // clears it below.
            MainActivity.serviceActive = true;
            // A null intent or null action throws NullPointerException here, which the outer catch
            // ignores; with START_STICKY the system may restart the service with a null intent.
            if (intent.getAction().equals("com.action.startforeground")) {
                {
                    try {
                        showNotification();
                    } catch (Exception e) {

                    }
                }
            } else if (intent.getAction().equals("com.action.play"))
                try {
                    MainActivity.mediaPlayerController.start();
                    // Only the button for the next possible action stays visible; the swap appears
                    // on screen once startForeground posts the notification again.
                    remoteViews.setViewVisibility(R.id.status_bar_play, View.GONE);
                    remoteViews.setViewVisibility(R.id.status_bar_pause, View.VISIBLE);
                    startForeground(101, notification);

                } catch (Exception e) {

                }
            else if (intent.getAction().equals("com.action.pause")) {
                try {
                    MainActivity.mediaPlayerController.stop();
                    remoteViews.setViewVisibility(R.id.status_bar_pause, View.GONE);
                    remoteViews.setViewVisibility(R.id.status_bar_play, View.VISIBLE);
                    startForeground(101, notification);
                } catch (Exception e) {

                }
            } else if (intent.getAction().equals("com.action.next")) {
                // advance to the next song, wrapping around to the first one
                try {
                    // Worked cases with three songs: index 1 becomes 2 and index 2 becomes 0
                    // through this check; an index of 3 fails the first two checks and is reset by
                    // the third; an index of 5 is reset by the second. Each advance or reset calls
                    // updateNotification once.
                    if (MainActivity.playlist.size() > MainActivity.currentIndex) {
                        if (MainActivity.currentIndex == (MainActivity.playlist.size() - 1)) {
                            MainActivity.currentIndex = 0;
                        } else MainActivity.currentIndex += 1;
                        updateNotification();
                    }
                    if (MainActivity.playlist.size() < MainActivity.currentIndex) {
                        MainActivity.currentIndex = 0;
                        updateNotification();
                    }
                    if (MainActivity.playlist.size() == MainActivity.currentIndex) {
                        MainActivity.currentIndex = 0;
                        updateNotification();
                    }
                } catch (Exception e) {

                }
            } else if (intent.getAction().equals("com.action.stopforeground")) {
                try {
                    // Stops playback, clears the active flag, removes the notification and ends
                    // the service; stopService is then called for this same service.
                    MainActivity.mediaPlayerController.stop();
                    MainActivity.serviceActive=false;
                    stopForeground(true);
                    stopSelf();
                    stopService(intent);
                } catch (Exception e) {

                }
            }
        } catch (NullPointerException e) {
        }

        return START_STICKY;
    }
}
