/*
 * Keeps playlists in one SQLite table in which each row pairs a playlist name with one song Uri,
 * so a playlist is the set of rows that share a name. It uses its own database file, separate from
 * the favourites one. Reads return one Playlist object per row, not per named playlist. Deletes
 * can target a whole playlist, one song in one playlist, or one song in every playlist.
 */
package com.example.bhavesh.musicplayer.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class PlaylistDatabase extends SQLiteOpenHelper {

    public PlaylistDatabase(Context context) {
        super(context, "MyDatabase.DB1", null, 1);
    }
    /**
     * A playlist holding three songs therefore appears three times in the result, once per song;
     * errors are swallowed and the rows read so far are returned.
     */
    public List<Playlist> getPlaylists()
    {
        List<Playlist> playlists = new ArrayList<>();
        String selectQuery = "SELECT  * FROM " + "PLAYLIST";
        try
        {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            Playlist playlist;
            if (cursor.moveToFirst())
            {
                do
                {
                    playlist = new Playlist();
                    // Column 1 is playlist_name and column 2 is songuri; column 0, the _id key, is
                    // skipped.
                    playlist.setUri(cursor.getString(2));
                    playlist.setName(cursor.getString(1));
                    playlists.add(playlist);
                }
                while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception ex)
        {

        }
        return playlists;
    }
    public void addPlaylist(Playlist playlist)
    {
        ContentValues contentValues = new ContentValues();
        // playlist_name is NOT NULL, so a Playlist with a null name fails to insert, and that
        // failure is not reported.
        contentValues.put("playlist_name", playlist.getName());
        contentValues.put("songuri", playlist.getUri());
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            db.insert("PLAYLIST", null, contentValues);
        }
        catch (Exception ex)
        {

        }
    }
    /**
     * Deletes every song row under that name; returns true only when at least one row was deleted,
     * so an unknown name gives false.
     */
    public boolean removePlaylist(String playlistName) {
        boolean result = false;
        try {
            SQLiteDatabase db = this.getWritableDatabase();
            int rowsDeleted = db.delete("PLAYLIST", "playlist_name = ?", new String[]{String.valueOf(playlistName)});
            if (rowsDeleted > 0) {
                result = true;
            }
        }
        catch (Exception ex)
        {

        }
        return result;
    }

    /**
     * Returns true even if no row matched; it returns false only when the delete throws an
     * SQLException.
     */
    public boolean removeSongFromPlaylist(String songUri, String playlist_name) {
        SQLiteDatabase writeDb;
        try {
            writeDb = getWritableDatabase();
            writeDb.delete("PLAYLIST", "playlist_name = ? and songuri = ?",
                    new String[]{String.valueOf(playlist_name), String.valueOf(songUri)});
        } catch (SQLException e) {
            return false;
        }

        return true;
    }

    public boolean removeSongFromAllPlaylists(String uri)
    {
        SQLiteDatabase writeDb;
        try
        {
            writeDb = this.getWritableDatabase();
            // Uses the same matching as removeSongFromPlaylist but without the name filter, so one
            // call clears the song from every playlist.
            writeDb.execSQL("DELETE FROM " + "PLAYLIST" + " WHERE " + "songuri" + " = ?", new Object[]{String.valueOf(uri)});
        }
        catch (SQLException ex)
        {
            return false;
        }

        return true;
    }
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL("create table " + "PLAYLIST" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, playlist_name TEXT NOT NULL, songuri TEXT);");
    }
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        // Dropping the table on upgrade loses every playlist.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "PLAYLIST");
        onCreate(sqLiteDatabase);
    }
}
