/*
 * Stores one string answer per map coordinate in the properties of the map's first tile layer,
 * under a key built from x, y and "_answer". TileCell objects with the same coordinates on one map
 * therefore read and write the same value.
 */
package com.zalnobex.preschoolgames.model;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

public class TileCell {
	public int id;
	public int x;
	public int y;
	public boolean visible;
	private TiledMap map;
	TiledMapTileLayer layer;

	public TileCell(int id, int x, int y, TiledMap map) {
		super();
		this.id = id;
		this.x = x;
		this.y = y;
		this.visible = true;
		this.map = map;
		layer = (TiledMapTileLayer) this.map.getLayers().get(0);
	}

	public String toString() {
		return String.valueOf(x) + "_" + String.valueOf(y);
	}

	public void setAnswer(String answer) {
		layer.getProperties().put(this.toString() + "_answer", answer);
	}

	public String getAnswer() {
		return (String) layer.getProperties().get(this.toString() + "_answer");
	}
}
