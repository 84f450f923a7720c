/*
 * Holds one song's title, artist and content Uri for the playlist picker, plus a checked flag that
 * starts false and records whether the user ticked that row.
 */
package com.example.bhavesh.musicplayer.adapter;

import android.net.Uri;

public class SongItem {

    private  String title;
    private  String artist;
    private  boolean checked = false;
    private Uri uri;


    public SongItem(String title, String artist, Uri uri) {
        this.title = title;
        this.artist = artist;
        this.uri = uri;
    }

    public void toggleChecked() {
        this.checked = !this.checked;
    }

    /**
     * Package-private; PlaylistAdapter's click listener sets it to the checkbox's new state.
     */
    void setChecked(boolean check){
        this.checked = check;
    }

    public String getTitle() {
        return this.title;
    }

    public String getArtist() {
        return this.artist;
    }

    public boolean isChecked() {
        return checked;
    }

    public Uri getUri() { return uri; }

}
