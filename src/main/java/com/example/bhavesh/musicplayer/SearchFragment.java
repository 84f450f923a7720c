/*
 * Lets the user search all loaded songs by title. loadSongs copies SplashScreen.songs into a map
 * keyed by index, and SearchAdapter starts with all of them in its filtered list. Each change to
 * the query text calls filter, which rebuilds that list with a case-insensitive substring match on
 * the title. Tapping a result starts playback of the filtered list at that row, closes the side
 * pane and pops this fragment off the back stack.
 */
package com.example.bhavesh.musicplayer;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SearchFragment extends Fragment implements
        SearchView.OnCloseListener, SearchView.OnQueryTextListener {


    /**
     * Static so the click handler in the static nested adapter can reach the list and the search
     * box.
     */
    static ListView resultsList;
    static SearchView searchView;
    ArrayList<String> titles = new ArrayList<>(),
            artists = new ArrayList<>();

    Map<Integer, Song> songs = new HashMap<>();

    SearchAdapter adapter;
    FrameLayout addBar;
    ArrayList<Song> songList = new ArrayList<>();

    /**
     * Copies the songs into a map keyed by their index; temp is assigned even after a failure, so
     * songs keeps whatever was copied up to that point, possibly nothing.
     */
    private void loadSongs() {
        Map<Integer, Song> temp = new HashMap<>();
        try {
            for (int i = 0; i < SplashScreen.songs.size(); i++) {

                temp.put(i, SplashScreen.songs.get(i));

            }
        } catch (Exception e) {
        }

        songs = temp;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(
                com.mpmusicplayeroxy.dsv.R.layout.fragment_search, container,
                false);

        loadSongs();

        searchView = (SearchView) rootView
                .findViewById(com.mpmusicplayeroxy.dsv.R.id.search);
        addBar = (FrameLayout) rootView.findViewById(com.mpmusicplayeroxy.dsv.R.id.addbar);

        // The banner is loaded only when the network is reachable.
        if (AdManager2.isNetworkAvailable(getActivity().getApplicationContext())) {
            AdManager2.loadBanner(addBar, getActivity()
                    .getApplicationContext());
        }
        // Looks up the platform's own search text field by resource name so its text can be made
        // white.
        int searchTextViewId = getResources().getIdentifier(
                "android:id/search_src_text", null, null);
        EditText searchTextView = (EditText) searchView
                .findViewById(searchTextViewId);
        searchTextView.setTextColor(Color.WHITE);

        resultsList = (ListView) rootView
                .findViewById(com.mpmusicplayeroxy.dsv.R.id.search_listview);

        // The adapter must exist before setupSearchView registers this fragment as the query
        // listener, because onQueryTextChange calls adapter.filter.
        adapter = new SearchAdapter(this, songs);
        resultsList.setAdapter(adapter);
        resultsList.setTextFilterEnabled(true);
        setupSearchView();

        return rootView;
    }

    private void setupSearchView() {
        searchView.setIconifiedByDefault(false);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(true);
        searchView.setOnCloseListener(this);
        searchView.setQueryHint("Search Here");

    }

    private static class SearchAdapter extends BaseAdapter {
        /**
         * Static, so each new adapter overwrites the inflater that all adapters share.
         */
        private static LayoutInflater inflater = null;
        private List<Song> filtered;
        Map<Integer, Song> songs;
        SearchFragment searchFragment;

        SearchAdapter(SearchFragment searchFragment, Map<Integer, Song> data) {
            // filtered is a separate list that filter rebuilds, while songs keeps the full map
            // passed in.
            filtered = new ArrayList<>(data.values());
            songs = data;
            this.searchFragment = searchFragment;
            inflater = (LayoutInflater) searchFragment
                    .getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        /**
         * Lowercases the query and each title with the default locale and keeps the songs whose
         * title contains the query: "lo" matches "Hello" and "Lonely". An empty query restores
         * every song, and a failure, such as a null title, ends the scan with the matches found so
         * far.
         */
        void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            filtered.clear();
            if (charText.length() == 0) {
                filtered.addAll(songs.values());

            } else {
                try {
                    for (Map.Entry<Integer, Song> entry : songs.entrySet()) {
                        if (entry.getValue().getTitle().toLowerCase(Locale.getDefault())

                                .contains(charText)) {
                            filtered.add(entry.getValue());
                        }
                    }
                } catch (Exception e) {

                }

            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return filtered.size();
        }

        @Override
        public Object getItem(int location) {
            return location;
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
            // convertView is overwritten just below, so a new row is inflated on every call.
            View vi = convertView;

            vi = SearchAdapter.inflater
                    .inflate(
                            com.mpmusicplayeroxy.dsv.R.layout.search_listview_content,
                            null);

            viewHolder.titleView = (TextView) vi
                    .findViewById(com.mpmusicplayeroxy.dsv.R.id.song_name_albumlayout);

            viewHolder.artistView = (TextView) vi
                    .findViewById(com.mpmusicplayeroxy.dsv.R.id.artist_name_albumlayout);

            viewHolder.titleView.setText(filtered.get(position).getTitle());
            viewHolder.artistView.setText(filtered.get(position).getArtist());

            vi.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    AdManager.getInstance().showAd();
                    // The filtered list is passed so the index matches the row the user sees; the
                    // text filter, focus, pane and back stack are then cleared so the previous
                    // screen returns.
                    MainActivity.startPlaylistAt(filtered, position);
                    resultsList.clearTextFilter();
                    searchView.clearFocus();
                    MainActivity.resideLayout.closePane();
                    searchFragment.getFragmentManager().popBackStack();


                }

            });

            return vi;
        }

        class ViewHolder {
            TextView titleView, artistView;


        }
    }

    /**
     * Returning false leaves submission to the default handling; the results are already updated
     * as the text changes.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {


        return false;
    }

    /**
     * The list's text filter is set or cleared along with the query, while the rows themselves are
     * rebuilt by adapter.filter in both cases.
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        if (TextUtils.isEmpty(newText)) {
            resultsList.clearTextFilter();

        } else {
            resultsList.setFilterText(newText);


        }
        adapter.filter(newText);

        return false;
    }

    /**
     * Returning false lets the default close behavior of the search box continue after focus is
     * cleared.
     */
    @Override
    public boolean onClose() {
        searchView.clearFocus();

        return false;
    }
}
