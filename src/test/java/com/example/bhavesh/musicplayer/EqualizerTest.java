/*
 * Robolectric tests that launch the app through Host over three silent songs, open the equalizer
 * and check its effects. One test drives the switch, a band slider, preset choices and the bass
 * knob, then reads the Equalizer and BassBoost back. The other checks that a song change makes
 * new, still enabled effects and that a reopened screen shows the saved state. The @Before step
 * restores the equalizer statics, so each test starts from the same values.
 */
package com.example.bhavesh.musicplayer;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.audiofx.Equalizer;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.Switch;

import com.example.bhavesh.musicplayer.Equalizer.EqView;
import com.mpmusicplayeroxy.dsv.R;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    /**
     * A fresh folder per test holds the generated songs.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** The equalizer's statics that Host.reset leaves, back to a new process's values. */
    @Before
    public void resetEqualizer() {
        MainActivity.equalizerPresetIndex = 0;
        MainActivity.bandLevels = new int[5];
        MainActivity.startupFlag = true;
    }

    MainActivity openEqualizer() throws Exception {
        // Three 3-second WAVs under one artist and album; the empty consumer ignores each screen
        // reached.
        for (String t : new String[]{"Alpha", "Beta", "Gamma"}) Host.wav(tmp.getRoot(), "Ann", "One", t, 3000);
        MainActivity main = Host.launch(tmp.getRoot(), a -> {});
        main.findViewById(R.id.open_equlizer_butten_image).performClick();
        Host.idle(0);
        return main;
    }

    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void switchBandPresetAndKnobSetTheEffects() throws Exception {
        MainActivity main = openEqualizer();
        main.findViewById(R.id.switch_button).performClick();
        Equalizer eq = EqualizerFragment.equalizer;
        assertTrue(MainActivity.equalizerEnabled);
        assertTrue(eq.getEnabled() && EqualizerFragment.bassBoost.getEnabled() && EqualizerFragment.presetReverb.getEnabled());
        // Robolectric's equalizer reports a level range of 0..0; a device's is about -15..15 dB.
        EqualizerFragment.minBandLevel = -1500;
        EqualizerFragment.maxBandLevel = 1500;

        SeekBar band = EqualizerFragment.bandSeekBars[2];
        // Pressing at half height and dragging up to a quarter must raise the value past 70, so
        // the top of the slider is its high end.
        touch(band, MotionEvent.ACTION_DOWN, 5, band.getHeight() / 2f);
        Host.idle(0);
        touch(band, MotionEvent.ACTION_MOVE, 5, band.getHeight() / 4f);
        touch(band, MotionEvent.ACTION_UP, 5, band.getHeight() / 4f);
        assertTrue(band.getProgress() > 70);
        assertEquals(-1500 + 30 * band.getProgress(), eq.getBandLevel((short) 2));
        // Moving a band by hand selects Custom in the preset spinner.
        assertEquals("Custom", MainActivity.presetSpinner.getSelectedItem());

        MainActivity.presetSpinner.setSelection(9);
        Host.idle(0);
        // Spinner index 9 must set these five levels.
        short[] rock = {600, 450, -150, 450, 600};
        for (short i = 0; i < 5; i++) assertEquals(rock[i], eq.getBandLevel(i));
        // A device equalizer may report more bands than the five sliders.
        EqualizerFragment.bandCount = 6;
        MainActivity.presetSpinner.setSelection(3);
        Host.idle(0);
        // With six bands counted, index 3 must still set the five slider bands to 0.
        for (short i = 0; i < 5; i++) assertEquals(0, eq.getBandLevel(i));
        EqualizerFragment.bandCount = 5;

        // The knob reports its value when drawn: a quarter turn from the left to the top is 6 steps.
        EqView knob = EqualizerFragment.bassBoostView;
        // Drawn once before touching; the draw after the drag is the one the strength check
        // depends on.
        Canvas c = new Canvas(Bitmap.createBitmap(knob.getWidth(), knob.getHeight(), Bitmap.Config.ARGB_8888));
        knob.draw(c);
        int cx = knob.getWidth() / 2, cy = knob.getHeight() / 2;
        touch(knob, MotionEvent.ACTION_DOWN, cx - 20, cy);
        touch(knob, MotionEvent.ACTION_MOVE, cx, cy - 20);
        knob.draw(c);
        assertEquals(7 * 50, EqualizerFragment.bassBoost.getRoundedStrength());
    }

    @Test
    public void effectsFollowTheSongAndTheReopenedScreen() throws Exception {
        MainActivity main = openEqualizer();
        main.findViewById(R.id.play_button).performClick();
        // Runs whatever the play tap started, services included, until MainActivity shows again.
        Host.follow(a -> {}, MainActivity.class);
        main.findViewById(R.id.switch_button).performClick();
        MainActivity.presetSpinner.setSelection(5);
        Host.idle(0);
        Equalizer old = EqualizerFragment.equalizer;
        // The next song must bring a new Equalizer: the old one's getEnabled must throw
        // IllegalStateException, while the new one is enabled like the old.
        main.findViewById(R.id.forword_button).performClick();
        Host.follow(a -> {}, MainActivity.class);
        assertNotSame(old, EqualizerFragment.equalizer);
        assertThrows(IllegalStateException.class, old::getEnabled);
        assertTrue(EqualizerFragment.equalizer.getEnabled());

        main.findViewById(R.id.open_menu_image).performClick();
        Host.idle(0);
        // Reopening builds the screen again; it must show the switch on, the bands enabled and the
        // preset chosen before the song change.
        main.findViewById(R.id.open_equlizer_butten_image).performClick();
        Host.idle(0);
        Switch sw = main.findViewById(R.id.switch_button);
        assertTrue(sw.isChecked() && EqualizerFragment.equalizer.getEnabled() && EqualizerFragment.bandSeekBars[0].isEnabled());
        assertEquals("Heavy Metal", MainActivity.presetSpinner.getSelectedItem());

        // Turning the switch off must clear the flag and disable the effect, the band sliders and
        // the spinner.
        sw.performClick();
        assertFalse(MainActivity.equalizerEnabled || EqualizerFragment.equalizer.getEnabled());
        assertFalse(EqualizerFragment.bandSeekBars[0].isEnabled() || MainActivity.presetSpinner.isEnabled());
    }
}
