/*
 * Launches the app on a real folder named by the music system property, outside the normal test
 * run. For each activity that Host.launch reports, it prints the visible texts and saves a 360x640
 * PNG. The Config qualifiers match that size at mdpi, and native graphics mode makes drawing
 * produce real pixels.
 */
package com.example.bhavesh.musicplayer;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Starts the app as the system would, on the folder of audio files given as -Dmusic=..., prints
 * the texts each screen shows and writes a PNG of each to target/screens. Not one of the tests:
 * run it alone with mvn -q test -Dtest=PlayerLauncher -Dmusic=/path/to/folder.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PlayerLauncher {
    /**
     * A running count that prefixes each screen's name, such as "1-" plus the activity's simple
     * class name, so files sort in order of appearance.
     */
    int screens;

    @Test
    public void launch() throws Exception {
        // Without -Dmusic it falls back to a folder named music relative to the working directory.
        File music = new File(System.getProperty("music", "music"));
        File out = new File("target/screens");
        out.mkdirs();
        System.out.println("Music folder: " + music.getAbsolutePath());
        Activity player = Host.launch(music, activity -> show(activity, out));
        // A null result from Host.launch means the player activity never came up.
        System.out.println(player == null ? "The player screen was not reached." : "Screenshots in " + out.getAbsolutePath());
    }

    void show(Activity activity, File out) {
        View root = activity.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        String name = (++screens) + "-" + activity.getClass().getSimpleName();
        System.out.println("== " + name + ":" + texts);
        // Measuring and laying out exactly at 360x640 px gives the drawing a fixed size that
        // matches the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 360, 640);
        Bitmap bitmap = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream png = new FileOutputStream(new File(out, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        } catch (Exception e) {
            // A failure to write is rethrown unchecked so the run fails instead of going on
            // silently.
            throw new IllegalStateException(e);
        }
    }

    static void collect(View view, StringBuilder texts) {
        // A depth-first walk that skips hidden views together with their subtrees. Each non-empty
        // text is appended as " [text]".
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
