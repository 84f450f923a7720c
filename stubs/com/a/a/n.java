// Stand-in for Volley's request queue (mangled name com.a.a.n): a(m) makes a real HTTP GET of the
// request's URL with HttpURLConnection on a background thread, then hands the answer to the
// request's listener, or the failure (as com.a.a.t) to its error listener, on the main thread.
// url.openConnection() honours the JVM's http.proxyHost/http.proxyPort settings.
package com.a.a;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class n {
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public n() {
    }

    /** Adds the request: it runs at once. */
    public <T> void a(final m<T> request) {
        Thread worker = new Thread(() -> {
            try {
                final T answer = request.parse(get(request.url));
                mainThread.post(() -> request.deliver(answer));
            } catch (final Exception failure) {
                mainThread.post(() -> {
                    if (request.errorListener != null) {
                        request.errorListener.a(new t(failure));
                    }
                });
            }
        });
        worker.setDaemon(true);
        worker.start();
    }

    private static byte[] get(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new java.io.IOException("HTTP " + code + " for " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, read);
                }
                return out.toByteArray();
            }
        } finally {
            connection.disconnect();
        }
    }
}
