/*
 * Exercises MainActivity's player screen on n generated three-second songs titled A, B, C… by
 * artists Ar0, Ar1…, all in album Al. Tests press controls, fire touches and advance time with
 * Host.idle. They then assert the labels, the static state on MainActivity and
 * AdManager.mediaPlayer, and the service actions started. services() both collects those actions
 * and runs each one, so every call sees only what happened since the last. The tests also cover
 * back-stack handling, favourites, sharing, rescans and the interstitial counter.
 */
package com.example.bhavesh.musicplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.app.DialogFragment;
import android.content.ContentProviderClient;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mpmusicplayeroxy.dsv.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.MediaStoreProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Its root is the music folder handed to Host.launch.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    MainActivity a;

    MainActivity launch(int n) throws Exception {
        // Song i gets title 'A'+i and artist "Ar"+i, all 3000 ms long; n=3 gives A, B and C.
        for (int i = 0; i < n; i++) Host.wav(tmp.getRoot(), "Ar" + i, "Al", "" + (char) ('A' + i), 3000);
        return a = Host.launch(tmp.getRoot(), x -> {});
    }

    String text(int id) { return ((TextView) a.findViewById(id)).getText().toString(); }

    void click(int id) { a.findViewById(id).performClick(); }

    /** Actions of the services the app started since the last call; each is handed to its service. */
    List<String> services() {
        List<String> actions = new ArrayList<>();
        Application app = RuntimeEnvironment.getApplication();
        // The started-service queue is consumed as it is read, so a second call returns only newer
        // actions.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            actions.add(i.getAction());
            Host.runService(i);
        }
        return actions;
    }

    /**
     * The shadow reports which drawable resource the icon was created from, so icons are compared
     * by resource id.
     */
    int icon(int id) { return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId(); }

    @Test
    public void playerScreen() throws Exception {
        launch(3);
        assertEquals("A", text(R.id.song_name));
        assertEquals("Ar0", text(R.id.song_artist));
        // The position is 1-based over the total, and 3000 ms displays as 0:03.
        assertEquals("1/3", text(R.id.count_song));
        assertEquals("0:00", text(R.id.run_time));
        assertEquals("0:03", text(R.id.total_time));

        click(R.id.play_button);
        assertTrue(AdManager.mediaPlayer.isPlaying());
        assertEquals(View.GONE, a.findViewById(R.id.play_button).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.pause_button).getVisibility());
        // The first play must start the foreground service before sending play.
        assertEquals(List.of("com.action.startforeground", "com.action.play"), services());
        // Idling one second of the 3000 ms track moves the elapsed label to 0:01.
        Host.idle(1000);
        assertEquals("0:01", text(R.id.run_time));

        SeekBar bar = a.findViewById(R.id.seekBar);
        // Progress 60 on a 3000 ms track seeks to 1800 ms, which still shows 0:01. The seek only
        // happens once the touch-up is delivered and the looper idles.
        bar.setProgress(60);
        View.OnTouchListener touch = shadowOf(bar).getOnTouchListener();
        long t = SystemClock.uptimeMillis();
        touch.onTouch(bar, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        touch.onTouch(bar, MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 0, 0));
        Host.idle(0);
        assertEquals(1800, AdManager.mediaPlayer.getCurrentPosition());
        assertEquals("0:01", text(R.id.run_time));

        click(R.id.pause_button);
        assertFalse(AdManager.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, a.findViewById(R.id.play_button).getVisibility());
        assertEquals(List.of("com.action.pause"), services());

        assertEquals(R.drawable.repeat_active, icon(R.id.repeat_button));
        click(R.id.repeat_button);
        assertEquals(R.drawable.repeat_active_on, icon(R.id.repeat_button));
        assertFalse(MainActivity.repeatEnabled);
        click(R.id.shuffle_button);
        assertEquals(R.drawable.shuffle_active_on, icon(R.id.shuffle_button));
        click(R.id.shuffle_button);
        assertEquals(R.drawable.shuffle_active, icon(R.id.shuffle_button));
        assertTrue(MainActivity.shuffleEnabled);
    }

    @Test
    public void nextPreviousWrap() throws Exception {
        launch(3);
        // Previous from the first song wraps to the last (C 3/3), and next from the last wraps to
        // A.
        click(R.id.revers_button);
        assertEquals("C 3/3", text(R.id.song_name) + " " + text(R.id.count_song));
        click(R.id.forword_button);
        assertEquals("A 1/3", text(R.id.song_name) + " " + text(R.id.count_song));
        click(R.id.forword_button);
        assertEquals("B 2/3", text(R.id.song_name) + " " + text(R.id.count_song));
        click(R.id.revers_button);
        assertEquals("A 1/3", text(R.id.song_name) + " " + text(R.id.count_song));
    }

    @Test
    public void endOfTrackStepping() throws Exception {
        launch(5);
        click(R.id.play_button);
        click(R.id.shuffle_button);
        // The services started by play and shuffle are drained so later checks see only new
        // actions.
        services();
        List<Integer> seen = new ArrayList<>();
        // With shuffle on across five songs the test expects indices 2, 4, 2, ending on C and
        // still playing.
        for (int i = 0; i < 3; i++) seen.add(finishTrack());
        assertEquals(List.of(2, 4, 2), seen);
        assertEquals("C", text(R.id.song_name));
        assertTrue(AdManager.mediaPlayer.isPlaying());

        // Only the first three songs are loaded, starting at index 1. Two track ends step to 2 and
        // then wrap to 0.
        MainActivity.startPlaylistAt(new ArrayList<>(MainActivity.playlist.subList(0, 3)), 1);
        assertEquals(List.of(2, 0), List.of(finishTrack(), finishTrack()));

        click(R.id.repeat_button);
        // With repeat toggled, the track end keeps index 0 and playback continues.
        assertEquals(0, finishTrack());
        assertTrue(AdManager.mediaPlayer.isPlaying());

        click(R.id.repeat_button);
        click(R.id.shuffle_button);
        services();
        // With both toggled again, the end stays on index 0, sends a single pause action and
        // stops.
        assertEquals(0, finishTrack());
        assertEquals(List.of("com.action.pause"), services());
        assertFalse(AdManager.mediaPlayer.isPlaying());

        // After the screen pauses, its own listener steps once too.
        click(R.id.shuffle_button);
        click(R.id.play_button);
        // With the activity paused, a finished track still steps exactly once, from 0 to 1.
        new Instrumentation().callActivityOnPause(a);
        assertEquals(1, finishTrack());
    }

    /** Plays the current track to its end; gives the index then loaded. */
    int finishTrack() {
        // 3200 ms passes the 3000 ms length of every song here, so a single completion fires.
        Host.idle(3200);
        return MainActivity.currentIndex;
    }

    @Test
    public void swipePicksSong() throws Exception {
        launch(5);
        View pager = a.findViewById(R.id.ultra_viewpager);
        long t = SystemClock.uptimeMillis();
        // A rightward drag from x=20 to x=300 pages back from the first song, wrapping to E 5/5.
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 150, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 300, 100, 0));
        assertEquals("E 5/5", text(R.id.song_name) + " " + text(R.id.count_song));
    }

    @Test
    public void pagerPagesToSongs() throws Exception {
        launch(5);
        com.tmall.ultraviewpager.UltraViewPager pager = a.findViewById(R.id.ultra_viewpager);
        // Pairs of page offset and expected index over five songs: offsets wrap both ways, so
        // -2→3, 7→2 and 5→0.
        int[][] cases = {{-2, 3}, {0, 0}, {7, 2}, {5, 0}, {1, 1}};
        for (int[] c : cases) {
            pager.setCurrentItem(c[0]);
            assertEquals("page offset+" + c[0], c[1], MainActivity.currentIndex);
            assertEquals((char) ('A' + c[1]) + "", text(R.id.song_name));
        }
        // A song the media store no longer holds is still picked, though not loaded.
        RuntimeEnvironment.getApplication().getContentResolver()
                .delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title = ?", new String[]{"E"});
        // With E's media-store row deleted, page -1 still selects index 4 and labels it E.
        pager.setCurrentItem(-1);
        assertEquals("E 5/5", text(R.id.song_name) + " " + text(R.id.count_song));
    }

    @Test
    public void backButton() throws Exception {
        launch(3);
        // The first back press opens the menu instead of finishing.
        a.onBackPressed();
        assertTrue(MainActivity.resideLayout.isOpen());
        assertFalse(a.isFinishing());
        // Equalizew pushes one back-stack entry. Back pops it to LibraryFragment, and only a
        // further back finishes the activity.
        a.Equalizew(null);
        Host.idle(0);
        assertEquals(1, a.getFragmentManager().getBackStackEntryCount());
        a.onBackPressed();
        Host.idle(0);
        assertEquals(0, a.getFragmentManager().getBackStackEntryCount());
        assertTrue(a.getFragmentManager().findFragmentById(R.id.My_Container_1_ID) instanceof LibraryFragment);
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void favouriteToggle() throws Exception {
        launch(3);
        View heart = a.findViewById(R.id.favorite_button);
        heart.performClick();
        // The heart stores the current song's URI. Its selected state then follows whichever song
        // is current as the user steps away and back.
        assertEquals(List.of(MainActivity.playlist.get(0).getUri().toString()), favourites());
        assertTrue(heart.isSelected());
        click(R.id.forword_button);
        assertFalse(heart.isSelected());
        click(R.id.revers_button);
        assertTrue(heart.isSelected());
        heart.performClick();
        assertEquals(List.of(), favourites());
        assertFalse(heart.isSelected());
    }

    List<String> favourites() {
        List<String> uris = new ArrayList<>();
        for (com.example.bhavesh.musicplayer.database.FavoriteSong f : MainActivity.favoriteStore.getFavorites()) uris.add(f.getUri());
        return uris;
    }

    @Test
    public void shareSong() throws Exception {
        launch(3);
        a.Share_Song(null);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(MainActivity.playlist.get(0).getUri(), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void rescan() throws Exception {
        launch(3);
        click(R.id.refresh_song_image);
        Host.idle(0);
        // With no change in the media store, a refresh only toasts and leaves the refresh icon
        // visible.
        assertEquals("Already Refreshed", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, a.findViewById(R.id.refresh_song_image).getVisibility());

        Host.wav(tmp.newFolder("new"), "Ar", "Al", "AA", 3000);
        // The new file is added by calling the test media store's scan directly, then the refresh
        // is pressed.
        scan(new File(tmp.getRoot(), "new"));
        click(R.id.refresh_song_image);
        Host.idle(0);
        DialogFragment dialog = (DialogFragment) a.getFragmentManager().findFragmentByTag("ShowDialog");
        View v = dialog.getView();
        // The dialog compares the 4 songs now in the store with the 3 loaded. Confirming
        // relaunches through SplashScreen and finishes this activity.
        assertEquals("Newest Action 4", ((TextView) v.findViewById(R.id.sub_title)).getText().toString());
        assertEquals("Available Songs 3", ((TextView) v.findViewById(R.id.body)).getText().toString());
        v.findViewById(R.id.positive).performClick();
        Intent launch = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    void scan(File folder) {
        // Reaches the local provider behind MediaStore's authority; try-with-resources closes the
        // client.
        try (ContentProviderClient c = RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient(MediaStore.AUTHORITY)) {
            ((MediaStoreProvider) c.getLocalContentProvider()).scan(folder);
        }
    }

    @Test
    public void rescanDiff() throws Exception {
        launch(4);
        Host.wav(tmp.newFolder("new"), "Ar", "Al", "E", 3000);
        scan(new File(tmp.getRoot(), "new"));
        // An inner-class task bound to this activity; scanSongs computes the diff without running
        // the task.
        MainActivity.RefreshSongsTask task = a.new RefreshSongsTask();
        task.scanSongs();
        assertEquals(List.of(), titles(task.removedSongs));
        assertEquals(List.of("E"), titles(task.addedSongs));

        RuntimeEnvironment.getApplication().getContentResolver()
                .delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title = ?", new String[]{"B"});
        task = a.new RefreshSongsTask();
        task.scanSongs();
        assertEquals(List.of("B", "C", "D"), titles(task.removedSongs));
        assertEquals(List.of("C", "D", "E"), titles(task.addedSongs));
    }

    List<String> titles(List<Song> songs) {
        List<String> t = new ArrayList<>();
        for (Song s : songs) t.add(s.getTitle());
        return t;
    }

    @Test
    public void interstitialCounting() throws Exception {
        launch(3);
        click(R.id.repeat_button);
        // Each repeat click counts once. From maxAdInterval - 1, the next click brings the counter
        // back to 0.
        assertEquals(1, AdCounter.adCounter);
        AdCounter.adCounter = AdCounter.maxAdInterval - 1;
        click(R.id.repeat_button);
        assertEquals(0, AdCounter.adCounter);
    }
}
