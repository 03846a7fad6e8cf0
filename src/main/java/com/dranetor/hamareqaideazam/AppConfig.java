/*
 * Static app-wide constants: a fixed notification id and three strings named for a Parse channel,
 * application id and client key.
 */
package com.dranetor.hamareqaideazam;

public class AppConfig {

	public final static int NOTIFICATION_ID = 100;

    public static final String PARSE_CHANNEL = "ImageStory";
    public static final String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
    public static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";

}
