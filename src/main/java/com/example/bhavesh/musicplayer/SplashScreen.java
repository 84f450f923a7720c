/*
 * Launch screen that scans device audio into the shared static songs list, fetches a JSON list of
 * ad entries, and after a fixed delay moves on to MainActivity. onCreate checks storage permission
 * on Android M and later; startSongLoading then runs LoadSongsTask one second later, which queries
 * MediaStore off the main thread and appends to songs. Separately, a 3-second timer calls
 * openNextScreen, which may first show an AdMob interstitial or a FullScreenAds activity,
 * depending on the network and on currentAd. The two timers don't wait for each other, so
 * MainActivity can start before the scan finishes.
 */
package com.example.bhavesh.musicplayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.example.bhavesh.musicplayer.AdUtils.AdItem;
import com.example.bhavesh.musicplayer.AdUtils.AdStore;
import com.example.bhavesh.musicplayer.AdUtils.AppController;
import com.example.bhavesh.musicplayer.AdUtils.FullScreenAds;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.mpmusicplayeroxy.dsv.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends Activity{

    private InterstitialAd interstitialAd;
    /**
     * Set to 1 once the scan has finished and the cursor is closed; stays 0 if the scan fails.
     */
    public static int songsLoaded = 0;
    /**
     * Shared song list read by the album fragments. The task appends to it, so loading is started
     * only while it is empty, which avoids adding the same songs twice.
     */
    public static List<Song> songs = new ArrayList<Song>();
    static Context appContext;
    Activity activity;
    Activity hostActivity;
    static LoadSongsTask loadTask;
    /**
     * Points at the last ad entry whose parse began; openNextScreen treats any non-null value as
     * an ad being available.
     */
    static AdItem currentAd;

    /**
     * Replaced by the task's own list at the end of each scan, while songs is appended to
     * directly.
     */
    static ArrayList<Song> songList = new ArrayList<Song>();
    /**
     * loadAds appends to this list and never clears it; it is also published as AdStore.adList.
     */
    static ArrayList<AdItem> adList = new ArrayList<AdItem>();
    /**
     * Fetches the ad JSON with Volley and appends each entry of its adsDetails array as an AdItem.
     * A malformed entry stops parsing at that point but keeps the entries before it. A network
     * error is ignored, which leaves adList empty on a first launch.
     */
    public static void loadAds() {
        StringRequest objJSONRequest = new StringRequest(Request.Method.GET, "http://ads.example/MyCustomAds/musicplayerlm/ads.json", new Response.Listener<String>() {
            @Override
            public void onResponse(String json) {
                try {
                    JSONObject obj = new JSONObject(json);
                    JSONArray array = obj.getJSONArray("adsDetails");
                    for (int i = 0; i < array.length(); i++) {
                        // Assigned before any field is read, so an entry that fails to parse still
                        // leaves currentAd non-null even though it is not added to adList.
                        currentAd = new AdItem();
                        JSONObject innerObj = array.getJSONObject(i);
                        currentAd.no = innerObj.getString("no");
                        currentAd.id = innerObj.getString("id");
                        currentAd.appName = innerObj.getString("app_name");
                        currentAd.appPackage = innerObj.getString("app_package");
                        currentAd.appIcon = innerObj.getString("app_icon");
                        currentAd.gdcName = innerObj.getString("gdc_name");
                        currentAd.banner = innerObj.getString("banner");
                        currentAd.description = innerObj.getString("description");
                        currentAd.rating = innerObj.getString("rating");
                        currentAd.download = innerObj.getString("download");
                        adList.add(currentAd);
                        // AdStore.adList is set to this same list object on every entry.
                        AdStore.adList = adList;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });


        AppController.getInstance().addToRequestQueue(objJSONRequest);
    }

    AVLoadingIndicatorView loadingIndicator;

    private static final int REQUEST_WRITE_STORAGE = 1;
    private static final int RESULT_STARTMAIN = 100;

    /**
     * On Android M and later, the scan starts only once storage permission is granted, either here
     * or in onRequestPermissionsResult; earlier versions start it directly. The 3-second timer to
     * openNextScreen runs whether or not permission was granted or the scan has finished.
     */
    @SuppressLint("ApplySharedPref")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_splash);
        } catch (Exception e) {

        }

        activity = this;
        hostActivity = this;


        appContext = getApplicationContext();

        loadingIndicator = (AVLoadingIndicatorView)findViewById(R.id.avi);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean storagePermitted = hasStoragePermission();
            try {
                if (storagePermitted) {
                    if (songs.isEmpty()) {
                        startSongLoading();
                    }
                }
                else {
                    requestStoragePermission();
                }
            }
            catch (Exception e) {
                //doing nothing here
            }
        }
        else {
            try {
                if (songs.isEmpty()) {
                    startSongLoading();
                }
            }
            catch (Exception e) {
                //doing nothing here
            }
        }
        // Ignores the rotation sensor while the splash is shown.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // Like songs, a list already filled by an earlier launch in the same process is kept.
        if (adList.isEmpty()) {
            loadAds();
        }

        final Handler handler = new Handler();
        // Runs on the main thread after 3000 ms and takes the interstitial path first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openNextScreen(true, false);
            }
        }, 3000);
    }

    /**
     * Chooses how to reach MainActivity. Offline, MainActivity starts at once. Online with
     * goToInterstitial, an AdMob interstitial is loaded and shown once it loads; closing it starts
     * MainActivity and finishes the splash, and a load failure calls this method again with
     * goToInterstitial false. On that second call, a set currentAd opens FullScreenAds for a
     * result; otherwise MainActivity starts directly.
     */
    public void openNextScreen(boolean goToInterstitial, boolean comesFromInterstitial) {

            Intent i=null;
            if (isNetworkAvailable()) {
                if (goToInterstitial) {
                    interstitialAd = new InterstitialAd(this);
                    interstitialAd.setAdUnitId(getResources().getString(R.string.admob_intersitials));
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitialAd.loadAd(adRequest);
                    interstitialAd.setAdListener(new AdListener() {
                        @Override
                        public void onAdClosed() {

                            startActivity(new Intent(SplashScreen.this, MainActivity.class));
                            finish();
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            openNextScreen(false, false);
                        }

                        @Override
                        public void onAdLoaded() {
                            // This is the only place the interstitial is shown.
                            if (interstitialAd.isLoaded()) {
                                interstitialAd.show();
                            }
                        }

                        @Override
                        public void onAdLeftApplication() {
                        }

                        @Override
                        public void onAdOpened() {
                        }
                    });
                }
                else {
                    if (currentAd != null) {
                        Log.e("abc", "123");
                        // RESULT_STARTMAIN serves as both the request code and the resultCode
                        // extra. onActivityResult checks only the request code, so MainActivity
                        // starts however FullScreenAds ends.
                        Intent intent = new Intent(SplashScreen.this, FullScreenAds.class).putExtra("resultCode", RESULT_STARTMAIN);
                        startActivityForResult(intent, RESULT_STARTMAIN);
                    } else {
                        Log.e("abc", "1");
                        i = new Intent(SplashScreen.this, MainActivity.class);
                        startActivity(i);
                    }
                }
            } else {
                i = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(i);
            }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_STARTMAIN:
                Intent intent = new Intent(SplashScreen.this, MainActivity.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * True only when there is an active network that is both available and connected; a missing
     * ConnectivityManager counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isAvailable = false;
        if (cm != null) {
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isAvailable()) {
                isAvailable = (networkInfo.isConnected());
            }
        }
        return isAvailable;

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_WRITE_STORAGE:
                try {
                    // Only the first result is checked because one permission is requested. A
                    // denial loads no songs, and the timer still moves on.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (songs.isEmpty()) {
                            startSongLoading();
                        }
                    }
                } catch (Exception e) {
                    //doing nothing here
                }
                return;
        }
    }

    /**
     * The answer arrives in onRequestPermissionsResult under REQUEST_WRITE_STORAGE.
     */
    private void requestStoragePermission() {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_STORAGE);
    }

    public boolean hasStoragePermission() {
        int permission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        //PackageManager.PERMISSION_GRANTED = 0
        return (permission == PackageManager.PERMISSION_GRANTED);
    }

    @Override
    public void onBackPressed() {
        try {
            // System.exit ends the whole process, so the static songs and ad lists are dropped and
            // the next launch scans again.
            System.gc();
            System.exit(0);
            finish();
        } catch (Exception e) {

        }
    }

    /**
     * Waits 1000 ms on a main-thread Handler, then runs the task and keeps it in the static
     * loadTask.
     */
    public void startSongLoading() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadTask = new LoadSongsTask();
                loadTask.execute();
            }
        }, 1000);
    }

    /**
     * Scans external audio in the background, showing the loading indicator before the scan and
     * hiding it after. Only doInBackground does real work; the other hooks either hide the
     * indicator or forward to empty methods.
     */
    class LoadSongsTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... strings) {

            ArrayList<Song> loadedSongs = new ArrayList<>();
            try {
                Uri myUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String[] projection = new String[] {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};
                // Rows come sorted by title in ascending order, so songs and every list built from
                // it follow that order.
                Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Audio.Media.TITLE + " ASC");
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        long currentId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        Uri currentUri = Uri.withAppendedPath(myUri, "" + currentId);
                        int titleColumn = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                        int artistColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                        int albumColumn = cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                        int displayNameColumn = cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME);


                        // An empty title falls back to the display name. A null title stays null,
                        // because Objects.equals(null, "") is false. Any read failure gives
                        // "Unknown".
                        String currentTitle; try { currentTitle = cursor.getString(titleColumn); if (Objects.equals(currentTitle, "")) { currentTitle = cursor.getString(displayNameColumn); } } catch (Exception e) { currentTitle = "Unknown"; }
                        String currentAlbum; try { currentAlbum = cursor.getString(albumColumn); } catch (Exception e) { currentAlbum = "Unknown"; }
                        String currentArtist; try { currentArtist = cursor.getString(artistColumn); } catch (Exception e) { currentArtist = "Unknown"; }
                        // Each row is added both to the shared songs list, from this background
                        // thread, and to the local list that later replaces songList.
                        songs.add(new Song(currentId, currentTitle, currentArtist, currentAlbum, currentUri));

                            loadedSongs.add(new Song(currentId, currentTitle, currentArtist, currentAlbum, currentUri));

                    } while (cursor.moveToNext());
                }
                // With a null cursor these steps throw, so songsLoaded is not set.
                assert cursor != null;
                cursor.close();
                songsLoaded = 1;
            } catch (Exception e) {
                e.printStackTrace();
            }


            // Also runs after a caught failure, so songList gets whatever rows were read before
            // it.
            songList = loadedSongs;
            return "";
        }

        protected void onCancelWork(String result) {

        }

        protected void onProgressWork(String... values) {

        }

        /**
         * Hides the indicator on the main thread. If the splash is already finishing when the scan
         * completes, the process is ended.
         */
        protected void onLoadFinished(String result) {
            loadingIndicator.setVisibility(View.GONE);
            loadingIndicator.hide();
            try {
                if(isFinishing()) {
                    System.gc();
                    System.exit(0);
                    songs.clear();
                    finish();
                }
            } catch (Exception e) {

            }
        }

        @Override
        protected void onPostExecute(String result) {
            onLoadFinished(result);
        }

        @Override
        protected void onPreExecute() {
            loadingIndicator.setVisibility(View.VISIBLE);
            loadingIndicator.show();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            onProgressWork(values);
        }

        @Override
        protected void onCancelled(String result) {
            onCancelWork(result);
        }
    }

}
