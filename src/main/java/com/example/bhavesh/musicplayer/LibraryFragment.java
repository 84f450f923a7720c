/*
 * Hooks six menu views to one click handler. The handler maps the tapped view's id to a new list
 * fragment and commits it through MainActivity's shared fragment manager. The transaction objects
 * are kept in MainActivity statics and are overwritten on every tap.
 */
package com.example.bhavesh.musicplayer;

import android.os.Bundle;
import android.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mpmusicplayeroxy.dsv.R;

/**
 * The library menu shown in the side pane. Each entry replaces My_Container_1_ID with its list
 * and adds that to the back stack, so back returns here.
 */
public class LibraryFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_library, container, false);
        // If the typeface cannot be set, the title keeps its default font.
        try {
            ((TextView) rootView.findViewById(R.id.library_title)).setTypeface(MainActivity.mavenTypeface);
        } catch (Exception e) {

        }
        rootView.findViewById(R.id.library_songs).setOnClickListener(this);
        rootView.findViewById(R.id.library_albums).setOnClickListener(this);
        rootView.findViewById(R.id.library_artists).setOnClickListener(this);
        rootView.findViewById(R.id.library_playlists).setOnClickListener(this);
        rootView.findViewById(R.id.library_favourites).setOnClickListener(this);
        rootView.findViewById(R.id.library_search).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        Fragment fragment;
        // An id outside the six entries returns without touching the fragments.
        switch (v.getId()) {
            case R.id.library_songs:
                // A new instance is made on each tap, so the chosen list is created afresh rather
                // than reused.
                fragment = new SongsFragment();
                break;
            case R.id.library_albums:
                fragment = new AlbumFragment();
                break;
            case R.id.library_artists:
                fragment = new ArtistListFragment();
                break;
            case R.id.library_playlists:
                fragment = new PlaylistFragment();
                break;
            case R.id.library_favourites:
                fragment = new FavoriteFragment();
                break;
            case R.id.library_search:
                fragment = new SearchFragment();
                break;
            default:
                return;
        }
        try {
            // Both statics are replaced on each tap; whatever they held before is dropped here.
            MainActivity.fragmentTransaction = MainActivity.fragmentManager.beginTransaction();
            MainActivity.pendingTransaction = MainActivity.fragmentTransaction
                    .replace(R.id.My_Container_1_ID, fragment);
            // A failing commit, such as one made after the activity has saved its state, is
            // ignored and the menu stays shown.
            MainActivity.pendingTransaction.addToBackStack("Library").commit();
        } catch (Exception e) {

        }
    }
}
