package com.example.bhavesh.musicplayer.AdUtils;

import android.app.Application;
import android.support.v7.app.AppCompatDelegate;

import com.a.a.m;
import com.a.a.n;

/**
 * Application subclass that holds the single app-wide instance and creates the request queue on
 * first use.
 */
public class AppController extends Application {
    public static final String TAG = AppController.class
            .getSimpleName();
    private n requestQueue;

    private static AppController instance;

    /**
     * Returns the instance stored in onCreate, so it is null until the application has been
     * created.
     */
    public static synchronized AppController getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(m<T> req) {
        //tag the request with this class's tag
        req.a((Object) TAG);
        getRequestQueue().a(req);
    }

    /**
     * Created on first call and then reused, built from the application context rather than an
     * activity.
     */
    public n getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = com.a.a.a.m.a(getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored before anything can call getInstance.
        instance = this;
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
}
