/*
 * Copies the loaded songs into SongItem rows for PlaylistAdapter. On the save tap, it reads each
 * row's isChecked and writes one store row per ticked song under the trimmed name. The adapter and
 * the save handler share the same song list, and the two static selections are emptied after each
 * save.
 */
package com.example.bhavesh.musicplayer;

import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.example.bhavesh.musicplayer.adapter.PlaylistAdapter;
import com.example.bhavesh.musicplayer.adapter.SongItem;
import com.example.bhavesh.musicplayer.database.Playlist;
import com.mpmusicplayeroxy.dsv.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Creates a playlist: a name and the ticked songs of SplashScreen.songs. Save stores one PLAYLIST
 * row per ticked song and returns to PlaylistFragment, which reloads on resume.
 */
public class AddPlaylistFragment extends Fragment implements View.OnClickListener {

    /**
     * Row positions ticked in PlaylistAdapter. A Set, so remove(position) removes that value.
     */
    public static Set<Integer> selectedPositions = new HashSet<Integer>();

    EditText nameField;
    List<SongItem> songItems = new ArrayList<SongItem>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_add_playlist, container, false);

        nameField = (EditText) rootView.findViewById(R.id.add_playlist_name);

        // Rebuilt on every view creation, so the rows mirror SplashScreen.songs as it is at that
        // moment.
        songItems = new ArrayList<SongItem>();
        // An exception stops the copy; rows added before it are still listed.
        try {
            for (Song song : SplashScreen.songs) {
                songItems.add(new SongItem(song.getTitle(), song.getArtist(), song.getUri()));
            }
        } catch (Exception e) {

        }
        ListView songListView = (ListView) rootView.findViewById(R.id.add_playlist_listview);
        // The adapter gets this same list, which onClick walks when saving.
        songListView.setAdapter(new PlaylistAdapter(getContext(), songItems));

        rootView.findViewById(R.id.add_playlist_save).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        String name = nameField.getText().toString().trim();
        // A blank or all-space name only shows the toast; nothing is written and the screen stays
        // open.
        if (name.isEmpty()) {
            Toast.makeText(getContext(), "Enter a playlist name", Toast.LENGTH_SHORT).show();
            return;
        }
        // With nothing ticked, no row is written, yet the screen still closes.
        for (SongItem item : songItems) {
            if (item.isChecked()) {
                MainActivity.libraryStore.addPlaylist(new Playlist(name, item.getUri().toString()));
            }
        }
        // Both selections are statics that outlive this screen, so they are emptied here and do
        // not carry over to the next playlist made.
        selectedPositions.clear();
        PlaylistAdapter.selectedUris.clear();
        try {
            getFragmentManager().popBackStack();
        } catch (Exception e) {

        }
    }
}
