// Stand-in for the YouTube Android Player API's player: renders nothing and reports through its
// listeners.
package com.google.android.youtube.player;

public interface YouTubePlayer {

    int FULLSCREEN_FLAG_CONTROL_ORIENTATION = 1;
    int FULLSCREEN_FLAG_CONTROL_SYSTEM_UI = 2;
    int FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE = 4;
    int FULLSCREEN_FLAG_CUSTOM_LAYOUT = 8;

    void setPlayerStateChangeListener(PlayerStateChangeListener listener);

    void setFullscreenControlFlags(int flags);

    void loadVideo(String videoId);

    void setFullscreen(boolean fullscreen);

    /**
     * Only NOT_PLAYABLE exists in this stub; the real ErrorReason also has values such as
     * NETWORK_ERROR and INTERNAL_ERROR.
     */
    enum ErrorReason {
        NOT_PLAYABLE
    }

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface PlayerStateChangeListener {
        void onLoading();

        void onLoaded(String videoId);

        void onAdStarted();

        void onVideoStarted();

        void onVideoEnded();

        void onError(ErrorReason errorReason);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
