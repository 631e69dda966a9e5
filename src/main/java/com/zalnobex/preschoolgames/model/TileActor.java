/*
 * Moves an actor across a tile map in whole-tile units and stops it at the map edges and at
 * blocked tiles. Each move method shifts the position first. Then tileCollision uses getTiles to
 * gather the blocked cells in the column or row just ahead, and undoes the shift if one overlaps.
 * Blocked-cell rectangles come from a pool and stay in tiles until the next lookup recycles them.
 */
package com.zalnobex.preschoolgames.model;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;

public class TileActor extends GameActor {
	private TiledMap map;
	private int mapWidth;
	private int mapHeight;
	private int tileSize;
	private float worldWidth, worldHeight;
	private Pool<Rectangle> rectPool = new Pool<Rectangle>(8) {
		@Override
		protected Rectangle newObject() {
			return new Rectangle();
		}
	};
	private Array<Rectangle> tiles = new Array<Rectangle>();
	public boolean moving;
	public boolean facingRight;

	/**
	 * The map width and height are counted in tiles, so dividing the texture-sized width and
	 * height by "tilewidth" puts the actor in tile units too; a 64-pixel sprite on 32-pixel tiles
	 * becomes 2 tiles wide.
	 */
	public TileActor(TextureRegion texture, float x, float y, String name,
			TiledMap map) {
		super(texture, x, y, name);
		this.map = map;
		mapWidth = (int) map.getProperties().get("width");
		mapHeight = (int) map.getProperties().get("height");
		tileSize = (int) map.getProperties().get("tilewidth");
		this.setWidth(this.getWidth() / tileSize);
		this.setHeight(this.getHeight() / tileSize);
	}

	/**
	 * Returns true after stepping back by moveAmount when a blocked tile overlaps the moved actor.
	 * Example: at x 2.1 with width 1 after a right move of 0.1, column (int)(2.1+1+0.1)=3 is
	 * checked; a blocked tile there overlaps the span from 2.1 to 3.1, so x returns to 2.0.
	 */
	private boolean tileCollision(boolean moveHorizontal, float moveAmount,
			String dir) {
		moving = true;
		Rectangle rect = rectPool.obtain();
		rect.set(getX(), getY(), getWidth(), getHeight());
		int startX = 0;
		int startY = 0;
		int endX = 0;
		int endY = 0;
		if (moveHorizontal) {
			if (dir == "right") {
				startX = endX = (int) (getX() + getWidth() + moveAmount);
			} else if (dir == "left") {
				startX = endX = (int) (getX() + moveAmount);
			}
			startY = (int) (getY());
			endY = (int) (getY() + getHeight());
			getTiles(startX, startY, endX, endY, tiles);
			for (Rectangle tile : tiles) {
				if (rect.overlaps(tile)) {
					this.setX(this.getX() - moveAmount);
					return true;
				}
			}
			rectPool.free(rect);
			return false;
		} else {
			if (dir == "up") {
				startY = endY = (int) (getY() + getHeight() + moveAmount);
			} else if (dir == "down") {
				startY = endY = (int) (getY() + moveAmount);
			}
			startX = (int) (getX());
			endX = (int) (getX() + getWidth());
			getTiles(startX, startY, endX, endY, tiles);
			for (Rectangle tile : tiles) {
				if (rect.overlaps(tile)) {
					this.setY(this.getY() - moveAmount);
					return true;
				}
			}
			rectPool.free(rect);
			return false;
		}

	}

	/**
	 * Only the first map layer is read. A cell whose tile has no "CanWalk" property counts as
	 * blocked, and empty cells never do.
	 */
	private void getTiles(int startX, int startY, int endX, int endY,
			Array<Rectangle> tiles) {
		TiledMapTileLayer layer = (TiledMapTileLayer) map.getLayers().get(0);
		// Returning the previous rectangles to the pool before clearing lets each lookup reuse
		// them.
		rectPool.freeAll(tiles);
		tiles.clear();
		for (int y = startY; y <= endY; y++) {
			for (int x = startX; x <= endX; x++) {
				TiledMapTileLayer.Cell cell = layer.getCell(x, y);
				if (cell != null) {
					if (cell.getTile().getProperties().get("CanWalk") == null) {
						Rectangle rect = rectPool.obtain();
						rect.set(x, y, 1, 1);
						tiles.add(rect);
					}
				}
			}
		}
	}

	/**
	 * Returns true when the move was refused at the map edge or undone by a blocked tile, and
	 * false when it went through.
	 */
	public boolean moveLeft(float amt) {
		if (this.getX() > 0) {
			this.setX(this.getX() - amt);
			facingRight = false;
			return tileCollision(true, -amt, "left");
		}
		return true;
	}

	public boolean moveRight(float amt) {
		// The right-edge limit is the map width minus the actor width, both in tiles.
		if (this.getX() < mapWidth - this.getWidth()) {
			this.setX(this.getX() + amt);
			facingRight = true;
			return tileCollision(true, amt, "right");
		}
		return true;
	}

	public boolean moveUp(float amt) {
		if (this.getY() < mapHeight - this.getHeight()) {
			this.setY(this.getY() + amt);
			return tileCollision(false, amt, "up");
		}
		return true;
	}

	public boolean moveDown(float amt) {
		if (this.getY() > 0) {
			this.setY(this.getY() - amt);
			return tileCollision(false, -amt, "down");
		}
		return true;
	}

	public Array<Rectangle> getTiles() {
		return tiles;
	}

	public void update(float delta) {
		super.update(delta);
	}

	public Rectangle getBounds() {
		rect.set(getX(), getY(), getWidth(), getHeight());
		return rect;
	}
}
