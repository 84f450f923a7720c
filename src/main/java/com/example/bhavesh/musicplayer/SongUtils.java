/*
 * Static helpers behind the per-song menu actions: deleting a file after confirmation, setting a
 * file as the ringtone through MediaStore, showing a details dialog, and opening the share
 * chooser. Deletion updates shared state: MainActivity.libraryStore, MainActivity.favoriteStore,
 * the in-memory SplashScreen.songs list and the MediaStore row. Callers pass a file path or a
 * content URI, and null or unresolvable paths end the action quietly. Most failures are caught and
 * ignored, so the caller gets no result or error back.
 */
package com.example.bhavesh.musicplayer;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.mpmusicplayeroxy.dsv.R;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;

class SongUtils {

    static void deleteSong(final Activity context, final Uri uri, final long songId) {
        // All the work happens in the listener. The file is deleted only once the user confirms in
        // the dialog.
        DeleteDialogFragment dialogFragment = new DeleteDialogFragment(new DeleteDialogFragment.DeleteDialogListener() {
            @Override
            public void onDeleteClicked(View view, Dialog dialog, TextView textView) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean settingCanWrite = Settings.System.canWrite(context);
                    // Without the grant, the system settings screen opens and nothing is deleted,
                    // so the user must tap delete again after granting.
                    if (!settingCanWrite) {
                        // Deleting needs the "modify system settings" permission on Android M and above
                        Intent changeIntent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        changeIntent.setData(Uri.parse("package:" + context.getPackageName()));
                        changeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(changeIntent);
                    } else {
                        try {
                            String path = MainActivity.getPathFromUri(context, uri);
                            if (path == null) {
                                dialog.dismiss();
                                return;
                            }
                            File d = new File(path);
                            // The file is deleted first. Playlists, favorites, the in-memory list
                            // and the MediaStore row are cleared only when the file was really
                            // removed, so a failed delete leaves all of them untouched.
                            boolean delete = d.delete();
                            if (delete) {
                                MainActivity.libraryStore.removeSongFromAllPlaylists(uri.toString());
                                MainActivity.favoriteStore.removeFavorite(uri.toString());
                                for (int i = 0; i < SplashScreen.songs.size(); i++) {
                                    if (SplashScreen.songs.get(i).getId() == songId) {
                                        SplashScreen.songs.remove(i);
                                    }
                                }
                                // Removing the MediaStore row keeps the deleted file out of later
                                // library queries.
                                context.getContentResolver().delete(uri, null, null);
                            } else {
                                TastyToast.makeText(context, "File Can't Deleted", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                            }
                        } catch (Exception e) {
                        }
                    }
                } else {
                    // Below Android M the same delete sequence runs without the settings check.
                    try {
                        String path = MainActivity.getPathFromUri(context, uri);
                        if (path == null) {
                            dialog.dismiss();
                            return;
                        }
                        File d = new File(path);
                        boolean delete = d.delete();
                        if (delete) {
                            MainActivity.libraryStore.removeSongFromAllPlaylists(uri.toString());
                            MainActivity.favoriteStore.removeFavorite(uri.toString());
                            for (int i = 0; i < SplashScreen.songs.size(); i++) {
                                if (SplashScreen.songs.get(i).getId() == songId) {
                                    SplashScreen.songs.remove(i);
                                }
                            }
                            context.getContentResolver().delete(uri, null, null);
                        } else {
                            TastyToast.makeText(context, "File Can't Deleted", TastyToast.LENGTH_LONG, TastyToast.ERROR);
                        }
                    } catch (Exception e) {
                    }
                }
                // Reached on every path except the early null-path return, which dismisses on its
                // own. The permission-redirect path also closes the dialog.
                dialog.dismiss();
            }

            @Override
            public void onNoClicked(View view, Dialog dialog, TextView textView) {
                dialog.dismiss();
            }
        });
        // The dialog fragment is shown with an empty tag.
        dialogFragment.show(context.getFragmentManager(), "");

    }

    /**
     * Marks an audio file as a ringtone in MediaStore and makes it the default ringtone. It does
     * this only when a MediaStore row already exists for that exact path.
     */
    static void setAsRingtone(final Context context, final String songPath) {
        if (songPath == null) {
            return;
        }
        Cursor cursor = null;
        try {
            File newSoundFile = new File(songPath);
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, newSoundFile.getAbsolutePath());
            // The title is the part after the last slash: "/sdcard/Music/a.mp3" gives "a.mp3".
            values.put(MediaStore.MediaColumns.TITLE, songPath.substring(songPath.lastIndexOf("/") + 1));
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, newSoundFile.length());
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            // Picks the audio table that matches where the path is stored. The row is then looked
            // up by its exact DATA path.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(songPath);
            cursor = context.getContentResolver().query(uri, null,
                    MediaStore.MediaColumns.DATA + "=?", new String[]{songPath}, null);
            // With no matching row, nothing is updated or inserted, and the ringtone stays as it
            // was.
            if (cursor != null && cursor.moveToFirst() && cursor.getCount() > 0) {
                String id = cursor.getString(0);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                context.getContentResolver().update(uri, values, MediaStore.MediaColumns.DATA + "=?", new String[]{songPath});
                // Column 0 of the matched row is parsed as the id and appended to the table URI,
                // giving the content URI handed to RingtoneManager.
                Uri newUri = ContentUris.withAppendedId(uri, Long.parseLong(id));
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean settingCanWrite = Settings.System.canWrite(context);
                    // On Android M and above, changing the default ringtone needs the
                    // write-settings grant. Without it the settings screen opens and the ringtone
                    // is not changed, although the MediaStore row was already updated.
                    if (!settingCanWrite) {
                        Intent changeIntent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        changeIntent.setData(Uri.parse("package:" + context.getPackageName()));
                        changeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(changeIntent);
                    } else {
                        RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                    }
                } else {
                    RingtoneManager.setActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE, newUri);
                }
            }
        } catch (Exception e) {
        } finally {
            // Runs on every path, including after an exception, so the query cursor is always
            // released.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * song is the 0-based list position and is shown 1-based. With a null songPath nothing is
     * shown at all, and a path whose file is missing only shows a toast.
     */
    static void showDetails(final Context context, String songName, String albumName, String artist, int song, String songPath) {

        String name = songName;
        String album = albumName;
        String artistName = artist;
        int songNo = song;

        if (songPath != null) {

            String size;

            File file = new File(songPath);

            if (file.exists()) {
                // Size is shown in MB via two steps: 5,400,000 bytes becomes 5273 KB by integer
                // division, then 5.149 MB, shown as "5.15 MB". String.format uses the default
                // locale, so the decimal separator can vary.
                long songInKB = file.length() / 1024;
                float songInMB = ((float) songInKB) / 1024;
                songNo += 1;
                size = String.format("%.2f", songInMB) + " MB";

                Dialog dialog1 = new Dialog(context);
                dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog1.setContentView(R.layout.details_dialog);
                WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
                wmlp.copyFrom(dialog1.getWindow().getAttributes());
                wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
                dialog1.show();
                // The full-screen width and height are applied to the window after show().
                dialog1.getWindow().setAttributes(wmlp);
                TextView songTv = (TextView) dialog1.findViewById(R.id.song_name);
                TextView albumTv = (TextView) dialog1.findViewById(R.id.album_name);
                TextView artistTv = (TextView) dialog1.findViewById(R.id.artist_name);
                TextView songNumTv = (TextView) dialog1.findViewById(R.id.song_no);
                TextView pathNameTv = (TextView) dialog1.findViewById(R.id.file_path);
                TextView sizeTv = (TextView) dialog1.findViewById(R.id.file_size);
                Button closeBtn = (Button) dialog1.findViewById(R.id.button);

                songTv.setText(name);
                albumTv.setText(album);
                artistTv.setText(artistName);
                songNumTv.setText(songNo + "");
                pathNameTv.setText(songPath);
                sizeTv.setText(size);

                songTv.setTypeface(MainActivity.mavenTypeface);
                albumTv.setTypeface(MainActivity.mavenTypeface);
                artistTv.setTypeface(MainActivity.mavenTypeface);
                songNumTv.setTypeface(MainActivity.mavenTypeface);
                pathNameTv.setTypeface(MainActivity.mavenTypeface);
                sizeTv.setTypeface(MainActivity.mavenTypeface);


                closeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (dialog1 != null) {
                            if (dialog1.isShowing()) {
                                dialog1.dismiss();
                            }
                        }
                    }
                });
            } else {
                Toast.makeText(context, "File path not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Opens the system chooser to send the song as an audio stream. Any failure to start it, such
     * as no app accepting the intent, is swallowed.
     */
    static void shareSong(Uri uri, Context context) {
        try {
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.putExtra(Intent.EXTRA_STREAM, uri);
            share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            share.setType("audio/*");
            context.startActivity(Intent.createChooser(share, context.getString(R.string.share)));
        } catch (Exception e) {
        }
    }
}
