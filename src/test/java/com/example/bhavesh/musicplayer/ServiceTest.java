/*
 * Robolectric tests that drive the music notification service through its action intents and the
 * player's buttons. They check the foreground notification, the shared MediaPlayer in AdManager,
 * the on-screen title, the logged analytics event, the tutorial dialogs and the ad counter. Each
 * test first calls launch(), which writes three songs (Alpha, Beta, Gamma) into a temporary folder
 * and opens MainActivity on them; it must run before any view lookup. Static state on
 * MainActivity, AdManager and AdCounter carries from one step to the next within a test.
 */
package com.example.bhavesh.musicplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.bhavesh.musicplayer.notification.Music_Service;
import com.mpmusicplayeroxy.dsv.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowService;

/** The playback notification service and the ad, analytics and tutorial stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
    /**
     * Folder for the generated audio files; JUnit removes it after each test.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    final Context app = RuntimeEnvironment.getApplication();
    MainActivity main;
    TextView name;

    void launch() throws Exception {
        // One artist and one album for all three, so the assertions below rely on Alpha playing
        // first and Beta next.
        for (String t : new String[]{"Alpha", "Beta", "Gamma"}) Host.wav(tmp.getRoot(), "Ann", "One", t, 3000);
        main = Host.launch(tmp.getRoot(), a -> {});
        name = main.findViewById(R.id.song_name);
    }

    /** Hands the intents the app started to the service; returns its shadow. */
    ShadowService send(String... actions) {
        // Each action becomes its own explicit intent for Music_Service, run in the order given.
        for (String a : actions) Host.runService(new Intent(app, Music_Service.class).setAction(a));
        // With no actions only this step and the lookup below run, which is how the first test
        // reaches the service that the play click started.
        Host.follow(a -> {}, MainActivity.class);
        // The service instance is looked up by class name, then wrapped in its Robolectric shadow
        // to read foreground state.
        return shadowOf(Host.services.get(Music_Service.class.getName()).get());
    }

    String shownTitle(ShadowService service) {
        // Builds the notification's RemoteViews into a real view tree so the title TextView inside
        // can be read.
        View v = service.getLastForegroundNotification().contentView.apply(app, null);
        return ((TextView) v.findViewById(R.id.player_song_name)).getText().toString();
    }

    @Test
    public void notificationFollowsPlayPauseNextAndStop() throws Exception {
        launch();
        main.findViewById(R.id.play_button).performClick();
        ShadowService service = send();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // 101 is the id the service gives its foreground notification, and it is the only
        // notification posted.
        assertEquals(101, service.getLastForegroundNotificationId());
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertEquals("Alpha", shownTitle(service));
        // Playing both sets the static serviceActive flag and starts AdManager's shared player.
        assertTrue(MainActivity.serviceActive && AdManager.mediaPlayer.isPlaying());

        // After pause the player stops and the play button is visible again so the user can
        // resume.
        send("com.action.pause");
        assertFalse(AdManager.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, main.findViewById(R.id.play_button).getVisibility());

        // Next moves to Beta on screen and in the notification, and playback resumes.
        send("com.action.next");
        assertEquals("Beta", name.getText().toString());
        assertEquals("Beta", shownTitle(service));
        assertTrue(AdManager.mediaPlayer.isPlaying());

        // Stopping foreground removes the notification, clears serviceActive and stops the player.
        send("com.action.stopforeground");
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
        assertFalse(MainActivity.serviceActive || AdManager.mediaPlayer.isPlaying());
    }

    @Test
    public void nextWrapsAndARestartWithoutIntentIsIgnored() throws Exception {
        launch();
        // Three nexts over three songs go Alpha, Beta, Gamma, then back to Alpha, so the index
        // wraps to the start.
        ShadowService service = send("com.action.startforeground", "com.action.next", "com.action.next", "com.action.next");
        assertEquals("Alpha", name.getText().toString());
        assertEquals("Alpha", shownTitle(service));
        // The system passes a null intent on a sticky restart; the call must not throw and still
        // returns START_STICKY.
        assertEquals(android.app.Service.START_STICKY, ((Music_Service) Host.services.get(Music_Service.class.getName()).get()).onStartCommand(null, 0, 2));
    }

    @Test
    public void standInsLetTheFlowsRun() throws Exception {
        launch();
        // Runs the main looper 100 ms on so the launch-time analytics event has been logged under
        // the "Answers" tag.
        Host.idle(100);
        assertTrue(ShadowLog.getLogsForTag("Answers").stream().anyMatch(l -> l.msg.equals("custom event: Main Activity")));
        main.findViewById(R.id.forword_button).performClick();
        // Each track change by button or list pick raises AdCounter.adCounter by one: 1 here, 2
        // after the list pick below.
        assertEquals("Beta", name.getText().toString());
        assertEquals(1, AdCounter.adCounter);
        main.findViewById(R.id.library_songs).performClick();
        // Lets the Songs screen fill its list before its first row is read.
        Host.idle(0);
        ListView songs = main.findViewById(R.id.song);
        songs.getChildAt(0).performClick();
        assertEquals("Alpha", name.getText().toString());
        assertEquals(2, AdCounter.adCounter);

        // Moves time on until the first tutorial dialog is up.
        Host.idle(500);
        // The four tutorial steps come in this order, each one appearing only after the previous
        // dialog's positive button is clicked.
        for (String step : new String[]{"Slide right/left to see menus", "Scan Music Manually",
                "Add to Favorite Music", "Open Equalizer Play With Music Effects"}) {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(step, shadowOf(d).getMessage().toString());
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            Host.idle(0);
        }
        AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
        // A second launch must show no new tutorial dialog, so the tutorial runs only once.
        Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle(1000);
        assertSame(last, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void interstitialCountNeedsANetwork() throws Exception {
        launch();
        // A null active network means the device is offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        int count = AdCounter.adCounter;
        main.findViewById(R.id.forword_button).performClick();
        assertEquals("Beta", name.getText().toString());
        // Offline, the track still changes but the ad counter does not move.
        assertEquals(count, AdCounter.adCounter);
    }
}
