package com.example.bhavesh.musicplayer;

import static com.example.bhavesh.musicplayer.EqualizerTest.touch;
import static com.example.bhavesh.musicplayer.SongMenuTest.open;
import static com.example.bhavesh.musicplayer.SongMenuTest.row;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bhavesh.musicplayer.adapter.PlaylistAdapter;
import com.example.bhavesh.musicplayer.database.Playlist;
import com.example.bhavesh.musicplayer.database.PlaylistDatabase;
import com.mpmusicplayeroxy.dsv.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PlaylistTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The store as "name:title" rows. */
    static List<String> rows() {
        List<String> out = new ArrayList<>();
        for (Playlist p : MainActivity.libraryStore.getPlaylists()) {
            for (Song s : SplashScreen.songs) {
                if (s.getUri().toString().equals(p.getUri())) out.add(p.getName() + ":" + s.getTitle());
            }
        }
        return out;
    }

    /** Confirms the delete dialog that shows (the first-run tutorial may show above it). */
    static void confirmDelete() {
        Host.idle(0);
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            View delete = d.findViewById(R.id.delete_dialog_delete_btn);
            if (d.isShowing() && delete != null) delete.performClick();
        }
        Host.idle(0);
    }

    /** A finger tap at the centre of the view's place on screen, sent through the window. */
    static void tap(View v) {
        press(v, 0);
    }

    /** A finger on the view's centre, held for holdMs before it lifts. */
    static void press(View v, long holdMs) {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        touch(v.getRootView(), MotionEvent.ACTION_DOWN, x, y);
        if (holdMs > 0) Host.idle(holdMs);
        touch(v.getRootView(), MotionEvent.ACTION_UP, x, y);
        Host.idle(0);
    }

    MainActivity launch() throws Exception {
        File music = tmp.newFolder();
        Host.wav(music, "Ann", "Sea", "a1", 3000);
        Host.wav(music, "Ann", "Sea", "a2", 3000);
        Host.wav(music, "Bo", "Sky", "b1", 3000);
        return Host.launch(music, x -> {});
    }

    @Test
    public void createOpenAndDeletePlaylists() throws Exception {
        MainActivity a = launch();

        assertEquals(0, open(a, R.id.library_playlists, R.id.playlist_listview).getChildCount());
        tap(a.findViewById(R.id.playlist_floatbutton));
        Host.idle(100);
        // no name: a toast and nothing saved
        a.findViewById(R.id.add_playlist_save).performClick();
        assertEquals("Enter a playlist name", ShadowToast.getTextOfLatestToast());
        assertTrue(rows().isEmpty());
        ((EditText) a.findViewById(R.id.add_playlist_name)).setText("Road");
        ListView add = a.findViewById(R.id.add_playlist_listview);
        tap(row(add, "a1").findViewById(R.id.playlist_checkbox));
        tap(row(add, "b1").findViewById(R.id.playlist_checkbox));
        a.findViewById(R.id.add_playlist_save).performClick();
        Host.idle(100);
        assertEquals(List.of("Road:a1", "Road:b1"), rows());

        // the list shows it with its count; a tap opens its songs
        ListView lists = a.findViewById(R.id.playlist_listview);
        assertEquals(1, lists.getChildCount());
        assertEquals("2", ((TextView) row(lists, "Road").findViewById(R.id.count_num_of_song)).getText().toString());
        row(lists, "Road").performClick();
        Host.idle(100);
        ListView songs = a.findViewById(R.id.artist_gridview);
        assertEquals(2, songs.getChildCount());
        // a tap plays that song
        songs.performItemClick(row(songs, "b1"), 1, 1);
        assertEquals("b1", ((TextView) a.findViewById(R.id.song_name)).getText().toString());
        // a long-press removes the song from the playlist
        row(songs, "a1").performLongClick();
        confirmDelete();
        assertEquals(List.of("Road:b1"), rows());
        assertEquals(1, songs.getChildCount());

        // back in the list, a long-press deletes the playlist
        lists = open(a, R.id.library_playlists, R.id.playlist_listview);
        assertEquals("1", ((TextView) row(lists, "Road").findViewById(R.id.count_num_of_song)).getText().toString());
        row(lists, "Road").performLongClick();
        confirmDelete();
        assertTrue(rows().isEmpty());
        assertEquals(0, lists.getChildCount());
    }

    @Test
    public void ticksRecordTheSongTheirRowShows() throws Exception {
        File music = tmp.newFolder();
        for (int i = 10; i < 40; i++) Host.wav(music, "Ann", "Sea", "s" + i, 1000);
        MainActivity a = Host.launch(music, x -> {});
        open(a, R.id.library_playlists, R.id.playlist_listview);
        tap(a.findViewById(R.id.playlist_floatbutton));
        Host.idle(100);
        ListView add = a.findViewById(R.id.add_playlist_listview);

        // ticked, then unticked: nothing stays selected
        View box = row(add, "s10").findViewById(R.id.playlist_checkbox);
        tap(box);
        tap(box);
        assertTrue(PlaylistAdapter.selectedUris.isEmpty() && AddPlaylistFragment.selectedPositions.isEmpty());
        // scrolled to the end, a reused row's tick records the song it now shows
        while (add.canScrollList(1)) add.scrollListBy(add.getHeight() / 2);
        Host.idle(0);
        tap(row(add, "s39").findViewById(R.id.playlist_checkbox));
        assertEquals(Set.of(29), AddPlaylistFragment.selectedPositions);
        assertEquals(List.of(SplashScreen.songs.get(29).getUri()), PlaylistAdapter.selectedUris);
    }

    @Test
    public void playlistStoreRules() throws Exception {
        launch();
        PlaylistDatabase db = MainActivity.libraryStore;
        String a1 = SplashScreen.songs.get(0).getUri().toString(), a2 = SplashScreen.songs.get(1).getUri().toString(),
                b1 = SplashScreen.songs.get(2).getUri().toString();
        db.addPlaylist(new Playlist("Rock", a1));
        db.addPlaylist(new Playlist("Jazz", a2));
        db.addPlaylist(new Playlist("Rock", b1));
        db.addPlaylist(new Playlist("Jazz", b1));
        db.addPlaylist(new Playlist("Rock", "content://media/external/audio/media/99"));

        // the list keeps one entry per name and drops rows whose song is gone from the media store
        PlaylistFragment.loadPlaylists();
        assertEquals(2, PlaylistFragment.playlistNames.size());
        assertTrue(PlaylistFragment.playlistNames.containsAll(List.of("Rock", "Jazz")));
        assertEquals(2, PlaylistFragment.songs.size());
        assertEquals(4, db.getPlaylists().size());
        // removing a song from one playlist leaves it in the other
        assertTrue(db.removeSongFromPlaylist(b1, "Rock"));
        assertEquals(List.of("Rock:a1", "Jazz:a2", "Jazz:b1"), rows());
        // deleting a playlist removes all its rows; a name with no rows reports false
        assertTrue(db.removePlaylist("Jazz"));
        assertFalse(db.removePlaylist("Jazz"));
        assertEquals(List.of("Rock:a1"), rows());
    }
}
