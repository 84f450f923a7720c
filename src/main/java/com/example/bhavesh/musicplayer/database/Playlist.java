/*
 * Holds one playlist row: a playlist name paired with a single song Uri. The no-argument
 * constructor and setName are package-private for PlaylistDatabase's reader.
 */
package com.example.bhavesh.musicplayer.database;

public class Playlist {
    private String name;
    private String uri;

    Playlist() {

    }

    public Playlist(String name, String uri) {
        this.name = name;
        this.uri = uri;
    }

    public String getName() {
        return this.name;
    }

    void setName(String name) {
        this.name = name;
    }

    public String getUri() {
        return this.uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
