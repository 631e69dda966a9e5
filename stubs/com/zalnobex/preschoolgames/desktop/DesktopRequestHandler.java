/*
 * Stand-in for the outside services behind IActivityRequestHandler: the ad network, the app
 * store, analytics and text-to-speech. None of them exists on the desktop, so each call is only
 * logged with its arguments.
 */
package com.zalnobex.preschoolgames.desktop;

import com.zalnobex.preschoolgames.IActivityRequestHandler;
import com.badlogic.gdx.Gdx;

import java.util.Map;

public class DesktopRequestHandler implements IActivityRequestHandler {
	private static final String TAG = "Handler";

	@Override
	public void showAds(boolean show) {
		Gdx.app.log(TAG, "showAds(" + show + ")");
	}

	@Override
	public void showFullScreenAd(String network) {
		Gdx.app.log(TAG, "showFullScreenAd(" + network + ")");
	}

	@Override
	public void showStore(String appName) {
		Gdx.app.log(TAG, "showStore(" + appName + ")");
	}

	@Override
	public void flurry(String event, Map<String, String> params) {
		Gdx.app.log(TAG, "flurry(" + event + ", " + params + ")");
	}

	@Override
	public void rate() {
		Gdx.app.log(TAG, "rate()");
	}

	@Override
	public void more() {
		Gdx.app.log(TAG, "more()");
	}

	@Override
	public void say(String text) {
		Gdx.app.log(TAG, "say(" + text + ")");
	}
}
