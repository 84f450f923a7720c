/*
 * Robolectric tests of the splash screen's start-up path and the house ads. They cover the storage
 * permission request, the background song scan sorted by title, the delayed hand-off to
 * MainActivity, and the full-screen ad fetched over HTTP. A local HttpServer, set as the JVM's
 * HTTP proxy, answers the app's plain HTTP requests with the JSON held in json and two tiny PNGs;
 * serve() runs before each test and stop() restores the proxy properties. await() polls with real
 * sleeps while running the main looper, for work done on network threads. Static lists in
 * SplashScreen, AdStore and AdRotation carry the loaded ads into FullScreenAds.
 */
package com.example.bhavesh.musicplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.bhavesh.musicplayer.AdUtils.AdItem;
import com.example.bhavesh.musicplayer.AdUtils.AdRotation;
import com.example.bhavesh.musicplayer.AdUtils.AdStore;
import com.example.bhavesh.musicplayer.AdUtils.FullScreenAds;
import com.mpmusicplayeroxy.dsv.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SplashAdsTest {
    @Rule public TemporaryFolder music = new TemporaryFolder();
    HttpServer server;
    String json;
    String oldHost, oldPort;

    /**
     * Template for one ad entry with ten keys; the three %s fill the app name, the package suffix
     * and the description, and one test renames "rating" to drop that key.
     */
    static final String AD = "{\"no\":\"1\",\"id\":\"7\",\"app_name\":\"%s\",\"app_package\":\"com.x.%s\",\"app_icon\":\"icon.png\","
            + "\"gdc_name\":\"g\",\"banner\":\"banner.png\",\"description\":\"%s\",\"rating\":\"4.5\",\"download\":\"1M+\"}";

    /** An HTTP proxy on 127.0.0.1 that answers the ads JSON and the two images (3x2 and 4x2 PNGs). */
    @Before
    public void serve() throws Exception {
        Host.reset();
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", x -> {
            String path = x.getRequestURI().getPath();
            // json is read on each request, so a test must set it before anything loads ads; any
            // other path gets a 404.
            byte[] body = path.endsWith("ads.json") ? json.getBytes("UTF-8")
                    : path.endsWith("/MyCustomAds/icon.png") ? png(3) : path.endsWith("/MyCustomAds/banner.png") ? png(4) : null;
            // A length of -1 tells HttpServer that no body follows.
            x.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) x.getResponseBody().write(body);
            x.close();
        });
        server.start();
        // Saved so stop() can restore or clear the previous values.
        oldHost = System.getProperty("http.proxyHost");
        oldPort = System.getProperty("http.proxyPort");
        // With these set, plain HTTP URL connections go through this server as a proxy, whatever
        // host they name.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
    }

    @After
    public void stop() {
        server.stop(0);
        if (oldHost == null) System.clearProperty("http.proxyHost"); else System.setProperty("http.proxyHost", oldHost);
        if (oldPort == null) System.clearProperty("http.proxyPort"); else System.setProperty("http.proxyPort", oldPort);
    }

    static byte[] png(int width) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A black PNG of the given width and height 2; width 3 marks the icon and width 4 the
        // banner.
        ImageIO.write(new BufferedImage(width, 2, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    /** Lets the main looper run without moving its clock until the condition holds (10 s at most). */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            // The real sleep gives network threads time; Host.idle(0) then runs whatever they
            // posted to the main looper.
            Thread.sleep(50);
            Host.idle(0);
        }
        // Fails the test if the condition still does not hold after 200 tries of 50 ms.
        assertTrue(done.getAsBoolean());
    }

    static Intent nextActivity() {
        // Takes the next started-activity intent off the queue; null when none is left.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void launchAsksForStorageScansSongsByTitleAndOpensPlayer() throws Exception {
        // An empty ad list, so no ad screen comes between splash and player.
        json = "{\"adsDetails\":[]}";
        Host.wav(music.getRoot(), "Ann", "One", "Beta", 3000);
        // The files are written in the order Beta, Alpha, Gamma, so the sort by title is visible
        // in the result.
        Host.wav(music.getRoot(), "Bob", "Two", "Alpha", 3000);
        Host.wav(music.getRoot(), "Cy", "Three", "Gamma", 3000);
        Host.mediaStore(music.getRoot());
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Without the grant, setup only requests WRITE_EXTERNAL_STORAGE.
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(splash).getLastRequestedPermission().requestedPermissions);
        nextActivity(); // the permission dialog

        Host.grantStorage();
        List<Runnable> background = new ArrayList<>();
        // Background tasks go into this list instead of running, so the scan waits until the test
        // runs it by hand.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // After a second the loading indicator is up and exactly one background task is queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        View indicator = splash.findViewById(R.id.avi);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals(1, background.size());
        // Runs the scan on the test thread; idle(0) then delivers its result, which hides the
        // indicator.
        background.get(0).run();
        Host.idle(0);
        assertEquals(View.GONE, indicator.getVisibility());
        List<String> titles = new ArrayList<>();
        for (Song s : SplashScreen.songList) titles.add(s.getTitle() + "/" + s.getArtist() + "/" + s.getAlbum());
        // Sorted by title, each song keeping its own artist and album.
        assertEquals(List.of("Alpha/Bob/Two", "Beta/Ann/One", "Gamma/Cy/Three"), titles);
        assertEquals(3, SplashScreen.songs.size());

        assertNull(nextActivity());
        // Nothing starts before the delay; after 2000 ms MainActivity is started while the splash
        // itself is not finishing.
        Host.idle(2000);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void houseAdShownTapOpensStoreCloseLeadsToPlayerAndNoNetworkSkipsIt() throws Exception {
        // One ad whose description has a full stop, so it is split across two lines.
        json = "{\"adsDetails\":[" + String.format(AD, "Tuner", "tuner", "Tunes guitars. Free") + "]}";
        Host.wav(music.getRoot(), "Ann", "One", "Beta", 3000);
        Host.mediaStore(music.getRoot());
        Host.grantStorage();
        // Background tasks run straight away on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        await(() -> SplashScreen.currentAd != null);
        // 3.5 s after the ad is parsed the splash starts FullScreenAds instead of MainActivity.
        Host.idle(3500);
        Intent adIntent = nextActivity();
        assertEquals(FullScreenAds.class.getName(), adIntent.getComponent().getClassName());

        FullScreenAds ad = Robolectric.buildActivity(FullScreenAds.class, adIntent).setup().get();
        ImageView icon = ad.findViewById(R.id.imgAppIcon), banner = ad.findViewById(R.id.imgAppBanner);
        // Images load off the main thread; widths 3 and 4 show that each view got its own PNG.
        await(() -> icon.getDrawable() != null && banner.getDrawable() != null);
        assertEquals(3, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        assertEquals(4, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
        assertEquals("Tuner", text(ad, R.id.txtAppName));
        assertEquals("4.5", text(ad, R.id.txtRating));
        assertEquals("1M+", text(ad, R.id.txtInstalls));
        // "Tunes guitars. Free" splits at the full stop, which is dropped: the text before it,
        // then the rest with its leading space.
        assertEquals("Tunes guitars", text(ad, R.id.txtDescription1));
        assertEquals(" Free", text(ad, R.id.txtDescription2));

        // Tapping the banner opens the Play Store page for the ad's package and finishes the ad
        // with result code 100.
        banner.performClick();
        Intent store = nextActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.x.tuner", store.getDataString());
        assertTrue(ad.isFinishing());
        assertEquals(100, shadowOf(ad).getResultCode());

        FullScreenAds again = Robolectric.buildActivity(FullScreenAds.class, adIntent).setup().get();
        // Closing starts nothing by itself; the splash moves on to the player once it receives
        // result 100.
        again.findViewById(R.id.btnClose).performClick();
        assertTrue(again.isFinishing());
        assertNull(nextActivity());
        shadowOf(splash).receiveResult(adIntent, 100, null);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());

        ConnectivityManager cm = (ConnectivityManager) splash.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Disconnected: a fresh splash skips the ad and starts MainActivity within 3 s.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        Robolectric.buildActivity(SplashScreen.class).setup();
        Host.idle(3000);
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void loadAdsKeepsEntriesBeforeOneWithAMissingKey() throws Exception {
        // The second entry lacks "rating"; parsing keeps only what came before it, so the third
        // entry is lost too.
        json = "{\"adsDetails\":[" + String.format(AD, "First", "first", "d")
                + "," + String.format(AD, "Broken", "broken", "d").replace("\"rating\"", "\"stars\"")
                + "," + String.format(AD, "Third", "third", "d") + "]}";
        SplashScreen.loadAds();
        await(() -> !SplashScreen.adList.isEmpty());
        assertEquals(1, AdStore.adList.size());
        assertEquals("First", AdStore.adList.get(0).appName);
        assertEquals("com.x.first", AdStore.adList.get(0).appPackage);
    }

    @Test
    public void fullScreenAdRotatesAndSplitsDescription() {
        // Three descriptions: no full stop, a leading one, and one in the middle.
        String[][] ads = {{"None", "No full stop"}, {"Lead", ".Starts with one"}, {"Both", "A. B"}};
        for (String[] a : ads) {
            AdItem item = new AdItem();
            item.appName = a[0];
            item.description = a[1];
            item.appIcon = item.banner = "none.png";
            AdStore.adList.add(item);
        }
        String[] shown = new String[4];
        // Four ad screens over three ads show indexes 0, 1, 2 and then 0 again, leaving the next
        // index at 1.
        for (int i = 0; i < 4; i++) {
            Activity ad = Robolectric.buildActivity(FullScreenAds.class).setup().get();
            TextView one = ad.findViewById(R.id.txtDescription1), two = ad.findViewById(R.id.txtDescription2);
            // "-" marks a hidden line.
            shown[i] = text(ad, R.id.txtAppName) + "|" + (one.getVisibility() == View.VISIBLE ? one.getText() : "-")
                    + "|" + (two.getVisibility() == View.VISIBLE ? two.getText() : "-");
        }
        // No full stop puts all the text on line two with line one hidden; a leading stop leaves
        // line one empty and hidden; "A. B" splits into "A" and " B".
        assertArrayEquals(new String[]{"None|-|No full stop", "Lead|-|Starts with one", "Both|A| B", "None|-|No full stop"}, shown);
        assertEquals(1, AdRotation.currentAdIndex);
    }
}
