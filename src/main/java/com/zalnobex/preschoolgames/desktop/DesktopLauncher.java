/*
 * Desktop entry point: runs the game in an 800x480 LWJGL window using GL 2.0, with a desktop
 * request handler for the platform calls.
 */
package com.zalnobex.preschoolgames.desktop;

import com.zalnobex.preschoolgames.PreschoolGames;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

public class DesktopLauncher {
	public static void main(String[] args) {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.title = "Preschool Games";
		cfg.useGL20 = true;
		// The test runner maps pointer y through 480, so it relies on this same window size.
		cfg.width = 800;
		cfg.height = 480;
		new LwjglApplication(new PreschoolGames(new DesktopRequestHandler()), cfg);
	}
}
