/*
 * Compile-time constants for other classes: Parse application id and client key, the channel
 * "ImageStory" and notification id 100.
 */
package com.dranetor.jannat;

public class AppConfig {

    public static final String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
    public static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";

    public static final String PARSE_CHANNEL = "ImageStory";

    public static final int NOTIFICATION_ID = 100;

}
