/*
 * Full-screen YouTube player screen that plays the video id passed in the launching intent's "key"
 * extra. onCreate reads the developer key from resources, creates a YouTubePlayerView that fills
 * the window and starts initialization. On success, the player gets fullscreen flags chosen by the
 * system auto-rotate setting and loads the video unless its state was restored. A failed
 * initialization shows either a recovery dialog, whose result triggers another initialize, or a
 * toast; an unplayable video starts MainActivity. Orientation changes toggle fullscreen, and the
 * volume keys adjust the music stream directly.
 */
package com.syvarix.tamil.chitrasongs.webengine;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import com.syvarix.tamil.chitrasongs.R;
import com.syvarix.tamil.chitrasongs.activity.MainActivity;

/**
 * Activity that hosts the YouTubePlayerView full screen and plays the id passed in the intent extra "key".
 */
public class YouTubePlayerActivity extends YouTubeBaseActivity
        implements YouTubePlayer.PlayerStateChangeListener, YouTubePlayer.OnInitializedListener {

    /**
     * Set in onCreate from the system auto-rotate setting and read when the player initializes to
     * choose the fullscreen flags.
     */
    private boolean autoRotate = false;
    /**
     * Null until initialization succeeds, so configuration changes check it before use.
     */
    private YouTubePlayer youTubePlayer = null;
    private String videoId = null;
    public String apiKey;

    @Override
    public void onError(YouTubePlayer.ErrorReason
                          errorReason) {
        // Only NOT_PLAYABLE is handled: a long toast is shown and MainActivity is started. Other
        // error reasons are ignored here.
        if (YouTubePlayer.ErrorReason.NOT_PLAYABLE
                .equals(errorReason)) {

            Toast.makeText(this, String.format("There was an error," +
                    " Please watch another one", errorReason.toString()),
                    Toast.LENGTH_LONG).show();
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onVideoEnded() {
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                            YouTubeInitializationResult result) {
        // When result.isUserRecoverableError() holds, the dialog from result.getErrorDialog is shown with request code 1.
        // onActivityResult watches for that same code to retry initialization, so the two values
        // must stay equal.
        if (result.isUserRecoverableError()) {
            result.getErrorDialog(this, 1)
                    .show();
        } else {
            String errorMessage = String.format("There was an error initializing" +
                    " the YouTubePlayer (%1$s)", result.toString());
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider,
                            YouTubePlayer
                                    youTubePlayer,
                            boolean wasRestored) {
        this.youTubePlayer = youTubePlayer;
        // Registering this activity routes player events to onError and the other state callbacks
        // below.
        youTubePlayer.setPlayerStateChangeListener(this);

        // With auto-rotate on, the player also goes fullscreen whenever the device is in
        // landscape. CUSTOM_LAYOUT in both sets leaves layout changes to this activity, which
        // onConfigurationChanged handles.
        if (autoRotate) {
            youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION
                    | YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI
                    | YouTubePlayer.FULLSCREEN_FLAG_ALWAYS_FULLSCREEN_IN_LANDSCAPE
                    | YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        } else {
            youTubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION
                    | YouTubePlayer.FULLSCREEN_FLAG_CONTROL_SYSTEM_UI
                    | YouTubePlayer.FULLSCREEN_FLAG_CUSTOM_LAYOUT);
        }

        // A restored player keeps its own video and position, so loadVideo runs only on a fresh
        // start and playback is not restarted.
        if (!wasRestored) {
            youTubePlayer.loadVideo(videoId);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration
                                               newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape turns fullscreen on and portrait turns it off. Other orientations, or a player
        // not yet initialized, leave it unchanged.
        if (newConfig.orientation == Configuration
                .ORIENTATION_LANDSCAPE) {
            if (youTubePlayer != null) {
                youTubePlayer.setFullscreen(true);
            }
        } else if (newConfig.orientation == Configuration
                .ORIENTATION_PORTRAIT) {
            if (youTubePlayer != null) {
                youTubePlayer.setFullscreen(false);
            }
        }
    }

    private YouTubePlayerView playerView;

    /**
     * Returns the view as a Provider so onActivityResult can call initialize on it again. It is
     * null before onCreate runs.
     */
    public YouTubePlayer.Provider getPlayerView() {
        return playerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key is kept in a field so a retry in onActivityResult can reuse it.
        apiKey = getResources().getString(R.string.DEVELOPER_KEY);

        playerView = new YouTubePlayerView(this);
        playerView.initialize(apiKey, this);
        // ACCELEROMETER_ROTATION is 1 when the user has enabled auto-rotate. A missing value
        // defaults to 0, which leaves autoRotate false.
        if (Settings.System.getInt(getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {

            autoRotate = true;

        }
        this.addContentView(playerView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        // Without extras, videoId stays null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            videoId = b.getString("key");
        }
    }

    @Override
    public void onActivityResult(int requestCode,
                                    int resultCode,
                                    Intent data) {
        // The result code is not checked, so any return with request code 1 retries initialization
        // with the same key.
        if (requestCode == 1) {
            getPlayerView().initialize(apiKey, this);
        }
    }

    @Override
    public void onLoading() {
    }

    @Override
    public void onLoaded(String s) {
    }

    @Override
    public void onAdStarted() {
    }

    @Override
    public void onVideoStarted() {
    }

    @Override
    public boolean onKeyDown(int
                                     keyCode,
                             KeyEvent event) {

        // The volume keys change the music stream here and return true, so the press is not
        // handled a second time by the default key handling.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            AudioManager audio = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
            // The two flags are distinct bits, so adding them equals OR-ing them: the volume panel
            // shows without the adjustment sound or vibration.
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE,
                    AudioManager.FLAG_SHOW_UI + AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            AudioManager audio = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
            audio.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER,
                    AudioManager.FLAG_SHOW_UI + AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);

            return true;
        }
        // Other keys keep their default handling.
        return super.onKeyDown(keyCode, event);
    }

}
