/*
 * Scrolls each layer left at 150 units per second scaled by its x ratio and tiles three copies
 * side by side, so the scrolling strip always covers the view. render takes the view center and
 * draws each layer around it.
 */
package com.zalnobex.preschoolgames.model;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import java.util.ArrayList;
import java.util.List;

public class ParallaxBackground {
    private List<ParallaxLayer> layers;
    private float width, height;


    public ParallaxBackground(float width, float height) {
        layers = new ArrayList<ParallaxLayer>();
        this.width = width;
        this.height = height;
    }

    public void render(float xPosition, float yPosition, SpriteBatch batch, float delta) {
        for (ParallaxLayer layer : layers) {
            layer.x -= 150f * delta;
            // Java's remainder keeps the sign: width 800, ratio 0.5 and layer.x -1700 give -850 %
            // 800 = -50.
            float layerOffset = (layer.x * layer.getxRatio() ) %  width;
            if( layerOffset < -width){
                layer.x = 0;
            }
            // Copies at offset, offset + width and offset + 2 * width fill the view as the offset
            // moves from 0 toward -width.
            layer.render(xPosition - width / 2+layerOffset, yPosition - height / 2, width, height, batch);
            layer.render(xPosition - width / 2+layerOffset + width, yPosition - height / 2, width, height, batch);
            layer.render(xPosition - width / 2+layerOffset + width * 2, yPosition - height / 2, width, height, batch);
            if( xPosition < (0 - width - 45f) ) {
                xPosition = 0;
            }
        }
    }

    public List<ParallaxLayer> getLayers() {
        return layers;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public void addLayer(ParallaxLayer parallaxLayer) {
        layers.add(parallaxLayer);
    }

}
