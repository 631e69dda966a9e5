package com.zalnobex.preschoolgames.model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * One layer of a ParallaxBackground. x is its scroll position, and the ratio scales how far it
 * moves.
 */
public class ParallaxLayer {
	private TextureRegion region;
	private float xRatio;
	public float x;

	public ParallaxLayer(TextureRegion region, float ratio) {
		this.region = region;
		this.xRatio = ratio;
	}

	public float getxRatio() {
		return xRatio;
	}

	public void render(float x, float y, float width, float height, SpriteBatch batch) {
		batch.draw(region, x, y, width, height);
	}
}
