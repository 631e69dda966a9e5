package com.zalnobex.preschoolgames.screens;

import com.zalnobex.preschoolgames.PreschoolGames;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * Screen that takes input through its stage first, then through itself, and turns Back and Escape
 * into backMethod().
 */
public abstract class BaseScreen extends InputAdapter implements Screen {
	private PreschoolGames preschoolGames;
	protected Stage stage;
	private InputMultiplexer multiplexer = new InputMultiplexer();

	public BaseScreen(PreschoolGames preschoolGames) {
		this(preschoolGames, true);
	}

	/**
	 * With createStage false the screen makes its own stage and hands it to addInputMultiplexer.
	 */
	public BaseScreen(PreschoolGames preschoolGames, boolean createStage) {
		this.preschoolGames = preschoolGames;
		if (createStage) {
			stage = new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
			addInputMultiplexer(stage);
		}
	}

	public void addInputMultiplexer(InputProcessor processor) {
		multiplexer.addProcessor(processor);
	}

	public void setScreen(Screen screen) {
		preschoolGames.setScreen(screen);
	}

	@Override
	public void show() {
		// The stage comes first, so a modal dialog with the keyboard focus takes Back and Escape.
		Gdx.input.setInputProcessor(new InputMultiplexer(multiplexer, this));
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void hide() {
		Gdx.input.setInputProcessor(null);
	}

	public void update(float delta) {
	}

	/**
	 * Runs on Back or Escape; returns true when the key was used.
	 */
	public boolean backMethod() {
		return false;
	}

	@Override
	public boolean keyDown(int keycode) {
		if (keycode != Input.Keys.BACK && keycode != Input.Keys.ESCAPE)
			return false;
		return backMethod();
	}
}
