/*
 * Robolectric tests for the long-press song menu on the Songs, Albums, Artists and Favourites
 * screens, and for the SongUtils helpers behind it: delete, add to playlist, ringtone, details and
 * share. The helpers open a side-menu entry, find a list row by exact text anywhere inside it,
 * long-press it and pick an item, then read the media store row's is_ringtone column. Each test
 * writes small audio files into a temporary folder, launches MainActivity over them, and checks
 * the static stores (libraryStore, favoriteStore, SplashScreen.songs) and the file system after
 * each action. Later steps in a test depend on earlier ones.
 */
package com.example.bhavesh.musicplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.example.bhavesh.musicplayer.database.FavoriteSong;
import com.example.bhavesh.musicplayer.database.Playlist;
import com.mpmusicplayeroxy.dsv.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SongMenuTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** Opens the side menu and one of its entries. */
    static ListView open(Activity a, int entry, int list) {
        // Opens the side pane and idles once so the entry can be clicked.
        a.findViewById(R.id.open_menu_image).performClick();
        Host.idle(0);
        a.findViewById(entry).performClick();
        // 100 ms lets the chosen screen build its list before it is looked up.
        Host.idle(100);
        return a.findViewById(list);
    }

    /** The row of the list showing the text. */
    static View row(ListView list, String text) {
        // Only rows currently laid out are children of a ListView, so the row must be on screen;
        // otherwise the test fails naming the text.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    static boolean shows(View v, String text) {
        // A TextView matches only on its exact full text.
        if (v instanceof TextView) return text.contentEquals(((TextView) v).getText());
        // Groups are searched depth first, so a match at any depth in a row counts; other views
        // never match.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** Long-presses the row with a finger and picks the menu item; returns the menu. The press
     *  shows a new menu and plays nothing: the playlist stays and the side pane stays open. */
    static Menu menu(ListView list, String text, int item) {
        // Kept so the assertion below can prove that the press built a new popup.
        PopupMenu shown = ShadowPopupMenu.getLatestPopupMenu();
        List<Song> playing = MainActivity.playlist;
        // The hold lasts the system long-press timeout plus 100 ms, so it counts as a long press
        // rather than a tap.
        PlaylistTest.press(row(list, text), ViewConfiguration.getLongPressTimeout() + 100);
        assertSame(playing, MainActivity.playlist);
        assertTrue(MainActivity.resideLayout.isOpen());
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertNotSame(shown, popup);
        // Item 0 means open the menu only; otherwise the popup's own listener is called with the
        // found item, as a tap on it would.
        if (item != 0) shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        return popup.getMenu();
    }

    /** is_ringtone of the song's media store row; -1 when the row is gone. */
    static int ringtone(Activity a, Uri row) {
        // try-with-resources closes the cursor after the single column is read.
        try (Cursor c = a.getContentResolver().query(row, new String[]{"is_ringtone"}, null, null, null)) {
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void longPressMenuActions() throws Exception {
        File music = tmp.newFolder();
        // Songs are indexed a1, a2, b1, so indexes 1 and 2 below are a2 and b1.
        Host.wav(music, "Ann", "Sea", "a1", 3000);
        File a2 = Host.wav(music, "Ann", "Sea", "a2", 3000);
        File b1 = Host.wav(music, "Bo", "Sky", "b1", 3000);
        MainActivity a = Host.launch(music, x -> {});
        Uri a2Uri = SplashScreen.songs.get(1).getUri(), b1Uri = SplashScreen.songs.get(2).getUri();
        // Mix starts out holding b1, and favourites hold a2 and b1, so the delete below can show
        // a2's records going while b1's stay.
        MainActivity.libraryStore.addPlaylist(new Playlist("Mix", b1Uri.toString()));
        MainActivity.favoriteStore.addFavorite(new FavoriteSong(a2Uri.toString()));
        MainActivity.favoriteStore.addFavorite(new FavoriteSong(b1Uri.toString()));

        // Songs: the playing song (a1, the first at start) can't be deleted; a2 goes to the playlist picked
        ListView songs = open(a, R.id.library_songs, R.id.song);
        // Menu item index 2 is the entry disabled for the playing song and enabled for a2.
        assertFalse(menu(songs, "a1", 0).getItem(2).isEnabled());
        assertTrue(menu(songs, "a2", R.id.action_add_to_playlist).getItem(2).isEnabled());
        // The picker's first item is Mix, the only playlist at this point.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The new row is appended after b1's row, named after the chosen playlist and holding a2's
        // URI.
        Playlist added = MainActivity.libraryStore.getPlaylists().get(1);
        assertEquals("Mix " + a2Uri, added.getName() + " " + added.getUri());

        // Album songs: deleting a2 removes file, playlist row, favourite, list entry, media row
        row(open(a, R.id.library_albums, R.id.album_listview), "Sea").performClick();
        Host.idle(100);
        menu(a.findViewById(R.id.artist_gridview), "a2", R.id.action_delete);
        Host.idle(0);
        // Confirms in the app's own delete dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_delete_btn).performClick();
        assertFalse(a2.exists());
        // Only b1's Mix row and b1's favourite remain, the song list drops from three to two, and
        // -1 shows the media row is gone.
        assertEquals(1, MainActivity.libraryStore.getPlaylists().size());
        assertEquals(1, MainActivity.favoriteStore.getFavorites().size());
        assertEquals(2, SplashScreen.songs.size());
        assertEquals(-1, ringtone(a, a2Uri));

        // Artist songs: b1 becomes the ringtone
        row(open(a, R.id.library_artists, R.id.album_listview), "Bo").performClick();
        Host.idle(100);
        menu(a.findViewById(R.id.artist_gridview), "b1", R.id.action_set_ringtone);
        // 1 in is_ringtone marks b1 as a ringtone.
        assertEquals(1, ringtone(a, b1Uri));
        // (the volume follows the path: this folder is outside external storage)
        assertEquals(b1Uri.getLastPathSegment(),
                RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE).getLastPathSegment());

        // Favourites: details of b1, then share it
        ListView favs = open(a, R.id.library_favourites, R.id.song);
        menu(favs, "b1", R.id.action_details);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("b1", text(d, R.id.song_name));
        assertEquals("Sky", text(d, R.id.album_name));
        assertEquals("Bo", text(d, R.id.artist_name));
        // b1 is at position 0 in this list and is shown 1-based as "1".
        assertEquals("1", text(d, R.id.song_no));
        assertEquals(b1.getAbsolutePath(), text(d, R.id.file_path));
        assertEquals("0.04 MB", text(d, R.id.file_size));
        // Clears earlier started activities so the next one read is the share chooser.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        menu(favs, "b1", R.id.action_share);
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chooser carries the actual SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the song's content URI, not its file path.
        assertEquals(b1Uri, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** Over the shown list: the equalizer, then the song deleted from the Songs screen, then
     *  back twice, which brings the list's screen back. */
    static ListView deleteUnder(MainActivity a, String title) {
        a.findViewById(R.id.open_equlizer_butten_image).performClick();
        Host.idle(0);
        // The delete happens on the Songs screen, not on the list being checked, so that list must
        // drop the song when it is shown again.
        menu(open(a, R.id.library_songs, R.id.song), title, R.id.action_delete);
        Host.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_delete_btn).performClick();
        a.onBackPressed();
        a.onBackPressed();
        Host.idle(100);
        // The album or artist song list, shown again after the back presses, is what the caller
        // checks.
        return a.findViewById(R.id.artist_gridview);
    }

    @Test
    public void listsShownAgainLeaveOutADeletedSong() throws Exception {
        File music = tmp.newFolder();
        // Sea holds a1, a2 and a3; Sky holds only b1.
        for (String t : new String[]{"a1", "a2", "a3"}) Host.wav(music, "Ann", "Sea", t, 3000);
        Host.wav(music, "Bo", "Sky", "b1", 3000);
        MainActivity a = Host.launch(music, x -> {});

        row(open(a, R.id.library_albums, R.id.album_listview), "Sea").performClick();
        Host.idle(100);
        ListView sea = deleteUnder(a, "a3");
        // Sea drops from three rows to two.
        assertEquals(2, sea.getChildCount());
        assertFalse(shows(sea, "a3"));
        ListView albums = open(a, R.id.library_albums, R.id.album_listview);
        // Each album row shows its song count: 2 for Sea after the delete and 1 for Sky.
        assertTrue(shows(row(albums, "Sea"), "2") && shows(row(albums, "Sky"), "1"));

        row(open(a, R.id.library_artists, R.id.album_listview), "Ann").performClick();
        Host.idle(100);
        // Ann had a1 and a2 after a3 went; deleting a2 leaves only a1.
        ListView ann = deleteUnder(a, "a2");
        assertEquals(1, ann.getChildCount());
        assertTrue(shows(ann, "a1"));
    }

    @Test
    public void songUtilsRules() throws Exception {
        File music = tmp.newFolder();
        File a1 = Host.wav(music, "Ann", "Sea", "a1", 3000);
        File a2 = Host.wav(music, "Ann", "Sea", "a2", 3000);
        MainActivity a = Host.launch(music, x -> {});
        Song s1 = SplashScreen.songs.get(0);
        Uri u2 = SplashScreen.songs.get(1).getUri();
        // a1 is put in a playlist and in favourites, so the failed delete below can show both
        // records kept.
        MainActivity.libraryStore.addPlaylist(new Playlist("Mix", s1.getUri().toString()));
        MainActivity.favoriteStore.addFavorite(new FavoriteSong(s1.getUri().toString()));

        // delete of a file that can't be removed (already gone): toast, every record stays
        assertTrue(a1.delete());
        // Only opens the confirm dialog; the delete runs from its button.
        SongUtils.deleteSong(a, s1.getUri(), s1.getId());
        Host.idle(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.delete_dialog_delete_btn).performClick();
        assertEquals("File Can't Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, MainActivity.libraryStore.getPlaylists().size());
        assertEquals(1, MainActivity.favoriteStore.getFavorites().size());
        assertEquals(2, SplashScreen.songs.size());
        // 0 means the media row still exists and is not marked as a ringtone.
        assertEquals(0, ringtone(a, s1.getUri()));

        // details: a missing file gives a toast and no dialog
        Dialog shown = ShadowDialog.getLatestDialog();
        // a1 was removed above, so its path no longer exists.
        SongUtils.showDetails(a, "a1", "Sea", "Ann", 0, a1.getPath());
        assertEquals("File path not found", ShadowToast.getTextOfLatestToast());
        // The same dialog as before is still the latest, so none was created.
        assertSame(shown, ShadowDialog.getLatestDialog());
        // size: whole KB, then MB with two decimals; the 0-based position shown 1-based
        File big = tmp.newFile();
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // Sets the length to 5,500,000 bytes without writing any data.
            f.setLength(5_500_000);
        }
        // Position 4 is shown 1-based as "5".
        SongUtils.showDetails(a, "a1", "Sea", "Ann", 4, big.getPath());
        assertEquals("5", text(ShadowDialog.getLatestDialog(), R.id.song_no));
        // 5,500,000 bytes is 5371 whole KB, and 5371 / 1024 ≈ 5.245, which is shown as 5.25 MB.
        assertEquals("5.25 MB", text(ShadowDialog.getLatestDialog(), R.id.file_size));

        // ringtone without the write-settings grant: row marked, default untouched, grant asked
        shadowOf((AppOpsManager) a.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), a.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Clears started activities so the settings-screen intent is the next one read.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        SongUtils.setAsRingtone(a, a2.getPath());
        assertEquals(1, ringtone(a, u2));
        assertNull(RingtoneManager.getActualDefaultRingtoneUri(a, RingtoneManager.TYPE_RINGTONE));
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
