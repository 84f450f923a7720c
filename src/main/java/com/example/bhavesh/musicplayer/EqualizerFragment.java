/*
 * Builds the equalizer screen and ties its controls to Android audio effects through static fields
 * shared with listeners and with MainActivity. onCreateView sets the context and calls initViews.
 * initViews inflates two effect pages into a ViewPager, finds five band seek bars with labels, and
 * wires the switch, bass boost, virtualizer, loudness, reverb and preset spinner. Presets and
 * restored levels move the seek bars, and the seek-bar listener turns each position into an
 * equalizer band level. Chosen levels, the preset index and the enabled state are copied into
 * MainActivity fields so onResume can restore them, and most effect calls sit in try blocks that
 * drop exceptions.
 */
package com.example.bhavesh.musicplayer;

import android.app.Fragment;
import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.LoudnessEnhancer;
import android.media.audiofx.PresetReverb;
import android.media.audiofx.Virtualizer;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.example.bhavesh.musicplayer.Equalizer.EqPagerAdapter;
import com.example.bhavesh.musicplayer.Equalizer.EqView;
import com.h6ah4i.android.widget.verticalseekbar.VerticalSeekBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EqualizerFragment extends Fragment {

    /**
     * The effect objects are only read in this class; every method that uses them either checks
     * for null or runs inside a try block.
     */
    static Equalizer equalizer;
    static Virtualizer virtualizer;
    static BassBoost bassBoost;
    /**
     * Five fixed slots matching the five seek bars in the layout. setupBands and the preset
     * listener stop at index 4, while the other band loops run to bandCount inside try blocks.
     */
    static VerticalSeekBar[] bandSeekBars = new VerticalSeekBar[5];
    static TextView[] bandLabels = new TextView[5];
    static PresetReverb presetReverb;
    /**
     * Until setupBands reads the equalizer, bandCount is 0 and the level range is 0 to 100;
     * afterwards the range is the equalizer's own, in millibels.
     */
    static int minBandLevel, maxBandLevel = 100, bandCount;
    /**
     * Application context set in onCreateView before initViews, because the static setup methods
     * read strings and colours from it.
     */
    static Context context;

    /**
     * Static so the static listeners and setEffectsEnabled can reach the views; each initViews
     * call points them at the newest layout.
     */
    private static ViewPager effectPager;
    public static EqView bassBoostView;
    public static EqView virtualizerView;
    public static EqView loudnessView;
    public static EqView reverbView;

    static LoudnessEnhancer loudnessEnhancer;

    public static SwitchCompat enableSwitch;

    /**
     * Saves the dial value to MainActivity before applying it, so onResume still gets the value if
     * the enhancer is null or rejects it. Gain is progress times 5 in millibels: progress 40 gives
     * 200 mB.
     */
    static class LoudnessChangeListener implements EqView.OnProgressChangedListener {
        LoudnessChangeListener() {
        }

        public void onProgressChanged(int progress) {
            try {
                MainActivity.loudnessLevel = progress;
                EqualizerFragment.loudnessEnhancer.setTargetGain((short) (progress * 5.0f));
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Maps the dial to a reverb preset by multiplying by 0.3 and truncating: progress 10 gives 3
     * and progress 20 gives 6. The level is saved first, and any exception from setPreset is
     * dropped.
     */
    static class ReverbChangeListener implements EqView.OnProgressChangedListener {
        ReverbChangeListener() {
        }

        public void onProgressChanged(int progress) {
            try {
                MainActivity.reverbLevel = progress;
                EqualizerFragment.presetReverb.setPreset((short) (progress * 0.3f));
            } catch (Exception unused) {
            }
        }
    }

    /**
     * Spinner positions follow getPresetNames: 0 to 9 push fixed per-band seek-bar positions, and
     * 10 (Custom) restores MainActivity.bandLevels. Moving the bars fires the seek-bar listener,
     * which sets the equalizer. Position 3 puts every bar at 50, which is 0 mB for a range of
     * -1500 to 1500.
     */
    private static class PresetSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
        PresetSelectedListener() {
        }

        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            int band = 0;
            if (position == 0) {
                int[] levels = {50, 60, 60, 60, 50};
                for (int index = 0; index < EqualizerFragment.bandCount && index < 5; index++) {
                    EqualizerFragment.bandSeekBars[index].setProgress(levels[index]);
                }
            }
            if (position == 1) {
                int[] levels = {65, 60, 40, 50, 50};
                for (int index = 0; index < EqualizerFragment.bandCount && index < 5; index++) {
                    EqualizerFragment.bandSeekBars[index].setProgress(levels[index]);
                }
            }
            if (position == 2) {
                int[] levels = {70, 50, 55, 60, 50};
                for (int index = 0; index < EqualizerFragment.bandCount && index < 5; index++) {
                    EqualizerFragment.bandSeekBars[index].setProgress(levels[index]);
                }
            }
            if (position == 3) {
                int[] levels = {50, 50, 50, 50, 50};
                for (int index = 0; index < EqualizerFragment.bandCount && index < 5; index++) {
                    EqualizerFragment.bandSeekBars[index].setProgress(levels[index]);
                }
            }
            if (position == 4) {
                int[] levels = {55, 50, 50, 55, 50};
                for (int index = 0; index < EqualizerFragment.bandCount && index < 5; index++) {
                    EqualizerFragment.bandSeekBars[index].setProgress(levels[index]);
                }
            }
            if (position == 5) {
                int[] levels = {60, 55, 80, 60, 55};
                for (int index = 0; index < EqualizerFragment.bandCount && index < 5; index++) {
                    EqualizerFragment.bandSeekBars[index].setProgress(levels[index]);
                }
            }
            if (position == 6) {
                int[] levels = {70, 60, 50, 60, 65};
                for (int index = 0; index < EqualizerFragment.bandCount && index < 5; index++) {
                    EqualizerFragment.bandSeekBars[index].setProgress(levels[index]);
                }
            }
            if (position == 7) {
                int[] levels = {60, 55, 40, 55, 65};
                for (int index = 0; index < EqualizerFragment.bandCount && index < 5; index++) {
                    EqualizerFragment.bandSeekBars[index].setProgress(levels[index]);
                }
            }
            if (position == 8) {
                int[] levels = {45, 55, 70, 55, 45};
                for (int index = 0; index < EqualizerFragment.bandCount && index < 5; index++) {
                    EqualizerFragment.bandSeekBars[index].setProgress(levels[index]);
                }
            }
            if (position == 9) {
                int[] levels = {70, 65, 45, 65, 70};
                for (int index = 0; index < EqualizerFragment.bandCount && index < 5; index++) {
                    EqualizerFragment.bandSeekBars[index].setProgress(levels[index]);
                }
            }
            if (position == 10) {
                while (band < EqualizerFragment.bandCount && band < 5) {
                    // A stored 0 counts as no saved level, so that bar keeps its current position.
                    if (MainActivity.bandLevels[band] != 0) {
                        EqualizerFragment.bandSeekBars[band].setProgress(MainActivity.bandLevels[band]);
                    }
                    band++;
                }
            }
            // Saved so onResume can reselect this preset.
            MainActivity.equalizerPresetIndex = position;
        }

        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }

    private static class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        private MyOnSeekBarChangeListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            try {
                if (EqualizerFragment.equalizer != null) {
                    // Linear map of progress onto the level range with integer division: for -1500
                    // to 1500 mB, progress 75 gives -1500 + 3000*75/100 = 750. The band is found
                    // by comparing the bar object itself, and setProgress calls from presets also
                    // land here.
                    int level = EqualizerFragment.minBandLevel + (((EqualizerFragment.maxBandLevel - EqualizerFragment.minBandLevel) * progress) / 100);
                    for (int band = 0; band < EqualizerFragment.bandCount; band++) {
                        if (EqualizerFragment.bandSeekBars[band] == seekBar) {
                            EqualizerFragment.equalizer.setBandLevel((short) band, (short) level);
                            break;
                        }
                    }
                }
            } catch (Exception unused) {
            }
        }

        /**
         * Selects Custom, then re-reads every band from the equalizer and stores the bar positions
         * in MainActivity.bandLevels so Custom can restore them. The formula
         * level*100/(max-min)+50 reverses the seek mapping only for a range centred on zero: 750
         * mB in -1500 to 1500 gives 25+50 = 75. With no equalizer, each bar goes to 50.
         */
        public void onStartTrackingTouch(SeekBar seekBar) {
            try {
                MainActivity.presetSpinner.setSelection(10);
                for (int i = 0; i < EqualizerFragment.bandCount; i++) {
                    short bandLevel;
                    if (EqualizerFragment.equalizer != null) {
                        bandLevel = EqualizerFragment.equalizer.getBandLevel((short) i);
                    } else {
                        bandLevel = 0;
                    }
                    int progress = (bandLevel * 100) / (EqualizerFragment.maxBandLevel - EqualizerFragment.minBandLevel);
                    EqualizerFragment.bandSeekBars[i].setProgress(progress + 50);
                    MainActivity.bandLevels[i] = progress + 50;
                }
            } catch (Exception unused) {
            }
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Strength is progress times 50; these effects take 0 to 1000, so the top is reached at
     * progress 20, and progress 10 gives 500. The level is saved to MainActivity first, and
     * failures are dropped.
     */
    static void setupVirtualizer() {
        virtualizerView.setOnProgressChangedListener(new EqView.OnProgressChangedListener() {
            public void onProgressChanged(int progress) {
                try {
                    MainActivity.virtualizerLevel = progress;
                    virtualizer.setStrength((short) (progress * 50.0f));
                } catch (Exception unused) {
                }
            }
        });
        virtualizerView.setLabel(context.getString(com.mpmusicplayeroxy.dsv.R.string.Virtual));
    }

    /**
     * Both branches use freqRange[0], the band's lower edge in milliHertz, so i does not change
     * the result.
     */
    public static String getBandLabel(int[] freqRange, int i) {
        if (i == 4) {
            i = freqRange[0];
        } else {
            i = freqRange[0];
        }
        return formatFrequency(i);
    }

    /**
     * Reads the band count and level range before wiring the bars, because the seek-bar mapping
     * depends on both. If equalizer is null, the first call throws into the catch, leaving all
     * bars unwired and the defaults in place.
     */
    public static void setupBands() {
        try {
            bandCount = equalizer.getNumberOfBands();
            short[] bandLevelRange = equalizer.getBandLevelRange();
            minBandLevel = bandLevelRange[0];
            maxBandLevel = bandLevelRange[1];
            for (int i = 0; i < bandCount && i < 5; i++) {
                int[] bandFreqRange = equalizer.getBandFreqRange((short) i);
                bandSeekBars[i].setOnSeekBarChangeListener(new MyOnSeekBarChangeListener());
                bandLabels[i].setText(getBandLabel(bandFreqRange, i));
            }
            refreshBandsIfNeeded();
        } catch (Exception unused) {
        }
    }

    /**
     * The steps run in order inside one try, so the first failing call, such as one on a null
     * effect, skips all later ones; the UI controls are toggled before any effect.
     */
    public static void setEffectsEnabled(Boolean enabled) {
        try {
            bandSeekBars[0].setEnabled(enabled);
            bandSeekBars[1].setEnabled(enabled);
            bandSeekBars[2].setEnabled(enabled);
            bandSeekBars[3].setEnabled(enabled);
            bandSeekBars[4].setEnabled(enabled);
            effectPager.setEnabled(enabled);
            MainActivity.presetSpinner.setEnabled(enabled);
            equalizer.setEnabled(enabled);
            bassBoost.setEnabled(enabled);
            virtualizer.setEnabled(enabled);
            loudnessEnhancer.setEnabled(enabled);
            presetReverb.setEnabled(enabled);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * initViews calls this only on API 19 and up, the level at which LoudnessEnhancer exists.
     */
    static void setupLoudness() {
        loudnessView.setOnProgressChangedListener(new LoudnessChangeListener());
        loudnessView.setLabel(context.getString(com.mpmusicplayeroxy.dsv.R.string.loudness));
        loudnessView.getTextPaint().setColor(ContextCompat.getColor(context, cn.pedant.SweetAlert.R.color.red_btn_bg_color));
    }

    /**
     * Only the listener setup is guarded. A null reverbView makes the colour and label lines throw
     * to the catch in initViews, which skips the setup steps after it.
     */
    static void setupReverb() {
        try {
            reverbView.setOnProgressChangedListener(new ReverbChangeListener());
        } catch (Exception unused) {
        }
        reverbView.getTextPaint().setColor(ContextCompat.getColor(context, com.mpmusicplayeroxy.dsv.R.color.colorAccent));
        reverbView.setLabel(context.getString(com.mpmusicplayeroxy.dsv.R.string.reverb));
    }

    public static void setupPresetListener() {
        MainActivity.presetSpinner.setOnItemSelectedListener(new PresetSelectedListener());
    }

    /**
     * Runs refreshBandLevels only while MainActivity.startupFlag is set; refreshBandLevels clears
     * the flag, so this acts once.
     */
    public static void refreshBandsIfNeeded() {
        if (MainActivity.startupFlag) {
            refreshBandLevels();
        }
    }

    public static void refreshBandLevels() {
        int band = 0;
        try {
            while (band < bandCount) {
                short bandLevel;
                if (equalizer != null) {
                    bandLevel = equalizer.getBandLevel((short) band);
                } else {
                    bandLevel = 0;
                }
                // Same mapping as onStartTrackingTouch: a band at 0 mB shows at 50, and with no
                // equalizer every bar goes to 50.
                bandSeekBars[band].setProgress(((bandLevel * 100) / (maxBandLevel - minBandLevel)) + 50);
                band++;
            }
        } catch (Exception unused) {
        }
        // Cleared even when the loop throws, so a failed refresh is not retried.
        MainActivity.startupFlag = false;
    }

    /**
     * Uses a click listener, so a programmatic setChecked in onResume does not run it. Turning on
     * reads the player's session id, sets the MainActivity flag and rebuilds the effects before
     * enabling them; an exception there skips setEffectsEnabled entirely.
     */
    private void setupEnableSwitch() {
        if (enableSwitch != null) {
            enableSwitch.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Boolean enabled = false;
                    try {
                        if (EqualizerFragment.enableSwitch.isChecked()) {
                            MainActivity.audioSessionId = AdManager.mediaPlayer.getAudioSessionId();
                            enabled = true;
                            MainActivity.equalizerEnabled = true;
                            MainActivity.rebuildAudioEffects();
                        } else {
                            MainActivity.equalizerEnabled = false;
                        }
                        EqualizerFragment.setEffectsEnabled(enabled);
                    } catch (Exception unused) {
                    }
                }
            });
        }
    }

    /**
     * The order fixes the spinner positions: PresetSelectedListener's branches and the
     * setSelection(10) in onStartTrackingTouch depend on Custom being last, at index 10.
     */
    private static List<String> getPresetNames() {
        String[] names = new String[]{"Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal", "Hip Hop", "Jazz", "Pop", "Rock", "Custom"};
        List<String> arrayList = new ArrayList();
        Collections.addAll(arrayList, names);
        return arrayList;
    }

    static void setupBassBoost() {
        bassBoostView.setOnProgressChangedListener(new EqView.OnProgressChangedListener() {
            public void onProgressChanged(int progress) {
                try {
                    MainActivity.bassBoostLevel = progress;
                    bassBoost.setStrength((short) (progress * 50.0f));
                } catch (Exception unused) {
                }
            }
        });
        bassBoostView.setLabel(context.getString(com.mpmusicplayeroxy.dsv.R.string.Bass));
    }

    /**
     * The spinner is stored on MainActivity so the static listeners and onResume can select
     * presets; its listener is attached only after the adapter holds all the names.
     */
    static void setupPresetSpinner(View view) {
        MainActivity.presetSpinner = (AppCompatSpinner) view.findViewById(com.mpmusicplayeroxy.dsv.R.id.presets_spinner);
        List presetNames = getPresetNames();
        if (presetNames != null && presetNames.size() != 0) {
            ArrayAdapter arrayAdapter = new ArrayAdapter(context, android.R.layout.simple_spinner_item);
            arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            try {
                for (int i = 0; i < presetNames.size(); i++) {
                    arrayAdapter.add(presetNames.get(i));
                    MainActivity.presetSpinner.setAdapter(arrayAdapter);
                }
            } catch (Exception unused) {
            }
            setupPresetListener();
        }
    }

    /**
     * Divides to whole Hz or kHz, then doubles; anything under 2000 mHz gives an empty label. For
     * example, 60000 mHz gives 60 Hz, shown as 120Hz, and 3600000 mHz gives 3 kHz, shown as 6kHz.
     */
    public static String formatFrequency(int milliHertz) {
        if (milliHertz < 2000) {
            return "";
        }
        if (milliHertz < 2000000) {
            return (milliHertz / 1000) * 2 + "Hz";
        }
        return (milliHertz / 1000000) * 2 + "kHz";
    }

    /**
     * Views are looked up and stored before any setup call uses them, and initBandViews runs
     * before setupBands and the preset spinner, which touch the bar arrays. A missing media player
     * only skips reading the session id.
     */
    private void initViews(View view) {
        enableSwitch = (SwitchCompat) view.findViewById(com.mpmusicplayeroxy.dsv.R.id.switch_button);
        effectPager = (ViewPager) view.findViewById(com.mpmusicplayeroxy.dsv.R.id.effect_pager);
        View firstPage = LayoutInflater.from(getContext()).inflate(com.mpmusicplayeroxy.dsv.R.layout.eq_view, new LinearLayout(getContext()), false);
        bassBoostView = (EqView) firstPage.findViewById(com.mpmusicplayeroxy.dsv.R.id.bassboost);
        virtualizerView = (EqView) firstPage.findViewById(com.mpmusicplayeroxy.dsv.R.id.virtualizerboost);
        loudnessView = (EqView) firstPage.findViewById(com.mpmusicplayeroxy.dsv.R.id.loudboost);
        View secondPage = LayoutInflater.from(getContext()).inflate(com.mpmusicplayeroxy.dsv.R.layout.eq_views, new LinearLayout(getContext()), false);
        reverbView = (EqView) secondPage.findViewById(com.mpmusicplayeroxy.dsv.R.id.reverb);
        try {
            MainActivity.audioSessionId = AdManager.mediaPlayer.getAudioSessionId();
        } catch (NullPointerException unused) {
        }
        try {
            List arrayList = new ArrayList(2);
            arrayList.add(firstPage);
            arrayList.add(secondPage);
            effectPager.setAdapter(new EqPagerAdapter(arrayList));
            setupEnableSwitch();
            initBandViews(view);
            setupBassBoost();
            setupVirtualizer();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                setupLoudness();
            }
            setupReverb();
            setupPresetSpinner(view);
            // This compares references, not text, so it is true unless the label holds that very
            // String instance, and setupBands runs on a normal first create.
            if (bandLabels[1].getText() != "240Hz") {
                setupBands();
            }
            // The effects start in the switch's current state.
            Boolean enabled = false;
            if (enableSwitch.isChecked()) {
                enabled = true;
            }
            setEffectsEnabled(enabled);
        } catch (Exception unused2) {
        }
    }

    /**
     * Band i uses seek_barN and levelN with N = i + 1, and every label is set to white.
     */
    private void initBandViews(View view) {
        bandSeekBars[0] = (VerticalSeekBar) view.findViewById(com.mpmusicplayeroxy.dsv.R.id.seek_bar1);
        bandLabels[0] = (TextView) view.findViewById(com.mpmusicplayeroxy.dsv.R.id.level1);
        bandSeekBars[1] = (VerticalSeekBar) view.findViewById(com.mpmusicplayeroxy.dsv.R.id.seek_bar2);
        bandLabels[1] = (TextView) view.findViewById(com.mpmusicplayeroxy.dsv.R.id.level2);
        bandSeekBars[2] = (VerticalSeekBar) view.findViewById(com.mpmusicplayeroxy.dsv.R.id.seek_bar3);
        bandLabels[2] = (TextView) view.findViewById(com.mpmusicplayeroxy.dsv.R.id.level3);
        bandSeekBars[3] = (VerticalSeekBar) view.findViewById(com.mpmusicplayeroxy.dsv.R.id.seek_bar4);
        bandLabels[3] = (TextView) view.findViewById(com.mpmusicplayeroxy.dsv.R.id.level4);
        bandSeekBars[4] = (VerticalSeekBar) view.findViewById(com.mpmusicplayeroxy.dsv.R.id.seek_bar5);
        bandLabels[4] = (TextView) view.findViewById(com.mpmusicplayeroxy.dsv.R.id.level5);
        bandLabels[0].setTextColor(getResources().getColor(com.mpmusicplayeroxy.dsv.R.color.white));
        bandLabels[1].setTextColor(getResources().getColor(com.mpmusicplayeroxy.dsv.R.color.white));
        bandLabels[2].setTextColor(getResources().getColor(com.mpmusicplayeroxy.dsv.R.color.white));
        bandLabels[3].setTextColor(getResources().getColor(com.mpmusicplayeroxy.dsv.R.color.white));
        bandLabels[4].setTextColor(getResources().getColor(com.mpmusicplayeroxy.dsv.R.color.white));
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.mpmusicplayeroxy.dsv.R.layout.fragment_eq, container, false);
        context = getActivity().getApplicationContext();
        initViews(view);
        return view;
    }

    /**
     * Restores only when the service is running and the equalizer was left on. setChecked doesn't
     * fire the switch's click listener, so the effects are enabled explicitly at the end.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (MainActivity.serviceActive) {
            try {
                if (MainActivity.equalizerEnabled) {
                    MainActivity.audioSessionId = AdManager.mediaPlayer.getAudioSessionId();
                    enableSwitch.setChecked(true);
                    bassBoostView.setProgress(MainActivity.bassBoostLevel);
                    virtualizerView.setProgress(MainActivity.virtualizerLevel);
                    loudnessView.setProgress(MainActivity.loudnessLevel);
                    reverbView.setProgress(MainActivity.reverbLevel);
                    MainActivity.presetSpinner.setSelection(MainActivity.equalizerPresetIndex);
                    if (equalizer != null) {
                        equalizer.setEnabled(true);
                    }
                    setEffectsEnabled(true);
                }
            } catch (Exception unused) {
            }
        }
    }
}
