// Stand-in for the YouTube player library's activity (not served by Maven Central): the platform Activity.
package com.google.android.youtube.player;

public class YouTubeBaseActivity extends android.app.Activity {
}
