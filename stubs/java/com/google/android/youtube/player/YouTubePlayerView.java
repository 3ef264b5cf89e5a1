package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the YouTube Android Player API's player view (a renderer and a service on the
 * device, which can't be had here). It renders nothing and ignores the developer key: initialize
 * reports success with a player. loadVideo reports loading, loaded, video started and playing on
 * the main looper; play, pause, seekToMillis and setFullscreen report their events at once. The
 * position runs with the clock while playing; every video lasts DURATION_MILLIS.
 */
public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    public static final int DURATION_MILLIS = 60_000;
    private final Player player = new Player();

    public YouTubePlayerView(Context context) {
        super(context);
    }

    public YouTubePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        // This calls back at once, on the caller's thread, and never with failure; the library
        // first connects to the YouTube service and answers through the listener later.
        listener.onInitializationSuccess(this, player, false);
    }

    /** The player, for the controls that a user would touch. */
    public YouTubePlayer getPlayer() {
        return player;
    }

    private static final class Player implements YouTubePlayer {
        private OnFullscreenListener fullscreenListener;
        private PlayerStateChangeListener stateListener;
        private PlaybackEventListener playbackListener;
        private int duration;
        private int position;
        private long playingSince = -1;

        @Override
        public void loadVideo(String videoId) {
            new Handler(Looper.getMainLooper()).post(() -> {
                playingSince = -1;
                if (stateListener != null) {
                    stateListener.onLoading();
                }
                duration = DURATION_MILLIS;
                position = 0;
                if (stateListener != null) {
                    stateListener.onLoaded(videoId);
                    stateListener.onVideoStarted();
                }
                play();
            });
        }

        @Override
        public void play() {
            if (playingSince < 0) {
                playingSince = SystemClock.uptimeMillis();
                if (playbackListener != null) {
                    playbackListener.onPlaying();
                }
            }
        }

        @Override
        public void pause() {
            if (playingSince >= 0) {
                position = getCurrentTimeMillis();
                playingSince = -1;
                if (playbackListener != null) {
                    playbackListener.onPaused();
                }
            }
        }

        @Override
        public void seekToMillis(int milliseconds) {
            position = Math.max(0, Math.min(milliseconds, duration));
            if (playingSince >= 0) {
                playingSince = SystemClock.uptimeMillis();
            }
            if (playbackListener != null) {
                playbackListener.onSeekTo(position);
            }
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            if (fullscreenListener != null) {
                fullscreenListener.onFullscreen(fullscreen);
            }
        }

        @Override
        public int getCurrentTimeMillis() {
            long played = playingSince < 0 ? 0 : SystemClock.uptimeMillis() - playingSince;
            return (int) Math.min(duration, position + played);
        }

        @Override
        public int getDurationMillis() {
            return duration;
        }

        @Override
        public void setFullscreenListener(OnFullscreenListener listener) {
            fullscreenListener = listener;
        }

        @Override
        public void setPlaylistEventListener(PlaylistEventListener listener) {
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }
    }
}
