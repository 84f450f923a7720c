/*
 * Caches a row's checkbox and two text views so PlaylistAdapter can rebind a recycled row without
 * looking the views up again.
 */
package com.example.bhavesh.musicplayer.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class ViewHolder {

    private CheckBox checkBox;
    private TextView titleView, artistView;

    /**
     * Package-private, so only code in the adapter package can build holders.
     */
    ViewHolder( CheckBox checkBox, TextView titleView, TextView artistView) {
        this.checkBox = checkBox;
        this.titleView = titleView;
        this.artistView = artistView;

    }

    public CheckBox getCheckBox() {
        return checkBox;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public TextView getArtistView() {
        return artistView;
    }

}
