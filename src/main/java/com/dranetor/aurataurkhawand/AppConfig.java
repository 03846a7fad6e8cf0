/*
 * Constants for Parse integration: application ID, client key, channel name and a notification ID
 * of 100.
 */
package com.dranetor.aurataurkhawand;

public class AppConfig
{	
	/**
	 * Final information for Parse Integration
	 */
	public static final String PARSE_APPLICATION_ID ="YOUR_PARSE_APPLICATION_ID";
	public static final String PARSE_CLIENT_KEY = "YOUR_PARSE_CLIENT_KEY";
    public static final String PARSE_CHANNEL="ImageStory";
    public static final int NOTIFICATION_ID=100;
}
