/*
 * Runs the player screen: static fields hold the current playlist, its index, the playback
 * controller (an AdManager) and the screen's views, so other classes and the static methods here
 * share one playback state. Every way of changing tracks ends by rewriting currentIndex and
 * calling playCurrentTrack: the next and previous buttons, album pager swipes, the seek bar
 * reaching 100 and the completion listener. playCurrentTrack reloads the controller, moves the
 * pager and refreshes the labels and favorite star; while serviceActive is set it also starts
 * playback, rebuilds the audio effects and signals Music_Service. onCreate must run before the
 * static methods, since it fills appContext and the view fields they use. A background task
 * rescans the device's audio and compares the result with SplashScreen.songs.
 */
package com.example.bhavesh.musicplayer;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.example.bhavesh.musicplayer.database.FavoriteDatabase;
import com.example.bhavesh.musicplayer.database.FavoriteSong;
import com.example.bhavesh.musicplayer.database.PlaylistDatabase;
import com.example.bhavesh.musicplayer.notification.Music_Service;
import com.example.bhavesh.musicplayer.pager.AlbumArtPagerAdapter;
import com.mpmusicplayeroxy.dsv.R;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.tmall.ultraviewpager.UltraViewPager;
import com.tmall.ultraviewpager.transformer.UltraScaleTransformer;
import com.wang.avi.AVLoadingIndicatorView;

import io.fabric.sdk.android.Fabric;
import uk.co.deloitte.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deloitte.materialshowcaseview.MaterialShowcaseView;
import uk.co.deloitte.materialshowcaseview.ShowcaseConfig;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {
    public static String logTag = "MainActivity";
    static Typeface mavenTypeface;

    /**
     * Application context kept by onCreate for the static methods, which use it to load tracks,
     * show toasts and start Music_Service; it is null until the first onCreate.
     */
    public static Context appContext;
    /**
     * Position in playlist of the loaded track. Navigation code sets it first and then calls
     * playCurrentTrack, which reads it for loading, the pager, the labels and the favorite check.
     */
    public static int currentIndex;

    static int audioSessionId;
    /**
     * Current play queue. playPlaylist and startPlaylistAt point this field at the list object the
     * caller passes, so later changes to that list show up here.
     */
    public static List<Song> playlist = new ArrayList<>();
    /**
     * Playback controller. playPlaylist creates a fresh one, and because the field is static it
     * outlives the activity; when serviceActive is set, onCreate reuses it and only rebinds the
     * new views.
     */
    public static AdManager mediaPlayerController;
    public static PlaylistDatabase libraryStore;
    public static FavoriteDatabase favoriteStore;

    /**
     * Both flags start true and are static, so their values survive activity recreation. onCreate
     * and the button toggles show the repeat_active and shuffle_active icons for true and the
     * icons ending in _on for false.
     */
    public static Boolean repeatEnabled = true;
    public static Boolean shuffleEnabled = true;
    AVLoadingIndicatorView refreshIndicator;
    /**
     * While true, the next onPageSelected only clears the flag and skips reloading, so a pager
     * move made in code does not restart the track.
     */
    public static Boolean suppressPageEvent = false;
    /**
     * When true, playCurrentTrack and startPlaylistAt also start playback, and onCreate reattaches
     * the existing controller instead of loading SplashScreen.songList; when false, tracks are
     * only loaded.
     */
    public static Boolean serviceActive = false;
    /**
     * Gates rebuildAudioEffects: null and false both leave the effects untouched.
     */
    public static Boolean equalizerEnabled = false;
    public static Boolean startupFlag = true;

    // Pager position of the first song in the looping album pager
    static int pageOffset;
    /**
     * View fields are static and assigned in onCreate, so the static playback methods update the
     * views of the most recently created activity.
     */
    static TextView totalTimeText;
    static TextView songNameText;
    static TextView songCountText;
    static TextView songArtistText;
    static ResideLayout resideLayout;
    public static UltraViewPager.Orientation scrollOrientation;

    /**
     * Spinner position that rebuildAudioEffects restores on presetSpinner after recreating the
     * effects.
     */
    static int equalizerPresetIndex;
    static RelativeLayout backgroundLayout;
    static AppCompatSpinner presetSpinner;


    static int[] bandLevels = new int[5];
    /**
     * Result of the latest RefreshSongsTask scan. It replaces the previous list even when the
     * query fails part way, in which case it is empty or partial.
     */
    static ArrayList<Song> scannedSongs = new ArrayList<>();
    static int bassBoostLevel;
    static int virtualizerLevel;
    static int loudnessLevel;
    static int reverbLevel;
    static ShineButton favoriteButton;

    /**
     * Looping album pager; its positions map to playlist indexes through pageOffset, as
     * onPageSelected shows.
     */
    private static UltraViewPager songPager;
    /**
     * fragmentManager is set in onCreate and reused by Open_Menu and Equalizew, each of which
     * begins a new transaction into fragmentTransaction; pendingTransaction holds the replace
     * result that gets committed.
     */
    static FragmentManager fragmentManager;
    static FragmentTransaction fragmentTransaction;
    static FragmentTransaction pendingTransaction;
    static ImageView playButton;
    static ImageView pauseButton;
    static ImageView repeatButton;
    static ImageView reverseButton;
    static ImageView forwardButton;
    static ImageView shuffleButton;
    static ImageView songImage;
    static SeekBar progressSeekBar;
    static TextView runTimeText;
    ImageView refreshButton;
    ImageView openMenuButton;
    ImageView equalizerButton;
    FrameLayout adContainer;
    /**
     * Menu fragment reused by Open_Menu. The fragment onCreate adds is held in a local of the same
     * name, so this field stays null until the first Open_Menu call creates one.
     */
    LibraryFragment menuFragment;
    RefreshSongsTask scanTask;
    /**
     * Scratch values for onPageSelected: pageDelta is the pager position minus pageOffset.
     */
    int pageDelta;
    int playlistSize;

    // File path stored in the media store for the given content URI, or null when it cannot be read
    public static String getPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = {MediaStore.Images.Media.DATA};
            // Queries only the DATA column. The Images constant names the same media column as the
            // audio one, so the lookup works for the audio URIs that playCurrentTrack passes.
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = 0;
            // With a null cursor, column_index stays 0 and the inner try is still entered.
            if (cursor != null) {
                column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            }
            try {
                // Assertions are off by default on Android, so a null cursor reaches moveToFirst,
                // throws NullPointerException and ends in the generic catch below, which returns
                // null.
                assert cursor != null;
                // With no row for the URI, moveToFirst returns false and getString throws
                // CursorIndexOutOfBoundsException, which becomes null. playCurrentTrack relies on
                // that null to skip loading the track.
                cursor.moveToFirst();
                return cursor.getString(column_index);
            }catch (CursorIndexOutOfBoundsException a){

                return null;
            }
            catch (Exception a){

                return null;
            }
        }finally {
            // Runs after every return above, so the cursor is closed on the success path and on
            // both null paths.
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Sets favoriteButton checked when the URI's string matches a stored favorite ignoring case,
     * else unchecked. Each non-matching entry unchecks the button, and the first match checks it
     * and returns, so the end state depends only on whether any entry matched: favorites [a, b]
     * with uri b give unchecked, then checked. With no favorites the button keeps its old state.
     * Any exception, such as a null store before onCreate, is ignored.
     */
    public static void updateFavoriteState(Uri uri) {
        List<FavoriteSong> favorites;
        try {
            favorites = favoriteStore.getFavorites();
            if (favorites.size() > 0) {
                for (int i = 0; i < favorites.size(); i++) {
                    String favoriteUri = favorites.get(i).getUri();
                            if(favoriteUri.equalsIgnoreCase(uri.toString())){

                                favoriteButton.setChecked(true);
                                return;
                            }else {
                                favoriteButton.setChecked(false);

                            }

                }
            }
        }catch (Exception a){

        }

    }

    /**
     * Loads a new list without starting playback, at its first song, the one the pager shows.
     * With an empty list, get(0) throws and is swallowed, and mediaPlayerController is left as a
     * fresh, unloaded instance.
     */
    public static void playPlaylist(List<Song> songs) {
        try {
            currentIndex = 0;
            playlist = songs;
            // For 10 songs pageOffset is 2000, the pager position taken as song 0; an empty list
            // gives 0.
            pageOffset = playlist.size() * 200;
            // Replaces the controller reference with a new instance before loading. The completion
            // and click listeners that onCreate sets after calling this method go onto this
            // instance.
            mediaPlayerController = new AdManager();
            try {
                // load takes the song's content URI and returns the controller, so the view
                // bindings chain after it. With an empty list, get(0) throws here and nothing is
                // bound.
                mediaPlayerController.load(appContext, playlist.get(currentIndex).getUri()).bindPlayButton(playButton)
                        .bindPauseButton(pauseButton)
                        .bindSeekBar(progressSeekBar).bindRunTime(runTimeText).bindTotalTime(totalTimeText);
            }catch(Exception a){

            }
            try{
                // Shown as position/total, e.g. "1/10".
                songCountText.setText((currentIndex + 1) + "/" + playlist.size());
                songArtistText.setText(playlist.get(currentIndex).getArtist());
                songNameText.setText(playlist.get(currentIndex).getTitle());
            }
            catch(Exception a){

            }
            // Sits outside the inner try blocks, so with an empty list it throws into the outer
            // catch.
            updateFavoriteState(playlist.get(currentIndex).getUri());
        } catch (Exception a) {

        }
    }

    /**
     * Switches to songs and begins at index startAt. It rebuilds the pager for the new list, stops
     * and reloads the controller on that song and rebuilds the audio effects. Playback starts only
     * while serviceActive is set; then the labels and favorite star are refreshed. startAt must
     * lie in 0..songs.size()-1; otherwise get throws, and the outer catch drops every step after
     * the one that failed.
     */
    public static void startPlaylistAt(List<Song> songs, int startAt) {
        try {
            currentIndex = startAt;
            playlist = songs;
            pageOffset = playlist.size() * 200;
            // setupPager creates a new AlbumArtPagerAdapter and recomputes pageOffset, so playlist
            // must already point at the new list; the three assignments after it set the same
            // values again.
            setupPager();
            currentIndex = startAt;
            playlist = songs;
            pageOffset = playlist.size() * 200;
            songPager.setCurrentItem(currentIndex);

            // Stops the old track before the new one is loaded into the same controller.
            mediaPlayerController.stop();
            mediaPlayerController.load(appContext, playlist.get(currentIndex).getUri()).bindPlayButton(playButton)
                    .bindPauseButton(pauseButton)
                    .bindSeekBar(progressSeekBar).bindRunTime(runTimeText).bindTotalTime(totalTimeText);
            // Comes after load, so the effects are built on the player's audio session as it
            // stands after loading.
            rebuildAudioEffects();

            // Without serviceActive the track is only loaded, not started.
            if(serviceActive){
                mediaPlayerController.start();
            }

            songArtistText.setText(playlist.get(currentIndex).getArtist());
            songNameText.setText(playlist.get(currentIndex).getTitle());

            songCountText.setText((currentIndex + 1) + "/" + playlist.size());
            updateFavoriteState(playlist.get(currentIndex).getUri());
        } catch (Exception a) {

        }
    }

    /**
     * Loads and shows playlist[currentIndex]; every navigation path ends here. It stops the
     * controller and then, only when getPathFromUri finds a file path for the URI, loads the track
     * and moves the pager; the labels are updated in either case. While serviceActive is set it
     * starts playback, rebuilds the effects and sends startforeground, then play, to
     * Music_Service. The three try blocks are separate, so a failure while loading still lets the
     * labels and the favorite star update.
     */
    public static void playCurrentTrack() {
        try {

            mediaPlayerController.stop();
            // A null path means the media store has no row for this URI. The controller stays
            // stopped and the pager stays put, but the labels below still show the new index.
            if(getPathFromUri(appContext,playlist.get(currentIndex).getUri())!=null) {
            mediaPlayerController.load(appContext, playlist.get(currentIndex).getUri()).bindPlayButton(playButton)
                    .bindPauseButton(pauseButton)
                    .bindSeekBar(progressSeekBar).bindRunTime(runTimeText).bindTotalTime(totalTimeText);
            songPager.setCurrentItem(currentIndex);
            }
            else{
                mediaPlayerController.stop();


            }




        }
        catch (CursorIndexOutOfBoundsException a){
            mediaPlayerController.stop();
            Toast.makeText(appContext, "File Not Found", Toast.LENGTH_LONG).show();

        }
        catch(Exception a){

        }
        try{
            songArtistText.setText(playlist.get(currentIndex).getArtist());
            songNameText.setText(playlist.get(currentIndex).getTitle());
            songCountText.setText((currentIndex + 1) + "/" + playlist.size());
            // Playback starts before the effects are rebuilt and the service intents are sent.
            // Both intents go through startService, startforeground first, and carry only an
            // action string to tell them apart.
            if (serviceActive) {
                mediaPlayerController.start();
            rebuildAudioEffects();
            Intent startServiceIntent = new Intent(appContext, Music_Service.class);
            startServiceIntent.setAction("com.action.startforeground");
            appContext.startService(startServiceIntent);
            Intent playIntent = new Intent(appContext, Music_Service.class);
            playIntent.setAction("com.action.play");
            appContext.startService(playIntent);
        }
        }
        catch(Exception a){

        }
        try{
            updateFavoriteState(playlist.get(currentIndex).getUri());

        }catch (Exception a){

        }

    }

    /**
     * Configures the album pager: horizontal scrolling, a new AlbumArtPagerAdapter, a fractional
     * page width, square items, an infinite loop and a scale transformer. If any call throws, the
     * catch still tries to set the transformer, and a failure there is ignored.
     */
    public static void setupPager() {
        try {
            songPager.setScrollMode(UltraViewPager.ScrollMode.HORIZONTAL);
            try {
            songPager.setAdapter(new AlbumArtPagerAdapter());
            // Recomputed each time the adapter is replaced; 8 songs give 1600.
            pageOffset = playlist.size() * 200;
            }
            catch(Exception a){

            }

            songPager.setMultiScreen(0.7f);
            songPager.setItemRatio(1.0d);
            songPager.setInfiniteLoop(true);
            songPager.a();
            songPager.setAutoMeasureHeight(false);
            scrollOrientation = UltraViewPager.Orientation.HORIZONTAL;
            songPager.setPageTransformer(false, new UltraScaleTransformer());
        } catch (Exception a) {
            try {
                songPager.setPageTransformer(false, new UltraScaleTransformer());
            } catch (Exception b) {

            }
        }
       }

    /**
     * When equalizerEnabled is true, releases each effect held in EqualizerFragment's static
     * fields and nulls it. It then creates a fresh Equalizer, BassBoost, Virtualizer,
     * LoudnessEnhancer and PresetReverb on AdManager.mediaPlayer's audio session, enables them and
     * restores the preset spinner. startPlaylistAt and playCurrentTrack call it after loading, so
     * the effects follow the current player. With the flag null or false nothing happens. If a
     * creation step throws, the effects created before it stay and the later ones remain null.
     */
    public static void rebuildAudioEffects() {
        if(equalizerEnabled!=null) {
            if (equalizerEnabled) {
                try {
                    try {
                        if (EqualizerFragment.equalizer != null) {
                            // Releasing frees the native effect before a new one is attached;
                            // setting the field to null keeps a failure further down from leaving
                            // a released object in it.
                            EqualizerFragment.equalizer.release();
                            EqualizerFragment.equalizer = null;
                        }
                        if (EqualizerFragment.bassBoost != null) {
                            EqualizerFragment.bassBoost.release();
                            EqualizerFragment.bassBoost = null;
                        }
                        if (EqualizerFragment.virtualizer != null) {
                            EqualizerFragment.virtualizer.release();
                            EqualizerFragment.virtualizer = null;
                        }
                        // LoudnessEnhancer exists only from API 19 (KITKAT), hence the version
                        // checks here and where it is created.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            try {
                                if (EqualizerFragment.loudnessEnhancer != null) {
                                    EqualizerFragment.loudnessEnhancer.release();
                                    EqualizerFragment.loudnessEnhancer = null;
                                }
                            } catch (Exception a) {

                            }
                        }
                        if (EqualizerFragment.presetReverb != null) {
                            EqualizerFragment.presetReverb.release();
                            EqualizerFragment.presetReverb = null;
                        }
                    } catch (Exception a) {
                        a.printStackTrace();
                    }

                    // Each effect is created with priority 0 on the player's session id, so all
                    // five act on the same output.
                    EqualizerFragment.equalizer = new Equalizer(0, AdManager.mediaPlayer.getAudioSessionId());
                    EqualizerFragment.bassBoost = new BassBoost(0, AdManager.mediaPlayer.getAudioSessionId());
                    EqualizerFragment.virtualizer = new Virtualizer(0, AdManager.mediaPlayer.getAudioSessionId());

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        EqualizerFragment.loudnessEnhancer = new LoudnessEnhancer(AdManager.mediaPlayer.getAudioSessionId());
                    }
                    EqualizerFragment.presetReverb = new PresetReverb(0, AdManager.mediaPlayer.getAudioSessionId());
                    if (!EqualizerFragment.bandLabels[1].getText().equals("240Hz")) {
                        EqualizerFragment.setupBands();
                    }
                    EqualizerFragment.setEffectsEnabled(true);
                    presetSpinner.setSelection(equalizerPresetIndex);
                } catch (Exception a) {

                }
            }
        }
    }

    /**
     * With no back-stack entries, back first opens the reside pane, and only once the pane is open
     * does the default handling leave the activity. With entries, such as the equalizer added by
     * Equalizew, it pops the top one instead.
     */
    @Override
    public void onBackPressed() {
        try {

            if (getFragmentManager().getBackStackEntryCount() == 0) {
                if (resideLayout.isOpen()) {
                    super.onBackPressed();
                } else {
                    resideLayout.openPane();
                }
            } else {
                getFragmentManager().popBackStack();
            }
        }catch(Exception a){

        }
    }

    /**
     * Handles repeat, previous, next, shuffle and refresh by view id. While a network is
     * available, the four playback controls first run the same interstitial step: show
     * AdManager2's interstitial if one exists and shouldShowInterstitial allows it, otherwise load
     * one. The control's own action follows either way.
     */
    @Override
    public void onClick(View v) {
        try {

            switch (v.getId()) {

                case R.id.repeat_button:
                    if(AdManager2.isNetworkAvailable(getApplicationContext())) {
                        if (AdManager2.interstitialView != null) {
                            if (AdManager2.shouldShowInterstitial(getApplicationContext())) {
                                AdManager2.showInterstitial(getApplicationContext());
                            }
                        }else {
                            AdManager2.loadInterstitial(getApplicationContext());
                        }
                    }
                    // Toggles the flag; the icon follows onCreate's mapping, with true showing
                    // repeat_active.
                    if (repeatEnabled) {
                        repeatEnabled = false;
                        repeatButton.setImageResource(R.drawable.repeat_active_on);
                    } else {
                        repeatEnabled = true;
                        repeatButton.setImageResource(R.drawable.repeat_active);
                    }
                    break;
                case R.id.revers_button:
                    if(AdManager2.isNetworkAvailable(getApplicationContext())) {
                        if (AdManager2.interstitialView != null) {
                            if (AdManager2.shouldShowInterstitial(getApplicationContext())) {
                                AdManager2.showInterstitial(getApplicationContext());
                            }
                        }else {
                            AdManager2.loadInterstitial(getApplicationContext());
                        }
                    }
                    playPreviousTrack();
                    break;
                case R.id.forword_button:
                    if(AdManager2.isNetworkAvailable(getApplicationContext())) {
                        if (AdManager2.interstitialView != null) {
                            if (AdManager2.shouldShowInterstitial(getApplicationContext())) {
                                AdManager2.showInterstitial(getApplicationContext());
                            }
                        }else {
                            AdManager2.loadInterstitial(getApplicationContext());
                        }
                    }
                    playNextTrack();
                    break;
                case R.id.shuffle_button:
                    if(AdManager2.isNetworkAvailable(getApplicationContext())) {
                        if (AdManager2.interstitialView != null) {
                            if (AdManager2.shouldShowInterstitial(getApplicationContext())) {
                                AdManager2.showInterstitial(getApplicationContext());
                            }
                        }else {
                            AdManager2.loadInterstitial(getApplicationContext());
                        }
                    }
                    if (shuffleEnabled) {
                        shuffleEnabled = false;
                        shuffleButton.setImageResource(R.drawable.shuffle_active_on);
                    } else {
                        shuffleEnabled = true;
                        shuffleButton.setImageResource(R.drawable.shuffle_active);
                    }
                    break;
                // Swaps the refresh icon for the loading indicator; showScanResult swaps them back
                // when the scan ends.
                case R.id.refresh_song_image:
                    refreshButton.setVisibility(View.GONE);
                    refreshIndicator.setVisibility(View.VISIBLE);
                    refreshIndicator.show();

                    // Creates a new task for each click, since an AsyncTask instance can execute
                    // only once; the empty String array becomes params in doInBackground.
                    scanTask = new RefreshSongsTask();
                        scanTask.execute(new String[0]);
                    break;
            }
        }catch(Exception a){

        }
    }

    /**
     * Steps currentIndex forward with wrap-around and plays it: for 5 songs, 2 becomes 3 and 4
     * becomes 0. An index past the end, e.g. 7 with 5 songs, skips the first branch, and the
     * second resets it to 0. An empty list reaches the third branch with 0, and playCurrentTrack
     * swallows its failure on get(0).
     */
    private void playNextTrack(){
        try {
            if (playlist.size() > currentIndex) {
                if (currentIndex == playlist.size() - 1) {
                    currentIndex = 0;
                } else {
                    currentIndex = currentIndex + 1;
                }

                playCurrentTrack();

            }
            if(playlist.size()<currentIndex){
                currentIndex=0;
                playCurrentTrack();

            }
            if(playlist.size()==currentIndex){
                currentIndex = 0;
                playCurrentTrack();

            }
        }catch(Exception a){

        }
    }

    /**
     * Steps currentIndex back with wrap-around: for 5 songs, 0 becomes 5 and then 4, and 3 becomes
     * 2. An index at or past the end leaves everything unchanged and plays nothing.
     */
    private void playPreviousTrack(){
        try {
            if (playlist.size() > currentIndex) {
                if (currentIndex == 0) {
                    currentIndex = playlist.size();
                }
                currentIndex = currentIndex - 1;
                playCurrentTrack();

            }
        }catch(Exception a){

        }
    }

    /**
     * Builds the screen in a fixed order. Views and stores come first, then listeners, the pager
     * and the first fragment. Only then is the playlist loaded or the running session reattached,
     * followed by the controller listeners, which need mediaPlayerController to exist.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // NOSENSOR fixes the orientation to the device's natural one, ignoring rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        // Set before anything else, because the static playback methods called further down use
        // it.
        appContext = getApplicationContext();

        // Analytics start inside a try, so a failure there does not stop the rest of onCreate; the
        // custom event is logged only once Fabric reports it is initialized.
        try {
            Fabric.with(this, new Crashlytics());
            Fabric.with(this, new Answers());
            if (Fabric.isInitialized())
                Answers.getInstance().logCustom(new CustomEvent("Main Activity"));
        }catch(Exception a){

        }
        adContainer = (FrameLayout) findViewById(R.id.addbar);
        // Banner and interstitial are requested only with a network available; onClick loads an
        // interstitial later if none exists.
        if(AdManager2.isNetworkAvailable(getApplicationContext())) {
            AdManager2.loadBanner(adContainer, getApplicationContext());
            AdManager2.loadInterstitial(getApplicationContext());
        }
        resideLayout = (ResideLayout) findViewById(R.id.reside_layout);
        libraryStore = new PlaylistDatabase(this);
        favoriteStore = new FavoriteDatabase(this);
        playButton = (ImageView) findViewById(R.id.play_button);
        pauseButton = (ImageView) findViewById(R.id.pause_button);
        repeatButton = (ImageView) findViewById(R.id.repeat_button);
        reverseButton = (ImageView) findViewById(R.id.revers_button);
        forwardButton = (ImageView) findViewById(R.id.forword_button);
        shuffleButton = (ImageView) findViewById(R.id.shuffle_button);
        progressSeekBar = (SeekBar) findViewById(R.id.seekBar);
        runTimeText = (TextView) findViewById(R.id.run_time);
        totalTimeText = (TextView) findViewById(R.id.total_time);
        songArtistText = (TextView) findViewById(R.id.song_artist);
        songNameText = (TextView) findViewById(R.id.song_name);
        songCountText = (TextView) findViewById(R.id.count_song);
        openMenuButton = (ImageView) findViewById(R.id.open_menu_image);
        equalizerButton = (ImageView) findViewById(R.id.open_equlizer_butten_image);
        mavenTypeface = Typeface.createFromAsset(getAssets(), "MavenPro.ttf");
        songImage = (ImageView) findViewById(R.id.song_image);
        backgroundLayout = (RelativeLayout) findViewById(R.id.rl_background_layout);
        favoriteButton = (ShineButton) findViewById(R.id.favorite_button);
        songNameText.setTypeface(mavenTypeface);
        refreshButton = (ImageView) findViewById(R.id.refresh_song_image);
        refreshIndicator = (AVLoadingIndicatorView) findViewById(R.id.refresh);
        // Icons are set from the static flags, so a recreated activity shows the state kept from
        // before.
        if (shuffleEnabled) {
            shuffleButton.setImageResource(R.drawable.shuffle_active);
        } else {
            shuffleButton.setImageResource(R.drawable.shuffle_active_on);
        }
        if (repeatEnabled) {
            repeatButton.setImageResource(R.drawable.repeat_active);
        } else {
            repeatButton.setImageResource(R.drawable.repeat_active_on);
        }
        // When checked is false, the current song's URI is removed if stored; when it is true, it
        // is added. Matching ignores case. After a change, FavoriteFragment reloads its list and
        // gets a new adapter.
        favoriteButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean checked) {
                List<FavoriteSong> favorites = favoriteStore.getFavorites();
                try {
                    FavoriteFragment.FavoriteAdapter favoriteAdapter;
                    if (!checked) {
                        if ((favorites != null) && (favorites.size() > 0)) {
                            try {
                                int i = 0;
                                while (i < favorites.size()) {
                                    String favoriteUri = favorites.get(i).getUri();
                                    String playlistUri = playlist.get(currentIndex).getUri().toString();
                                    if (favoriteUri.equalsIgnoreCase(playlistUri)) {
                                        favoriteStore.removeFavorite(playlist.get(currentIndex).getUri().toString());
                                        FavoriteFragment.loadFavorites();
                                        favoriteAdapter = new FavoriteFragment.FavoriteAdapter(getApplicationContext(), FavoriteFragment.favoriteSongs);
                                        FavoriteFragment.favoriteList.setAdapter(favoriteAdapter);
                                        break;
                                    }
                                    i++;
                                }
                            }catch (Exception a){

                            }
                        }
                        return;
                    }
                    if (favorites == null || favorites.size() == 0) {
                        favoriteStore.addFavorite(new FavoriteSong(playlist.get(currentIndex).getUri().toString()));
                        FavoriteFragment.loadFavorites();
                        favoriteAdapter = new FavoriteFragment.FavoriteAdapter(getApplicationContext(), FavoriteFragment.favoriteSongs);
                        FavoriteFragment.favoriteList.setAdapter(favoriteAdapter);
                    } else {
                            if (favorites.size() > 0) {
                                // For favorites [a, b] with current song c, i = 0 misses, and i =
                                // 1 misses and is the last, so c is added; a match at any i breaks
                                // without adding.
                                for (int i = 0; i < favorites.size(); i++) {
                                    String favoriteUri = favorites.get(i).getUri();
                                    String playlistUri = playlist.get(currentIndex).getUri().toString();
                                    if (favoriteUri.equalsIgnoreCase(playlistUri)) {
                                        break;
                                    }
                                    // Added once no stored favorite matched.
                                    if (i == favorites.size() - 1) {
                                        favoriteStore.addFavorite(new FavoriteSong(playlist.get(currentIndex).getUri().toString()));
                                        FavoriteFragment.loadFavorites();
                                        favoriteAdapter = new FavoriteFragment.FavoriteAdapter(getApplicationContext(), FavoriteFragment.favoriteSongs);
                                        FavoriteFragment.favoriteList.setAdapter(favoriteAdapter);
                                        break;
                                    }
                                }
                            }

                    }
                }catch (Exception a){

                }
            }
        });

        // Only onProgressChanged acts, and only when progress is exactly 100, whether the change
        // came from the user or from code.
        progressSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress == 100) {
                    try {
                        // With neither flag, the current index is replayed at the bottom, and with
                        // both set nothing happens. With only shuffle, the repeat-off branch
                        // replays the current index. With only repeat, the block below runs, for
                        // lists of fewer than three songs.
                        if (shuffleEnabled || repeatEnabled) {


                            if (!shuffleEnabled) {
                                int temp = 1;
                                if (playlist.size() < temp + temp + temp) {
                                    // For two songs at index 0, the index becomes 3 and
                                    // playCurrentTrack runs; then 2 < 3 resets it to 0 and the
                                    // song plays again.
                                    if (playlist.size() > currentIndex) {
                                        if (currentIndex == playlist.size() - temp) {
                                            currentIndex = temp + temp;
                                        } else {
                                            currentIndex += temp + temp + temp;
                                        }

                                        playCurrentTrack();

                                    }
                                    if (playlist.size() < currentIndex) {
                                        currentIndex = 0;
                                        playCurrentTrack();

                                    }
                                    if (playlist.size() == currentIndex) {
                                        currentIndex = temp + temp;
                                        playCurrentTrack();

                                    }

                                }
                            }
                            if (repeatEnabled) {

                            } else {
                                playCurrentTrack();
                            }

                        } else {
                            playCurrentTrack();
                        }
                    }catch (Exception a){

                    }

                }
            }
        });

        try{
            // The pager is configured here with whatever playlist is current, and again after
            // playPlaylist below, once the loaded list's size sets pageOffset.
            songPager = (UltraViewPager) findViewById(R.id.ultra_viewpager);
            setupPager();
            songPager.a();
        }catch (Exception a){

        }


        songPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Maps a pager position to a playlist index relative to pageOffset and plays it. With
            // 5 songs and pageOffset 1000: 998 gives delta -2 and index 3, and 1007 gives 7 % 5 =
            // 2. 1005 equals the size and gives 0, as does 1000. When suppressPageEvent is set,
            // the event only clears it.
            @Override
            public void onPageSelected(int position) {
                try {
                    getIntent().getAction();
                    if (!suppressPageEvent) {

                        suppressPageEvent = false;
                        pageDelta = position - pageOffset;
                        playlistSize = playlist.size();

                        if (pageDelta < 0) {
                            pageDelta = -pageDelta;
                            pageDelta = Math.abs(pageDelta);
                            // Counts back from the end of the list: delta -1 selects the last
                            // song.
                            currentIndex = playlist.size() - pageDelta;
                            playCurrentTrack();
                        } else if (pageDelta > 0) {
                            if (playlist.size() < pageDelta) {
                                currentIndex = pageDelta % playlist.size();
                            }
                            if (playlist.size() > pageDelta) {
                                currentIndex = pageDelta % playlist.size();

                            }
                            if (playlist.size() == pageDelta) {
                                currentIndex = 0;

                            }
                            playCurrentTrack();

                        }
                        if (pageDelta == 0) {
                            currentIndex = 0;
                            playCurrentTrack();
                        }

                    } else {
                        suppressPageEvent = false;
                    }
                } catch (Exception a) {

                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Registers this activity as click handler; onClick's switch reacts to the repeat,
        // previous, next, shuffle and refresh ids.
        playButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        repeatButton.setOnClickListener(this);
        forwardButton.setOnClickListener(this);
        reverseButton.setOnClickListener(this);
        shuffleButton.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
          // The first menu fragment goes in without a back-stack entry, so onBackPressed sees an
          // empty stack and works with the pane.
          try {
              fragmentManager = getFragmentManager();
              fragmentTransaction = fragmentManager.beginTransaction();
              LibraryFragment menuFragment = new LibraryFragment();
              pendingTransaction = fragmentTransaction.replace(R.id.My_Container_1_ID, menuFragment);
              pendingTransaction.commit();
          }catch (Exception a) {

          }
           // With a running session, the existing controller is rebound to this activity's views
           // and started; otherwise SplashScreen.songList is loaded and the pager rebuilt for it.
           if (serviceActive) {
               try{
               mediaPlayerController.bindPlayButton(playButton).bindPauseButton(pauseButton)
                       .bindSeekBar(progressSeekBar).bindRunTime(runTimeText).bindTotalTime(totalTimeText);

               mediaPlayerController.start();

               songArtistText.setText(playlist.get(currentIndex).getArtist());
               songNameText.setText(playlist.get(currentIndex).getTitle());}catch(Exception a){}
           } else {
               try {
                   playPlaylist(SplashScreen.songList);
                   setupPager();

               } catch (IndexOutOfBoundsException e) {

               }
           }

        try {
            // Chooses what happens when a track ends. With neither flag the current track replays,
            // and with both set a pause goes to Music_Service. With only shuffle, the
            // !repeatEnabled call replays the current index. With only repeat and more than three
            // songs, the index moves by two: a last index goes to 2 and an overshoot steps back
            // one, so with 6 songs 2 becomes 4, 4 becomes 5 and 5 becomes 2. With three or fewer
            // songs it moves by one and wraps to 0.
            mediaPlayerController.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    if (!shuffleEnabled && !repeatEnabled) {
                        playCurrentTrack();
                    } else {
                        if (!shuffleEnabled) {
                            int temp = 1;

                            if (playlist.size() > temp + temp + temp) {
                                if (playlist.size() > currentIndex) {
                                    if (currentIndex == playlist.size() - 1) {
                                        currentIndex = temp + temp;
                                    } else {
                                        currentIndex += temp + temp;
                                        if (playlist.size() <= currentIndex) {
                                            currentIndex = currentIndex - 1;
                                        }

                                    }
                                }
                                if (playlist.size() < currentIndex) {
                                    currentIndex = 0;
                                }
                                if (playlist.size() == currentIndex) {
                                    currentIndex = temp + temp;
                                }
                            } else {
                                if (playlist.size() > currentIndex) {
                                    if (currentIndex == playlist.size() - 1) {
                                        currentIndex = 0;
                                    } else {
                                        currentIndex = currentIndex + 1;
                                    }
                                }
                                if (playlist.size() < currentIndex) {
                                    currentIndex = 0;
                                }
                                if (playlist.size() == currentIndex) {
                                    currentIndex = 0;
                                }
                            }
                            playCurrentTrack();

                        }
                        if (!repeatEnabled) {
                            playCurrentTrack();
                        }
                        if (shuffleEnabled && repeatEnabled) {
                            try {
                                Intent pauseIntent = new Intent(MainActivity.this, Music_Service.class);
                                pauseIntent.setAction("com.action.pause");
                                startService(pauseIntent);
                            }
                            catch(Exception a){

                            }
                        }
                    }

                }
            });
        }catch (Exception a){

        }

        try{
        // Play and pause clicks on the controller go to Music_Service: play first sends
        // startforeground, then play, while pause sends only pause.
        mediaPlayerController.setOnPlayClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent startServiceIntent = new Intent(appContext, Music_Service.class);
                startServiceIntent.setAction("com.action.startforeground");
                appContext.startService(startServiceIntent);
                Intent playIntent = new Intent(MainActivity.this, Music_Service.class);
                playIntent.setAction("com.action.play");
                startService(playIntent);
            }
        });
        }catch (Exception a){

        }
        try {
        mediaPlayerController.setOnPauseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent pauseIntent = new Intent(MainActivity.this, Music_Service.class);
                pauseIntent.setAction("com.action.pause");
                startService(pauseIntent);
            }
        });
        }catch (Exception a){

        }
        // A reattached session also resends play to the service.
        if (serviceActive) {
            Intent playIntent = new Intent(MainActivity.this, Music_Service.class);
            playIntent.setAction("com.action.play");
            startService(playIntent);
        }
        // Queues four walkthrough hints in order (menu, refresh, favorite, equalizer), with a
        // delay of 500 set in the shared config.
        try {
            ShowcaseConfig config = new ShowcaseConfig();
            config.setDelay(500L);
            MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(this, "800");
            sequence.setConfig(config);
            MaterialShowcaseView sideMenuTap = new MaterialShowcaseView.Builder(this)
                    .setTarget(openMenuButton)
                    .setContentText("Slide right/left to see menus").build();

            MaterialShowcaseView refreshTap = new MaterialShowcaseView.Builder(this)
                    .setTarget(refreshButton)
                    .setContentText("Scan Music Manually").build();

            MaterialShowcaseView likeTap = new MaterialShowcaseView.Builder(this)
                    .setTarget(favoriteButton)
                    .setContentText("Add to Favorite Music").build();

            MaterialShowcaseView equalizerTap = new MaterialShowcaseView.Builder(this)
                    .setTarget(equalizerButton)
                    .setContentText("Open Equalizer Play With Music Effects").build();

            sequence.addSequenceItem(sideMenuTap);
            sequence.addSequenceItem(refreshTap);
            sequence.addSequenceItem(likeTap);
            sequence.addSequenceItem(equalizerTap);
            sequence.start();
        } catch (Exception a) {

        }
    }

    /**
     * Puts menuFragment into the container, without a back-stack entry, only when a fragment of
     * another class is showing, then opens the pane. When the container is empty, fragment is
     * null, getClass throws and the catch skips opening the pane.
     */
    public void Open_Menu(View v) {

        try {

            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentById(R.id.My_Container_1_ID);
            if (menuFragment == null) {
                menuFragment = new LibraryFragment();
            }
            if (!menuFragment.getClass().getName().equals(fragment.getClass().getName())) {
                pendingTransaction = fragmentTransaction.replace(R.id.My_Container_1_ID, menuFragment);
                pendingTransaction.commit();
            }
            resideLayout.openPane();
        }catch (Exception a){

        }

    }

    /**
     * Shows a new EqualizerFragment unless one is already in the container, then opens the pane.
     * The replace is added to the back stack as "Equalizer_Fragment", so back returns to the
     * previous fragment.
     */
    public void Equalizew(View v) {

        try {

            fragmentTransaction = fragmentManager.beginTransaction();
            Fragment fragment = fragmentManager.findFragmentById(R.id.My_Container_1_ID);
            EqualizerFragment equalizerFragment = new EqualizerFragment();
            if (!equalizerFragment.getClass().getName().equals(fragment.getClass().getName())) {
                pendingTransaction = fragmentTransaction.replace(R.id.My_Container_1_ID, equalizerFragment);
                pendingTransaction.addToBackStack("Equalizer_Fragment").commit();
            }
            resideLayout.openPane();
        }catch (Exception a){

        }

    }

    /**
     * Offers the current song's content URI to other apps through a chooser titled with
     * R.string.share; any failure, such as an empty playlist, is ignored.
     */
    public void Share_Song(View view) {
        try {

            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, playlist.get(currentIndex).getUri());
            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.setType("audio/*");
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
        }catch (Exception a){

        }

    }

    /**
     * Rescans device audio on a background thread and reports the difference from
     * SplashScreen.songs on the UI thread. It extends the raw AsyncTask type, so the typed helpers
     * are reached through the Object overrides at the end, which cast their values to String.
     */
    class RefreshSongsTask extends AsyncTask {
        /**
         * Filled by scanSongs and read by showScanResult; each task starts with empty lists.
         */
        List<Song> removedSongs = new ArrayList<>();
        List<Song> addedSongs = new ArrayList<>();

        @Override
        protected void onPreExecute() {

        }

        /**
         * Queries all external audio sorted by title, builds a Song for each row and stores the
         * result in scannedSongs. It then records the differences from SplashScreen.songs and
         * returns an empty string.
         */
        protected String scanSongs(String... scanFolders) {
            Uri songUri;
            ArrayList<Song> songList = new ArrayList<>();

            try {
                songUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String[] proj = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.DURATION};
                Cursor musicCursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Audio.Media.TITLE + " ASC");

                if (musicCursor != null && musicCursor.moveToFirst()) {
                    do {
                        // The song URI is the audio collection URI with the row id appended, e.g.
                        // id 42 gives a URI ending in /42.
                        long thisId = musicCursor.getLong(musicCursor.getColumnIndex(MediaStore.Audio.Media._ID));
                        Uri songUri2 = Uri.withAppendedPath(songUri, thisId + "");
                        int title_column_index = musicCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
                        int artist_column_index = musicCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
                        int album_column_index = musicCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
                        // Each text field falls back to "Unknown" when reading its column throws.
                        String thisTitle = "Unknown";
                        try {
                            thisTitle = musicCursor.getString(title_column_index);
                        } catch (Exception a) {

                        }
                        String thisAlbum = "Unknown";
                        try {
                            thisAlbum = musicCursor.getString(album_column_index);
                        } catch (Exception a) {

                        }
                        String thisArtist = "Unknown";
                        try {
                            thisArtist = musicCursor.getString(artist_column_index);
                        } catch (Exception a) {

                        }
                        songList.add(new Song(thisId, thisTitle, thisArtist, thisAlbum, songUri2));

                    } while (musicCursor.moveToNext());
                }

                // A null cursor makes close throw NullPointerException, which is caught below with
                // the list left empty.
                assert musicCursor != null;
                musicCursor.close();
            } catch (Exception a) {
                a.printStackTrace();
            }

            scannedSongs = songList;
            try {


                // Compares the old and new lists by id at the same position. Old ids [1,2,3]
                // against new [1,3] record 2 and 3 as removed, a position past the end of the
                // shorter list counting as changed. One insertion or deletion therefore marks
                // every later position as changed.
                for (int i = 0; i < SplashScreen.songs.size(); i++) {
                    long id1 = SplashScreen.songs.get(i).getId();
                    long id2 = i < scannedSongs.size() ? scannedSongs.get(i).getId() : -1;

                    if (id1 != id2) {

                        removedSongs.add(SplashScreen.songs.get(i));

                    }

                }
            }catch (Exception a){

            }
            try {

                // Repeats the positional check from the new list's side: old [1,2,3] against new
                // [1,3] records 3 as added, so one song can be both removed and added.
                for (int i = 0; i < scannedSongs.size(); i++) {
                    long id2 = scannedSongs.get(i).getId();
                    long id1 = i < SplashScreen.songs.size() ? SplashScreen.songs.get(i).getId() : -1;
                    if (id2 != id1) {

                        addedSongs.add(scannedSongs.get(i));
                    }

                }
            }catch (Exception a){

            }

            return "";
        }

        protected void onScanProgress(String... message) {

        }

        protected void onScanCancelled(String result) {

        }

        /**
         * Runs on the UI thread after the scan: a toast when nothing differs, otherwise a
         * RefreshDialog unless the activity is finishing.
         */
        protected void showScanResult(String result) {

            try {
                if (removedSongs.size() == 0 && addedSongs.size() == 0) {
                    Toast.makeText(MainActivity.this, "Already Refreshed", Toast.LENGTH_SHORT).show();
                } else {
                    RefreshDialog newFragment = new RefreshDialog();
                    FragmentManager fm = getFragmentManager();
                    if (!isFinishing()) newFragment.show(fm, "ShowDialog");

                }
            } catch (Exception a) {

            }


            // Sits outside the try, so the refresh icon comes back even if the dialog fails.
            refreshIndicator.hide();
            refreshButton.setVisibility(View.VISIBLE);

        }

        /**
         * Bridge overrides for the raw AsyncTask, each passing its argument on to a typed helper
         * with a cast. execute receives a String array, so the cast in doInBackground holds.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            return scanSongs((String[]) params);
        }

        @Override
        protected void onCancelled(Object result) {
            onScanCancelled((String) result);
        }

        @Override
        protected void onPostExecute(Object result) {
            showScanResult((String) result);
        }

        @Override
        protected void onProgressUpdate(Object[] values) {
            onScanProgress((String[]) values);
        }
    }

    /**
     * Sends stopforeground to Music_Service when serviceActive is set, clears SplashScreen.songs
     * and relaunches the app's launch activity with CLEAR_TOP, then finishes this activity.
     */
    public void restartApplication() {
        try {
            if (serviceActive) {
                Intent killIntent = new Intent(appContext, Music_Service.class);
                killIntent.setAction("com.action.stopforeground");
                appContext.startService(killIntent);
            }
            SplashScreen.songs.clear();
            Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
            if (intent != null) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            appContext.startActivity(intent);
            finish();
        }catch (Exception a){

        }
    }


    /**
     * Sets AdCounter.interstitialPending, then sends stopforeground to Music_Service when the play
     * button is showing. Play and pause visibility is how onDestroy, onPause and onResume read
     * playback state.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            AdCounter.interstitialPending = true;
            if (playButton != null) {
                if (playButton.getVisibility() == View.VISIBLE) {
                    Intent killIntent = new Intent(this, Music_Service.class);
                    killIntent.setAction("com.action.stopforeground");
                    startService(killIntent);
                }
            }
        }catch (Exception a){

        }

    }

    /**
     * Installs a new completion listener and, when the pause button is showing, asks Music_Service
     * to start in the foreground.
     */
    @Override
    protected void onPause() {

        super.onPause();
        try {
            // This listener replaces the one set in onCreate and stays in place after onResume,
            // which sets none. Its stepping matches onCreate's, but its last step calls
            // playNextTrack when shuffle and repeat are on, where onCreate's pauses.
            AdManager.getInstance().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    if (!shuffleEnabled && !repeatEnabled) {
                        playCurrentTrack();
                        return;
                    }
                    // Same index stepping as onCreate's listener: with 6 songs and only repeat
                    // set, 2 becomes 4 and 5 becomes 2.
                    if (!shuffleEnabled) {
                        int temp = 1;

                        if (playlist.size() > temp + temp + temp) {
                            if (playlist.size() > currentIndex) {
                                if (currentIndex == playlist.size() - 1) {
                                    currentIndex = temp + temp;
                                } else {
                                    currentIndex += temp + temp;
                                    if (playlist.size() <= currentIndex) {
                                        currentIndex = currentIndex - 1;
                                    }

                                }
                            }
                            if (playlist.size() < currentIndex) {
                                currentIndex = 0;
                            }
                            if (playlist.size() == currentIndex) {
                                currentIndex = temp + temp;
                            }
                        } else {
                            if (playlist.size() > currentIndex) {
                                if (currentIndex == playlist.size() - 1) {
                                    currentIndex = 0;
                                } else {
                                    currentIndex = currentIndex + 1;
                                }
                            }
                            if (playlist.size() < currentIndex) {
                                currentIndex = 0;
                            }
                            if (playlist.size() == currentIndex) {
                                currentIndex = 0;
                            }
                        }
                        playCurrentTrack();

                    }
                    if (!repeatEnabled) {
                        playCurrentTrack();
                    }
                    // With both flags set, steps to the next song in list order through
                    // playNextTrack.
                    if (shuffleEnabled && repeatEnabled) {
                        playNextTrack();
                    }
                }
            });
            if (pauseButton.getVisibility() == View.VISIBLE) {
                Intent startServiceIntent = new Intent(this, Music_Service.class);
                startServiceIntent.setAction("com.action.startforeground");
                startService(startServiceIntent);
            }
        }catch (Exception a){

        }

    }

    /**
     * Brings the screen back in line with a running session. It moves the pager to currentIndex,
     * stops or starts the controller to match which button is visible and refreshes the labels.
     * Does nothing while serviceActive is false.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (serviceActive) {
                // The flag makes the page listener skip the jump below instead of reloading the
                // track; it is cleared after the jump, which may not move the pager.
                suppressPageEvent = true;
                songPager.setCurrentItem(currentIndex);
                suppressPageEvent = false;
                if (playButton.getVisibility() == View.VISIBLE) {
                    mediaPlayerController.stop();
                } else {
                    mediaPlayerController.start();
                }
                songArtistText.setText(playlist.get(currentIndex).getArtist());
                songNameText.setText(playlist.get(currentIndex).getTitle());
                songCountText.setText((currentIndex + 1) + "/" + playlist.size());
            }
        }catch (Exception a){

        }
    }
}
