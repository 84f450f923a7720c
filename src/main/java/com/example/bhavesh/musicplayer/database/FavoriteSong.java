/*
 * Wraps a single song Uri string; the package-private constructor lets FavoriteDatabase fill it
 * from a row.
 */
package com.example.bhavesh.musicplayer.database;

public class FavoriteSong {
    private String uri;

    FavoriteSong() {

    }

    public FavoriteSong(String uri)
    {
        this.uri = uri;
    }

    public String getUri()
    {
        return this.uri;
    }

    public void setUri(String uri)
    {
        this.uri = uri;
    }

}
