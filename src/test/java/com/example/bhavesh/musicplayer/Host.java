package com.example.bhavesh.musicplayer;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import com.example.bhavesh.musicplayer.AdUtils.AdRotation;
import com.example.bhavesh.musicplayer.AdUtils.AdStore;
import com.example.bhavesh.musicplayer.adapter.PlaylistAdapter;

import host.MediaStoreProvider;

/**
 * The host's part under Robolectric, for the launcher and the tests: the media store over a
 * folder of audio files, the same media for the player and the tag reader, the storage grant,
 * and running each activity and service the app starts, as the system would.
 */
public class Host {
    static final Map<String, ServiceController<?>> services = new HashMap<>();

    /** The app keeps its state in statics, which outlive a test in Robolectric's class loader:
     *  they are set back to what a new process starts with. */
    public static void reset() {
        services.clear();
        SplashScreen.songs.clear();
        SplashScreen.songList = new ArrayList<>();
        SplashScreen.adList.clear();
        SplashScreen.currentAd = null;
        SplashScreen.songsLoaded = 0;
        AdStore.adList = new ArrayList<>();
        AdRotation.currentAdIndex = 0;
        AdCounter.adCounter = 0;
        AdManager2.interstitialView = null;
        AdManager.mediaPlayer = null;
        AddPlaylistFragment.selectedPositions.clear();
        PlaylistAdapter.selectedUris.clear();
        MainActivity.playlist = new ArrayList<>();
        MainActivity.currentIndex = 0;
        MainActivity.repeatEnabled = true;
        MainActivity.shuffleEnabled = true;
        MainActivity.suppressPageEvent = false;
        MainActivity.serviceActive = false;
        MainActivity.equalizerEnabled = false;
    }

    /** Registers the media store stand-in on the folder and gives each of its files to
     *  Robolectric's MediaPlayer and MediaMetadataRetriever with the media store's values. */
    public static MediaStoreProvider mediaStore(File folder) {
        MediaStoreProvider provider = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        provider.scan(folder);
        Application app = RuntimeEnvironment.getApplication();
        try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id", "_data", "title", "artist", "album", "duration"}, null, null, null)) {
            while (c.moveToNext()) {
                Uri uri = Uri.parse("content://media/external/audio/media/" + c.getLong(0));
                String path = c.getString(1);
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(c.getInt(5), 0);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, uri), info);
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), info);
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_TITLE, c.getString(2));
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ARTIST, c.getString(3));
                ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_ALBUM, c.getString(4));
            }
        }
        return provider;
    }

    /** A user tapping Allow on the storage request. */
    public static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Lets the main looper's clock run; background tasks run on it too. */
    public static void idle(long ms) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the launcher activity on the folder, lets its 3 s pass, then runs what the app
     *  starts until the player shows; each screen reached is handed to onScreen. */
    public static MainActivity launch(File music, Consumer<Activity> onScreen) {
        reset();
        mediaStore(music);
        grantStorage();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        onScreen.accept(Robolectric.buildActivity(SplashScreen.class).setup().get());
        idle(3500);
        return (MainActivity) follow(onScreen, MainActivity.class);
    }

    /** Runs the activities and services the app has started, until an activity of the given
     *  class shows (returned) or nothing more is started (null). */
    public static Activity follow(Consumer<Activity> onScreen, Class<? extends Activity> until) {
        Application app = RuntimeEnvironment.getApplication();
        while (true) {
            Intent service = shadowOf(app).getNextStartedService();
            if (service != null) {
                runService(service);
                continue;
            }
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null || next.getComponent() == null) return null;
            Activity shown;
            try {
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                shown = Robolectric.buildActivity(cls, next).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            idle(0);
            onScreen.accept(shown);
            if (until.isInstance(shown)) return shown;
        }
    }

    /** Hands an intent to its service: created on its first intent, then each command. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Service runService(Intent intent) {
        String name = intent.getComponent().getClassName();
        ServiceController<?> controller = services.get(name);
        try {
            if (controller == null) {
                controller = Robolectric.buildService((Class) Class.forName(name), intent).create();
                services.put(name, controller);
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        controller.withIntent(intent).startCommand(0, 1);
        return controller.get();
    }

    /** Writes a silent mono 8 kHz WAV of the given length as folder/artist/album/title.wav. */
    public static File wav(File folder, String artist, String album, String title, int ms) throws Exception {
        File dir = new File(new File(folder, artist), album);
        dir.mkdirs();
        File file = new File(dir, title + ".wav");
        int frames = 8 * ms;
        AudioFormat format = new AudioFormat(8000f, 16, 1, true, false);
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(new byte[frames * 2]), format, frames),
                AudioFileFormat.Type.WAVE, file);
        return file;
    }
}
