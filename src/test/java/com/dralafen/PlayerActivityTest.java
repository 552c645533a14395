package com.dralafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.dralafen.modals.HomeModal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class PlayerActivityTest extends AppTest {

    @Test
    public void playStopButtonPlaysRadioAndStopsIt() {
        Intent intent = launcherIntent(2);
        String stream = ((HomeModal) intent.getSerializableExtra("channelModal")).getStreamingUrl();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(stream), new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<PlayerActivity> controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        PlayerActivity activity = controller.get();
        AnimationDrawable equalizer = (AnimationDrawable) activity.findViewById(R.id.equalizer).getBackground();

        activity.mButtonControlStart.performClick();
        assertEquals(R.drawable.ic_stop_black_24dp, shadowOf(activity.mButtonControlStart.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DataSource.toDataSource(stream), shadowOf(activity.radioPlayer).getDataSource());
        assertTrue(activity.radioPlayer.isPlaying());
        assertTrue(equalizer.isRunning());

        controller.pause();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(activity.radioPlayer).getState());
        controller.resume();
        activity.mButtonControlStart.performClick();
        assertEquals(R.drawable.action_play, shadowOf(activity.mButtonControlStart.getDrawable()).getCreatedFromResId());
        assertNull(activity.radioPlayer);
        assertFalse(equalizer.isRunning());

        activity.mButtonControlStart.performClick();
        MediaPlayer preparing = activity.radioPlayer;
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(preparing.isPlaying());
        controller.stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(preparing).getState());
    }

    @Test
    public void showsChannelMessageAndRemoteKeysStepThroughChannels() throws Exception {
        PlayerActivity activity = Robolectric.buildActivity(PlayerActivity.class, launcherIntent(2)).setup().get();
        assertEquals("Sky Radio: music all day", activity.txtMessage.getText().toString());
        activity.onKeyDown(KeyEvent.KEYCODE_MENU, null);
        assertEquals(View.GONE, activity.txtMessage.getVisibility());
        Intent channel = launcherIntent(2);
        withServiceDown(() -> assertEquals("", Robolectric.buildActivity(PlayerActivity.class, channel)
                .setup().get().txtMessage.getText().toString()));

        activity.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, null);
        assertEquals(View.VISIBLE, activity.grdMenu.getVisibility());
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertEquals(View.GONE, activity.grdMenu.getVisibility());

        assertEquals(".NormalVideoActivity Night Cinema", press(activity, KeyEvent.KEYCODE_DPAD_LEFT));
        assertEquals(".NormalVideoActivity City News", press(activity, KeyEvent.KEYCODE_DPAD_UP));
        assertEquals(".NormalVideoActivity City News", press(activity, KeyEvent.KEYCODE_DPAD_UP));
        activity.grdMenu.performItemClick(null, 3, 3);
        assertEquals(".YouTubeActivityNew Studio Live", opened(activity));

        activity = Robolectric.buildActivity(PlayerActivity.class, launcherIntent(2).putExtra("count", 4)).setup().get();
        assertEquals("https://www.youtube.com/channel/UCtalkshows", press(activity, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals("https://www.youtube.com/channel/UCtalkshows", press(activity, KeyEvent.KEYCODE_DPAD_RIGHT));
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        assertTrue(activity.isFinishing());
    }
}
