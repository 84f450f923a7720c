package com.example.bhavesh.musicplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

/**
 * Player controller: one MediaPlayer for the loaded song, the play and pause buttons, the seek
 * bar (0..100 of the track) and the run and total time texts. The last controller made is the one
 * getInstance returns.
 */
public class AdManager {
    private static AdManager instance;
    // The loaded song's player; audio effects are built on its session id.
    public static MediaPlayer mediaPlayer;
    private static Handler handler = new Handler(Looper.getMainLooper());

    private View playButton;
    private View pauseButton;
    private SeekBar seekBar;
    private TextView runTimeText;
    private TextView totalTimeText;
    // True while the seek bar is held, so the progress updates do not move it under the finger.
    private boolean seeking;
    private View.OnClickListener onPlayClickListener;
    private View.OnClickListener onPauseClickListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateViews();
            scheduleUpdate();
        }
    };

    // Shows the end of the track before the listener set from outside runs.
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            updateButtons();
            showProgress(mp.getDuration(), mp.getDuration());
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    public AdManager() {
        instance = this;
    }

    public static AdManager getInstance() {
        if (instance == null) {
            new AdManager();
        }
        return instance;
    }

    /**
     * Releases the previous player and prepares a new one on the URI, without starting it. When
     * the URI cannot be prepared, mediaPlayer is left null.
     */
    public AdManager load(Context context, Uri uri) {
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(context, uri);
            player.setOnCompletionListener(completionListener);
            player.prepare();
            mediaPlayer = player;
        } catch (Exception e) {
            e.printStackTrace();
            player.release();
        }
        updateViews();
        return this;
    }

    public AdManager bindPlayButton(View view) {
        playButton = view;
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                start();
                if (onPlayClickListener != null) {
                    onPlayClickListener.onClick(v);
                }
            }
        });
        updateButtons();
        return this;
    }

    public AdManager bindPauseButton(View view) {
        pauseButton = view;
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stop();
                if (onPauseClickListener != null) {
                    onPauseClickListener.onClick(v);
                }
            }
        });
        updateButtons();
        return this;
    }

    /**
     * The seek bar's change listener is left to the screen (MainActivity reads progress 100 as the
     * end of the track); a drag is applied when the finger is lifted.
     */
    public AdManager bindSeekBar(SeekBar bar) {
        seekBar = bar;
        seekBar.setMax(100);
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    seeking = true;
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    // Posted, so the seek bar has taken the last position of the finger first.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            seeking = false;
                            if (mediaPlayer != null) {
                                int position = (int) ((long) seekBar.getProgress() * mediaPlayer.getDuration() / 100);
                                mediaPlayer.seekTo(position);
                                if (runTimeText != null) {
                                    runTimeText.setText(formatTime(position));
                                }
                            }
                        }
                    });
                }
                return false;
            }
        });
        updateViews();
        return this;
    }

    public AdManager bindRunTime(TextView view) {
        runTimeText = view;
        updateViews();
        return this;
    }

    public AdManager bindTotalTime(TextView view) {
        totalTimeText = view;
        updateViews();
        return this;
    }

    public void setOnPlayClickListener(View.OnClickListener listener) {
        onPlayClickListener = listener;
    }

    public void setOnPauseClickListener(View.OnClickListener listener) {
        onPauseClickListener = listener;
    }

    // Kept across loads: each player made by load reports to it.
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void start() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
        updateViews();
        scheduleUpdate();
    }

    // Pauses, keeping the position.
    public void stop() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
        updateViews();
        scheduleUpdate();
    }

    /**
     * The ad check made before a list tap starts a song: with network, a due interstitial is
     * shown, or one is loaded when none is held.
     */
    public void showAd() {
        if (AdManager2.isNetworkAvailable(MainActivity.appContext)) {
            if (AdManager2.interstitialView != null) {
                if (AdManager2.shouldShowInterstitial(MainActivity.appContext)) {
                    AdManager2.showInterstitial(MainActivity.appContext);
                }
            } else {
                AdManager2.loadInterstitial(MainActivity.appContext);
            }
        }
    }

    private boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    private void scheduleUpdate() {
        handler.removeCallbacks(progressUpdater);
        if (isPlaying()) {
            handler.postDelayed(progressUpdater, 500);
        }
    }

    private void updateViews() {
        updateButtons();
        if (mediaPlayer != null) {
            showProgress(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
        } else {
            showProgress(0, 0);
        }
    }

    // Play shows while paused and pause while playing.
    private void updateButtons() {
        boolean playing = isPlaying();
        if (playButton != null) {
            playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        }
        if (pauseButton != null) {
            pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The seek bar is set last: its listener may load the next song, which then shows its own
     * times.
     */
    private void showProgress(int position, int duration) {
        if (runTimeText != null) {
            runTimeText.setText(formatTime(position));
        }
        if (totalTimeText != null) {
            totalTimeText.setText(formatTime(duration));
        }
        if (seekBar != null && !seeking) {
            seekBar.setProgress(duration > 0 ? (int) ((long) position * 100 / duration) : 0);
        }
    }

    private static String formatTime(int millis) {
        int seconds = Math.max(millis, 0) / 1000;
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }
}
