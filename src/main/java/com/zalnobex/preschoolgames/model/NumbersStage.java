/*
 * Stage for the numbers screen: after the normal actor draw it paints every number-group actor's
 * text, draws the "dialog" actor again so it sits on top, and prints the screen's star count
 * beside the star. The stage owns its red 48-point font and a shape renderer and disposes both
 * with itself.
 */
package com.zalnobex.preschoolgames.model;

import com.zalnobex.preschoolgames.screens.NumbersScreen;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Predicate;

public class NumbersStage extends Stage {
    public BitmapFont font;
    private NumbersScreen screen;
    private float fontHeight;
    ShapeRenderer shapeRenderer = new ShapeRenderer();
    private ShapeRenderer.ShapeType shapeType;



    public NumbersStage(int width, int height, boolean keepAspectRatio, NumbersScreen screen){

        super(width, height, keepAspectRatio);
        font = new BitmapFont(Gdx.files.internal("data/arial48.fnt"), false);
        font.setColor(1f, 0f, 0f, 1f);

        shapeType = ShapeRenderer.ShapeType.Filled;
       shapeRenderer.setColor(0, 1, 0, 1);


        this.screen = screen;
        fontHeight = font.getBounds("0").height;
    }

    public void draw(float delta){
        // NumberActor.draw(SpriteBatch) is not the Actor draw, so draw() leaves number text
        // unpainted; the explicit pass below adds it.
        draw();

        getSpriteBatch().begin();
        // Every actor in the "number" group must be a NumberActor, or the cast fails.
        for( Actor actor: getActors("number")) {
            ((NumberActor)actor).draw(getSpriteBatch());

        }

        // Drawn after the numbers so the dialog covers any text under it.
        if( getRoot().findActor("dialog") != null){
            getRoot().findActor("dialog").draw(getSpriteBatch(), 1f);
        }

        // The count sits 5 units right of the star, lined up with the star's top.
        font.draw(getSpriteBatch(), String.valueOf(screen.starNum), screen.star.getX() + screen.star.getWidth() + 5f, screen.star.getY() + screen.star.getHeight());
        getSpriteBatch().end();
    }

    public void act(float delta){
        super.act(delta);
    }

    @Override
    public void dispose() {
        super.dispose();
        font.dispose();
        shapeRenderer.dispose();
    }


    /**
     * Only GameActors whose group matches the given one are returned, from a snapshot of the
     * stage's actors, so callers may remove them while they walk it.
     */
    public Iterable<Actor> getActors(String group) {
        return new Array<Actor>(getActors()).select(new Predicate<Actor>() {
            @Override
            public boolean evaluate(final Actor a) {
                return (a instanceof GameActor && (((GameActor) a).group == group));
            }
        });
    }
}
