/*
 * Shows each SongItem as a row with its title, artist and a checkbox, and keeps the selection in
 * three places: the item's own checked flag, the static selectedUris list and
 * AddPlaylistFragment.selectedPositions. getView either inflates a new row or reuses one through
 * its ViewHolder, then copies the item's state onto it. A click listener, attached once when a row
 * is inflated, updates all three stores whenever the user toggles a box. Because selectedUris is
 * static, its contents outlive any one adapter and are shared by every instance.
 */
package com.example.bhavesh.musicplayer.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.example.bhavesh.musicplayer.AddPlaylistFragment;
import com.mpmusicplayeroxy.dsv.R;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends ArrayAdapter<SongItem> {

    private LayoutInflater inflater;
    /**
     * Static and never cleared here, so a new adapter starts with whatever earlier selections left
     * in it; unchecking removes only the first entry equal to the item's Uri.
     */
    public static ArrayList<Uri> selectedUris = new ArrayList<>();

    public PlaylistAdapter(Context context, List<SongItem> objects) {
        super(context, R.layout.playlist_addbutton_listview_content, objects);
        inflater = LayoutInflater.from(context);
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final SongItem item = getItem(position);
        View view = convertView;
        ViewHolder viewHolder = null;
        CheckBox checkBox = null;
        TextView titleView = null;
        TextView artistView =null;
        if (convertView == null)
        {
            view = inflater.inflate(R.layout.playlist_addbutton_listview_content, null);
            titleView = (TextView) view.findViewById(R.id.song_name_playlist);
            artistView = (TextView) view.findViewById(R.id.artist_name_playlist);
            checkBox = (CheckBox) view.findViewById(R.id.playlist_checkbox);
            viewHolder = new ViewHolder( checkBox, titleView, artistView);
            view.setTag(viewHolder);
            // The listener is attached only once, when the row is inflated. It reads the item, and
            // from it the position, from the checkbox tag because the row may later be reused for
            // another item.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CheckBox checkBox = (CheckBox) view;
                    SongItem item = (SongItem) checkBox.getTag();
                    // The flag is kept on the item so that a recycled row can later show the right
                    // state when getView calls setChecked on the box.
                    item.setChecked(checkBox.isChecked());
                    try {
                        if (checkBox.isChecked()) {
                            SongItem e = item;
                            selectedUris.add(e.getUri());
                            // getPosition searches the adapter's list for this item, so the stored
                            // position follows the item and not the recycled row that was clicked.
                            AddPlaylistFragment.selectedPositions.add(getPosition(item));
                        } else {
                            SongItem e = item;
                            selectedUris.remove(e.getUri());
                            AddPlaylistFragment.selectedPositions.remove(getPosition(item));
                        }
                    }catch (Exception e){}
                }
            });
        }
        else
        {
            // A reused row is expected to carry the ViewHolder set at inflation; if the tag is
            // anything else the failure is swallowed and the binding below is skipped for this
            // row.
            try{viewHolder = (ViewHolder) convertView.getTag();
            checkBox = viewHolder.getCheckBox();}catch (Exception e){}
            try{titleView = viewHolder.getTitleView();
            artistView = viewHolder.getArtistView();}catch (Exception e){}

        }
        try {
            if (item != null)
            {
                // The tag must be refreshed on every bind because the click listener reads the
                // item from it; setChecked here only restores the box and does not fire the click
                // listener, so the selection lists stay unchanged.
                checkBox.setTag(item);
                checkBox.setChecked(item.isChecked());
                titleView.setText(item.getTitle());
                artistView.setText(item.getArtist());
            }
        }catch (Exception e){}
        return view;
    }
}
