/*
 * Shows the songs of one artist, whose name arrives in the fragment arguments. loadArtistSongs
 * fills artistSongs from SplashScreen.songs, and the nested adapter copies its values into a list.
 * Tapping a row shows an ad and starts playback from that position. A long press opens a menu to
 * share, show details, delete, add to a playlist or set as ringtone. The adapter and the popup
 * both build their lists from artistSongs.values(), so a position points to the same song in both
 * while the map stays unchanged.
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
import java.util.Set;

 public class ArtistSongsFragment extends Fragment {

     ListView songListView;
     TextView artistNameView;
    /**
     * Song count passed by ArtistListFragment, 0 when absent.
     */
    int songCount=0;
    /**
     * This artist's songs keyed 0..n-1 in library order.
     */
    Map<Integer,Song> artistSongs=new HashMap<>();
    /**
     * Library index to song, copied from SplashScreen.songs on each load.
     */
    Map<Integer,Song> allSongs=new HashMap<Integer, Song>();

    /**
     * Reads the artist name and count that ArtistListFragment put in the bundle, then collects
     * that artist's songs, ignoring case. Both maps are cleared first, so a reload after the
     * library shrank keeps no removed song.
     */
    private void loadArtistSongs(){
        Bundle bundle=getArguments();
        String artistName=bundle.getString("Artistname");
        songCount=bundle.getInt("SongSize",0);
        artistNameView.setText(artistName);
        allSongs.clear();
        artistSongs.clear();
        try{
            for(int i=0;i<SplashScreen.songs.size();i++){
                allSongs.put(i,SplashScreen.songs.get(i));
            }

            // k is the next free key, so matches stay dense from 0: library [X by A, Y by B, Z by
            // A] gives A the map {0: X, 1: Z}.
            int k=0;
            for(int j=0;j<allSongs.size();j++){
                // A song with a null artist simply does not match; a null artistName throws and is
                // caught below, which leaves the list empty.
                if(artistName.equalsIgnoreCase(allSongs.get(j).getArtist())){
                    artistSongs.put(k,allSongs.get(j));
                    k++;
                }
            }
        }catch (Exception e){}
}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v= inflater.inflate(R.layout.song_list_gridview, container, false);
        artistNameView=(TextView)v.findViewById(R.id.playlist_list_name);
        MainActivity.logTag="Artist_Song";
        loadArtistSongs();

        songListView=(ListView)v.findViewById(R.id.artist_gridview);

        // Built from the first load; onResume replaces it with an adapter over reloaded data.
        songListView.setAdapter(new SongAdapter(MainActivity.appContext,artistSongs));

        songListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long id) {

                PopupMenu popup = new PopupMenu(getContext(), view);

                try{
                    popup.getMenuInflater().inflate(R.menu.song_list_item, popup.getMenu());

                    final List<Song> artistSongsForPopUP=new ArrayList<Song>(artistSongs.values());
                    // the song that is playing now cannot be deleted
                    if(MainActivity.playlist.get(MainActivity.currentIndex).getUri().toString().equalsIgnoreCase(artistSongsForPopUP.get(position).getUri().toString())){
                        popup.getMenu().getItem(2).setEnabled(false);
                    }
                }catch (Exception e){}


                popup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        String path=null;
                        // Rebuilt at click time from the current artistSongs, so it reflects any
                        // reload since the popup opened.
                        final List<Song> artistSongsForPopUP=new ArrayList<Song>(artistSongs.values());
                        try {
                            // path stays null if the URI cannot be resolved, and details and
                            // ringtone then receive null.
                            path = MainActivity.getPathFromUri(getContext(), artistSongsForPopUP.get(position).getUri());
                        }catch (Exception e){}
                        switch (item.getItemId()) {

                            case R.id.action_share:
                                try{

                                SongUtils.shareSong(artistSongsForPopUP.get(position).getUri(), getContext());

                            }catch (Exception e){}
                                break;

                            case R.id.action_details:

                                try{
                                SongUtils.showDetails(getContext(),artistSongsForPopUP.get(position).getTitle(),artistSongsForPopUP.get(position).getAlbum(),artistSongsForPopUP.get(position).getArtist(),position,path);}catch (Exception e){}
                                break;

                            case R.id.action_delete:
                                try{
                                SongUtils.deleteSong(getActivity(), artistSongsForPopUP.get(position).getUri(), artistSongsForPopUP.get(position).getId());
                                // After deleting, the pane closes and LibraryFragment replaces
                                // this screen. The transaction is not added to the back stack.
                                MainActivity.resideLayout.closePane();
                                MainActivity.fragmentTransaction=MainActivity.fragmentManager.beginTransaction();
                                LibraryFragment libraryFragment=new LibraryFragment();
                                MainActivity.pendingTransaction =MainActivity.fragmentTransaction.replace(R.id.My_Container_1_ID,libraryFragment);
                                MainActivity.pendingTransaction.commit();}catch (Exception e){}
                                break;

                            case R.id.action_add_to_playlist:
                                try{

                                final List<Playlist> playlist=MainActivity.libraryStore.getPlaylists();
                                ArrayList<String> arrayList=new ArrayList<String>();

                                // Each Playlist record carries one name, so records sharing a name
                                // collapse into one choice; two "Gym" records give a single "Gym"
                                // entry, in unspecified set order.
                                Set<String> StringSet= new HashSet<String>();

                                for(int i=0;i<playlist.size();i++){
                                    arrayList.add(playlist.get(i).getName());
                                    StringSet.add(arrayList.get(i));

                                }


                                final List<String> arrayListForDialog= new ArrayList<String>(StringSet);
                                String[] playlistNames=new String[arrayListForDialog.size()];
                                for(int i=0;i<arrayListForDialog.size();i++){
                                    playlistNames[i]=arrayListForDialog.get(i);
                                }
                                new LovelyChoiceDialog(getContext()).setTopColorRes(R.color.golden_stars)
                                        .setTitle(R.string.select_playlist)
                                        .setIcon(R.drawable.ic_assignment_white_36dp)
                                        .setMessage(R.string.playlist_dialog_message)
                                        .setItems(playlistNames, new LovelyChoiceDialog.OnItemSelectedListener<String>() {
                                            @Override
                                            public void onItemSelected(int which, String playlistName) {
                                                // Adding a song stores a new record pairing the
                                                // chosen playlist name with this song's URI.
                                                Playlist playlistObject = new Playlist(playlistName,artistSongsForPopUP.get(position).getUri().toString());
                                                MainActivity.libraryStore.addPlaylist(playlistObject);
                                            }
                                        })
                                        .show();}catch (Exception e){}
                                break;

                            case R.id.action_set_ringtone:
                                try{
                                SongUtils.setAsRingtone(getContext(), path);}catch (Exception e){}
                                break;

                        }
                        return true;
                    }
                });

                if(popup!=null){
                    // The popup is shown only while the hosting activity is not finishing.
                    if(!getActivity().isFinishing()){
                        popup.show();}
                }



                // Returning true consumes the long press, so the release does not play the row.
                return true;
            }
        });

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on return so a deleted or added song is reflected before the list is shown
        // again.
        loadArtistSongs();
        SongAdapter artistSongsAdapter =new SongAdapter(getContext(),artistSongs);
        songListView.setAdapter(artistSongsAdapter);
        artistSongsAdapter.notifyDataSetChanged();

    }


    /**
     * Holds its own list of the map's values taken at construction, so it does not see later
     * changes to artistSongs.
     */
    private  static class SongAdapter extends BaseAdapter {

        private List <Song> songs;

        /**
         * Static and replaced by each new adapter, so every instance inflates with the latest
         * context.
         */
        private static LayoutInflater layoutInflater = null;

        SongAdapter(Context context, Map<Integer, Song> songs) {
            this.songs = new ArrayList<Song>(songs.values());
            layoutInflater = (LayoutInflater) context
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SongAdapterHolder holder = new SongAdapterHolder();
            final View rowView = layoutInflater.inflate(R.layout.artist_layout,
                    null);
            holder.titleView = (TextView) rowView
                    .findViewById(R.id.artist_textView);

            // Each row shows only the song title.
            holder.titleView.setText(songs.get(position).getTitle());

            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The ad is requested before playback. MainActivity.startPlaylistAt gets this
                    // artist's whole list and the tapped position, and then the pane is closed.
                    AdManager.getInstance().showAd();
                    MainActivity.startPlaylistAt(songs, position);
                    MainActivity.resideLayout.closePane();
                }
            });
            rowView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning false reports the long press as not handled by the row.
                    return false;
                }
            });
            return rowView;
        }

        class SongAdapterHolder {
            TextView titleView;
        }
     }
 }
