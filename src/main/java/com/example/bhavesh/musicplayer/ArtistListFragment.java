/*
 * Lists one row per distinct artist found in SplashScreen.songs, showing that artist's first song
 * title and how many songs the artist has. Tapping a row swaps in ArtistSongsFragment, passing the
 * artist name and the count. loadArtistIndex rebuilds the static name list, artist map and
 * position map, and the nested static adapter reads them to count songs. The index is rebuilt in
 * onCreateView and again in onResume, each time with a fresh adapter.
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
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

 public class ArtistListFragment extends Fragment {

     ListView artistListView;
     TextView headerView;
     LinearLayout bannerContainer;
    /**
     * Static, so all instances share it; it is cleared and rebuilt on each load.
     */
    static Map<String,Song> artistMap =new HashMap<String,Song>();
     /**
      * Distinct artist names in order of first appearance, filled by loadArtistIndex.
      */
     static ArrayList<String> artistNames=new ArrayList<>();
    /**
     * Library index to song, replaced on each load; the adapter scans it to count songs per
     * artist.
     */
    static Map<Integer,Song> songsByPosition=new HashMap<>();
    com.facebook.ads.AdView bannerAd;


     @Override
     public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

         View layout = inflater.inflate(R.layout.song_list_listview, container, false);
         headerView = (TextView) layout.findViewById(R.id.playlist_list_name);
         bannerContainer=(LinearLayout)layout.findViewById(R.id.banner_container);

         // With a network connection, a set AdCounter.adsEnabled flag is cleared; without one the
         // flag is left as it is.
         if(AdManager2.isNetworkAvailable(getContext())){
             if(AdCounter.adsEnabled) {
                 AdCounter.adsEnabled = false;
             }
         }

         headerView.setText("Artist");
         try{
             // If the shared typeface cannot be applied, the header keeps its default font.
             headerView.setTypeface(MainActivity.mavenTypeface);}catch (Exception e){}
         artistListView =(ListView)layout.findViewById(R.id.album_listview);
         loadArtistIndex();
         // The adapter copies artistMap's values when it is built, so later changes to the map
         // only show up through a new adapter, as in onResume.
         artistListView.setAdapter(new ArtistAdapter(MainActivity.appContext,artistMap));

         return layout;
     }

     /**
      * Copies the library into a position map and collects every artist name, drops duplicate
      * names, then maps each remaining name to a song of that artist, ignoring case when matching.
      */
     public void loadArtistIndex(){
         Map<Integer,Song> allSongs=new HashMap<>();
         ArrayList artists=new ArrayList();
         artistMap.clear();
         artistNames.clear();

         try{
             for(int i=0;i<SplashScreen.songs.size();i++){
                 allSongs.put(i,SplashScreen.songs.get(i));
                 artists.add(SplashScreen.songs.get(i).getArtist());
             }
             // The LinkedHashSet drops repeated names but keeps first-seen order, so artists [A,
             // B, A, C] become [A, B, C]. The match is case-sensitive here, so "adele" and "Adele"
             // stay as two names.
             LinkedHashSet uniqueArtists =new LinkedHashSet(artists);
             Iterator<String> iterator=uniqueArtists.iterator();

             while (iterator.hasNext()){
                 artistNames.add(String.valueOf(iterator.next()));
             }


         }catch (Exception e){}
         // each artist is mapped to its first song; the index moves on to the next artist on a match
         try {
             for (int j = 0; j < artistNames.size(); j++) {
                 for (int k = 0; k < SplashScreen.songs.size(); k++) {
                     if (artistNames.get(j).equalsIgnoreCase(allSongs.get(k).getArtist())) {
                         artistMap.put(artistNames.get(j), allSongs.get(k));
                         j++;
                     }
                 }
             }

         }catch (IndexOutOfBoundsException e){}
         // The static field is swapped for the new map rather than cleared in place, and adapters
         // read the field on each getView, so they see the new map.
         songsByPosition=allSongs;
     }

     @Override
     public void onResume() {
         super.onResume();

         // Reloading here picks up songs that were added or removed while another screen was
         // showing.
         loadArtistIndex();
         ArtistAdapter artistAdapter=new ArtistAdapter(getContext(), artistMap);
         artistAdapter.notifyDataSetChanged();

         artistListView.setAdapter(artistAdapter);
         artistAdapter.notifyDataSetChanged();


     }

     @Override
     public void onDestroy() {
         if (bannerAd != null) {
             bannerAd.destroy();
         }
         super.onDestroy();
     }

     /**
      * The rows come from artistMap's values, a HashMap, so their order is not tied to the order
      * of artistNames.
      */
     private  static class ArtistAdapter extends BaseAdapter {

         private List<Song> artists;

         /**
          * Static and overwritten by each new adapter, so all adapters share the inflater of the
          * most recently given context.
          */
         private static LayoutInflater layoutInflater = null;

         ArtistAdapter(Context context, Map<String, Song> artistIndex) {
             artists =new ArrayList<Song>(artistIndex.values());
             layoutInflater = (LayoutInflater) context
                     .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         }

         @Override
         public int getCount() {
             return artists.size();
         }

         @Override
         public Object getItem(int position) {
             // Returns the position itself, not the Song.
             return position;
         }

         @Override
         public long getItemId(int position) {
             return  position;
         }

         @Override
         public View getView(final int position, View convertView, ViewGroup parent) {
             final ArtistAdapterHolder holder = new ArtistAdapterHolder();

             View rowview = layoutInflater.inflate(R.layout.album_layout,null);


             holder.songName = (TextView) rowview.findViewById(R.id.song_name_albumlayout);
             holder.songCount=(TextView)rowview.findViewById(R.id.count_num_of_song);
             holder.artistName=(TextView)rowview.findViewById(R.id.artist_name_albumlayout);
             // Counts library songs whose artist matches this row's artist, ignoring case; songs
             // by "Adele", "adele" and "Drake" give Adele a count of 2.
             int songcount=0;
             try {
                 for (int j = 0; j < songsByPosition.size(); j++) {
                     if (artists.get(position).getArtist().equalsIgnoreCase(songsByPosition.get(j).getArtist())) {
                         songcount++;
                     }
                 }

                 holder.songCount.setText("" + songcount);

                 holder.songName.setText(artists.get(position).getTitle());
                 holder.artistName.setText(artists.get(position).getArtist());
             }catch (Exception e){}
             // Copied to a final local so the click listener can read it.
             final int count=songcount;
             rowview.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     MainActivity.fragmentTransaction=MainActivity.fragmentManager.beginTransaction();
                     ArtistSongsFragment artistSongsFragment=new ArtistSongsFragment();
                     Bundle bundle=new Bundle();
                     try{
                     // These keys, "Artistname" and "SongSize", are the ones
                     // ArtistSongsFragment.loadArtistSongs reads.
                     bundle.putString("Artistname",artists.get(position).getArtist());
                     bundle.putInt("SongSize",count);
                     artistSongsFragment.setArguments(bundle);}catch (Exception e){}
                     MainActivity.pendingTransaction=MainActivity.fragmentTransaction.replace(R.id.My_Container_1_ID, artistSongsFragment);
                     // The back-stack entry lets Back return to the artist list.
                     MainActivity.pendingTransaction.addToBackStack("Artist Song").commit();
                 }
             });
             return rowview;
         }

         class ArtistAdapterHolder {
             TextView songCount;
             TextView songName;
             TextView artistName;
         }
     }
 }
