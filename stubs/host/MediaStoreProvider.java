/*
 * Stand-in for the Android media store (content authority "media"), which the host system
 * provides on a device. The launcher and the tests register it with Robolectric; scan(folder)
 * makes one row per audio file under the folder that Java can read (WAV). The rows live in an
 * in-memory SQLite table, so queries by volume URI or by row URI, selections, sort orders,
 * updates and deletes behave as the app asks them.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioSystem;

public class MediaStoreProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, _display_name TEXT,"
                + " title TEXT, album TEXT, artist TEXT, duration INTEGER, mime_type TEXT, _size INTEGER,"
                + " is_ringtone INTEGER DEFAULT 0)");
        return true;
    }

    /** Adds a row for each readable audio file under folder: title from the file name, album
     *  from its folder, artist from the folder above that. */
    public void scan(File folder) {
        File[] files = folder.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File f : files) {
            if (f.isDirectory()) {
                scan(f);
                continue;
            }
            try {
                AudioFileFormat format = AudioSystem.getAudioFileFormat(f);
                ContentValues row = new ContentValues();
                String name = f.getName();
                row.put("_data", f.getAbsolutePath());
                row.put("_display_name", name);
                row.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
                row.put("album", f.getParentFile().getName());
                File artistDir = f.getParentFile().getParentFile();
                row.put("artist", artistDir == null ? "" : artistDir.getName());
                row.put("duration", (long) (format.getFrameLength() * 1000L / format.getFormat().getFrameRate()));
                row.put("mime_type", "audio/x-wav");
                row.put("_size", f.length());
                db.insert("audio", null, row);
            } catch (Exception notAudio) {
                // not a file Java can read as audio
            }
        }
    }

    private static final String BY_ID = "_id = ?";

    // content://media/<volume>/audio/media[/<id>]: the id, when the URI names one row
    private static String rowId(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+") ? last : null;
    }

    private static String where(Uri uri, String selection) {
        if (rowId(uri) == null) return selection;
        return selection == null ? BY_ID : "(" + selection + ") AND " + BY_ID;
    }

    private static String[] args(Uri uri, String[] selectionArgs) {
        String id = rowId(uri);
        if (id == null) return selectionArgs;
        String[] all = Arrays.copyOf(selectionArgs == null ? new String[0] : selectionArgs,
                selectionArgs == null ? 1 : selectionArgs.length + 1);
        all[all.length - 1] = id;
        return all;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("audio", projection, where(uri, selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return db.update("audio", values, where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("audio", where(uri, selection), args(uri, selectionArgs));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return "audio/*";
    }
}
