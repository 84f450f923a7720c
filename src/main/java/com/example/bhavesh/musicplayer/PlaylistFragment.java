/*
 * Shows the saved playlists as a list, one row per distinct playlist name, with the number of
 * stored entries under that name. loadPlaylists rebuilds the shared static state (playlistItems,
 * playlistNames, songs) from MainActivity.libraryStore, first removing entries whose files no
 * longer resolve to a path. onCreateView, onResume and the delete dialog each call it and then set
 * a new PlaylistAdapter over that state. Tapping a row opens PlaylistSongsFragment for that name,
 * the floating button opens AddPlaylistFragment, and a long press offers to delete the playlist.
 * The state is static, so every instance of this fragment shares it.
 */
package com.example.bhavesh.musicplayer;

import android.app.Fragment;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bhavesh.musicplayer.database.Playlist;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public class PlaylistFragment extends Fragment implements View.OnClickListener {


    /**
     * Replaced by a new adapter on every create and resume; the delete dialog sets its own adapter
     * without updating this field.
     */
    public static PlaylistAdapter adapter;
    public static ListView listView;
    /**
     * Distinct playlist names in HashSet iteration order, so the rows do not follow the order in
     * which playlists were stored.
     */
    public static List<String> playlistNames;
    /**
     * One Song per distinct playlist name, keyed 0..n-1 in the same order as playlistNames; the
     * adapter takes its row count from this map's size.
     */
    static Map<Integer, Song> songs = new HashMap<>();
    static Song currentSong;
    com.facebook.ads.AdView adView;
    /**
     * Every stored (name, uri) row from the library store, with duplicate names kept; the adapter
     * counts the rows for each name from this list.
     */
    static List<Playlist> playlistItems;
    FloatingActionButton addButton;
    TextView titleView;

    /**
     * Works in three phases: prune and re-read the store, pick one representative uri per name,
     * then read tags for each uri to build songs. When getPlaylists fails, playmap stays empty and
     * songs becomes an empty map, while playlistNames keeps its previous value.
     */
    public static void loadPlaylists() {
        ArrayList<Uri> uris = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>(),
                artists = new ArrayList<>(),
                albums = new ArrayList<>();
        TagReader tr = null;
        Map<Integer, Song> temp_playlist_songs = new HashMap<>();
        Map<String, Uri> playmap = new HashMap<>();
        ArrayList<String> playnames = new ArrayList<String>();

        String path = null;

        try {
            // Drop entries whose files can no longer be resolved
            playlistItems = MainActivity.libraryStore.getPlaylists();
            for (int i = 0; i < playlistItems.size(); i++) {
                // Any failure to resolve the uri is treated the same as a missing file.
                try {
                    path = MainActivity.getPathFromUri(MainActivity.appContext,
                            Uri.parse(playlistItems.get(i).getUri()));
                } catch (Exception e) {
                    path = null;
                }
                // An unresolvable uri is removed from every playlist that holds it, not only from
                // the entry being checked.
                if (path == null) {
                    MainActivity.libraryStore
                            .removeSongFromAllPlaylists(playlistItems.get(i).getUri());
                }
            }
            // The store is read again so the lists below no longer contain the entries removed
            // above.
            playlistItems.clear();
            playlistItems = MainActivity.libraryStore.getPlaylists();

            // Collect the distinct playlist names
            Set<String> s = new HashSet<>();
            for (int i = 0; i < playlistItems.size(); i++) {
                // Keyed by name, so later entries overwrite earlier ones: rows (Rock,a), (Rock,b),
                // (Jazz,c) give playmap {Rock:b, Jazz:c}, playnames [Rock, Rock, Jazz] and the set
                // {Rock, Jazz}.
                playmap.put(playlistItems.get(i).getName(),
                        Uri.parse(playlistItems.get(i).getUri()));
                playnames.add(playlistItems.get(i).getName());
                // playnames.get(i) is the name added just above at index i, so the set gets every
                // name once.
                s.add(playnames.get(i));
            }
            playlistNames = new ArrayList<>(s);
        } catch (Exception e) {
        }

        // playmap has exactly one key per distinct name, so its size equals playlistNames.size()
        // and index i pairs each name with its representative uri.
        for (int i = 0; i < playmap.size(); i++) {
            path = MainActivity.getPathFromUri(MainActivity.appContext,
                    playmap.get(playlistNames.get(i)));
            uris.add(playmap.get(playlistNames.get(i)));

            // If the path is missing or TagReader fails, the else branch below fills all three
            // fields with "Unknown".
            if (path != null) {
                try {
                    tr = new TagReader(path);
                } catch (Exception e) {
                    e.printStackTrace();
                    tr = null;
                }
            } else
                tr = null;

            // Each tag is read in its own try, so one failing field does not lose the others;
            // every pass adds exactly one entry to each list, which keeps titles, artists, albums
            // and uris aligned by index.
            if (tr != null) {
                try {
                    String temp = tr.getTitle();
                    titles.add(temp);
                } catch (Exception e) {
                    titles.add("Unknown");
                }
                try {
                    String temp = tr.getArtist();
                    artists.add(temp);
                } catch (Exception e) {
                    artists.add("Unknown");
                }
                try {
                    String temp = tr.getAlbum();
                    albums.add(temp);
                } catch (Exception e) {
                    albums.add("Unknown");
                }
            } else {
                titles.add("Unknown");
                artists.add("Unknown");
                albums.add("Unknown");
            }

        }

        // songs is assigned only after every Song is built, so a failure partway leaves the
        // previous map in place; currentSong ends up as the last Song built.
        try {
            for (int i = 0; i < playmap.size(); i++)
                temp_playlist_songs.put(i,
                        currentSong = new Song(i, titles.get(i), artists.get(i),
                                albums.get(i), uris.get(i)));
            songs = temp_playlist_songs;
        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                com.mpmusicplayeroxy.dsv.R.layout.fragment_playlist, container, false);

        titleView = (TextView) rootView
                .findViewById(com.mpmusicplayeroxy.dsv.R.id.playlist_list_name);
        // A missing typeface only leaves the default font.
        try {
            titleView.setTypeface(MainActivity.mavenTypeface);
        } catch (Exception e) {
        }
        addButton = (FloatingActionButton) rootView
                .findViewById(com.mpmusicplayeroxy.dsv.R.id.playlist_floatbutton);
        addButton.setOnClickListener(this);

        // Loading all the playlists from the library store
        loadPlaylists();
        listView = (ListView) rootView.findViewById(com.mpmusicplayeroxy.dsv.R.id.playlist_listview);


        // Long press asks for confirmation before deleting the playlist under that row.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                CompatDeleteDialogFragment dialogFragment = new CompatDeleteDialogFragment(new CompatDeleteDialogFragment.CompatDeleteDialogListener() {
                    @Override
                    public void onDeleteClicked(View view, Dialog dialog, TextView content) {

                        try {
                            // position indexes playlistNames, which matches row order because the
                            // adapter labels row N with names.get(N).
                            MainActivity.libraryStore.removePlaylist(playlistNames.get(position));

                        } catch (Exception e) {

                        }
                        try {

                            // Reloading all the playlists from the library store
                            PlaylistFragment.loadPlaylists();

                            // A fresh adapter is built from the reloaded static state and set on
                            // the list in place of the old one.
                            PlaylistAdapter temp_adapter = new PlaylistAdapter(getContext(),
                                    PlaylistFragment.songs, (ArrayList<String>) PlaylistFragment.playlistNames);

                            temp_adapter.notifyDataSetChanged();

                            PlaylistFragment.listView.setAdapter(temp_adapter);

                            temp_adapter.notifyDataSetChanged();

                        } catch (Exception e) {

                        }

                       // The dialog is dismissed even if deletion or reload failed, and then an
                       // interstitial ad may be loaded.
                       dialog.dismiss();
                        //Showing Interstitial Ads Here
                        showAd();


                    }

                    @Override
                    public void onNoClicked(View view, Dialog dialog, TextView content) {
                        dialog.dismiss();
                    }
                });
                dialogFragment.show(getFragmentManager(), "");
                // Returning false reports the long press as not handled.
                return false;
            }
        });





        // loading playlist using the created adapter
        try {
            // The cast relies on loadPlaylists having created playlistNames as an ArrayList; any
            // failure here is swallowed so the view is still returned.
            adapter = new PlaylistAdapter(MainActivity.appContext, songs,
                    ((ArrayList<String>) playlistNames));
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
        } catch (Exception e) {

        }


        return rootView;
    }

    /**
     * Takes its row count from the songs map and its labels from the names list; after
     * loadPlaylists both hold one entry per distinct name. getItem and getItemId both return the
     * position itself.
     */
    private static class PlaylistAdapter extends BaseAdapter {

        private LayoutInflater inflater = null;
        private ArrayList<String> names;
        private Map<Integer, Song> songs;

        PlaylistAdapter(Context context, Map<Integer, Song> data,
                        ArrayList<String> names) {
            songs = data;
            this.names = names;
            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
            // A new row is inflated on every call and convertView is ignored, so the ViewHolder
            // exists only for the duration of this call.
            final ViewHolder viewHolder;
            viewHolder = new ViewHolder();
            View vi = null;

            vi = inflater
                    .inflate(
                            com.mpmusicplayeroxy.dsv.R.layout.playlist_listview_content,
                            null);


            viewHolder.titleView = (TextView) vi
                    .findViewById(com.mpmusicplayeroxy.dsv.R.id.playlist_name_layout);

            viewHolder.countView = (TextView) vi
                    .findViewById(com.mpmusicplayeroxy.dsv.R.id.count_num_of_song);

            // Counts the stored rows whose name equals this row's name, using the static
            // playlistItems: with rows Rock, Rock, Jazz, the Rock row shows 2.
            int temp = 0;

            for (int i = 0; i < playlistItems.size(); i++) {
                if (Objects.equals(names.get(position),
                        playlistItems.get(i).getName())) {
                    temp++;
                }
            }


            // Setting the data to the list item.
            viewHolder.titleView.setText(names.get(position));
            viewHolder.countView.setText(temp + "");
            // Final copy so the click listener below can pass the count.
            final int songCount = temp ;


            //Opening New Playlist Songs Fragment
            vi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens the playlist's songs, passing the name under "Playlistname" and
                        // the entry count under "SongSize".
                        MainActivity.fragmentTransaction = MainActivity.fragmentManager
                                .beginTransaction();
                        PlaylistSongsFragment playlistSongsFragment = new PlaylistSongsFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("Playlistname", names.get(position));
                        bundle.putInt("SongSize",songCount);
                        playlistSongsFragment.setArguments(bundle);
                        MainActivity.pendingTransaction = MainActivity.fragmentTransaction
                                .replace(
                                        com.mpmusicplayeroxy.dsv.R.id.My_Container_1_ID,
                                        playlistSongsFragment);
                        // Added to the back stack so pressing back returns to this list.
                        MainActivity.pendingTransaction.addToBackStack("PlayList Song")
                                .commit();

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
            TextView titleView, countView;


        }
    }




    /**
     * Only loads an interstitial, and only when the network is reachable and
     * AdCounter.showInterstitialAds is set.
     */
    public void showAd() {

        if (AdManager2.isNetworkAvailable(MainActivity.appContext) && AdCounter.showInterstitialAds) {
            InterstitialAdHelper.loadInterstitialAd(MainActivity.appContext);
        }
    }


    /**
     * Only the floating add button is handled; it replaces the main container with
     * AddPlaylistFragment and adds that step to the back stack.
     */
    @Override
    public void onClick(View v) {
        // If Add button is clicked
        switch (v.getId()) {
            case com.mpmusicplayeroxy.dsv.R.id.playlist_floatbutton:
                try {
                    MainActivity.fragmentTransaction = MainActivity.fragmentManager
                            .beginTransaction();
                    AddPlaylistFragment addPlaylistFragment = new AddPlaylistFragment();
                    MainActivity.pendingTransaction = MainActivity.fragmentTransaction
                            .replace(com.mpmusicplayeroxy.dsv.R.id.My_Container_1_ID,
                                    addPlaylistFragment);
                    MainActivity.pendingTransaction
                            .addToBackStack("PlayList_AddButton").commit();
                } catch (Exception e) {


                }
                break;
            default:
                break;
        }
    }

    /**
     * Reloads on every resume, so returning from adding or viewing a playlist shows current data;
     * failures, such as the list not yet existing, are swallowed.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            loadPlaylists();
            adapter = new PlaylistAdapter(MainActivity.appContext, songs,
                    ((ArrayList<String>) playlistNames));
            adapter.notifyDataSetChanged();
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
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
