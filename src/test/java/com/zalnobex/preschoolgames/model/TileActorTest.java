/*
 * Checks tile movement on small maps built in code. Paths and empty cells let a TileActor pass,
 * while hedges and the map edges stop it. A move that is blocked returns true and leaves the
 * position unchanged. An Enemy that starts in a corner picks only an open side. The game is
 * started first so that textures can be made on its GL thread.
 */
package com.zalnobex.preschoolgames.model;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import org.junit.BeforeClass;
import org.junit.Test;

import java.util.concurrent.Callable;

import static com.zalnobex.preschoolgames.screens.GameRunner.*;
import static org.junit.Assert.*;

/** Runs in the game's window for its GL context: actors need a texture. */
public class TileActorTest {
	/**
	 * A 32x32 region that is made through gl() on the game's thread, because a Texture needs the
	 * GL context.
	 */
	static TextureRegion half;

	@BeforeClass
	public static void startGame() throws Exception {
		start();
		half = gl(new Callable<TextureRegion>() {
			public TextureRegion call() {
				return new TextureRegion(new Texture(new Pixmap(32, 32, Pixmap.Format.RGBA8888)));
			}
		});
	}

	/** Rows from the top: '#' a hedge, '.' a path with CanWalk, ' ' no cell. Tiles are 64 px. */
	static TiledMap map(String... rows) {
		TiledMap map = new TiledMap();
		// The layer is as wide as the first row and as tall as the number of rows, so every row
		// must be the same length, or charAt throws.
		TiledMapTileLayer layer = new TiledMapTileLayer(rows[0].length(), rows.length, 64, 64);
		StaticTiledMapTile hedge = new StaticTiledMapTile(new TextureRegion());
		StaticTiledMapTile path = new StaticTiledMapTile(new TextureRegion());
		path.getProperties().put("CanWalk", "1");
		for (int y = 0; y < rows.length; y++)
			for (int x = 0; x < rows[0].length(); x++) {
				// Tile y counts up from the bottom, so the rows, which are given top first, are
				// read in reverse: with three rows, y 0 reads rows[2].
				char c = rows[rows.length - 1 - y].charAt(x);
				if (c != ' ') {
					TiledMapTileLayer.Cell cell = new TiledMapTileLayer.Cell();
					cell.setTile(c == '#' ? hedge : path);
					layer.setCell(x, y, cell);
				}
			}
		map.getLayers().add(layer);
		// A TiledMap built in code has no size properties, so width, height and tilewidth are set
		// here by hand.
		map.getProperties().put("width", rows[0].length());
		map.getProperties().put("height", rows.length);
		map.getProperties().put("tilewidth", 64);
		return map;
	}

	@Test
	public void pathsAndEmptyCellsLetTheActorThroughAndHedgesStopIt() {
		// At 1.2, 1.2 in tile units the actor stands on row y 1, "#.. #": paths at x 1 and 2, no
		// cell at x 3, and a hedge at x 4.
		TileActor actor = new TileActor(half, 1.2f, 1.2f, "actor", map(
				"#####",
				"#.. #",
				"#####"));
		// A 32 px region on 64 px tiles gives half a tile.
		assertEquals(0.5f, actor.getWidth(), 0f);
		int steps = 0;
		// The loop stops once moveRight reports a block; the cap of 50 steps ends it if no block
		// is ever reported.
		while (!actor.moveRight(0.1f) && steps++ < 50) {
		}
		// The actor has passed into the empty cell at x 3 but stays short of the hedge at x 4.
		assertTrue(actor.getX() > 3.3f);
		assertTrue(actor.getX() + actor.getWidth() <= 4f);
		float x = actor.getX();
		// A move that is blocked reports true and does not shift the actor.
		assertTrue(actor.moveRight(0.1f));
		assertEquals(x, actor.getX(), 1e-4f);
		steps = 0;
		while (!actor.moveUp(0.1f) && steps++ < 50) {
		}
		// Going up from y 1.2, the hedge row at y 2 stops the actor's top edge.
		assertTrue(actor.getY() + actor.getHeight() <= 2f);
	}

	@Test
	public void theMapEdgesStopTheActor() {
		// All nine cells are paths, so only the edges can block. At 2.5 the actor's right and top
		// edges are at 3, the map's size.
		TiledMap open = map("...", "...", "...");
		TileActor actor = new TileActor(half, 0, 0, "actor", open);
		assertTrue(actor.moveLeft(0.1f));
		assertTrue(actor.moveDown(0.1f));
		assertEquals(0f, actor.getX(), 0f);
		assertEquals(0f, actor.getY(), 0f);
		actor.setPosition(2.5f, 2.5f);
		assertTrue(actor.moveRight(0.1f));
		assertTrue(actor.moveUp(0.1f));
		assertEquals(2.5f, actor.getX(), 0f);
		assertEquals(2.5f, actor.getY(), 0f);
	}

	@Test
	public void anEnemyOnlyChoosesAFreeDirection() {
		TiledMap corner = map(
				"####",
				"#..#",
				"#..#",
				"####");
		for (int i = 0; i < 40; i++) {
			// At tile 1,1 the cells to the left (0,1) and below (1,0) are hedges, and those to the
			// right (2,1) and above (1,2) are paths. The direction is drawn many times because the
			// choice may be random.
			Enemy enemy = new Enemy(half, 1, 1, "enemy", corner, 2.5f);
			// The cast picks String.valueOf(Object), so currentDir turns into its text whatever
			// its type; a null gives "null" and fails the check.
			String dir = String.valueOf((Object) enemy.currentDir);
			assertTrue(dir, dir.equals("up") || dir.equals("right"));
		}
	}
}
