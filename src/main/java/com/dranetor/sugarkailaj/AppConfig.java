/*
 * Holds shared constants: a notification id, the Parse application id and client key used at
 * initialization, and the Parse push channel name.
 */
package com.dranetor.sugarkailaj;

public class AppConfig {

    public static final int NOTIFICATION_ID = 100;

    /**
     * Parse initialization
     ***/
    public static final String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
    public static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";

    /** Parse push channel name **/
    public static final String PARSE_CHANNEL = "ImageStory";

}
