/*
 * Level-select screen for the maze math game, with one button per entry in MathScreen.questions,
 * each labelled with its operation and number range. Tapping an unlocked button stores its index
 * in MathScreen.currentLevel and switches to the math screen.
 */
package com.zalnobex.preschoolgames.screens;

import com.zalnobex.preschoolgames.PreschoolGames;
import com.zalnobex.preschoolgames.model.NumbersLevel;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

import java.util.Hashtable;

public class MathLevelScreen extends LevelScreen {

	public MathLevelScreen(final PreschoolGames preschoolGames) {
		super(preschoolGames,"Hedge Maze Math",MathScreen.questions.size(),3,6f);
		// Maps each operator symbol to the word shown on the button, so a "+" level from 1 to 5
		// reads "Add" above "1 to 5".
		final Hashtable<String, String> opNames = new Hashtable<String, String>();
		opNames.put("+", "Add");
		opNames.put("-", "Minus");
		opNames.put("x", "Times");
		opNames.put("/", "Divide");
		for(int i=0;i<buttonNum;i++){
			final ImageTextButton button = (ImageTextButton)this.getButtons().get(i);
			final int index = i;
			NumbersLevel level=MathScreen.questions.get(i);
			String opName=opNames.get(level.op);
			button.setText(opName+"\n" + level.startNumber + " to "
					+ level.endNumber);
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					if (!button.isDisabled()) {
						MathScreen.currentLevel = index;
						setScreen(game.mathScreen);
					}
				}
			});
		}
	}

	/**
	 * A level is unlocked when its index is at most HighestLevel; with HighestLevel 2, buttons 0,
	 * 1 and 2 are enabled.
	 */
	@Override
	public boolean EnableButton(int i) {
		return  MathScreen.HighestLevel >= i;
 	}
}
