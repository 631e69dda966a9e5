package com.zalnobex.preschoolgames;

import java.util.Map;

/**
 * Requests that the game hands to the platform it runs on: ads, the app store, analytics and
 * speech.
 */
public interface IActivityRequestHandler {
	void showAds(boolean show);

	void showFullScreenAd(String network);

	void showStore(String appName);

	void flurry(String event, Map<String, String> params);

	void rate();

	void more();

	void say(String text);
}
