/*
 * Holds one song's id, tags and content URI, all set once by the constructor and only read
 * afterwards, with no setters. Playlist code compares the URI's string form with stored playlist
 * rows.
 */
package com.example.bhavesh.musicplayer;

import android.net.Uri;

/**
 * One song of the media store: its id, tags and content URI.
 */
public class Song {
    private long id;
    private String title;
    private String artist;
    private String album;
    private Uri uri;

    public Song(long id, String title, String artist, String album, Uri uri) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.uri = uri;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getArtist() {
        return artist;
    }

    public String getAlbum() {
        return album;
    }

    public Uri getUri() {
        return uri;
    }
}
