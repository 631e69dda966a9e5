/*
 * Base scene2d actor that draws a texture region, moves by a velocity each update while alive, and
 * calls a hook each time a set interval passes. Subclasses override init, called when the actor
 * leaves past the left or bottom edge, and thresholdReached. The owner must call update each
 * frame, because nothing here does the moving on its own.
 */
package com.zalnobex.preschoolgames.model;

import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class GameActor extends Actor {

    Rectangle rect = new Rectangle();
    private TextureRegion texture;

    private float stateTime = 0f;
    public float thresholdTime = 0.0f;
    public Sprite sprite;

    public Vector2 velocity;
    public GameActor hitBy;
    public boolean alive;
    public String group;

    //particle effect
    public ParticleEffect effect;


    public GameActor(TextureRegion texture, float x, float y, String name, Vector2 velocity, float thresholdTime) {
        this.texture = texture;

        setX(x);
        setY(y);
        setName(name);
        hitBy = null;
        alive = false;
        // The velocity is copied so changes to the caller's vector do not move this actor.
        this.velocity = new Vector2(velocity);
        this.thresholdTime = thresholdTime;

        // With no texture the actor keeps zero size and draw paints nothing.
        if( texture != null) {
            sprite = new Sprite(texture);
            setWidth(texture.getRegionWidth());
            setHeight(texture.getRegionHeight());
        }
        else
            sprite = new Sprite();

    }

    public GameActor(TextureRegion texture, float x, float y, String name) {
        this(texture, x, y, name, new Vector2(0f, 0f), 0.0f);
    }


    @Override
    public void draw(SpriteBatch batch, float parentAlpha) {
        if( texture != null)
            batch.draw(texture, getX(), getY());
    }

    private void move(float delta){
        if( alive && (velocity.x != 0 || velocity.y != 0)){
            translate(velocity.x * delta, velocity.y * delta);
            sprite.setPosition(getX(), getY());
            // Triggers only once the actor is fully off screen: with width 64 an x of -65 calls
            // init, but -64 does not.
            if( getX() < -getWidth() || getY() < -getHeight()){
                init();
            }
        }
    }

    /**
     * Returns the same Rectangle each call, updated in place, so callers must copy it to keep a
     * value; needs a non-null texture.
     */
    public Rectangle getBounds() {
        rect.set(getX(), getY(), texture.getRegionWidth(), texture.getRegionHeight());
        return rect;
    }

    public void update(float delta){
        move(delta);

        // A thresholdTime of zero or less turns the timer off. The timer resets to zero instead of
        // carrying the overshoot: with a threshold of 1.0, steps of 0.6 fire on the second update
        // and the extra 0.2 is lost.
        if( thresholdTime > 0) {
            stateTime += delta;
            if (stateTime > thresholdTime) {
                stateTime = 0f;
                thresholdReached();
            }
        }
    }

    public void thresholdReached(){
       //Override if needed
    }

    public void init(){
        //Override
    }

    public void setTexture(TextureRegion texture) {
        this.texture = texture;
        sprite.setTexture(texture.getTexture());
    }

    public TextureRegion getTexture() {
        return texture;
    }

}
