/*
 * Starts with saved progress and works through both level selects. It checks that only the saved
 * levels are enabled and that a disabled button leaves the screen in place. An enabled button
 * opens the game screen on its level, and Escape then Back lead back to the main screen.
 */
package com.zalnobex.preschoolgames.screens;

import com.badlogic.gdx.scenes.scene2d.ui.Button;
import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.event.KeyEvent;

import static com.zalnobex.preschoolgames.screens.GameRunner.*;
import static org.junit.Assert.*;

public class LevelScreensTest {
	@BeforeClass
	public static void startGame() throws Exception {
		// numbers_level 2 opens the buttons with index 0 to 2, and math_HighestLevel 1 opens index
		// 0 and 1.
		start("numbers_level", 2, "math_HighestLevel", 1);
	}

	static String enabled(LevelScreen screen) {
		// Builds one character per button, in order: "o" when enabled, "-" when disabled.
		String enabled = "";
		for (Button b : screen.getButtons())
			enabled += b.isDisabled() ? "-" : "o";
		return enabled;
	}

	@Test
	public void numbersLevelSelectOpensTheSavedLevelsOnly() {
		NumbersLevelScreen levels = game.numbersLevelScreen;
		click(button(game.mainScreen.stage, "Bird Flight Numbers"));
		assertSame(levels, game.getScreen());
		assertEquals("ooo------", enabled(levels));
		assertNotNull(button(levels.stage, "-10 to 0"));
		// This button is disabled, so the click must not leave the level select.
		click(button(levels.stage, "50 to 100"));
		assertSame(levels, game.getScreen());
		click(button(levels.stage, "21 to 30"));
		assertSame(game.numbersScreen, game.getScreen());
		assertEquals(21, game.numbersScreen.currentLevel.startNumber);
		// Escape opens the pause dialog, and the pause lets it fade in before its Back button is
		// looked up.
		hold(KeyEvent.VK_ESCAPE, 50);
		sleep(1300);
		// The numbers screen's stage lives in its own private field, so it is read by reflection
		// rather than through BaseScreen.stage.
		click(button((com.badlogic.gdx.scenes.scene2d.Stage) field(game.numbersScreen, "stage"), "Back"));
		click(button(levels.stage, "Back"));
		assertSame(game.mainScreen, game.getScreen());
	}

	@Test
	public void mathLevelSelectOpensTheSavedLevelsOnly() {
		MathLevelScreen levels = game.mathLevelScreen;
		click(button(game.mainScreen.stage, "Hedge Maze Math"));
		assertSame(levels, game.getScreen());
		assertEquals("oo---------", enabled(levels));
		assertNotNull(button(levels.stage, "Times\n10 to 15"));
		click(button(levels.stage, "Add\n5 to 10"));
		assertSame(levels, game.getScreen());
		click(button(levels.stage, "Minus\n0 to 5"));
		assertSame(game.mathScreen, game.getScreen());
		// "Minus 0 to 5" is the button with index 1, and its problems show a subtraction.
		assertEquals(1, MathScreen.currentLevel);
		assertTrue(game.mathScreen.question.problemDisplay.matches("\\d+-\\d+= \\.\\."));
		hold(KeyEvent.VK_ESCAPE, 50);
		sleep(1300);
		click(button(game.mathScreen.stage, "Back"));
		click(button(levels.stage, "Back"));
		assertSame(game.mainScreen, game.getScreen());
	}
}
