// Stand-in for the YouTube player (not served by Maven Central): keeps the video it is asked to load
// and plays nothing.
package com.google.android.youtube.player;

public class YouTubePlayer {

    private String videoId;

    public void loadVideo(String videoId) {
        this.videoId = videoId;
    }

    /**
     * The real player is an interface without this method.
     */
    public String getVideoId() {
        return videoId;
    }

    public interface Provider {
    }

    public interface OnInitializedListener {

        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
