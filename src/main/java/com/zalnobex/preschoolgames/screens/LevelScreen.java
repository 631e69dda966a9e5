/*
 * Builds a level-select screen: a header with a Back button to the main screen and a title, above
 * a grid of blank buttons that subclasses label and wire up once this constructor returns. Each
 * time the screen is shown, every grid button is enabled or disabled by asking the subclass's
 * EnableButton with that button's position in the grid.
 */
package com.zalnobex.preschoolgames.screens;

import com.zalnobex.preschoolgames.PreschoolGames;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.ArrayList;

public abstract class LevelScreen extends BaseScreen {
	protected boolean debug = false; // set to true to show table guidelines
	protected PreschoolGames game;
	protected Table container, table;
	protected int ColNum=3;
	protected int buttonNum=0;
	protected float buttonPadding=15;

	public ArrayList<Button> buttons;

	/**
	 * Buttons fill rows from left to right, and a new row starts after every ColNum buttons; 7
	 * buttons with ColNum 3 give rows of 3, 3 and 1.
	 */
	public LevelScreen(PreschoolGames preschoolGames, String title,int buttonNum,int ColNum,float buttonPadding) {
		super(preschoolGames);
		game = preschoolGames;
		this.buttonNum=buttonNum;
		this.ColNum=ColNum;
		this.buttonPadding=buttonPadding;
		// Create a new table that will hold everything
		container = new Table();
		if (debug) {
			container.debug();
		}
		container.setFillParent(true);
		Table headerTable = new Table();
		ImageTextButton backbutton = new ImageTextButton("Back",
				PreschoolGames.Skin, "menuButton");
		backbutton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				game.setScreen(game.mainScreen);
			}
		});
		headerTable.add(backbutton).width(150).height(80).fill();
		headerTable.row();
		Label displayLabel = new Label(title, PreschoolGames.Skin);
		headerTable.add(displayLabel).height(60).pad(5);
		container.add(headerTable).height(160);
		container.row();
		table = new Table(PreschoolGames.Skin);
		table.debug();
		// Fill the middle row with the buttons
		table.row();
		buttons=new ArrayList<Button>();
		int placed=0;
		for (int i = 0; i < buttonNum; i++) {
			ImageTextButton button = new ImageTextButton("",
					PreschoolGames.Skin, "menuButton");
			// The "menuButton" name prefix is what show() uses to pick the grid buttons out of the
			// table's children.
			button.setName("menuButton" + i);
			button.debug();
			table.add(button).expand().fill().pad(buttonPadding);
			buttons.add(button);
			placed++;
			if (placed % ColNum == 0) {
				table.row();
			}
		}
		container.add(table).expand().fill();
		stage.addActor(container);
	}

	@Override
	public void render(float delta) {
		stage.act(delta);
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		stage.setViewport(width, height, true);
	}

	@Override
	public void show() {
		super.show();
		int i=0;
		// The counter i only advances for matching buttons, so it follows the order in which the
		// buttons were added and matches their index in buttons.
		for (Actor actor : table.getChildren()) {
			if(actor.getName()!=null && actor.getName().contains("menuButton")){
				if (actor instanceof Button)
				{
					Button button=(Button)actor;
					// With debug on, this loop leaves every button's enabled state untouched.
					if(!debug){
						button.setDisabled(!EnableButton(i));
					}
					i++;
				}
			}
		}
	}

	@Override
	public void hide() {
		// Clearing the input processor stops this stage from receiving input while it is hidden.
		Gdx.input.setInputProcessor(null);
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

	public abstract boolean EnableButton(int i);


	public ArrayList<Button> getButtons() {
		return buttons;
	}
}
