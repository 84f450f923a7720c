/*
 * Lists every loaded song; a tap plays from that song, and a long press opens a popup with
 * ringtone, share, details, delete and add-to-playlist actions. loadSongs copies
 * SplashScreen.songs into the static songs map keyed by index. The adapter and the popup each turn
 * that map into a list through values() and index it by position, so they stay aligned only while
 * the map is unchanged. Adding a song to a playlist stores a (name, uri) Playlist row in
 * MainActivity.libraryStore, and deleting a song replaces the main container with a new
 * LibraryFragment.
 */
package com.example.bhavesh.musicplayer;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.example.bhavesh.musicplayer.database.Playlist;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SongsFragment extends Fragment {

    /**
     * Keyed 0..n-1 by position in SplashScreen.songs and shared by every instance.
     */
    static Map<Integer, Song> songs = new HashMap<>();
    TextView titleView;
    ListView songList;
    LinearLayout bannerContainer;
    SongAdapter adapter;
    com.facebook.ads.AdView adView;


    /**
     * songs is replaced only after a complete copy, so a failure logs the error and keeps the
     * previous map.
     */
    private void loadSongs() {
        Map<Integer, Song> temp = new HashMap<>();
        try {
            for (int i = 0; i < SplashScreen.songs.size(); i++) {

                temp.put(i, SplashScreen.songs.get(i));

            }
            songs = temp;
        } catch (Exception e) {
            Log.e("songdata", e + "");
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                com.mpmusicplayeroxy.dsv.R.layout.fragment_songs, container, false);

        titleView = (TextView) rootView
                .findViewById(com.mpmusicplayeroxy.dsv.R.id.playlist_list_name);

        bannerContainer = (LinearLayout) rootView.findViewById(com.mpmusicplayeroxy.dsv.R.id.banner_container);

        // When the network is reachable, AdCounter.adsEnabled is switched off; otherwise it is
        // left as it is.
        if (AdManager2.isNetworkAvailable(getContext())) {
            if (AdCounter.adsEnabled) {
                AdCounter.adsEnabled = false;
            }
        }

        try {
            titleView.setTypeface(MainActivity.mavenTypeface);
        } catch (Exception e) {
        }
        loadSongs();
        songList = (ListView) rootView
                .findViewById(com.mpmusicplayeroxy.dsv.R.id.song);
        // The adapter takes a list snapshot of songs at this point.
        adapter = new SongAdapter(MainActivity.appContext, songs);
        songList.setAdapter(adapter);

        songList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v, final int position, long id) {
                // The popup is anchored to the pressed row.
                final PopupMenu popup = new PopupMenu(getContext(), v);

                try {
                    popup.getMenuInflater().inflate(com.mpmusicplayeroxy.dsv.R.menu.song_list_item, popup.getMenu());

                    // Built the same way as the adapter's list so that position refers to the same
                    // song.
                    final List<Song> items = new ArrayList<>(songs.values());


                    // The third menu item is disabled for the song that is currently playing
                    try {
                        // When the pressed song's uri equals the playing song's uri, ignoring
                        // case, the menu item at index 2 is disabled. If nothing is playing or any
                        // lookup fails, every item stays enabled.
                        if (MainActivity.playlist
                                .get(MainActivity.currentIndex)
                                .getUri()
                                .toString()
                                .equalsIgnoreCase(
                                        items.get(position).getUri().toString())) {
                            popup.getMenu().getItem(2).setEnabled(false);

                        }

                    } catch (Exception e) {

                    }

                } catch (Exception e) {

                }

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Rebuilt when the item is clicked, from the songs map as it is then.
                        final List<Song> items = new ArrayList<>(songs.values());
                        String path = null;

                        // path stays null if the uri cannot be resolved, and the ringtone and
                        // details actions then receive null.
                        try {
                            path = MainActivity.getPathFromUri(getContext(), items
                                    .get(position).getUri());
                        } catch (Exception e1) {
                        }

                        switch (item.getItemId()) {
                            case com.mpmusicplayeroxy.dsv.R.id.action_set_ringtone:
                                try {
                                    SongUtils.setAsRingtone(getContext(), path);
                                } catch (Exception e) {
                                }
                                break;
                            // Share Song
                            case com.mpmusicplayeroxy.dsv.R.id.action_share:
                                try {
                                    SongUtils.shareSong(items.get(position).getUri(), getContext());
                                } catch (Exception e) {
                                }

                                break;
                            // Show Details Here
                            case com.mpmusicplayeroxy.dsv.R.id.action_details:
                                try {
                                    SongUtils.showDetails(getContext(), items
                                            .get(position).getTitle(), items.get(
                                            position).getAlbum(), items.get(position)
                                            .getArtist(), position, path);
                                } catch (Exception e) {
                                }
                                break;
                            // Delete a song
                            case com.mpmusicplayeroxy.dsv.R.id.action_delete:
                                try {
                                    // After deletion the pane is closed and a fresh
                                    // LibraryFragment replaces the container; this step is not
                                    // added to the back stack.
                                    SongUtils.deleteSong(getActivity(), items
                                                    .get(position).getUri(),
                                            items.get(position).getId());
                                    MainActivity.resideLayout.closePane();
                                    MainActivity.fragmentTransaction = MainActivity.fragmentManager
                                            .beginTransaction();
                                    LibraryFragment libraryFragment = new LibraryFragment();
                                    MainActivity.pendingTransaction = MainActivity.fragmentTransaction
                                            .replace(com.mpmusicplayeroxy.dsv.R.id.My_Container_1_ID,
                                                    libraryFragment);
                                    MainActivity.pendingTransaction.commit();
                                } catch (Exception e) {
                                }

                                break;

                            case com.mpmusicplayeroxy.dsv.R.id.action_add_to_playlist:
                                try {
                                    // Duplicate names are merged through a HashSet, so rows Rock,
                                    // Rock, Jazz give two choices, in no fixed order.
                                    List<Playlist> playlistList = MainActivity.libraryStore.getPlaylists();
                                    ArrayList<String> playnames = new ArrayList<>();
                                    Set<String> s = new HashSet<>();
                                    for (int i = 0; i < playlistList.size(); i++) {
                                        playnames.add(playlistList.get(i).getName());
                                        s.add(playnames.get(i));
                                    }
                                    List<String> playNames = new ArrayList<>(s);
                                    String[] nameArray = new String[playNames.size()];
                                    for (int i = 0; i < playNames.size(); i++) {
                                        nameArray[i] = playNames.get(i);
                                    }

                                    new LovelyChoiceDialog(getContext()).setTopColorRes(com.mpmusicplayeroxy.dsv.R.color.golden_stars).setTitle(com.mpmusicplayeroxy.dsv.R.string.select_playlist).setIcon(com.mpmusicplayeroxy.dsv.R.drawable.ic_assignment_white_36dp).setMessage(com.mpmusicplayeroxy.dsv.R.string.playlist_dialog_message).setItems(nameArray, new LovelyChoiceDialog.OnItemSelectedListener<String>() {
                                        @Override
                                        public void onItemSelected(int which, String text) {
                                            // Adds a new row that pairs the chosen playlist name
                                            // with this song's uri; PlaylistFragment counts these
                                            // rows per name.
                                            Playlist playlist = new Playlist(text,
                                                    items.get(position).getUri().toString());
                                            MainActivity.libraryStore.addPlaylist(playlist);
                                        }
                                    }).show();
                                } catch (Exception e) {
                                }
                                break;

                            default:
                                break;
                        }

                        // Returning true marks every menu click as handled, including failed ones.
                        return true;
                    }
                });

                popup.show();

                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });


        return rootView;
    }

    /**
     * Holds its own list copied from the map when it is created, so later changes to songs are not
     * shown until a new adapter is set.
     */
    private class SongAdapter extends BaseAdapter {
        private List<Song> songs;

        private LayoutInflater inflater = null;

        SongAdapter(Context c, Map<Integer, Song> map) {
            inflater = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            songs = new ArrayList<>(map.values());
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
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final ViewHolder viewHolder;
            viewHolder = new ViewHolder();
            View vi = null;

            // A new row is inflated on every call, reusing the search result layout with its title
            // and artist fields.
            vi = inflater.inflate(
                    com.mpmusicplayeroxy.dsv.R.layout.search_listview_content, null);
            viewHolder.titleView = (TextView) vi
                    .findViewById(com.mpmusicplayeroxy.dsv.R.id.song_name_albumlayout);

            viewHolder.artistView = (TextView) vi
                    .findViewById(com.mpmusicplayeroxy.dsv.R.id.artist_name_albumlayout);

            viewHolder.titleView.setText(songs.get(position).getTitle());
            viewHolder.artistView.setText(songs.get(position).getArtist());

            vi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        AdManager.getInstance().showAd();
                        // Playback starts from the adapter's own list, so the row index selects
                        // the tapped song.
                        MainActivity.startPlaylistAt(songs,
                                position);
                        MainActivity.resideLayout.closePane();
                    } catch (Exception e) {
                    }

                }

            });

            // Returning false leaves the long press unhandled by the row.
            vi.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {

                    return false;
                }
            });

            return vi;
        }

        class ViewHolder {
            TextView titleView, artistView;

        }

    }

    /**
     * Releases the ad view, if one was set, before the fragment is destroyed.
     */
    @Override
    public void onDestroy() {

        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
