/*
 * Constant values shared across the app: three strings for push messaging (application id, client
 * key, channel name) and a notification id.
 */
package com.dranetor.pakistanikhanay;

public class AppConfig {
    // Parse settings
    public static  final  String PARSE_APPLICATION_ID = "YOUR_PARSE_APPLICATION_ID";
    public static  final  String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";
    public static  final String PARSE_CHANNEL = "ImageStory";

    public static final int NOTIFICATION_ID = 100;
}
