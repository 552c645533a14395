package com.dralafen;

import android.os.Bundle;
import android.util.Log;

import com.dralafen.modals.HomeModal;
import com.dralafen.utilities.Config;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

/**
 * Plays a channel whose embed URL ends in ".robin" in the YouTube player.
 */
public class YouTubeActivityNew extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_tube_new);
        HomeModal channelModal = (HomeModal) getIntent().getSerializableExtra("channelModal");
        Config.YOUTUBE_VIDEO_CODE = channelModal.getStreamingUrl()
                .replace("https://www.youtube.com/embed/", "").replace(".robin", "");
        YouTubePlayerView youTubeView = findViewById(R.id.youtube_view);
        youTubeView.initialize(Config.DEVELOPER_KEY, this);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        if (!wasRestored) {
            player.loadVideo(Config.YOUTUBE_VIDEO_CODE);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        Log.e("YouTubeActivityNew", "Player failed: " + result);
    }
}
