/*
 * Shows the main menu: a background image that slides down into place, and a column of buttons.
 * Two buttons open the level-select screens, and two call the platform handler to rate or to show
 * more. Showing the screen turns ads on and hiding it turns them off. The back action opens a
 * promo dialog instead of leaving.
 */
package com.zalnobex.preschoolgames.screens;

import com.zalnobex.preschoolgames.PreschoolGames;
import com.zalnobex.preschoolgames.model.DialogPromo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Arrays;
import java.util.List;

public class MainScreen extends BaseScreen {
	PreschoolGames game;

	private TextureAtlas textureAtlas;

	TextureRegion background;
	Image backgroundImage;

	Table container;
	private Table table;

	private DialogPromo dialogPromo;

	public MainScreen(PreschoolGames preschoolGames) {
		super(preschoolGames);
		game = preschoolGames;
		// This screen owns the atlas and releases it in dispose.
		this.textureAtlas = new TextureAtlas(Gdx.files.internal("main.pack"));
		this.background = textureAtlas.findRegion("main_background");
		backgroundImage = new Image(background);
		// The first moveTo jumps the image up by its own height. The second glides it back to the
		// origin over half a second once the stage starts acting.
		backgroundImage.addAction(Actions.sequence(
				Actions.moveTo(0, backgroundImage.getHeight()),
				Actions.moveTo(0, 0, 0.5f, Interpolation.fade)));
		stage.addActor(backgroundImage);
		container = new Table();
		container.debug();
		container.setFillParent(true);
		// Fill the middle row with the buttons
		container.row();
		table = new Table(PreschoolGames.Skin);
		table.debug();
		table.setWidth(200);
		// Fill the middle row with the buttons
		table.row();
		// Each entry pairs a label with its click action; list order sets the top-to-bottom button
		// order and the index in each "mainButton" name.
		List<MainItem> items = Arrays.asList(new MainItem(
				"Bird Flight Numbers", new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						setScreen(game.numbersLevelScreen);
					}
				}), new MainItem("Hedge Maze Math", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				setScreen(game.mathLevelScreen);
			}
		}), new MainItem("Rate", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.handler.rate();
			}
		}), new MainItem("More", new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.handler.more();
			}
		}));
		for (int i = 0; i < items.size(); i++) {
			MainItem item = items.get(i);
			ImageTextButton button = new ImageTextButton(item.title,
					PreschoolGames.Skin, "mainButton");
			button.setName("mainButton" + i);
			// An entry with a null listener still gets a button, but it does nothing.
			if (item.cl != null)
				button.addListener(item.cl);
			button.debug();
			table.add(button).size(400, 100).pad(3f, 1f, 5f, 1f);
			table.row();
		}
		container.add(table).fill().expand();
		stage.addActor(container);
		dialogPromo = new DialogPromo(PreschoolGames.Skin, stage, game.handler,
				"Preschool Games");

	}

	@Override
	public void render(float delta) {
		stage.act(delta);
		Gdx.gl.glClearColor(0.484f, 0.8f, 0.909f, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Centering the camera at half the new size keeps stage coordinates starting at the
		// lower-left corner; integer division drops the half pixel, so a width of 801 centers at
		// 400.
		stage.setViewport(width, height, true);
		stage.getCamera().position.set(width / 2, height / 2, 0);
		stage.getCamera().update();
		// On each resize the background is set to 45 percent opacity and stretched to fill the
		// stage.
		backgroundImage.setColor(1, 1, 1, 0.45f);
		backgroundImage.setFillParent(true);
	}

	@Override
	public void show() {
		super.show();
		game.handler.showAds(true);
	}

	@Override
	public void hide() {
		super.hide();
		game.handler.showAds(false);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		textureAtlas.dispose();
		stage.dispose();
	}

	@Override
	public boolean backMethod() {
		// Fresh items are chosen before each showing; returning true reports the back press as
		// handled.
		dialogPromo.chooseItems();
		dialogPromo.show(stage);
		return true;
	}

	class MainItem {
		String title;
		ClickListener cl;

		public MainItem(String title, ClickListener cl) {
			super();
			this.title = title;
			this.cl = cl;
		}
	}

}
