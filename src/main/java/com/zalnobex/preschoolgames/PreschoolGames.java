/*
 * The game object that every launcher starts. create loads the preferences store "PreschoolGames"
 * and the UI skin into static fields that any code can read. It then builds the five screens once
 * and gives each this game, so a screen can switch screens and reach the handler for platform
 * requests. Last, it shows the main screen.
 */
package com.zalnobex.preschoolgames;

import com.zalnobex.preschoolgames.screens.MainScreen;
import com.zalnobex.preschoolgames.screens.MathLevelScreen;
import com.zalnobex.preschoolgames.screens.MathScreen;
import com.zalnobex.preschoolgames.screens.NumbersLevelScreen;
import com.zalnobex.preschoolgames.screens.NumbersScreen;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public class PreschoolGames extends Game {
	public static Skin Skin;
	public static Preferences prefs;

	public IActivityRequestHandler handler;

	public MainScreen mainScreen;
	public NumbersLevelScreen numbersLevelScreen;
	public MathLevelScreen mathLevelScreen;
	public NumbersScreen numbersScreen;
	public MathScreen mathScreen;

	public PreschoolGames(IActivityRequestHandler handler) {
		this.handler = handler;
	}

	@Override
	public void create() {
		prefs = Gdx.app.getPreferences("PreschoolGames");
		Skin = new Skin(Gdx.files.internal("data/uiskin.json"));
		// The numbers screens come first: their counting levels set the Random that math problems
		// draw from.
		numbersScreen = new NumbersScreen(this);
		numbersLevelScreen = new NumbersLevelScreen(this);
		mathScreen = new MathScreen(this);
		mathLevelScreen = new MathLevelScreen(this);
		mainScreen = new MainScreen(this);
		// The main screen is shown only after all five screen fields are assigned, so none of them
		// is still null once screens start to run.
		setScreen(mainScreen);
	}
}
