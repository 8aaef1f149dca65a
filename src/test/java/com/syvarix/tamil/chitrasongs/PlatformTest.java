/*
 * Checks the app's work with platform services under Robolectric: the ad manager's call counter
 * and interstitial cycle, a push message turned into a notification, and the video player's
 * orientation, volume-key and failure handling. Each test builds its component directly, advances
 * the main looper by hand so posted and delayed work runs, and reads the outcome through
 * Robolectric shadows such as the notification manager, toasts, dialogs and started intents.
 */
package com.syvarix.tamil.chitrasongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.firebase.messaging.RemoteMessage;
import com.syvarix.tamil.chitrasongs.activity.MainActivity;
import com.syvarix.tamil.chitrasongs.notification.MyFirebaseMessagingService;
import com.syvarix.tamil.chitrasongs.webengine.YouTubePlayerActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

import app.ui2.AdManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PlatformTest {

    @Test
    public void everyThirdScreenLoadsAnInterstitialAndShowsAlternateWithReloads() throws Exception {
        // adRequestCount is static, so it is read and written through reflection with a null
        // target; resetting it to 0 keeps a count left by another test from changing which call is
        // the third.
        Field count = AdManager.class.getDeclaredField("adRequestCount");
        count.setAccessible(true);
        count.setInt(null, 0);
        AdManager ads = new AdManager(Robolectric.buildActivity(Activity.class).setup().get(), "Mop");
        // Two calls followed by three seconds of looper time still leave nothing to show, so
        // showIfReady returns false.
        ads.maybeLoadInterstitial();
        ads.maybeLoadInterstitial();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(ads.showIfReady());

        // With the counter at 2, this third call makes 3; the last assertion expects the counter
        // back at 0, so it starts over after the third call instead of growing.
        ads.maybeLoadInterstitial();
        // The third loads one and shows it after the delay; the next call only reloads it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The order matters: after the delay the first showIfReady returns false and the second
        // returns true, so dropping or swapping one changes the outcome.
        assertFalse(ads.showIfReady());
        assertTrue(ads.showIfReady());
        assertEquals(0, count.getInt(null));
    }

    @Test
    public void pushMessageShowsANotificationThatOpensHome() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The message carries both a data map and a notification part; the title and body asserted
        // below match only the notification part.
        service.onMessageReceived(new RemoteMessage(Map.of("message", "new song"),
                new RemoteMessage.Notification("New song", "Listen to the new song")));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is looked up by id 0, so the service is expected to post it with that
        // id, on the channel named Default.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals("Default", notification.getChannelId());
        assertEquals("New song", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Listen to the new song", notification.extras.getString(Notification.EXTRA_TEXT));
        // contentIntent is a PendingIntent; its saved intent must target MainActivity, so tapping
        // the notification opens the home screen.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void playerPlaysTheKeyGoesFullscreenInLandscapeAndTakesTheVolumeKeys() {
        YouTubePlayerActivity player = Robolectric.buildActivity(YouTubePlayerActivity.class,
                new android.content.Intent().putExtra("key", "moonVid01")).setup().get();
        // Running the looper lets any error toast or redirect appear; with a key present there
        // must be neither.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(player).getNextStartedActivity());

        View view = (View) player.getPlayerView();
        Configuration landscape = new Configuration();
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Landscape sets the player view's system UI flags to exactly SYSTEM_UI_FLAG_FULLSCREEN,
        // and portrait clears them back to 0.
        player.onConfigurationChanged(landscape);
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, view.getSystemUiVisibility());
        Configuration portrait = new Configuration();
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        player.onConfigurationChanged(portrait);
        assertEquals(0, view.getSystemUiVisibility());

        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        // Starting at 5 makes each key's single step visible: up gives 6, then down gives 5, and
        // onKeyDown returns true to show the activity consumed the key.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(player.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void anUnplayableVideoGoesHomeAndAFailedStartExplains() {
        // Built without the key extra, the player shows an error toast and starts MainActivity
        // once the looper runs.
        YouTubePlayerActivity player = Robolectric.buildActivity(YouTubePlayerActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("There was an error, Please watch another one", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), shadowOf(player).getNextStartedActivity().getComponent().getClassName());

        // A null provider is passed; SERVICE_MISSING must leave a dialog showing, while
        // DEVELOPER_KEY_INVALID gives a toast instead.
        player.onInitializationFailure(null, YouTubeInitializationResult.SERVICE_MISSING);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        player.onInitializationFailure(null, YouTubeInitializationResult.DEVELOPER_KEY_INVALID);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There was an error initializing"));
    }
}
