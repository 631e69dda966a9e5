/*
 * Plays Hedge Maze Math from level "Add 0 to 5". Before each test it goes back to level 0, shows
 * the screen again with foxes off, and clears the recorded calls. Helpers read the private hero,
 * map, camera and tiles, and they move the duck by setting its position or by pressing real keys.
 * The tests check the targets, stars, saving, level-up, foxes, compass and pause.
 */
package com.zalnobex.preschoolgames.screens;

import com.zalnobex.preschoolgames.model.TileActor;
import com.zalnobex.preschoolgames.model.TileCell;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.event.KeyEvent;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;

import static com.zalnobex.preschoolgames.screens.GameRunner.*;
import static org.junit.Assert.*;

public class MathScreenTest {
	static MathScreen screen;

	@BeforeClass
	public static void startGame() throws Exception {
		start();
		click(button(game.mainScreen.stage, "Hedge Maze Math"));
		click(button(game.mathLevelScreen.stage, "Add\n0 to 5"));
		screen = game.mathScreen;
	}

	@Before
	public void newMazeOnLevelOneWithoutFoxes() {
		// Runs on the game's thread: the level is set before setScreen shows the screen, and the
		// foxes are turned off so that only the test's own moves act on the duck.
		run(new Runnable() {
			public void run() {
				MathScreen.currentLevel = 0;
				game.setScreen(screen);
				screen.foxesAlive = false;
			}
		});
		sleep(500); // a dialog closed by the last test fades out first
		// The calls are cleared after the reset, so each test sees only its own handler calls.
		calls.clear();
	}

	static TileActor hero() {
		return field(screen, "hero");
	}

	static TiledMap map() {
		return field(screen, "map");
	}

	static boolean walkable(int x, int y) {
		TiledMapTileLayer.Cell cell = ((TiledMapTileLayer) map().getLayers().get(0)).getCell(x, y);
		// A tile is walkable only when a cell is there and its tile carries CanWalk.
		return cell != null && cell.getTile().getProperties().get("CanWalk") != null;
	}

	/** Moves the duck and centres the camera on it, as the game does when a fox sends it back to a start tile. */
	static void put(final float x, final float y) {
		run(new Runnable() {
			public void run() {
				// Sets the position, then runs the screen's private centerOnPlayer by reflection
				// so the view follows the duck.
				hero().setPosition(x, y);
				try {
					Method centre = MathScreen.class.getDeclaredMethod("centerOnPlayer");
					centre.setAccessible(true);
					centre.invoke(screen);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	/** Walks the duck into the target from a path tile beside it, with the keyboard's arrows. */
	static void bump(TileCell target) {
		// Each entry gives where the start tile lies relative to the target and the arrow that
		// walks back into it: from the tile at x-1, Right is pressed.
		int[][] sides = { { -1, 0, KeyEvent.VK_RIGHT }, { 1, 0, KeyEvent.VK_LEFT }, { 0, -1, KeyEvent.VK_UP }, { 0, 1, KeyEvent.VK_DOWN } };
		for (int[] side : sides) {
			if (walkable(target.x + side[0], target.y + side[1])) {
				// The 0.3 offset places the duck inside the neighbouring tile rather than on its
				// edge.
				put(target.x + side[0] + 0.3f, target.y + side[1] + 0.3f);
				hold(side[2], 400);
				return;
			}
		}
		fail("no path beside the target");
	}

	/** The path tile nearest the middle of the view with path tiles on both sides along x (dx 1) or y (dy 1). */
	static int[] corridor(int dx, int dy) {
		// The view's middle is in tile units. The loops skip the outer ring so that both
		// neighbours stay within x 0 to 24 and y 0 to 23. best stays null when no tile fits.
		Vector3 middle = ((OrthographicCamera) field(screen, "camera")).position;
		int[] best = null;
		for (int y = 1; y < 23; y++)
			for (int x = 1; x < 24; x++)
				if (walkable(x, y) && walkable(x - dx, y - dy) && walkable(x + dx, y + dy)
						&& (best == null || middle.dst(x, y, 0) < middle.dst(best[0], best[1], 0)))
					best = new int[] { x, y };
		return best;
	}

	static TileCell wrongTarget() {
		for (TileCell t : screen.targetTiles)
			if (!t.getAnswer().equals(screen.question.answerDisplay))
				return t;
		throw new AssertionError("no wrong target");
	}

	@Test
	public void theProblemHasExactlyOneRightAnswerAmongTheTargets() {
		// On level 0 both operands are single digits, joined by "+".
		assertTrue(screen.question.problemDisplay.matches("\\d\\+\\d= \\.\\."));
		assertTrue(screen.targetTiles.size() >= 3);
		int right = 0;
		for (TileCell t : screen.targetTiles)
			if (t.getAnswer().equals(screen.question.answerDisplay))
				right++;
		assertEquals(1, right);
	}

	@Test
	public void targetsWhoseCoordinatesReadAlikeKeepTheirOwnAnswers() {
		TiledMap map = new TiledMap();
		map.getLayers().add(new TiledMapTileLayer(25, 24, 64, 64));
		// Written one after another with no separator, the triples 2,1,12 and 2,11,2 both read
		// 2112; the second answer must not replace the first.
		TileCell first = new TileCell(2, 1, 12, map);
		first.setAnswer("3");
		new TileCell(2, 11, 2, map).setAnswer("4");
		assertEquals("3", first.getAnswer());
	}

	@Test
	public void theArrowKeysAndWasdMoveTheDuck() {
		// A corridor along x has paths to the left and right, so the duck can move both ways.
		int[] row = corridor(1, 0);
		put(row[0] + 0.3f, row[1] + 0.3f);
		hold(KeyEvent.VK_RIGHT, 300);
		assertTrue(hero().getX() > row[0] + 0.5f);
		// A is left in WASD. It is held longer than the right arrow so the duck passes back beyond
		// where it started.
		hold(KeyEvent.VK_A, 600);
		assertTrue(hero().getX() < row[0]);
		int[] column = corridor(0, 1);
		put(column[0] + 0.3f, column[1] + 0.3f);
		hold(KeyEvent.VK_W, 400);
		assertTrue(hero().getY() > column[1] + 0.5f);
		hold(KeyEvent.VK_DOWN, 800);
		assertTrue(hero().getY() < column[1]);
	}

	@Test
	public void theOnScreenArrowMovesTheDuck() {
		int[] row = corridor(1, 0);
		put(row[0] + 0.3f, row[1] + 0.3f);
		// Presses inside the on-screen right arrow, 20 px across and 32 px up from its corner.
		pressAt(screen.rightArrow.getX() + 20, screen.rightArrow.getY() + 32, 300);
		assertTrue(hero().getX() > row[0] + 0.5f);
	}

	@Test
	public void theDuckWalksToATap() {
		sleep(1100);
		final int[] row = corridor(1, 0);
		// The duck starts 0.3 into the path tile left of the corridor tile, and the tap is set in
		// the path tile to its right.
		put(row[0] - 0.7f, row[1] + 0.3f);
		Vector3 tap = gl(new Callable<Vector3>() {
			public Vector3 call() {
				Vector3 point = new Vector3(row[0] + 1.5f, row[1] + 0.3f, 0);
				((OrthographicCamera) field(screen, "camera")).project(point);
				return point;
			}
		});
		clickAt(tap.x, tap.y);
		sleep(1000);
		assertTrue(hero().getX() > row[0] + 1);
	}

	@Test
	public void theRightTargetGivesAStarAndANewMaze() throws Exception {
		int stars = screen.numStar;
		TiledMap before = map();
		bump((TileCell) field(screen, "correctTile"));
		assertEquals(stars + 1, screen.numStar);
		assertNotSame(before, map());
		// A texture handle of 0 shows that the replaced maze's texture has been released.
		assertEquals(0, before.getTileSets().getTile(1).getTextureRegion().getTexture().getTextureObjectHandle());
		assertEquals(String.valueOf(stars + 1), saved().getProperty("math_StarsLevel0"));
	}

	@Test
	public void aWrongTargetBurnsAndLosesItsAnswer() {
		int stars = screen.numStar;
		TiledMap before = map();
		TileCell wrong = wrongTarget();
		bump(wrong);
		assertSame(before, map());
		assertEquals(stars, screen.numStar);
		// The wrong target is hidden, becomes hitTile, and its map cell now holds tile id 1.
		assertFalse(wrong.visible);
		assertSame(wrong, screen.hitTile);
		assertEquals(1, ((TiledMapTileLayer) map().getLayers().get(0)).getCell(wrong.x, wrong.y).getTile().getId());
	}

	@Test
	public void theSixthStarOpensTheNextLevelAndTheLastLevelRepeats() throws Exception {
		// With five stars, this right answer is the sixth. The level rises to 1, level 1 is saved
		// as the highest, and level 0's star count is reset to 0.
		screen.numStar = 5;
		bump((TileCell) field(screen, "correctTile"));
		sleep(1200);
		assertEquals("Well Done - Level Up!!", dialogTitle(screen.stage));
		assertEquals(1, MathScreen.currentLevel);
		assertEquals("1", saved().getProperty("math_HighestLevel"));
		assertEquals("0", saved().getProperty("math_StarsLevel0"));

		// Level 10 is the last of the 11 levels, so after a sixth star it stays at 10.
		MathScreen.currentLevel = 10;
		screen.numStar = 5;
		bump((TileCell) field(screen, "correctTile"));
		assertEquals(10, MathScreen.currentLevel);
		assertEquals("10", saved().getProperty("math_HighestLevel"));
		sleep(4200); // the level-up message holds every touch until it has gone
	}

	@Test
	public void aFoxThatTouchesTheDuckSendsItToAStartTile() {
		final int[] row = corridor(1, 0);
		run(new Runnable() {
			public void run() {
				// Foxes are turned on and the first fox is set on the duck in the same step, so
				// the next frame finds them touching.
				screen.foxesAlive = true;
				hero().setPosition(row[0] + 0.3f, row[1] + 0.3f);
				screen.enemies.get(0).setPosition(row[0] + 0.3f, row[1] + 0.3f);
			}
		});
		sleep(200);
		boolean onStart = false;
		for (TileCell start : screen.startTiles)
			onStart |= hero().getX() == start.x + 0.5f && hero().getY() == start.y + 0.2f;
		assertTrue(onStart);
	}

	@Test
	public void theFoxButtonTurnsFoxesOffAndOn() {
		screen.foxesAlive = true;
		ImageButton foxButton = field(screen, "foxButton");
		// Turning foxes off shows the button that brings them back, and showing the screen again
		// must keep that state.
		click((ImageButton) field(screen, "nofoxButton"));
		assertFalse(screen.foxesAlive);
		assertTrue(foxButton.isVisible());
		run(new Runnable() {
			public void run() {
				game.setScreen(screen); // shown again, as after Pause, Back and the level button
			}
		});
		assertTrue(foxButton.isVisible());
		click(foxButton);
		assertTrue(screen.foxesAlive);
		assertFalse(foxButton.isVisible());
	}

	@Test
	public void theCompassTurnsWithTheDuckAroundTheRightTile() {
		TileCell right = field(screen, "correctTile");
		// With the duck 3 tiles left of the right tile the arrow points along +x, at 180; with the
		// duck 3 tiles below it points up, at 270.
		put(right.x - 3, right.y);
		sleep(100);
		assertEquals(180, screen.compassArrow.getRotation(), 0.01f);
		put(right.x, right.y - 3);
		sleep(100);
		assertEquals(270, screen.compassArrow.getRotation(), 0.01f);
	}

	@Test
	public void pauseShowsResumeAndBackToTheLevelSelect() {
		click(button(screen.stage, "Pause"));
		sleep(1200);
		// The Pause button's dialog is titled "Paused" and Escape's is "PAUSED". Back from it
		// returns to the level select and asks for a full-screen ad.
		assertEquals("Paused", dialogTitle(screen.stage));
		click(button(screen.stage, "Resume"));
		assertFalse((Boolean) field(screen, "showingDialog"));
		hold(KeyEvent.VK_ESCAPE, 50);
		sleep(1200);
		assertEquals("PAUSED", dialogTitle(screen.stage));
		click(button(screen.stage, "Back"));
		assertSame(game.mathLevelScreen, game.getScreen());
		assertTrue(calls.contains("showFullScreenAd(admob)"));
	}
}
