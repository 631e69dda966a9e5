/*
 * Actor that shows an integer as text centered on its position and offers a circle of shared
 * radius around that point for hit tests; it has no texture, so the stage must call this draw
 * itself.
 */
package com.zalnobex.preschoolgames.model;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Circle;

public class NumberActor extends GameActor {
    public int number;
    BitmapFont.TextBounds fontBounds;
    BitmapFont font;
    Circle circle = new Circle();
    public static float radius = 50f;

    public NumberActor(int number, float x, float y, BitmapFont font) {
        super(null, x, y, "number" + number);
        this.number = number;
        // The bounds are copied so later getBounds calls on the shared font do not change them.
        fontBounds = new BitmapFont.TextBounds(font.getBounds(String.valueOf(this.number)));
        this.font = font;
    }

    public void draw(SpriteBatch spriteBatch){
        // Shifts by half the text size so the digits' center, not their corner, sits on the actor
        // position.
        font.draw(spriteBatch, String.valueOf(number), getX() - fontBounds.width / 2, getY() + fontBounds.height / 2);
    }

    public Circle GetBoundingCircle(){
        // The circle is centered on the actor position and reused between calls; radius is static,
        // so changing it affects every number.
        circle.set(getX(), getY(), radius);
        return circle;
    }
}
