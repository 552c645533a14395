/*
 * Holds static settings: a YouTube video code and a developer key.
 */
package com.dralafen.utilities;

public class Config {

    public static String YOUTUBE_VIDEO_CODE="ZhY5xzE4NUI";

    public static final String DEVELOPER_KEY = "YOUR_DEVELOPER_KEY";


}
