// Stand-in for the YouTube Android Player API's player view: renders nothing. Initialising with a
// key succeeds on the main thread's next turn and hands over a player whose loadVideo reports
// loading and loaded for an id, NOT_PLAYABLE for a missing one.
package com.google.android.youtube.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.FrameLayout;

public class YouTubePlayerView extends FrameLayout implements YouTubePlayer.Provider {
    private final Handler handler = new Handler(Looper.getMainLooper());

    public YouTubePlayerView(Context context) {
        super(context);
    }

    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        handler.post(() -> {
            if (TextUtils.isEmpty(developerKey)) {
                listener.onInitializationFailure(this, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
            } else {
                listener.onInitializationSuccess(this, new Player(), false);
            }
        });
    }

    private class Player implements YouTubePlayer {
        private PlayerStateChangeListener listener;

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            this.listener = listener;
        }

        /**
         * The flags are ignored here.
         */
        @Override
        public void setFullscreenControlFlags(int flags) {
        }

        @Override
        public void loadVideo(final String videoId) {
            // Never calls onAdStarted, onVideoStarted or onVideoEnded, though the real loadVideo
            // also plays the video.
            handler.post(() -> {
                if (listener == null) {
                    return;
                }
                if (TextUtils.isEmpty(videoId)) {
                    listener.onError(ErrorReason.NOT_PLAYABLE);
                } else {
                    listener.onLoading();
                    listener.onLoaded(videoId);
                }
            });
        }

        @Override
        public void setFullscreen(boolean fullscreen) {
            setSystemUiVisibility(fullscreen ? SYSTEM_UI_FLAG_FULLSCREEN : SYSTEM_UI_FLAG_VISIBLE);
        }
    }
}
