/*
 * Lists the songs of one album, chosen by the AlbumName argument, and runs actions on them.
 * loadAlbumSongs filters SplashScreen.songs into albumSongs, and SongAdapter copies that map's
 * values into its rows. Tapping a row plays that list from the tapped row; a long press opens a
 * popup with add-to-playlist, delete, ringtone, share and details actions. The long-press handler
 * rebuilds its list from albumSongs.values() at click time, so its position matches the adapter
 * only while the map is unchanged. onCreateView and onResume both reload the songs and set a new
 * adapter.
 */
package com.example.bhavesh.musicplayer;

import android.content.Context;
import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.example.bhavesh.musicplayer.database.Playlist;
import com.mpmusicplayeroxy.dsv.R;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class AlbumSongsFragment extends Fragment {

    TextView titleView;
    ListView songListView;

    int songCount = 0;

    /**
     * albumSongs uses keys 0..n-1 in SplashScreen.songs order. Both maps are cleared and refilled
     * on each load.
     */
    Map<Integer, Song> albumSongs = new HashMap<Integer, Song>();
    /**
     * A full copy of SplashScreen.songs keyed by position, used only as the source for the album
     * filter.
     */
    Map<Integer, Song> allSongs = new HashMap<Integer, Song>();

    /**
     * Needs the caller to have set the arguments and titleView to be bound, because both are used
     * before the try. If AlbumName is missing and any songs are loaded, the first equalsIgnoreCase
     * throws, the catch swallows it and albumSongs stays empty. Matching ignores case, so "Rock"
     * also picks up songs tagged "rock".
     */
    private void loadAlbumSongs() {
        Bundle albumBundle = getArguments();
        String albumName = albumBundle.getString("AlbumName");
        songCount = albumBundle.getInt("SongSize", 0);
        titleView.setText(albumName);

        allSongs.clear();
        albumSongs.clear();
        try {
            for (int i = 0; i < SplashScreen.songs.size(); i++) {
                allSongs.put(i, SplashScreen.songs.get(i));
            }
            // j keeps the keys dense from 0. With songs in albums [X, Y, X] and albumName X, the
            // map is {0: song 0, 1: song 2}.
            int j = 0;
            for (int i = 0; i < allSongs.size(); i++) {
                // A song with a null album does not match.
                if (albumName.equalsIgnoreCase(allSongs.get(i).getAlbum())) {
                    albumSongs.put(j, allSongs.get(i));
                    j++;
                }
            }
        }
        catch (Exception e) {
            //doing nothing here
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.song_list_gridview, container, false);

        titleView = (TextView)rootView.findViewById(R.id.playlist_list_name);
        loadAlbumSongs();

        songListView = (ListView)rootView.findViewById(R.id.artist_gridview);
        songListView.setAdapter(new SongAdapter(MainActivity.appContext, albumSongs));

        songListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
            public boolean onItemLongClick(AdapterView<?> parent, final View v, final int position, final long id) {

                final PopupMenu popup = new PopupMenu(getContext(), v);

                try {
                    popup.getMenuInflater().inflate(R.menu.song_list_item, popup.getMenu());
                    // Built from the same map as the adapter, so position points at the pressed
                    // row's song.
                    List<Song> songs = new ArrayList<Song>(albumSongs.values());

                    // If the pressed song's URI matches the song at MainActivity.currentIndex, the
                    // third menu item is disabled. Any exception here skips the check and leaves
                    // every item enabled.
                    if(MainActivity.playlist.get(MainActivity.currentIndex).getUri().toString().equalsIgnoreCase(songs.get(position).getUri().toString())) {
                        popup.getMenu().getItem(2).setEnabled(false);
                    }
                } catch(Exception e) {

                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // Read again at click time. If onResume reloaded the map in between,
                        // position refers to the new list.
                        List<Song> songList = new ArrayList<Song>(albumSongs.values());
                        // Stays null if resolving the file path fails; only the ringtone and
                        // details actions use it.
                        String path = null;
                        try {
                            path = MainActivity.getPathFromUri(getContext(), songList.get(position).getUri());
                        } catch (Exception e) {

                        }
                        switch (item.getItemId()) {
                            case R.id.action_add_to_playlist:
                                try {
                                    final List<Playlist> playlistList = MainActivity.libraryStore.getPlaylists();
                                    final ArrayList<String> playlistNames = new ArrayList<String>();
                                    // Playlist names go through a HashSet so that each name
                                    // appears once in the dialog, and the order shown is therefore
                                    // unspecified.
                                    HashSet<String> hashSet = new HashSet<String>();
                                    for (int i = 0; i < playlistList.size(); i++) {
                                        playlistNames.add(playlistList.get(i).getName());
                                        hashSet.add(playlistNames.get(i));
                                    }
                                    List<String> newSet = new ArrayList<String>(hashSet);
                                    String[] playlistNew = new String[newSet.size()];
                                    for(int i=0;i<newSet.size();i++){
                                        playlistNew[i]=newSet.get(i);
                                    }
                                    new LovelyChoiceDialog(getContext())
                                            .setTopColorRes(R.color.golden_stars)
                                            .setTitle(R.string.select_playlist)
                                            .setIcon(R.drawable.ic_assignment_white_36dp)
                                            .setMessage(R.string.playlist_dialog_message)
                                            .setItems(playlistNew, new LovelyChoiceDialog.OnItemSelectedListener<String>() {
                                                @Override
                                                public void onItemSelected(int index, String playlistName) {
                                                    // position is the long-pressed row; index is
                                                    // the dialog choice and is not used.
                                                    Playlist playlistNew = new Playlist(playlistName, songList.get(position).getUri().toString());
                                                    // Each selection stores one Playlist pairing the
                                                    // chosen name with this song's URI.
                                                    MainActivity.libraryStore.addPlaylist(playlistNew);
                                                }
                                            }).show();
                                } catch (Exception e){

                                }
                                break;
                            case R.id.action_delete:
                                try {
                                    // After the delete, the screen is replaced by a new
                                    // LibraryFragment rather than refreshed in place. No
                                    // back-stack entry is added for this replace.
                                    SongUtils.deleteSong(getActivity(), songList.get(position).getUri(), songList.get(position).getId());
                                    MainActivity.resideLayout.closePane();
                                    MainActivity.fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                                    LibraryFragment libraryFragment = new LibraryFragment();
                                    MainActivity.pendingTransaction = MainActivity.fragmentTransaction.replace(R.id.My_Container_1_ID, libraryFragment);
                                    MainActivity.pendingTransaction.commit();
                                } catch (Exception e) {

                                }
                                break;
                            case R.id.action_set_ringtone:
                                try {
                                    // path may be null here if resolving it failed; any exception
                                    // is ignored.
                                    SongUtils.setAsRingtone(getContext(), path);
                                } catch (Exception e) {

                                }
                                break;
                            case R.id.action_share:
                                try {
                                    SongUtils.shareSong(songList.get(position).getUri(), getContext());
                                } catch (Exception e) {

                                }
                                break;
                            case R.id.action_details:
                                try {
                                    // position is passed as the row index within this album's
                                    // list, not within the whole library.
                                    SongUtils.showDetails(getContext(), songList.get(position).getTitle(), songList.get(position).getAlbum(), songList.get(position).getArtist(), position, path);
                                } catch (Exception e) {

                                }
                                break;
                            default:
                                break;
                        }
                        // Returns true for every item, including ids not in the switch, so the
                        // click counts as handled.
                        return true;
                    }
                });

                popup.show(); //showing popup menu
                // Consumes the long press so that no plain item click follows it.
                return true;
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads from SplashScreen.songs and swaps in a new adapter, since SongAdapter copies the
        // values only once. On first display this repeats the load done in onCreateView.
        loadAlbumSongs();
        SongAdapter songAdapter = new SongAdapter(getContext(), albumSongs);
        songListView.setAdapter(songAdapter);
        songAdapter.notifyDataSetChanged();
    }

    /**
     * Each row shows only the song title. The inflater is static and is replaced by each
     * construction.
     */
    private static class SongAdapter extends BaseAdapter {

        private List<Song> songs;
        private static LayoutInflater inflater = null;

        SongAdapter(Context context, Map<Integer, Song> songs) {
            // A snapshot of the map values. This same list is handed to startPlaylistAt, so
            // playback covers the album in row order.
            this.songs = new ArrayList<Song>(songs.values());
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final AlbumSongsFragment.SongAdapter.SongViewHolder holder = new AlbumSongsFragment.SongAdapter.SongViewHolder();
            final View currentView = inflater.inflate(R.layout.artist_layout, null);
            holder.titleView = (TextView)currentView.findViewById(R.id.artist_textView);
            holder.titleView.setText(songs.get(position).getTitle());


            currentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        // Shows an ad through AdManager first, then plays this album's list from
                        // the tapped row and closes the side pane. An exception at any step
                        // silently skips the steps after it.
                        AdManager.getInstance().showAd();
                        MainActivity.startPlaylistAt(songs, position);
                        MainActivity.resideLayout.closePane();
                    }
                    catch (Exception e) {
                        //dont do anything here
                    }

                }
            });
            currentView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returns false, so the long press is reported as not consumed.
                    return false;
                }
            });

            return currentView;
        }

        class SongViewHolder {

            TextView titleView;

        }

    }

}
