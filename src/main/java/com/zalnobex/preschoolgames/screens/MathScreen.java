/*
 * Runs a maze arithmetic game screen. Each level loads a random maze, puts the hero on a start
 * tile, spawns foxes on enemy tiles, and labels the target tiles with one correct answer and
 * several wrong ones. render calls update every frame. update turns arrow buttons, taps and keys
 * into calls to moveLeft, moveRight, moveUp and moveDown, and each of those checks targets through
 * hitTarget and then moves the camera after the hero. A correct hit adds a star and calls mapLoad
 * again; more than five stars moves to the next level, and progress is stored in preferences. show
 * must run mapLoad before the first render, because render and update need the map, hero, renderer
 * and question.
 */
package com.zalnobex.preschoolgames.screens;

import com.zalnobex.preschoolgames.PreschoolGames;
import com.zalnobex.preschoolgames.model.Enemy;
import com.zalnobex.preschoolgames.model.NumbersLevel;
import com.zalnobex.preschoolgames.model.TileActor;
import com.zalnobex.preschoolgames.model.TileCell;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.utils.Array;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class MathScreen extends BaseScreen {
    /**
     * Level table indexed by currentLevel. Each entry gives NumbersLevel.get a start number, an
     * end number and an operator string. maxLevel is set to its size, which is 11, so valid levels
     * run from 0 to 10.
     */
    static List<NumbersLevel> questions = Arrays.asList(
            NumbersLevel.get(0, 5, "+"),
            NumbersLevel.get(0, 5, "-"),
            NumbersLevel.get(5, 10, "+"),
            NumbersLevel.get(5, 10, "-"),
            NumbersLevel.get(0, 5, "x"),
            NumbersLevel.get(10, 15, "+"),
            NumbersLevel.get(10, 15, "-"),
            NumbersLevel.get(5, 10, "x"),
            NumbersLevel.get(1, 10, "/"),
            NumbersLevel.get(1, 20, "/"),
            NumbersLevel.get(10, 15, "x")
    );

    /**
     * Static, so every MathScreen instance shares it; show and mapLoad read it to pick the
     * question and the saved star count.
     */
    static int currentLevel = 0;
    /**
     * Loaded from and saved to the "math_HighestLevel" preference; mapLoad only ever raises it,
     * through Math.max.
     */
    static int HighestLevel=0;
    /**
     * Target tile holding the right answer, chosen in mapLoad; update aims compassArrow from it
     * every frame, so it must be set before the first update.
     */
    private TileCell correctTile;
    private Dialog dialog;
    ArrayList<Enemy> enemies;
    private TileActor hero;
    float heroHeight;
    float heroWidth;
    /**
     * Last wrong target the hero touched; render draws the flame effect at its centre until the
     * effect completes, and mapLoad resets it to null.
     */
    TileCell hitTile;
    private TiledMap map;
    /**
     * Camera glide after a level loads: moveCam is the hero position minus the map centre, and
     * update adds moveCam times delta until moveCamAmt reaches one second, so the camera travels
     * roughly that whole offset in about a second.
     */
    private Vector2 moveCam;
    private float moveCamAmt;
    private boolean moveCamToPlayer;
    NumbersLevel question;
    private OrthogonalTiledMapRenderer renderer;
    private boolean showingDialog;

    /**
     * Camera size in world units (tiles), because the map renderer scales by 1/tileSize; mapWidth
     * and mapHeight are replaced by the loaded map's own size.
     */
    float cameraWidth =13f;
    float cameraHeight=12f;
    int mapWidth=25;
    int mapHeight=24;
    /**
     * Pixels per map tile; dividing a pixel size by it gives world units, so a 64-pixel-wide hero
     * region becomes heroWidth 1.
     */
    private float tileSize = 64f;
    /**
     * Replaced by questions.size() in the constructor.
     */
    private int maxLevel=1;
    private Vector3 tmp = new Vector3();
    /**
     * Stars earned on the current level; render draws one star per count, and it is saved under
     * "math_StarsLevel" plus the level index.
     */
    int numStar=0;
    private final double mapNum=6;
    /**
     * Flipped by the fox buttons; while it is false, foxes are neither drawn nor updated nor able
     * to bite.
     */
    protected boolean foxesAlive=true;

    /**
     * Sum of render deltas, used as the time input for both looping animations.
     */
    float stateTime=0f;
    private float width=Gdx.graphics.getWidth();
    /**
     * mousePos is the walk target in world units. mousePos2 is a scratch copy, because Vector3.sub
     * changes the vector it is called on. A moveSpeed above zero means the hero is walking toward
     * mousePos by that many units per frame.
     */
    Vector3 mousePos=new Vector3(0f, 0f, 0f);
    Vector3 mousePos2=new Vector3(0f, 0f, 0f);
    Vector3 heroDir=new Vector3(0f,0f,0f);
    Vector3 heroPos=new Vector3(0f,0f,0f);
    float moveSpeed=0f;
    private PreschoolGames game;
    ImageButton rightArrow;
    ImageButton leftArrow;
    ImageButton upArrow;
    ImageButton downArrow;
    Image compassArrow;
    Image compassFace;
    Image star;
    private TextureRegion[] playerFrames;
    private TextureAtlas textureAtlas;
    private Animation playerAnim;
    private TextureAtlas.AtlasRegion heroTexture;
    private TextureAtlas enemyAtlas;
    private TextureRegion[] enemyFrames;
    private Animation enemyAnimation;
    private TextureAtlas.AtlasRegion enemyTexture;
    private OrthographicCamera camera;
    private float tileWidth;
    private float tileHeight;

    ArrayList<TileCell> startTiles;
    ArrayList<TileCell> targetTiles;
    private ArrayList<TileCell> enemyTiles;
    private BitmapFont font;
    private BitmapFont fontMap;
    private ShapeRenderer sr;
    private Sound explosion;
    private Sound bite;
    private Sound bark;
    private Sound levelup;
    private ParticleEffect smokeEffect;
    private TextButton pauseButton;
    private ImageButton nofoxButton;
    private ImageButton foxButton;
    /**
     * One saved star count per level, with the list index equal to the level number.
     */
    List<Integer> numStars;

    /**
     * Builds the UI actors and loads the atlases, fonts, sounds and particle effect once.
     * Map-dependent state waits for mapLoad, and button positions wait for setUI, which runs on
     * resize.
     */
    public MathScreen(PreschoolGames game) {
        super(game);

        this.game = game;
        rightArrow = new ImageButton(PreschoolGames.Skin.getDrawable("arrow_right"));
        rightArrow.setName("arrow_right");
        leftArrow = new ImageButton(PreschoolGames.Skin.getDrawable("arrow_left"));
        leftArrow.setName("arrow_left");
        upArrow = new ImageButton(PreschoolGames.Skin.getDrawable("arrow_up"));
        upArrow.setName("arrow_up");
        downArrow = new ImageButton(PreschoolGames.Skin.getDrawable("arrow_down"));
        downArrow.setName("arrow_down");
        compassArrow = new Image(PreschoolGames.Skin.getDrawable("old_arrow"));
        compassFace = new Image(PreschoolGames.Skin.getDrawable("compass_face"));
        stage.addActor(compassArrow);
        stage.addActor(compassFace);
        stage.addActor(rightArrow);
        stage.addActor(leftArrow);
        stage.addActor(upArrow);
        stage.addActor(downArrow);
        star = new Image(PreschoolGames.Skin.getDrawable("star"));

        // Gives all four arrows 80% opacity, reusing the up arrow's RGB for each one.
        float alpha=0.8f;
        Color c = upArrow.getColor();
        upArrow.setColor(c.r,c.g,c.b,alpha);
        downArrow.setColor(c.r,c.g,c.b,alpha);
        leftArrow.setColor(c.r,c.g,c.b,alpha);
        rightArrow.setColor(c.r,c.g,c.b,alpha);

        // read in the hero animations
        playerFrames = new TextureRegion[2];
        textureAtlas = new TextureAtlas(Gdx.files.internal("hedgemazemath.pack"));

        // just load the hero img into the animation frame matrix
        for (int i = 1; i <= 2; i++) {
            // Regions "duck1" and "duck2" go into indices 0 and 1; at 0.25 s per frame the walk
            // cycle repeats every 0.5 s.
            playerFrames[i-1] = textureAtlas.findRegion("duck" + i);
        }
        playerAnim = new Animation(0.25f, playerFrames);
        heroTexture = textureAtlas.findRegion("duck1");

        // read in the animations
        enemyAtlas = new TextureAtlas(Gdx.files.internal("fox.pack"));
        enemyFrames = new TextureRegion[3];
        // just load the enemy img into the animation frame matrix
        for (int i = 1; i <= 3; i++) {
            // Regions "fox1" to "fox3" go into indices 0 to 2; at 0.2 s per frame the loop lasts
            // 0.6 s.
            enemyFrames[i-1] = enemyAtlas.findRegion("fox" + i);
        }
        enemyAnimation = new Animation(0.2f, enemyFrames);
        enemyTexture = enemyAtlas.findRegion("fox1");

        camera = new OrthographicCamera();
        // A 13 by 12 world-unit view with y pointing up, which matches the tile grid.
        camera.setToOrtho(false, cameraWidth, cameraHeight);
        camera.update();

        // work out scaling
        tileWidth = Gdx.graphics.getWidth() / cameraWidth;
        // Screen pixels per world unit on each axis, for example 100 for a 1300-pixel-wide screen;
        // render uses them to place answer labels next to projected tile corners.
        tileHeight = Gdx.graphics.getHeight() / cameraHeight;


        startTiles = new ArrayList<TileCell>();
        targetTiles = new ArrayList<TileCell>();
        enemyTiles = new ArrayList<TileCell>();

        font = new BitmapFont(Gdx.files.internal("data/arial48.fnt"), false);
        // The problem text is blue, and the answer labels drawn on the map are red.
        font.setColor(0,0, 1f, 1f);
        fontMap = new BitmapFont(Gdx.files.internal("data/arial48.fnt"), false);
        fontMap.setColor(1f,0, 0, 1f);

        sr = new ShapeRenderer();
        sr.setColor(207f / 256f, 108f / 256f, 35f / 256f, 0.8f);

        maxLevel = questions.size();

        game.handler.showAds(false);

        explosion = Gdx.audio.newSound(Gdx.files.internal("sounds/explosion.ogg"));
        bite = Gdx.audio.newSound(Gdx.files.internal("sounds/bite.ogg"));
        bark = Gdx.audio.newSound(Gdx.files.internal("sounds/bark.ogg"));
        levelup = Gdx.audio.newSound(Gdx.files.internal("sounds/level_up.ogg"));

        smokeEffect = new ParticleEffect();
        smokeEffect.load(Gdx.files.internal("effects/fire.p"), Gdx.files.internal("data"));

        pauseButton = new TextButton("Pause", PreschoolGames.Skin);
        nofoxButton = new ImageButton(PreschoolGames.Skin.getDrawable("nofox"), PreschoolGames.Skin.getDrawable("fox_down"));
        foxButton = new ImageButton(PreschoolGames.Skin.getDrawable("fox"), PreschoolGames.Skin.getDrawable("fox_down"));
        foxButton.setVisible(false);

        // Both fox buttons share one listener. Each touch flips foxesAlive and shows only the
        // button for the new state, so the two buttons, placed at the same spot, swap with each
        // other.
        InputListener il=new InputListener() {
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                foxesAlive = !foxesAlive;
                foxButton.setVisible(!foxesAlive);
                nofoxButton.setVisible(foxesAlive);
                return true;
            }
        };

        nofoxButton.addListener(il);
        foxButton.addListener(il);
        pauseButton.addListener(new InputListener() {
            public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
                // Marks the event as a right-button press before opening the pause dialog.
                event.setButton(Input.Buttons.RIGHT);
                showPauseDialog("Paused");
                return true;
            }
        });

        stage.addActor(pauseButton);
        stage.addActor(nofoxButton);
        stage.addActor(foxButton);

        numStars = new ArrayList<Integer>();
        // Reads the keys "math_StarsLevel0" to "math_StarsLevel10", with 0 for a level never
        // played.
        for (int i=0; i<maxLevel; i++) {
            numStars.add(PreschoolGames.prefs.getInteger("math_StarsLevel"+i, 0));
        }
        HighestLevel=PreschoolGames.prefs.getInteger("math_HighestLevel", 0);

    }



    /**
     * Called by show and after each correct answer. It first saves numStar for the current level.
     * If the count has passed five, it resets that level, advances and shows the level-up dialog.
     * It then loads a fresh random maze and rebuilds the hero, the foxes and the answer targets.
     */
    private void mapLoad(){

        HighestLevel=PreschoolGames.prefs.getInteger("math_HighestLevel", 0);

        // Saving happens before the check, so a sixth star is written briefly and then overwritten
        // with 0 a few lines below.
        PreschoolGames.prefs.putInteger("math_StarsLevel"+currentLevel,this.numStar); PreschoolGames.prefs.flush();
        numStars.set(currentLevel,this.numStar);

        // Example: the sixth correct answer makes numStar 6, which is more than 5, so the level
        // advances; at five stars the maze only reloads.
        if (numStar>5) {
            numStars.set(currentLevel,0);
            PreschoolGames.prefs.putInteger("math_StarsLevel"+currentLevel,0); currentLevel += 1;
            // On the last level the index goes to 11 and is clamped back to 10, and that level's
            // count was just reset, so it restarts at zero stars.
            if (currentLevel >= maxLevel) {
                currentLevel = maxLevel - 1;
            }
            numStar =numStars.get(currentLevel);
            PreschoolGames.prefs.putInteger("math_StarsLevel"+currentLevel, numStar);

            HighestLevel=Math.max(currentLevel,HighestLevel);
            PreschoolGames.prefs.putInteger("math_HighestLevel", HighestLevel);
            PreschoolGames.prefs.flush();
            levelUpDialog("Well Done - Level Up!!", false);
        }
        // Math.random()*5 lies in [0,5), rounding gives 0 to 5, and adding 1 picks maze1 to maze6;
        // 1 and 6 come up half as often as the others.
        int mapIndex=(int)(Math.round(Math.random()*5)+1);
        // The old map and renderer are disposed before being replaced, so each level reload does
        // not hold on to the previous maze's resources.
        if (map != null) {
            map.dispose();
            renderer.dispose();
        }
        map = new TmxMapLoader().load("levels/maze"+mapIndex+".tmx");
        // The hero starts at 0,0, and setStartPos below moves it onto a start tile.
        hero = new TileActor(playerFrames[0], 0,0, "hero", map);
        // Converts the hero's pixel size into world units for drawing.
        heroWidth = hero.getTexture().getRegionWidth() / tileSize;
        heroHeight = hero.getTexture().getRegionHeight() / tileSize;
        // The TMX "width" and "height" properties are counts of tiles, read as Integer objects.
        mapWidth = (Integer) map.getProperties().get("width");
        mapHeight = (Integer) map.getProperties().get("height");


        renderer = new OrthogonalTiledMapRenderer(map, 1 / tileSize);

        // Each call clears its list and refills it from layer 0 of the new map.
        getTilesByProperty("Start", startTiles);
        getTilesByProperty("Target", targetTiles);
        getTilesByProperty("Enemy", enemyTiles);

        setStartPos();

        moveSpeed=0f;
        if (enemies == null) {
            enemies = new ArrayList<Enemy>();
        }
        // Each enemy tile spawns one fox. nextInt(20)+15 sets the first bark after 15 to 34
        // seconds of speakTime.
        if (enemyTiles!=null && enemyTiles.size()>0) {
            enemies.clear();
            for (TileCell tile : enemyTiles) {
                Enemy enemy = new Enemy(enemyFrames[0], tile.x, tile.y, "enemy", map, 2.5f);
                enemy.thresholdTime = enemy.getRnd().nextInt(20)+15;
                enemies.add(enemy);
            }
        }

        // Starts the camera at the map centre using integer division; for example, a 25 by 24 map
        // gives (12, 12).
        camera.position.set(mapWidth / 2, mapHeight / 2, 0);

        moveCamToPlayer = true;
        moveCamAmt = 0;
        moveCam = new Vector2();
        // Example: a hero at (3.5, 2.2) on a 25 by 24 map gives moveCam (-8.5, -9.8), so the glide
        // heads down and to the left.
        moveCam.set(hero.getX() - mapWidth / 2,
                hero.getY() - mapHeight / 2);

        // getMathProblem is called on the level's question before answerDisplay and the answer
        // ranges are read below.
        question = questions.get(currentLevel);
        question.getMathProblem();

        // Shuffling puts the correct answer on a random target; the code below needs at least one
        // target tile in the map.
        Collections.shuffle(targetTiles);

        // the first shuffled target holds the correct answer, the rest get random wrong ones
        int i=0;
        targetTiles.get(0).setAnswer(question.answerDisplay);
        correctTile=targetTiles.get(0);
        for(TileCell tile:targetTiles) {
            if (i++ != 0) {
                // Every target after the first gets a wrong answer from getRandomAnswer, which is
                // passed the level's range, its operator and the correct answer.
                tile.setAnswer(NumbersLevel.getRandomAnswer(question.startNumber, question.endNumber, question.op, correctTile.getAnswer()));
            }
        }
        // Clearing hitTile stops any flames from the previous maze from being drawn.
        hitTile=null;
        PreschoolGames.prefs.flush();
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {

        // unproject turns the tap's screen pixels, with y pointing down, into world units. Setting
        // moveSpeed then starts update walking the hero toward that point.
        mousePos.set(Gdx.input.getX(),Gdx.input.getY(),0);
        camera.unproject(mousePos);
        moveSpeed=0.10f;

        // Returning false leaves the event unhandled here, so other input handlers can still
        // receive it.
        return false;
    }

    /**
     * Picks a random index from 0 to size-1, places the hero 0.5 tiles in and 0.2 tiles up within
     * that tile, and stops any tap walk; it does nothing when there are no start tiles.
     */
    private void setStartPos() {
        if (startTiles != null && startTiles.size() > 0) {
            TileCell tile = startTiles.get((int) (Math.random() * startTiles.size()));
            hero.setPosition(tile.x + 0.5f, tile.y + 0.2f);
            moveSpeed=0f;
        }
    }

    /**
     * Order matters: update runs first. Next come the map, then the hero and foxes in world units
     * through the renderer's batch, then the stage. After that come the answer labels and problem
     * text in screen pixels through the stage batch, then the flames and the stars.
     */
    @Override public void render(float delta) {
        Gdx.gl.glClearColor(0.37f, 0.18f, 0.01f, 0);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        update(delta);

// draw map, player, enemy on screen
        renderer.setView(camera);
        renderer.render();

        SpriteBatch batch = renderer.getSpriteBatch();
        batch.begin();

        stateTime += delta;

// draw hero
        if (!hero.facingRight) {
            batch.draw(hero.moving ? playerAnim.getKeyFrame(stateTime, true) : heroTexture,
                    hero.getX(), hero.getY(), heroWidth, heroHeight);
        } else {
            batch.draw(hero.moving ? playerAnim.getKeyFrame(stateTime, true) : heroTexture,
                    hero.getX() + heroWidth, hero.getY(), -heroWidth, heroHeight);
        }

        // Foxes are skipped while toggled off, so they vanish from the screen as well as from
        // update.
        if (enemies.size() > 0 && foxesAlive) {
            for (Enemy enemy : enemies) {
                if (!enemy.facingRight) {
                    batch.draw(enemy.moving ? enemyAnimation.getKeyFrame(stateTime, true) : enemyTexture,
                            enemy.getX(), enemy.getY(), enemy.getWidth(), enemy.getHeight());
                } else {
                    batch.draw(enemy.moving ? enemyAnimation.getKeyFrame(stateTime, true) : enemyTexture,
                            enemy.getX() + enemy.getWidth(), enemy.getY(), -enemy.getWidth(), enemy.getHeight());
                }
            }
        }

        batch.end();

// draw ui
        stage.draw();

        batch = stage.getSpriteBatch();
// draw target answers
        batch.begin();
        for (TileCell tileCell : targetTiles) {
            if (tileCell.visible) {
                // draw text
                tmp.set(tileCell.x, tileCell.y, 0);
                if (tileCell.getAnswer() != null) {
                    String str = tileCell.getAnswer();
                    camera.project(tmp);
                    BitmapFont.TextBounds tb2 = fontMap.getBounds(str);
                    fontMap.draw(batch, str, tmp.x + (tileWidth / 2) - tb2.width / 2, tmp.y + tileHeight + tb2.height);
                }
            }

        }
        batch.end();

// draw background box behind the problem sentence
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);

        sr.begin(ShapeRenderer.ShapeType.Filled);

        BitmapFont.TextBounds tb = font.getBounds(question.problemDisplay);
        sr.setColor(207f / 256f, 108f / 256f, 35f / 256f, 0.9f);
        // The box is twice the text's width, centred on the screen, and twice its height, starting
        // from the bottom edge.
        sr.rect(Gdx.graphics.getWidth()/2 - (tb.width), 0, tb.width * 2, tb.height * 2);
        sr.end();
        Gdx.gl.glDisable(GL20.GL_BLEND);


// draw bottom problem sentence
        batch = stage.getSpriteBatch();
        batch.begin();
        // The text is centred horizontally, with its baseline 1.5 text heights up, which places it
        // inside the box drawn above.
        font.draw(batch, question.problemDisplay, Gdx.graphics.getWidth()/2 - (tb.width/2), tb.height * 1.5f);

        // The flames run until the particle effect completes; hitTarget restarts it on each wrong
        // hit.
        if (hitTile!=null && !smokeEffect.isComplete()) {
            tmp.set(hitTile.x + 0.5f, hitTile.y + 0.5f, 0);

// draw flames
            camera.project(tmp);
            smokeEffect.setPosition(tmp.x, tmp.y);
            smokeEffect.update(delta);
            smokeEffect.draw(batch);
        }


// draw number of stars achieved
        for(int i=0;i<numStar;i++){
            // Stars fill slots from the top right; star i sits (5-i) star widths from the right
            // edge, so 5 stars fill five slots and end flush with the edge.
            star.setPosition(stage.getWidth() - star.getWidth() * (5 - i), stage.getHeight() - star.getHeight());
            star.setOrigin(star.getWidth()/2, star.getHeight()/2);
            star.draw(batch, 1);
        }

        batch.end();

    }

    @Override public void update(float delta) {
        super.update(delta);
        hero.moving = false;


// set input
        if (Gdx.input.isTouched()){
            moveSpeed = 0f;
            if (rightArrow.isPressed()) {
                moveRight(2.5f * delta);
            }
            else if (leftArrow.isPressed()){
                moveLeft(2.5f * delta);
            }
            else if (upArrow.isPressed()){
                moveUp(2.5f * delta);
            }
            else if (downArrow.isPressed()){
                moveDown(2.5f * delta);
            }
            else if (!showingDialog && !pauseButton.isPressed() && !foxButton.isPressed() && !nofoxButton.isPressed()) {
                mousePos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
                camera.unproject(mousePos);
                moveSpeed = 0.10f;
            }
        }
        // The walk step is split by the normalised direction. For example, a direction of (0.6,
        // 0.8) at speed 0.1 moves the hero 0.08 up and 0.06 right. The step is per frame, not
        // scaled by delta.
        if (moveSpeed>0){
            mousePos2.set(mousePos);
            heroPos.set(hero.getX(),hero.getY(),0f);
            heroDir=mousePos2.sub(heroPos);
            heroDir.nor();

            if (heroDir.y>0){
                moveUp(heroDir.y * moveSpeed);
            } else {
                moveDown(Math.abs(heroDir.y) * moveSpeed);
            }
            if (heroDir.x>0){
                moveRight(heroDir.x * moveSpeed);
            } else {
                moveLeft(Math.abs(heroDir.x)*moveSpeed);
            }

            Gdx.app.log("MathScreen", "mouse x " + mousePos.x + " mouse y " + mousePos.y);

            // heroPos still holds the position from before this frame's moves; when the target is
            // closer than one step, the hero snaps onto it and stops.
            mousePos2.set(mousePos);
            if (mousePos2.sub(heroPos).len()<moveSpeed){
                hero.setPosition(mousePos.x,mousePos.y);
                moveSpeed=0f;
            }
        }
        // Keys work alongside touch and can combine two axes in one frame; horizontal moves use
        // 2.5 units per second and vertical moves use 2.
        if (Gdx.input.isKeyPressed(Input.Keys.RIGHT) || Gdx.input.isKeyPressed(Input.Keys.D)) {
            moveRight(2.5f * delta);
        }
        if (Gdx.input.isKeyPressed(Input.Keys.LEFT) || Gdx.input.isKeyPressed(Input.Keys.A)) {
            moveLeft(2.5f * delta);
        }
        if (Gdx.input.isKeyPressed(Input.Keys.UP) || Gdx.input.isKeyPressed(Input.Keys.W)) {
            moveUp(2f * delta);
        }
        if (Gdx.input.isKeyPressed(Input.Keys.DOWN) || Gdx.input.isKeyPressed(Input.Keys.S)){
            moveDown(2f * delta);
        }

// Move enemies
        if (enemies.size()>0 && foxesAlive) {
            for (Enemy enemy : enemies) {
                enemy.update(delta);
                // A bite sends the hero back to a random start and snaps the camera there, which
                // also cancels any glide still running.
                if (hero.getBounds().overlaps(enemy.getBounds())) {
                    setStartPos();
                    centerOnPlayer();
                    bite.play();
                }
                // Each fox plays a bark when its timer passes its threshold, then gets a new
                // threshold of 15 to 34 seconds.
                enemy.speakTime+=delta;
                if (enemy.speakTime>enemy.thresholdTime) {
                    bark.play();
                    enemy.thresholdTime = enemy.getRnd().nextInt(20)+15;
                    enemy.speakTime=0;
                }
            }
        }

// move the camera to the player
        if (moveCamToPlayer) {
// just move to the location, i.e. off the screen on a new level
            moveCamHorizontal(camera.position.x + moveCam.x * delta);
            moveCamVertical(camera.position.y + moveCam.y * delta);

            moveCamAmt += delta;
            if (moveCamAmt >= 1) {
                moveCamToPlayer = false;
                moveCamAmt = 0;
            }
        }

// set the compass direction
        float angle=(float)Math.atan2(hero.getY()-correctTile.y,hero.getX()-correctTile.x)*MathUtils.radiansToDegrees;
        if (angle<0) {
            angle+=360;
        }
        compassArrow.setRotation(angle);

        // Runs stage actions such as dialog slides and button state after the movement has been
        // handled.
        stage.act();

    }

    /**
     * Lays out the UI in stage pixels. The arrows form a cross at the bottom left: down sits
     * between the columns at the bottom, left and right are raised by the down arrow's height, and
     * up sits above left.
     */
    private void setUI() {
        // work out scaling
        tileWidth = Gdx.graphics.getWidth() / cameraWidth;
        tileHeight = Gdx.graphics.getHeight() / cameraHeight;

        pauseButton.setPosition(10, stage.getHeight() - pauseButton.getHeight()-10);
        nofoxButton.setPosition(pauseButton.getWidth() + 10, stage.getHeight() - nofoxButton.getHeight()-10);
        foxButton.setPosition(pauseButton.getWidth() + 10, stage.getHeight() - nofoxButton.getHeight()-10);
        // The visibility of the fox button follows the current state, so the button matches
        // foxesAlive after a layout pass.
        foxButton.setVisible(!foxesAlive);

        int spacer=5;
        downArrow.setPosition(leftArrow.getWidth() + spacer, 0);
        leftArrow.setPosition(0, downArrow.getHeight() + spacer);
        upArrow.setPosition(leftArrow.getWidth()+spacer, leftArrow.getY() + leftArrow.getHeight() + spacer);
        rightArrow.setPosition(upArrow.getX() + upArrow.getWidth() + spacer, downArrow.getHeight() + spacer);

        // The compass face sits two face widths in from the right edge. The arrow is centred on
        // the face with its origin at its own centre, so setRotation spins it in place.
        compassFace.setPosition(stage.getWidth() - compassFace.getWidth() *2, 2);
        compassFace.setZIndex(80);
        compassArrow.setPosition(stage.getWidth() - compassFace.getWidth() * 2+(compassFace.getWidth()/2-compassArrow.getWidth()/2),
                compassFace.getHeight() / 2-compassArrow.getHeight()/2);
        compassArrow.setOrigin(compassArrow.getWidth()/2, compassArrow.getHeight() / 2);
        compassArrow.setZIndex(80);

    }

    @Override public void resize(int width,int height)
    {
        // The stage viewport comes before setUI, because setUI reads the stage's width and height.
        stage.setViewport(width,height,false);
        setUI();
        // The shape renderer is rebuilt after the resize.
        sr.dispose();
        sr = new ShapeRenderer();

    }

    @Override
    public void show() {
        super.show();
        // numStar must be loaded before mapLoad, because mapLoad starts by saving numStar under
        // the current level's key.
        numStar=numStars.get(currentLevel);
        mapLoad();

        game.handler.showAds(true);


    }

    @Override
    public void hide() {
        super.hide();
        // Leaving the screen hides ads and requests a full-screen ad from the game's handler.
        game.handler.showAds(false);
        game.handler.showFullScreenAd("admob");

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        levelup.dispose();
        explosion.dispose();
        bite.dispose();
        bark.dispose();
        smokeEffect.dispose();
        textureAtlas.dispose();
        enemyAtlas.dispose();
        font.dispose();
        fontMap.dispose();
        sr.dispose();
        // The map and renderer exist only after mapLoad has run, so they are disposed only when a
        // map is present.
        if (map != null) {
            map.dispose();
            renderer.dispose();
        }
        stage.dispose();
    }

    // loop through layer tiles to find all tiles with the property

    private void getTilesByProperty(String prop, ArrayList<TileCell> targetTiles) {
        // The list parameter hides the targetTiles field. Each cell of layer 0 whose tile has the
        // property adds a TileCell with the tile id and the cell's grid x and y.
        targetTiles.clear();

        TiledMapTileLayer layer = (TiledMapTileLayer) map.getLayers().get( 0 );

        for (int y = 0; y <= mapHeight; ++y) {
            for (int x = 0; x <= mapWidth; ++x) {
                TiledMapTileLayer.Cell cell = layer.getCell(x, y);
                if (cell != null && cell.getTile().getProperties().get(prop) != null) {
                    targetTiles.add(new TileCell(cell.getTile().getId(), x, y, map));
                }
            }
        }

    }

    /**
     * Float coordinates are truncated to cell indices; the method returns null for an empty cell.
     */
    private TiledMapTile getTile(float x, float y) {
        TiledMapTileLayer layer = (TiledMapTileLayer)map.getLayers().get(0);
        TiledMapTileLayer.Cell cell = layer.getCell((int) x, (int) y);
        return cell != null? cell.getTile() : null;
    }

    /**
     * Checks the rectangles the hero covers and stops at the first tile marked Target. A correct
     * answer plays the level-up sound, adds a star and reloads through mapLoad. A wrong answer
     * swaps the cell to tile id 1 and hides the TileCell so it cannot match again, then starts the
     * flames and the explosion sound.
     */
    private  boolean hitTarget(Array<Rectangle> array) {
        boolean hit = false;
        for (Rectangle rect : array) {
            TiledMapTile tile = getTile(rect.x, rect.y);
            if (tile != null && tile.getProperties().get("Target") != null) {
                // hero has hit a tile so check if it is the target one
                TileCell tileCell = getTileCell(targetTiles,rect.x, rect.y);
                if (tileCell!=null){
                    if (tileCell.getAnswer().equals(question.answerDisplay)) {
                        levelup.play();
                        numStar=numStar+1;
                        mapLoad();
                    } else {
                        TiledMapTileLayer layer = (TiledMapTileLayer)map.getLayers().get(0);
                        layer.getCell((int)rect.x, (int)rect.y).setTile(map.getTileSets().getTile(1));
                        tileCell.visible=false;
                        hitTile=tileCell;
                        smokeEffect.start();
                        explosion.play();
                    }
                    // The method returns true only when a visible TileCell matched, whether the
                    // answer was right or wrong.
                    hit = true;
                }
                // The loop stops at the first Target tile even when no visible TileCell matched
                // it, for example a target already hidden after a wrong hit.
                break;
            }
        }

        return hit;
    }

    public TileCell getTileCell(ArrayList<TileCell> tiles,float x,float y) {
        if (tiles!=null) {
            for (TileCell tile : tiles) {
                // The coordinates are compared exactly, so only rectangle corners with
                // whole-number coordinates can match a tile's grid position.
                if (tile.visible && tile.x == x && tile.y == y) {
                    return tile;
                }
            }
        }

        return null;
    }


    /**
     * Flags a dialog as showing, which blocks tap walking and repeat pauses. The dialog is placed
     * at y 1000, above a typical screen, so the action can slide it in.
     */
    private void setupDialog(Dialog dialog, Action action) {

        showingDialog=true;

        dialog.debug();
        dialog.clearActions();
        dialog.setKeepWithinStage(false);
        dialog.addAction(action);
        dialog.setZIndex(100);
        dialog.setPosition((stage.getWidth() - dialog.getWidth())/2,1000);
        dialog.getColor().a = 0.9f;
        dialog.setName("dialog");
        stage.addActor(dialog);
    }

    public void levelUpDialog(String txt, boolean gameOver ) {

        dialog = new Dialog(txt,PreschoolGames.Skin,"dialog") {
            protected void result (Object object) {
                showingDialog=false;
            }
        };
        dialog.padTop(70);

        dialog.pack();
        // The dialog slides to the centre in 1 s, waits 2 s, drops 500 pixels in 1 s and then
        // hides.
        setupDialog(dialog, Actions.sequence(
                Actions.moveTo((stage.getWidth() - dialog.getWidth())/2, (stage.getHeight() - dialog.getHeight())/2, 1f, Interpolation.swing),
                Actions.delay(2f),
                Actions.moveBy(0, -500f, 1f, Interpolation.bounceIn),
                Actions.hide())
        );

        showingDialog=false;

    }

    public void showPauseDialog(String txt) {
        // Only one pause dialog can open at a time. Back switches to mathLevelScreen, and either
        // button clears showingDialog.
        if (!showingDialog) {
            game.handler.showAds(true);
            dialog = new Dialog(txt,PreschoolGames.Skin,"dialog") {
                protected void result (Object object) {
                    if (object=="Resume"){
                    }else if (object=="Back"){
                        game.setScreen(game.mathLevelScreen);
                    }
                    showingDialog=false;
                }

            };
            dialog.padTop(70);
            dialog.button("Resume","Resume").button("Back", "Back");
            dialog.pack();
            setupDialog(dialog, Actions.sequence(
                    Actions.moveTo((stage.getWidth() - dialog.getWidth())/2, (stage.getHeight() - dialog.getHeight())/2, 1f, Interpolation.swing))
            );

        }

    }

    /**
     * Each directional move follows the same order: move the hero, test the covered tiles for
     * targets, then have the camera follow on that axis within the map bounds.
     */
    public void moveLeft(float amt) {
        hero.moveLeft(amt);
        hitTarget(hero.getTiles());
        moveCamHorizontal();
    }

    public void moveRight(float amt) {
        hero.moveRight(amt);
        hitTarget(hero.getTiles());
        moveCamHorizontal();
    }

    private void moveUp(float amt) {
        hero.moveUp(amt);
        hitTarget(hero.getTiles());
        moveCamVertical();
    }

    private void moveDown(float amt) {
        hero.moveDown(amt);
        hitTarget(hero.getTiles());
        moveCamVertical();
    }

    private boolean moveCamVertical() {
        return moveCamVertical(hero.getY());
    }

    /**
     * The camera follows y only between half the camera height and the map height minus that half.
     * With a 12-unit camera on a 24-tile map, that range is 6 to 18, and outside it the camera
     * stays put.
     */
    private boolean moveCamVertical(float y) {
        boolean moved;
        if (y <= mapHeight - cameraHeight / 2 && y >= cameraHeight / 2) {
            camera.position.y = y;
            camera.update();
            moved = true;
        } else {
            moved = false;
        }
        return moved;
    }

    private boolean moveCamHorizontal() {
        return moveCamHorizontal(hero.getX());
    }

    private boolean moveCamHorizontal(float x) {
        boolean moved;
        // The same rule on x: with a 13-unit camera on a 25-tile map, the camera follows only
        // between 6.5 and 18.5.
        if (x >= cameraWidth / 2 && x <= mapWidth - cameraWidth / 2) {
            camera.position.x = x;
            camera.update();
            moved = true;
        } else {
            moved = false;
        }
        return moved;
    }

    /**
     * When following would go out of bounds, the camera snaps to the nearest edge position on that
     * axis, so the hero stays in view after a bite.
     */
    private void centerOnPlayer() {
        // need to put a stop on moving the camera
        moveCamToPlayer = false;
        if (!moveCamHorizontal()) {
            // center on the player if it falls outside the boundaries
            if (hero.getX() <= cameraWidth / 2) {
                camera.position.x = cameraWidth / 2;
            } else {
                camera.position.x = mapWidth - cameraWidth / 2;
            }
            camera.update();
        }
        if (!moveCamVertical()) {
            if (hero.getY() <= cameraHeight/2) {
                camera.position.y = cameraHeight/2;
            } else {
                camera.position.y = mapHeight - cameraHeight/2;
            }
            camera.update();
        }
    }


    @Override
    public boolean backMethod(){
        // The platform back action opens the pause dialog, and returning true marks it as handled.
        showPauseDialog("PAUSED");
        return true;
    }
}
