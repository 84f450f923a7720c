/*
 * Joins the store's playlist rows to the loaded songs by URI string, lists the titles, and drives
 * playback and removal from that list. playlistSongs is the one list behind the adapter and both
 * click handlers, which index it by the tapped position. loadPlaylistSongs swaps in a new list and
 * a new adapter together, so those indices stay in step. onCreateView must set playlistName and
 * songListView before the first load.
 */
package com.example.bhavesh.musicplayer;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bhavesh.musicplayer.database.Playlist;
import com.mpmusicplayeroxy.dsv.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the songs of the playlist named in the arguments ("Playlistname"): its PLAYLIST rows,
 * matched by URI in SplashScreen.songs. A tap plays from that song; a long-press asks to remove
 * the song from this playlist.
 */
public class PlaylistSongsFragment extends Fragment {

    TextView titleView;
    ListView songListView;
    String playlistName;
    /**
     * Replaced, not edited, by each load; the handlers read the field at tap time, so they see the
     * latest list.
     */
    List<Song> playlistSongs = new ArrayList<Song>();

    /**
     * Rebuilds playlistSongs in store order and sets a new adapter. A row whose URI is not among
     * SplashScreen.songs is skipped.
     */
    private void loadPlaylistSongs() {
        // On an exception, the songs matched so far are still kept and shown.
        List<Song> temp = new ArrayList<Song>();
        try {
            for (Playlist row : MainActivity.libraryStore.getPlaylists()) {
                if (!playlistName.equals(row.getName())) {
                    continue;
                }
                // Only the first song with that URI string is taken. Example: rows u1, u2, u1 for
                // this name list the songs as u1, u2, u1, and a row for u3 with no loaded song
                // adds nothing.
                for (Song song : SplashScreen.songs) {
                    if (song.getUri().toString().equals(row.getUri())) {
                        temp.add(song);
                        break;
                    }
                }
            }
        } catch (Exception e) {

        }
        playlistSongs = temp;
        songListView.setAdapter(new SongAdapter(getContext(), playlistSongs));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.song_list_gridview, container, false);

        // Needs arguments holding "Playlistname"; the title shows the same name the rows are
        // filtered by.
        playlistName = getArguments().getString("Playlistname");
        titleView = (TextView) rootView.findViewById(R.id.playlist_list_name);
        titleView.setText(playlistName);
        try {
            titleView.setTypeface(MainActivity.mavenTypeface);
        } catch (Exception e) {

        }

        songListView = (ListView) rootView.findViewById(R.id.artist_gridview);
        loadPlaylistSongs();

        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Any exception skips the steps after it: a failing ad check, for instance,
                    // leaves the song unstarted and the pane open.
                    AdManager.getInstance().showAd();
                    MainActivity.startPlaylistAt(playlistSongs, position);
                    MainActivity.resideLayout.closePane();
                } catch (Exception e) {

                }
            }
        });

        songListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Taken now, so the dialog removes the pressed song even if the list is reloaded
                // before the dialog is answered.
                final Song song = playlistSongs.get(position);
                CompatDeleteDialogFragment dialogFragment = new CompatDeleteDialogFragment(new CompatDeleteDialogFragment.CompatDeleteDialogListener() {
                    @Override
                    public void onDeleteClicked(View view, Dialog dialog, TextView content) {
                        try {
                            // The list is rebuilt from the store rather than edited, and the
                            // dialog closes even when removal fails.
                            MainActivity.libraryStore.removeSongFromPlaylist(song.getUri().toString(), playlistName);
                            loadPlaylistSongs();
                        } catch (Exception e) {

                        }
                        dialog.dismiss();
                    }

                    @Override
                    public void onNoClicked(View view, Dialog dialog, TextView content) {
                        dialog.dismiss();
                    }
                });
                dialogFragment.show(getFragmentManager(), "");
                // Consumes the long press, so no item click follows it.
                return true;
            }
        });

        return rootView;
    }

    /**
     * Holds the list it is given and shows only each song's title.
     */
    private static class SongAdapter extends BaseAdapter {

        private List<Song> songs;
        private LayoutInflater inflater;

        SongAdapter(Context context, List<Song> songs) {
            this.songs = songs;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            return songs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is offered; only the title text is reset.
            View row = convertView != null ? convertView
                    : inflater.inflate(R.layout.artist_layout, parent, false);
            ((TextView) row.findViewById(R.id.artist_textView)).setText(songs.get(position).getTitle());
            return row;
        }
    }
}
