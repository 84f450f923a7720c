/*
 * Shows the user's favorite songs in a list and offers per-song actions from a long-press popup
 * menu. loadFavorites rebuilds the static favoriteSongs map from MainActivity.favoriteStore,
 * keying songs 0..n-1 in store order. FavoriteAdapter copies that map's values into its own list
 * for the ListView. The long-press menu re-reads favoriteSongs.values() at click time, while a row
 * tap uses the adapter's copy, so menu positions match the rows only while both come from the same
 * load. Deleting a favorite reloads the map and installs a fresh adapter, and tapping a row plays
 * the adapter's whole list from that position.
 */
package com.example.bhavesh.musicplayer;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.example.bhavesh.musicplayer.database.FavoriteSong;
import com.example.bhavesh.musicplayer.database.Playlist;
import com.mpmusicplayeroxy.dsv.R;
import com.yarolegovich.lovelydialog.LovelyChoiceDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FavoriteFragment extends Fragment {

    /**
     * Static, so one list view reference is shared by every instance of this fragment;
     * onCreateView reassigns it each time a view is built.
     */
    static ListView favoriteList;

    /**
     * Keys run 0..n-1 in the order the store returned the favorites. loadFavorites replaces this
     * map as a whole instead of editing it, so an adapter built earlier keeps its own snapshot.
     */
    static Map<Integer, Song> favoriteSongs = new HashMap<>();
    /**
     * Holds the last Song that loadFavorites built, and stays unchanged when a load yields no
     * songs.
     */
    static Song currentSong;
    TextView playlistNameView;
    com.facebook.ads.AdView adView;
    LinearLayout bannerContainer;

    @Override
    public void onDestroy() {
        // The banner view is released only when one was set, ahead of the fragment's own teardown.
        if (adView != null)
            adView.destroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_favorite, container, false);
        playlistNameView = (TextView) rootView.findViewById(R.id.playlist_list_name);
        bannerContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);

        // With a network available, a set AdCounter.adsEnabled flag is cleared here, so any later
        // reader of that shared flag sees it off.
        if (AdManager2.isNetworkAvailable(getContext())) {
            if (AdCounter.adsEnabled) {
                try {
                    AdCounter.adsEnabled = false;

                } catch (Exception e) {
                }
            }
        }
        try {
            // A failure while applying the shared typeface is ignored, so the view still builds
            // with the default font.
            playlistNameView.setTypeface(MainActivity.mavenTypeface);
        } catch (Exception e) {
        }
        // The map must be rebuilt before the adapter is created, because the adapter copies the
        // map's values at construction.
        loadFavorites();
        favoriteList = (ListView) rootView.findViewById(R.id.song);
        FavoriteAdapter adapter = new FavoriteAdapter(getContext(), favoriteSongs);
        favoriteList.setAdapter(adapter);
        favoriteList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                PopupMenu popup = new PopupMenu(getContext(), view);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.favorite_list_item_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Rebuilt from favoriteSongs at click time, so position refers to the
                        // current map's value order. The list is final because the playlist dialog
                        // listener below reads it later.
                        final List<Song> songs = new ArrayList<>(favoriteSongs.values());
                        String songPath = null;
                        try {
                            // The file path is resolved once for every action. If the lookup
                            // throws, songPath stays null: setAsRingtone then returns at once and
                            // showDetails shows nothing.
                            songPath = MainActivity.getPathFromUri(getContext(), songs.get(position).getUri());
                            // Begins a new transaction on the shared MainActivity.fragmentManager
                            // and stores it in MainActivity.fragmentTransaction. It sits in the
                            // same try, so a failed path lookup skips it.
                            MainActivity.fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                        } catch (Exception e) {
                        }

                        switch (item.getItemId()) {
                            case R.id.action_delete:
                                try {
                                    // The store is keyed by the URI string. After removal the map
                                    // is reloaded and a new adapter set, so the rows and their
                                    // 0..n-1 keys close up around the removed song.
                                    MainActivity.favoriteStore.removeFavorite(songs.get(position).getUri().toString());
                                    loadFavorites();
                                    FavoriteAdapter adapter = new FavoriteAdapter(getContext(), favoriteSongs);
                                    favoriteList.setAdapter(adapter);
                                } catch (Exception e) {
                                }
                                break;
                            case R.id.action_set_ringtone:
                                try {
                                    SongUtils.setAsRingtone(getContext(), songPath);
                                } catch (Exception e) {
                                }
                                break;
                            case R.id.action_details:
                                try {
                                    SongUtils.showDetails(getContext(), songs.get(position).getTitle(), songs.get(position).getAlbum(), songs.get(position).getArtist(), position, songPath);
                                } catch (Exception e) {
                                }
                                break;
                            case R.id.action_share:
                                try {
                                    SongUtils.shareSong(songs.get(position).getUri(), getContext());
                                } catch (Exception e) {
                                }
                                break;
                            case R.id.action_add_to_playlist:
                                try {
                                    List<Playlist> playlist = MainActivity.libraryStore.getPlaylists();
                                    List<String> playlists = new ArrayList<>();
                                    // Names can repeat across stored entries, since each Playlist
                                    // built below pairs one name with one song URI. The set keeps
                                    // one choice per name: entries ("Rock", A), ("Rock", B),
                                    // ("Chill", C) give two choices. Choice order follows the
                                    // set's iteration order, not store order.
                                    Set<String> uniqePlaylist = new HashSet<>();
                                    for (int i = 0; i < playlist.size(); i++) {
                                        playlists.add(playlist.get(i).getName());
                                        uniqePlaylist.add(playlists.get(i));
                                    }
                                    playlists = new ArrayList<>(uniqePlaylist);
                                    String[] getTitle = new String[playlists.size()];
                                    for (int i = 0; i < playlists.size(); i++) {
                                        getTitle[i] = playlists.get(i);
                                    }
                                    new LovelyChoiceDialog(getContext())
                                            .setTopColorRes(R.color.golden_stars)
                                            .setTitle(R.string.select_playlist)
                                            .setIcon(R.drawable.ic_assignment_white_36dp)
                                            .setMessage(R.string.playlist_dialog_message)
                                            .setItems(getTitle, new LovelyChoiceDialog.OnItemSelectedListener<String>() {
                                                @Override
                                                public void onItemSelected(int index, String playlistName) {
                                                    // Adds the song to the chosen playlist by storing a
                                                    // new name-plus-URI entry. position indexes the
                                                    // snapshot list taken when the menu item was
                                                    // clicked.
                                                    Playlist p = new Playlist(playlistName, songs.get(position).getUri().toString());
                                                    MainActivity.libraryStore.addPlaylist(p);
                                                }
                                            })
                                            .show();
                                } catch (Exception e) {
                                }
                                break;
                        }
                        // Every menu item counts as handled, including ids the switch does not
                        // match.
                        return true;
                    }
                });
                popup.show();
                // Returning true consumes the long press once the popup is shown.
                return true;
            }
        });
        return rootView;
    }

    /**
     * Rebuilds favoriteSongs from the favorite store by reading tags from each file. A favorite
     * whose path cannot be resolved, or whose TagReader cannot be created, is left out of the map
     * but kept in the store. If the store itself cannot be read, the map becomes empty.
     */
    public static void loadFavorites() {

        // Counts the favorites whose path and TagReader both succeeded. It bounds the loop that
        // turns the parallel lists into Songs.
        int totalItems = 0;
        int i = 0;
        Map<Integer, Song> songs = new HashMap<>();
        ArrayList<String> title = new ArrayList<>();
        ArrayList<String> artist = new ArrayList<>();
        ArrayList<String> albumName = new ArrayList<>();
        ArrayList<Uri> uris = new ArrayList<>();

        try {

            List<FavoriteSong> favPlaylist = MainActivity.favoriteStore.getFavorites();
            for (int x = 0; x < favPlaylist.size(); x++) {
                try {

                    String songPath = MainActivity.getPathFromUri(MainActivity.appContext, Uri.parse(favPlaylist.get(x).getUri()));
                    TagReader tagReader = new TagReader(songPath);
                    // The URI is added only after TagReader succeeds, and each tag below either
                    // succeeds or falls back to "Unknown". So each counted favorite adds exactly
                    // one entry to all four lists, and index i refers to the same song in each.
                    uris.add(Uri.parse(favPlaylist.get(x).getUri()));
                    try {
                        title.add(tagReader.getTitle());
                    } catch (Exception e) {
                        title.add("Unknown");
                    }
                    try {
                        artist.add(tagReader.getArtist());
                    } catch (Exception e) {
                        artist.add("Unknown");
                    }
                    try {
                        albumName.add(tagReader.getAlbum());
                    } catch (Exception e) {
                        albumName.add("Unknown");
                    }
                    totalItems++;
                } catch (Exception e) {
                    // Unreadable now (no storage grant yet, media not mounted): skipped, not
                    // removed; deleting the song removes its favorite (SongUtils.deleteSong).
                }
            }

        } catch (Exception e) {
        }

        while (i < totalItems) {
            try {
                // The Song id is the row index, not a store id. With favorites [a, b, c] where b's
                // path fails, a gets key and id 0 and c gets 1.
                Song s = new Song(i, title.get(i), artist.get(i), albumName.get(i), uris.get(i));
                currentSong = s;
                songs.put(i, currentSong);
                i++;
            } catch (Exception e) {
                break;
            }
        }
        // Assigned only after the new map is fully built, so readers never see a half-filled map.
        favoriteSongs = songs;
    }

    /**
     * Static, so it holds no reference to a fragment instance. It reaches shared player state only
     * through MainActivity's static members.
     */
    static class FavoriteAdapter extends BaseAdapter {

        private List<Song> songs;
        private LayoutInflater inflater = null;

        FavoriteAdapter(Context context, Map<Integer, Song> songlist) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A copy of the values taken at construction. Later reloads of favoriteSongs do not
            // show until a new adapter is set.
            songs = new ArrayList<>(songlist.values());
        }

        @Override
        public int getCount() {
            return songs.size();
        }

        @Override
        public Object getItem(int position) {
            // Both this method and getItemId return the position itself rather than the Song.
            // Callers index the songs list directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class ViewHolder {
            TextView songNameView;
            TextView artistNameView;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A fresh row is inflated on every call; convertView is not reused and the holder is
            // not attached to the view.
            final ViewHolder holder = new ViewHolder();
            View view = inflater.inflate(R.layout.favorite_listview_content, null);
            holder.songNameView = (TextView) view.findViewById(R.id.song_name_favorite);
            holder.artistNameView = (TextView) view.findViewById(R.id.artist_name_favorite);

            try {
                holder.songNameView.setText(songs.get(position).getTitle());
                holder.artistNameView.setText(songs.get(position).getArtist());
            } catch (Exception e) {
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The ad request comes before playback starts. Playback errors are swallowed,
                    // and the pane closes either way.
                    AdManager.getInstance().showAd();
                    try {
                        // Plays the adapter's whole list starting at the tapped row, so the next
                        // songs follow the same order as the rows.
                        MainActivity.startPlaylistAt(songs, position);
                    } catch (Exception e) {
                    }
                    MainActivity.resideLayout.closePane();
                }
            });

            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false leaves the long press unconsumed by the row itself.
                    return false;
                }
            });
            return view;
        }

    }
}
