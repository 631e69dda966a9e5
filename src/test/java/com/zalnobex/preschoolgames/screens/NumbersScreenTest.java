/*
 * Plays Bird Flight Numbers, first from the "0 to 10" level. Before each test it replays level 0
 * and clears the calls. take places the bird on a number for one update with the hazards reset, so
 * each pick is a single, exact event. The tests check flight toward a touch, numbers taken in
 * order or not, lives, clearing a level, game over and pause.
 */
package com.zalnobex.preschoolgames.screens;

import com.zalnobex.preschoolgames.model.NumberActor;
import com.zalnobex.preschoolgames.model.NumbersStage;
import com.badlogic.gdx.scenes.scene2d.Actor;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.event.KeyEvent;
import java.util.TreeSet;
import java.util.concurrent.Callable;

import static com.zalnobex.preschoolgames.screens.GameRunner.*;
import static org.junit.Assert.*;

public class NumbersScreenTest {
	static NumbersScreen screen;
	/**
	 * NumbersScreen keeps its own stage in a private field, which is read by reflection.
	 */
	static NumbersStage stage;

	@BeforeClass
	public static void startGame() throws Exception {
		start();
		click(button(game.mainScreen.stage, "Bird Flight Numbers"));
		click(button(game.numbersLevelScreen.stage, "0 to 10"));
		screen = game.numbersScreen;
		stage = field(screen, "stage");
	}

	@Before
	public void playLevelOne() {
		play(0);
		calls.clear();
	}

	/** Opens the numbers screen on this level, as its button on the level select does. */
	static void play(final int levelIndex) {
		run(new Runnable() {
			public void run() {
				NumbersScreen.levelIndex = levelIndex;
				game.setScreen(screen);
			}
		});
	}

	/** Puts the bird on the number, as a player who flew there, with the hazards out of the way. */
	static void take(final int number) {
		// Waits until the number has scrolled well into the screen, where a player can reach it.
		for (int i = 0; i < 200 && gl(new Callable<Boolean>() {
			// Keeps waiting while the number lies beyond x 700. A number that is not on the stage
			// ends the wait at once, and the loop gives up after 200 rounds of 50 ms.
			public Boolean call() {
				for (Actor a : stage.getActors("number"))
					if (((NumberActor) a).number == number)
						return a.getX() > 700;
				return false;
			}
		}); i++)
			sleep(50);
		run(new Runnable() {
			public void run() {
				// The hazards are reset and scrolling stopped so nothing else meets the bird. The
				// bird is set 1 px below and left of the number so they overlap, and one short
				// update handles the touch. Moving the bird far away afterwards stops later frames
				// from touching again.
				screen.bomb.init();
				screen.diveBird.init();
				screen.moveSpeed = 0;
				for (Actor a : stage.getActors("number"))
					if (((NumberActor) a).number == number)
						screen.bird.setPosition(a.getX() - 1, a.getY() - 1);
				screen.update(0.001f);
				screen.bird.setPosition(-1000, -1000);
			}
		});
	}

	static TreeSet<Integer> numbers() {
		return gl(new Callable<TreeSet<Integer>>() {
			public TreeSet<Integer> call() {
				TreeSet<Integer> numbers = new TreeSet<Integer>();
				for (Actor a : stage.getActors("number"))
					numbers.add(((NumberActor) a).number);
				return numbers;
			}
		});
	}

	static int visibleIcons() {
		int n = 0;
		// The life icons are named birdicon0 up to maxLives-1; only the visible ones are counted.
		for (int i = 0; i < screen.maxLives; i++)
			if (stage.getRoot().findActor("birdicon" + i).isVisible())
				n++;
		return n;
	}

	@Test
	public void theBirdFliesTowardATouch() {
		run(new Runnable() {
			public void run() {
				screen.bird.setPosition(300, 200);
			}
		});
		// After 300 ms the bird's right edge should be at the touch's x, 150, and its y a quarter
		// of its height above the touch's y.
		clickAt(150, 100);
		sleep(300);
		assertEquals(150 - screen.bird.getWidth(), screen.bird.getX(), 1f);
		assertEquals(100 + (int) screen.bird.getHeight() / 4, screen.bird.getY(), 1f);
	}

	@Test
	public void numbersTakenInOrderAreSpokenAndBringTheNext() {
		// Level 0 shows the current number and the next. Once 0 and 1 are taken, each spoken in
		// turn, it shows 2 and 3 and no life is lost.
		assertEquals("[0, 1]", numbers().toString());
		take(0);
		take(1);
		assertEquals("[say(0), say(1)]", calls.toString());
		assertEquals(2, screen.currentNumber);
		assertEquals("[2, 3]", numbers().toString());
		assertEquals(5, screen.lives);
	}

	@Test
	public void aWrongNumberTheDiveBirdAndTheBombEachCostALife() {
		// 1 is out of order: it costs a life, is not spoken, and leaves the numbers unchanged.
		take(1);
		assertEquals(4, screen.lives);
		assertEquals(4, visibleIcons());
		assertEquals("[0, 1]", numbers().toString());
		assertTrue(calls.isEmpty());
		for (final String hazard : new String[] { "divebird", "bomb" }) {
			run(new Runnable() {
				public void run() {
					screen.bird.setPosition(300, 200);
					screen.moveSpeed = 0;
					(hazard.equals("bomb") ? screen.bomb : screen.diveBird).thresholdReached();
					(hazard.equals("bomb") ? screen.bomb : screen.diveBird).setPosition(310, 210);
					screen.update(0.001f);
				}
			});
		}
		assertEquals(2, screen.lives);
		assertEquals(2, visibleIcons());
	}

	@Test
	public void clearingALevelOpensTheNextAndSavesItWithItsStar() throws Exception {
		int stars = screen.starNum;
		// Taking 0 to 10 gives 11 spoken numbers. The level moves to index 1, the stars go up by
		// one, and both are saved.
		for (int i = 0; i <= 10; i++)
			take(i);
		assertEquals(11, calls.size());
		assertEquals("say(10)", calls.get(10));
		assertEquals(1, NumbersScreen.levelIndex);
		assertEquals(stars + 1, screen.starNum);
		assertEquals("Well done stage 1 cleared !", screen.label.getText().toString());
		assertEquals("[11, 12]", numbers().toString());
		assertEquals("1", saved().getProperty("numbers_level"));
		assertEquals(String.valueOf(stars + 1), saved().getProperty("numbers_star"));

		// Clearing the last level, -10 to 0, wraps the index to 0 while the saved level stays at
		// the last index.
		play(NumbersScreen.levels.size() - 1);
		for (int i = -10; i <= 0; i++)
			take(i);
		assertEquals(0, NumbersScreen.levelIndex);
		assertEquals("Well done you completed all the levels!", screen.label.getText().toString());
		assertEquals(String.valueOf(NumbersScreen.levels.size() - 1), saved().getProperty("numbers_level"));
	}

	@Test
	public void noLivesLeftShowsGameOverWithContinueAndBack() {
		// Five out-of-order takes use all five lives.
		for (int i = 0; i < 5; i++)
			take(1);
		sleep(1300);
		assertEquals("Game Over", dialogTitle(stage));
		assertFalse(screen.bird.isVisible());
		assertTrue(numbers().isEmpty());
		// Continue gives back all five lives and the level's first two numbers.
		click(button(stage, "Continue"));
		assertEquals(5, screen.lives);
		assertEquals(5, visibleIcons());
		assertEquals("[0, 1]", numbers().toString());
		assertTrue(screen.bird.isVisible());

		for (int i = 0; i < 5; i++)
			take(1);
		sleep(1300);
		click(button(stage, "Back"));
		assertSame(game.numbersLevelScreen, game.getScreen());
		// Reopens level one from the level select, as the class setup did.
		click(button(game.numbersLevelScreen.stage, "0 to 10"));
	}

	@Test
	public void pauseShowsResumeAndBackToTheLevelSelectThatLeavesNoNumberBehind() {
		// The last level, "-10 to 0", shows four numbers.
		play(NumbersScreen.levels.size() - 1);
		assertEquals(4, numbers().size());
		click(button(stage, "Pause"));
		sleep(1300);
		assertEquals("PAUSED", dialogTitle(stage));
		assertFalse(screen.bird.isVisible());
		click(button(stage, "Resume"));
		assertTrue(screen.bird.isVisible());
		assertFalse((Boolean) field(screen, "showingDialog"));

		hold(KeyEvent.VK_ESCAPE, 50);
		sleep(1300);
		// Escape opens the pause dialog. Back from it asks for a full-screen ad and returns to the
		// level select; reopening "0 to 10" then shows only 0 and 1, with none of the last level's
		// numbers left.
		assertTrue((Boolean) field(screen, "showingDialog"));
		click(button(stage, "Back"));
		assertSame(game.numbersLevelScreen, game.getScreen());
		assertTrue(calls.contains("showFullScreenAd(admob)"));
		click(button(game.numbersLevelScreen.stage, "0 to 10"));
		assertEquals("[0, 1]", numbers().toString());
	}
}
