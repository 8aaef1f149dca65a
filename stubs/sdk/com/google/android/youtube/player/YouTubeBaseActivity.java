// Stand-in for the YouTube Android Player API (not served from the registries; it needs the
// YouTube app on the device): the base activity of a player screen, a plain Activity.
package com.google.android.youtube.player;

import android.app.Activity;

public class YouTubeBaseActivity extends Activity {
}
