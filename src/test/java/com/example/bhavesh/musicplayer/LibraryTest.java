/*
 * Drives the side menu and its library screens the way a user would, against three generated audio
 * files in a temporary folder. Each test launches the player through Host, opens the menu, taps an
 * entry, then checks what the shown fragment lists and what the player then plays. The helpers
 * shown, tap and list flush pending fragment transactions and idle the looper before reading the
 * container, so assertions see the screen as it is after the tap. Static groupings in
 * AlbumFragment and ArtistListFragment are cleared before each launch because they outlive a
 * single test.
 */
package com.example.bhavesh.musicplayer;

import static com.example.bhavesh.musicplayer.SongMenuTest.row;
import static com.example.bhavesh.musicplayer.SongMenuTest.shows;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.example.bhavesh.musicplayer.database.FavoriteSong;
import com.mpmusicplayeroxy.dsv.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The side menu and its lists (jobs 7-10, 13, 14), reached from the player as a user would. */
@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
    /**
     * Its root is the music folder Host scans. The rename of Alpha/First/Sunrise.wav below shows
     * the files are laid out as artist/album/title.wav.
     */
    @Rule public TemporaryFolder music = new TemporaryFolder();
    MainActivity main;
    File moonlight;

    @Before
    public void launch() throws Exception {
        // These groupings are static, so rows built by an earlier test would otherwise add to the
        // counts checked here: two albums and two artists, with 2 and 1 songs each.
        AlbumFragment.songsByIndex.clear();
        ArtistListFragment.artistMap.clear();
        ArtistListFragment.artistNames.clear();
        // Three songs across two artists and albums. The tests expect Sunrise at index 1 of the
        // full three-song list.
        Host.wav(music.getRoot(), "Alpha", "First", "Moon River", 3000);
        Host.wav(music.getRoot(), "Alpha", "First", "Sunrise", 3000);
        moonlight = Host.wav(music.getRoot(), "Beta", "Second", "moonlight", 3000);
        // The per-screen callback does nothing here; PlayerLauncher uses the same hook to capture
        // each screen.
        main = Host.launch(music.getRoot(), a -> {});
    }

    Fragment shown() {
        // A tap that replaces a fragment only queues the transaction, so it is executed here
        // before the container is read. The 100 ms idle lets posted work such as list filling run.
        main.getFragmentManager().executePendingTransactions();
        Host.idle(100);
        return main.getFragmentManager().findFragmentById(R.id.My_Container_1_ID);
    }

    void tap(int id) {
        // The click listener runs synchronously; shown() then settles any fragment change it
        // queued.
        main.findViewById(id).performClick();
        shown();
    }

    ListView list(int id) {
        // The lookup runs inside the fragment now shown rather than the whole activity, because
        // both Albums and Artists use album_listview for their lists.
        return (ListView) shown().getView().findViewById(id);
    }

    /** The user presses play once, so the service runs and later taps start playback. */
    void play() {
        // The first play starts services. The loop drains every started-service intent and runs
        // each through Host, so taps in the lists later find a running service.
        tap(R.id.play_button);
        Intent i;
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Host.runService(i);
        }
    }

    /**
     * The playlist size shows which list was handed to the player. For example, album First gives
     * size 2, and Sunrise as its second song gives index 1. The test also requires the menu to
     * have closed after the tap.
     */
    void assertPlaying(String title, int index, int size) {
        Host.idle(100);
        assertEquals(title, ((TextView) main.findViewById(R.id.song_name)).getText().toString());
        assertEquals(index, MainActivity.currentIndex);
        assertEquals(size, MainActivity.playlist.size());
        assertTrue(AdManager.mediaPlayer.isPlaying());
        assertFalse(MainActivity.resideLayout.isOpen());
    }

    @Test
    public void menuOpensEachScreenAndBackReturns() {
        // Opening the menu both opens the reside layout and puts LibraryFragment in the container.
        tap(R.id.open_menu_image);
        assertTrue(MainActivity.resideLayout.isOpen());
        assertTrue(shown() instanceof LibraryFragment);
        int[] entries = {R.id.library_songs, R.id.library_albums, R.id.library_artists,
                R.id.library_playlists, R.id.library_favourites, R.id.library_search};
        Class<?>[] screens = {SongsFragment.class, AlbumFragment.class, ArtistListFragment.class,
                PlaylistFragment.class, FavoriteFragment.class, SearchFragment.class};
        // The two arrays are parallel. Each entry must push its screen, and back must pop it to
        // the library again.
        for (int k = 0; k < entries.length; k++) {
            tap(entries[k]);
            assertEquals(screens[k], shown().getClass());
            main.onBackPressed();
            assertTrue(shown() instanceof LibraryFragment);
        }
        // A leftward drag of 300 px closes the pane and a rightward one reopens it.
        swipe(-300);
        assertFalse(MainActivity.resideLayout.isOpen());
        swipe(300);
        assertTrue(MainActivity.resideLayout.isOpen());
    }

    /**
     * A synthetic down, move and up at mid-width, near the top edge, 60 ms in all. The sign of dx
     * sets the direction.
     */
    void swipe(float dx) {
        long t = SystemClock.uptimeMillis();
        ResideLayout pane = MainActivity.resideLayout;
        float x = pane.getWidth() / 2f, y = 5;
        pane.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        pane.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        pane.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    @Test
    public void songsTapPlaysThatSong() {
        play();
        tap(R.id.open_menu_image);
        tap(R.id.library_songs);
        // The Songs screen plays from all three songs, where Sunrise sits at index 1.
        row(list(R.id.song), "Sunrise").performClick();
        assertPlaying("Sunrise", 1, 3);
    }

    @Test
    public void albumsGroupWithCountsAndAlbumSongTapPlays() {
        play();
        tap(R.id.open_menu_image);
        tap(R.id.library_albums);
        ListView albums = list(R.id.album_listview);
        // With only two albums every row is laid out, so the child count equals the number of
        // album groups.
        assertEquals(2, albums.getChildCount());
        assertTrue(shows(row(albums, "First"), "2"));
        assertTrue(shows(row(albums, "Second"), "1"));
        row(albums, "First").performClick();
        ListView songs = list(R.id.artist_gridview);
        assertEquals(2, songs.getChildCount());
        row(songs, "Sunrise").performClick();
        assertPlaying("Sunrise", 1, 2);
    }

    @Test
    public void artistsGroupWithCountsAndArtistSongTapPlays() {
        play();
        tap(R.id.open_menu_image);
        tap(R.id.library_artists);
        ListView artists = list(R.id.album_listview);
        assertEquals(2, artists.getChildCount());
        assertTrue(shows(row(artists, "Alpha"), "2"));
        assertTrue(shows(row(artists, "Beta"), "1"));
        // Beta has one song, so tapping it gives index 0 in a playlist of size 1.
        row(artists, "Beta").performClick();
        ListView songs = list(R.id.artist_gridview);
        assertEquals(1, songs.getChildCount());
        row(songs, "moonlight").performClick();
        assertPlaying("moonlight", 0, 1);
    }

    /**
     * A linear search by exact title through the current playlist. It returns null when no song
     * matches, and callers here call toString on the result directly.
     */
    Uri uri(String title) {
        for (Song s : MainActivity.playlist) if (s.getTitle().equals(title)) return s.getUri();
        return null;
    }

    @Test
    public void favouritesShowReadableTagsSkipUnreadableAndTapPlays() {
        play();
        MainActivity.favoriteStore.addFavorite(new FavoriteSong(uri("Sunrise").toString()));
        MainActivity.favoriteStore.addFavorite(new FavoriteSong(uri("moonlight").toString()));
        // A third favourite whose URI the test expects not to resolve to any readable song.
        MainActivity.favoriteStore.addFavorite(new FavoriteSong("content://media/external/audio/media/99"));
        File sunrise = new File(music.getRoot(), "Alpha/First/Sunrise.wav"), away = new File(music.getRoot(), "away");
        // Moving the file away makes Sunrise unreadable, so only moonlight is listed (1 row),
        // while all three stay stored.
        assertTrue(sunrise.renameTo(away));
        tap(R.id.open_menu_image);
        tap(R.id.library_favourites);
        ListView favourites = list(R.id.song);
        assertEquals(1, favourites.getChildCount());
        assertTrue(shows(row(favourites, "moonlight"), "Beta"));
        // the unreadable ones stay favourites: Sunrise shows again once its file is back
        assertEquals(3, MainActivity.favoriteStore.getFavorites().size());
        // After the file is restored, backing out and reopening rebuilds the list with 2 rows.
        // Moonlight then plays at index 1 of 2, so the favourites list becomes the playlist.
        assertTrue(away.renameTo(sunrise));
        main.onBackPressed();
        shown();
        tap(R.id.library_favourites);
        favourites = list(R.id.song);
        assertEquals(2, favourites.getChildCount());
        row(favourites, "moonlight").performClick();
        assertPlaying("moonlight", 1, 2);
    }

    @Test
    public void searchFiltersByTitleIgnoringCaseAndTapPlaysFromResults() {
        play();
        tap(R.id.open_menu_image);
        tap(R.id.library_search);
        SearchView search = shown().getView().findViewById(R.id.search);
        ListView results = list(R.id.search_listview);
        // Submit is false, so this filters as typed. "MOON" matches Moon River and moonlight
        // regardless of case, giving 2 rows; shown() idles so the filter result is applied.
        search.setQuery("MOON", false);
        shown();
        assertEquals(2, results.getChildCount());
        assertFalse(shows(results, "Sunrise"));
        // An empty query lists all 3 songs again.
        search.setQuery("", false);
        shown();
        assertEquals(3, results.getChildCount());
        search.setQuery("moon", false);
        shown();
        row(results, "moonlight").performClick();
        // The tapped song plays from the 2 filtered results, and the container returns to
        // LibraryFragment.
        assertPlaying("moonlight", 1, 2);
        assertTrue(shown() instanceof LibraryFragment);
    }
}
