/*
 * Shows one row per album in the scanned library and opens that album's song list when a row is
 * tapped. buildAlbumMap reads SplashScreen.songs into the static songsByIndex, albumNames and
 * albumsByName; if that list is still empty, the album list is empty too. AlbumAdapter copies the
 * values of albumsByName when it is built and counts each album's songs against songsByIndex. The
 * map is rebuilt in both onCreateView and onResume, and each rebuild is followed by a new adapter.
 * A tap passes the album name and song count to AlbumSongsFragment in a Bundle and puts that
 * fragment on the back stack.
 */
package com.example.bhavesh.musicplayer;

import android.content.Context;
import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mpmusicplayeroxy.dsv.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AlbumFragment extends Fragment {

    TextView titleView;
    ListView albumListView;

    LinearLayout bannerContainer;
    com.facebook.ads.AdView facebookAd;

    /**
     * songsByIndex mirrors SplashScreen.songs by position; it is cleared on each rebuild.
     */
    static Map<Integer, Song> songsByIndex = new HashMap<Integer, Song>();
    /**
     * Distinct album names in the order they first appear in SplashScreen.songs. Matching is exact
     * and case-sensitive, so "Rock" and "rock" are two entries, and a null album adds the string
     * "null" through String.valueOf.
     */
    static ArrayList<String> albumNames = new ArrayList<String>();
    /**
     * Maps each album name to one representative song, normally that album's first song. HashMap
     * order is unspecified, so the adapter's row order need not follow albumNames.
     */
    static Map<String, Song> albumsByName = new HashMap<String, Song>();

    /**
     * Rebuilds the three static collections from SplashScreen.songs. The first pass copies songs
     * by position and removes repeated album names; the second walks albums and songs together to
     * pick each album's first song. Both passes swallow exceptions, so a failure leaves whatever
     * had been filled by then.
     */
    private void buildAlbumMap() {
        ArrayList<String> temp = new ArrayList<>();
        Map<String, Song> albumsByNameTemp = new HashMap<String, Song>();
        albumNames.clear();
        songsByIndex.clear();

        try {
            for (int i = 0; i < SplashScreen.songs.size(); i++) {
                songsByIndex.put(i, SplashScreen.songs.get(i));
                temp.add(SplashScreen.songs.get(i).getAlbum());
            }

            // LinkedHashSet drops repeats but keeps first-occurrence order, so albums [A, A, B]
            // give [A, B].
            Set<Object> hs = new LinkedHashSet<>(temp);
            for (Object x : hs) {
                albumNames.add(String.valueOf(x));
            }
        }
        catch (Exception e) {
            //doing nothing here
        }

        // albumNames is in first-occurrence order, so each match moves on to the next album
        try {
            // Trace for song albums [A, B, A]: i=0 matches song 0 and moves to i=1, song 1 matches
            // B and moves to i=2, then albumNames.get(2) throws IndexOutOfBoundsException, which
            // the catch below treats as the normal end; the result is {A: song 0, B: song 1}. With
            // [A, A, B] the inner loop runs out first and the outer loop check ends it.
            for (int i = 0; i < albumNames.size(); i++) {
                for (int j = 0; j < SplashScreen.songs.size(); j++) {
                    if (albumNames.get(i).equalsIgnoreCase(songsByIndex.get(j).getAlbum())) {
                        albumsByNameTemp.put(albumNames.get(i), songsByIndex.get(j));
                        i++;
                    }
                }
            }
        } catch (IndexOutOfBoundsException e) {

        }

        // Assigned only after both passes, so albumsByName never holds a map that this call has
        // only half built.
        albumsByName = albumsByNameTemp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.song_list_listview, container, false);

        titleView = (TextView)rootView.findViewById(R.id.playlist_list_name);
        titleView.setText("Album");

        // Any exception while setting the typeface is ignored and the default font stays.
        try {
            titleView.setTypeface(MainActivity.mavenTypeface);
        } catch (Exception e) {

        }

        buildAlbumMap();

        bannerContainer = (LinearLayout) rootView.findViewById(R.id.banner_container);
        // No ad is loaded here. When the network is up and ads are enabled, the static
        // AdCounter.adsEnabled flag is switched off, and that change outlasts this fragment.
        if (AdManager2.isNetworkAvailable(getContext())&& AdCounter.adsEnabled) {
            AdCounter.adsEnabled = false;
        }

        albumListView = (ListView)rootView.findViewById(R.id.album_listview);
        // The context is used only to get a LayoutInflater.
        albumListView.setAdapter(new AlbumAdapter(MainActivity.appContext, albumsByName));

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds so that changes to SplashScreen.songs show up. A new adapter is needed because
        // the adapter copies the map once. On first display this repeats the build done in
        // onCreateView.
        buildAlbumMap();
        AlbumAdapter albumAdapter = new AlbumAdapter(getContext(), albumsByName);
        albumAdapter.notifyDataSetChanged();
        albumListView.setAdapter(albumAdapter);
        albumAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // The ad view is destroyed only if something has set it.
        if (facebookAd != null) {
            facebookAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * One row per entry of the album map, each backed by that album's representative Song. The
     * inflater is static, so each construction replaces the inflater shared by all instances.
     */
    private static class AlbumAdapter extends BaseAdapter {

        private List<Song> albums;
        private static LayoutInflater inflater = null;

        AlbumAdapter(Context context, Map<String, Song> albums) {
            // Snapshot of the map values at construction; later rebuilds of albumsByName don't
            // reach this list.
            this.albums = new ArrayList<Song>(albums.values());
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return albums.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the Song.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final AlbumFragment.AlbumAdapter.AlbumViewHolder holder = new AlbumFragment.AlbumAdapter.AlbumViewHolder();
            final View currentView = inflater.inflate(R.layout.album_layout, null);
            holder.nameView = (TextView) currentView.findViewById(R.id.song_name_albumlayout);
            holder.countView = (TextView) currentView.findViewById(R.id.count_num_of_song);
            holder.artistView = (TextView) currentView.findViewById(R.id.artist_name_albumlayout);

            int songCount = 0;
            try {
                for (int i = 0; i < songsByIndex.size(); i++) {
                    if (albums.get(position).getAlbum().equalsIgnoreCase(songsByIndex.get(i).getAlbum())) {
                        songCount++;
                    }
                }

                holder.countView.setText(""+songCount);
                // The name line shows the representative song's title and the artist line shows
                // the album name. If anything here throws, the row is left blank.
                holder.nameView.setText(albums.get(position).getTitle());
                holder.artistView.setText(albums.get(position).getAlbum());
            }
            catch (Exception e) {
                //doing nothing here
            }

            // Copied into a final local so the click handler, which runs later, can read it.
            final int finalSongCount = songCount;
            currentView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    MainActivity.fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
                    AlbumSongsFragment albumSongsFragment = new AlbumSongsFragment();
                    Bundle albumBundle = new Bundle();
                    try {
                        // AlbumSongsFragment reads these two keys back; AlbumName sets its title
                        // and filter.
                        albumBundle.putString("AlbumName", albums.get(position).getAlbum());
                        albumBundle.putInt("SongSize", finalSongCount);
                        albumSongsFragment.setArguments(albumBundle);
                    }
                    catch (Exception e) {
                        //dont do anything here
                    }
                    MainActivity.pendingTransaction = MainActivity.fragmentTransaction.replace(R.id.My_Container_1_ID, albumSongsFragment);
                    // The back-stack entry lets Back return to this album list.
                    MainActivity.pendingTransaction.addToBackStack("Album Song").commit();
                }
            });

            return currentView;
        }

        class AlbumViewHolder {

            TextView nameView;
            TextView countView;
            TextView artistView;

        }

    }

}
