/*
 * Level-select screen for the numbers game, with one button per entry in NumbersScreen.levels,
 * labelled with its number range. Tapping an unlocked button sets NumbersScreen.levelIndex and
 * switches to the numbers screen.
 */
package com.zalnobex.preschoolgames.screens;

import com.zalnobex.preschoolgames.PreschoolGames;
import com.zalnobex.preschoolgames.model.NumbersLevel;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class NumbersLevelScreen extends LevelScreen {
	
	public NumbersLevelScreen(final PreschoolGames preschoolGames) {
		super(preschoolGames,"NUMBERS",NumbersScreen.levels.size(),3,10f);
		for(int i=0;i<buttonNum;i++){
			final ImageTextButton button = (ImageTextButton)this.getButtons().get(i);
			final int index = i;
			NumbersLevel level=NumbersScreen.levels.get(index);
			button.setText(level.startNumber + " to " + level.endNumber);
			button.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					// The listener checks the disabled state itself, so tapping a locked level
					// does nothing.
					if(!button.isDisabled()){
						NumbersScreen.levelIndex = index;
						setScreen(game.numbersScreen);
					}
				}
			});
		}
	}


	/**
	 * Unlocks every level whose index is at most HighestLevel.
	 */
	@Override
	public boolean EnableButton(int i) {
		return  NumbersScreen.HighestLevel >= i;
	}

}
