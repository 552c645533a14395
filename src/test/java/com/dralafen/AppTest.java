package com.dralafen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.dralafen.modals.HomeModal;

import java.io.IOException;
import java.net.ServerSocket;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import webservice.WebService;

/**
 * Runs against the web service replacement, with each AsyncTask's request made inline.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @BeforeClass
    public static void startWebService() throws Exception {
        WebService.start();
    }

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /** The intent the launcher sends when the channel at this position is clicked. */
    static Intent launcherIntent(int position) {
        ChannelActivity launcher = Robolectric.buildActivity(ChannelActivity.class).setup().get();
        launcher.grdChannels.performItemClick(null, position, position);
        return shadowOf(launcher).getNextStartedActivity();
    }

    /** What the activity started next: the screen and its channel, or the address viewed. */
    static String opened(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        if (intent.getComponent() == null) {
            return intent.getDataString();
        }
        return intent.getComponent().getShortClassName() + " "
                + ((HomeModal) intent.getSerializableExtra("channelModal")).getChannelName();
    }

    /** Runs the action while the web service can't be reached: the proxy points at a closed port. */
    static void withServiceDown(Runnable action) throws IOException {
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        try {
            action.run();
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    static String press(Activity activity, int keyCode) {
        activity.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        return opened(activity);
    }
}
