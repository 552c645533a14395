package com.dralafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.dralafen.modals.HomeModal;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ChannelActivityTest extends AppTest {

    @Test
    public void listsChannelsAndOpensEachByItsUrl() {
        ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        assertEquals(6, activity.grdChannels.getCount());
        assertEquals("Sky Radio", ((TextView) activity.grdChannels.getAdapter().getView(2, null, null)).getText());

        activity.grdChannels.performItemClick(null, 2, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("21", ((HomeModal) intent.getSerializableExtra("channelModal")).getChannelID());
        assertEquals(6, ((ArrayList<?>) intent.getSerializableExtra("list")).size());
        assertEquals(2, intent.getIntExtra("count", -1));

        String[] expected = {".NormalVideoActivity City News", ".NormalVideoActivity Night Cinema",
                ".PlayerActivity Sky Radio", ".YouTubeActivityNew Studio Live", "vnd.youtube:M7lc1UVf-VE",
                "https://www.youtube.com/channel/UCtalkshows"};
        for (int position = 0; position < expected.length; position++) {
            activity.grdChannels.performItemClick(null, position, position);
            assertEquals(expected[position], opened(activity));
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void youtubeVideoOpensWatchPageWhereNoAppTakesIt() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent watch = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=M7lc1UVf-VE"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(watch, browser);

        ChannelActivity activity = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        activity.grdChannels.performItemClick(null, 4, 4);
        assertEquals(watch.getDataString(), opened(activity));
    }
}
