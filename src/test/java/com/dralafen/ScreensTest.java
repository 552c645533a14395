/*
 * Robolectric tests check two screens: the YouTube activity, started with launcherIntent(3), must
 * hand the configured video code to its player view, and RadioPlayerActivity must show the radio
 * string as its first content child.
 */
package com.dralafen;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dralafen.utilities.Config;
import com.google.android.youtube.player.YouTubePlayerView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ScreensTest extends AppTest {

    @Test
    public void robinChannelPlaysItsIdInTheAppsPlayer() {
        YouTubeActivityNew activity = Robolectric.buildActivity(YouTubeActivityNew.class, launcherIntent(3)).setup().get();
        assertEquals("Qx7Lm2Vb9Kc", Config.YOUTUBE_VIDEO_CODE);
        YouTubePlayerView view = activity.findViewById(R.id.youtube_view);
        // The stub player only keeps the id given to loadVideo, so this checks which video the
        // activity requested.
        assertEquals("Qx7Lm2Vb9Kc", view.getPlayer().getVideoId());
    }

    @Test
    public void radioPlayerActivityOpensItsScreen() {
        RadioPlayerActivity activity = Robolectric.setupActivity(RadioPlayerActivity.class);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals(activity.getString(R.string.radio), ((TextView) content.getChildAt(0)).getText());
    }
}
