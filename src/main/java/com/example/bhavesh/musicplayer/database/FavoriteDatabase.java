/*
 * Stores favourite songs as Uri strings in a single SQLite table, FAVORITE, kept in its own
 * database file. Reads return every row in table order. Adds append a row without checking for
 * duplicates, and removal deletes every row whose Uri matches.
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

public class FavoriteDatabase extends SQLiteOpenHelper
{
    public FavoriteDatabase(Context context) {
        super(context, "MyDatabase.DB", null, 1);
    }

    /**
     * Any exception, including a missing table, is swallowed and the list built so far is
     * returned, so callers get an empty list rather than an error.
     */
    public List<FavoriteSong> getFavorites()
    {
        List<FavoriteSong> favoriteSongs = new ArrayList<>();
        String selectQuery = "SELECT  * FROM FAVORITE";
        try
        {
            SQLiteDatabase db = this.getReadableDatabase();
            Cursor cursor = db.rawQuery(selectQuery, null);
            FavoriteSong favoriteSong;
            if (cursor.moveToFirst())
            {
                do
                {
                    favoriteSong = new FavoriteSong();
                    // Column 1 is songuri; column 0 is the _id key, which is not read.
                    favoriteSong.setUri(cursor.getString(1));
                    favoriteSongs.add(favoriteSong);
                }while (cursor.moveToNext());
            }
            cursor.close();
        }
        catch (Exception ex)
        {

        }
        return favoriteSongs;
    }

    public void addFavorite(FavoriteSong favoriteSong)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("songuri", favoriteSong.getUri());
        try
        {
            SQLiteDatabase db = this.getWritableDatabase();
            // There is no unique constraint, so adding the same Uri twice gives two rows; insert
            // reports failure by returning -1, which is ignored here.
            db.insert("FAVORITE", null, contentValues);
        }
        catch (Exception ex)
        {

        }
    }

    public boolean removeFavorite(String uri)
    {
        SQLiteDatabase writeDb = this.getWritableDatabase();
        try
        {
            // Returns true whether or not any row matched. String.valueOf turns a null uri into
            // the text "null", so it would match only a row that stores that text.
            writeDb.execSQL("DELETE FROM " + "FAVORITE" + " WHERE " + "songuri" + " = ?", new Object[]{String.valueOf(uri)});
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
        db.execSQL("create table " + "FAVORITE" + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, songuri TEXT);");
    }
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        // Upgrading drops the table, so every saved favourite is lost on a version change.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + "FAVORITE");
        onCreate(sqLiteDatabase);
    }
}
