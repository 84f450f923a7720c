// Stand-in for the image loader Glide: with(context).load(url).into(imageView)
// downloads the URL with HttpURLConnection on a background thread, decodes it with BitmapFactory
// and sets the bitmap on the view on the main thread. A failure leaves the view as it was.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Glide {
    private final String url;

    private Glide(String url) {
        this.url = url;
    }

    public static Glide with(Context context) {
        return new Glide(null);
    }

    /** The image to load. */
    public Glide load(String url) {
        return new Glide(url);
    }

    /** Loads the image into the view. */
    public void into(final ImageView view) {
        final Handler mainThread = new Handler(Looper.getMainLooper());
        Thread worker = new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try (InputStream in = connection.getInputStream()) {
                    final Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        mainThread.post(() -> view.setImageBitmap(bitmap));
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception failure) {
                Log.w("ImageLoader", "could not load " + url, failure);
            }
        });
        worker.setDaemon(true);
        worker.start();
    }
}
