/*
 * Shared constants for a channel name, the Parse application id and client key, and a notification
 * id.
 */
package com.dranetor.ibadat;

public class AppConfig {

    public static final String PARSE_CHANNEL = "ImageStory";
    public static final String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
    public static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";
    public static final int NOTIFICATION_ID = 100;

}
