/*
 * Moves a tile-map enemy in one of four directions at moveAmt units per second of frame time. When
 * the move call for the current direction returns true and the two-second direction timer has run
 * out, it picks a new direction through chooseDir, trying the four directions in turn from a
 * random start.
 */
package com.zalnobex.preschoolgames.model;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMap;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class Enemy extends TileActor {

    private enum Dir {
        up, right, down, left
    }

    /**
     * The clockwise order up, right, down, left is the order chooseDir walks when it moves on to
     * the next direction.
     */
    private static final List<Dir> DIRS = Arrays.asList(Dir.values());

    boolean canMove = false;
    public float speakTime = 0f;
    float dirTime = 0.0f;

    Random rnd = new Random();
    private float moveAmt;

    Dir currentDir;

    public Enemy(TextureRegion texture, float x, float y, String name, TiledMap map, float moveAmt){
        super(texture, x, y, name, map);
        this.moveAmt = moveAmt;
        // A small probe step of 0.1 picks the starting direction.
        currentDir = chooseDir(0.1f);
    }

    @Override
    public void update(float delta){
        // The step scales with frame time; with moveAmt 60 and delta 0.016 it is 0.96 units.
        canMove = false;
        switch (currentDir){
            case up:
                if( moveUp(moveAmt * delta) == false){
                    canMove = true;
                }
                break;
            case right:
                if( moveRight(moveAmt * delta) == false)
                    canMove = true;
                break;

            case down:
                if( moveDown(moveAmt * delta) == false)
                    canMove = true;
                break;

            case left:
                if( moveLeft(moveAmt * delta) == false)
                    canMove = true;
                break;
        }

        dirTime -= delta;
        // A true result with time left on the timer only clears the inherited moving flag and
        // keeps the direction.
        if( canMove == false ) {
            if( dirTime <= 0f){
                currentDir = chooseDir(moveAmt * delta);
                Gdx.app.log("MathScreen", "Choose Dir " + currentDir.name());
            }
            else{
                moving = false;
            }
        }
    }

    /**
     * Starts at a random direction and moves clockwise until a move call returns false, trying at
     * most four. If all four return true, the index wraps back to the start: from r = 2 it tries
     * down, left, up, right and returns down. Each pick resets the timer to two seconds.
     */
    private Dir chooseDir(float moveBy){
        int r = rnd.nextInt(4);
        Dir dir = DIRS.get(r);
        boolean hit = true;
        for(int i=0; i<DIRS.size() && hit; i++) {
            switch (dir) {
                case up:
                    hit = moveUp(moveBy);
                    break;
                case right:
                    hit = moveRight(moveBy);
                    break;

                case down:
                    hit = moveDown(moveBy);
                    break;

                case left:
                    hit = moveLeft(moveBy);
                    break;
            }
            if( hit == false )
                break;
            else{
                r++;
                if( r > 3)
                    r = 0;
                dir = DIRS.get(r);
            }
        }

        Gdx.app.log("Monster", "Dir value " + dir.name());

        dirTime = 2.0f;
        return dir;
    }

    /**
     * Exposes the enemy's own Random so callers can share its sequence.
     */
    public Random getRnd() {
          return rnd;
      }

}
