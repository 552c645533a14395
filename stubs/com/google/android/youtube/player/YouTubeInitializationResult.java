// Stand-in for the YouTube player library's failure reasons (not served by Maven Central); the stand-in
// player never fails.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    /**
     * Only one value here; the real enum lists many failure reasons.
     */
    SERVICE_MISSING
}
