/*
 * A touch-steered bird flies over a scrolling parallax scene and must touch the numbers drifting
 * right to left in ascending order, while a diving bird and a spinning bomb cost lives on contact.
 * The constructor loads the atlases, sounds and effects and builds the actors. show() calls
 * chooseNumbers() to lay out the current level, and render() calls update() every frame to move
 * the bird, test collisions and advance currentNumber. Clearing a level bumps the static
 * levelIndex and the star count, then lays out again. Opening a dialog sets showingDialog, which
 * freezes the game logic in update() and makes the stage touch listener refuse input.
 * chooseNumbers() saves the highest level and the star count to prefs.
 */
package com.zalnobex.preschoolgames.screens;

import com.zalnobex.preschoolgames.PreschoolGames;
import com.zalnobex.preschoolgames.model.GameActor;
import com.zalnobex.preschoolgames.model.NumberActor;
import com.zalnobex.preschoolgames.model.NumbersLevel;
import com.zalnobex.preschoolgames.model.NumbersStage;
import com.zalnobex.preschoolgames.model.ParallaxBackground;
import com.zalnobex.preschoolgames.model.ParallaxLayer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * Game screen for the numbers game.
 * 
 * Uses a parallax background and child actors to move items.
 */
public class NumbersScreen extends BaseScreen {

	private NumbersStage stage;
	private TextureAtlas textureAtlas;
	private TextureAtlas birdSheet;
	private TextureRegion[] birdFrames;
	private TextureRegion groundTexture;
	private TextureRegion hillTexture;
	private TextureRegion treesTexture;
	private TextureRegion cloudsTexture;
	private TextureRegion birdIconTexture;

	private TextureAtlas.AtlasRegion birdDiveTexture;
	ParallaxBackground parallaxBackground;
	/**
	 * Built from the six flyingBird regions at 0.10 s per frame, so one loop takes 0.6 s.
	 */
	Animation birdAnimation;
	private Music backgroundMusic;

	/**
	 * The player actor. diveBird and bomb use their alive flag to tell a launched hazard from one
	 * that is waiting to launch.
	 */
	GameActor bird;
	GameActor diveBird;
	GameActor bomb;

	Label label;

	public ParticleEffect starEffect;
	public ParticleEffect starBurstEffect;
	public ParticleEffect smokeEffect;
	public ParticleEffect featherEffect;

	private Dialog dialog;

	/**
	 * Grows only while lives remain and no dialog is open, so the wing animation stops on pause
	 * and game over.
	 */
	float stateTime;

	private Sound crowSound;
	private Sound diveSound;
	private Sound thudSound;
	private Sound crowSound2;
	private Sound fanfareSound;
	private Sound bombSound;
	
	/**
	 * Set by setupDialog and cleared by the dialog's result. While it is true, update() skips all
	 * game logic and the stage touchDown returns false.
	 */
	private boolean showingDialog;
	private boolean gamePaused;

	/**
	 * Static, so the level reached outlives a screen instance. It wraps to 0 after the last entry
	 * of levels.
	 */
	static int levelIndex = 0;

	/**
	 * Played in list order, indexed by levelIndex.
	 */
	static List<NumbersLevel> levels = Arrays.asList(NumbersLevel.get(0, 10, 1, 2, true), NumbersLevel.get(11, 20, 1, 2, true),
			NumbersLevel.get(21, 30, 1, 3, true), NumbersLevel.get(30, 50, 5, 3, true), NumbersLevel.get(50, 100, 10, 3, true),
			NumbersLevel.get(100, 1000, 100, 3, true), NumbersLevel.get(1000, 10000, 1000, 4, true),
			NumbersLevel.get(10000, 100000, 10000, 4, true), NumbersLevel.get(-10, 0, 1, 4, true));
	/**
	 * The largest levelIndex reached, loaded from the "numbers_level" preference and written back
	 * in chooseNumbers.
	 */
	static int HighestLevel = 0;

	NumbersLevel currentLevel;

	/**
	 * The value the bird must touch next. It starts at the level's startNumber and grows by its
	 * increment after each correct touch.
	 */
	int currentNumber = 0;

	Random rnd = new Random();

	TextButton pauseButton;

	public Image star;
	/**
	 * One star per cleared level, saved as "numbers_star".
	 */
	public int starNum = 0;

	public int maxLives = 5;
	/**
	 * Each hit takes one life, and the matching birdicon is hidden. The count is reset to maxLives
	 * by chooseNumbers.
	 */
	public int lives = maxLives;

	/**
	 * Target point in stage coordinates, set by touches in the left 80% of the stage.
	 */
	Vector3 mousePos = new Vector3(0, 0, 0);
	/**
	 * Scratch vectors reused every frame by update() instead of allocating new ones.
	 */
	Vector3 mousePos2 = new Vector3(0, 0, 0);
	Vector3 birdDir = new Vector3(0, 0, 0);
	Vector3 birdPos = new Vector3(0, 0, 0);
	/**
	 * Pixels moved per frame. It is set to 10 by any accepted touch or drag and set to 0 when the
	 * bird reaches the target.
	 */
	float moveSpeed = 0;

	private PreschoolGames game;

	public NumbersScreen(PreschoolGames game) {
		super(game, false);
		this.game = game;
		stage = new NumbersStage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true, this);
		addInputMultiplexer(stage);
		textureAtlas = new TextureAtlas(Gdx.files.internal("numbers.pack"));

		birdSheet = new TextureAtlas(Gdx.files.internal("flyingbird.pack"));

		birdFrames = new TextureRegion[6];

		// Region names flyingBird1..flyingBird6 fill array slots 0..5.
		for (int i = 1; i < 7; i++) {
			birdFrames[i - 1] = birdSheet.findRegion("flyingBird" + i);
		}

		groundTexture = textureAtlas.findRegion("ground");
		hillTexture = textureAtlas.findRegion("hills");
		treesTexture = textureAtlas.findRegion("trees");
		cloudsTexture = textureAtlas.findRegion("clouds");
		star = new Image(textureAtlas.findRegion("star"));

		birdIconTexture = textureAtlas.findRegion("flyingbirdicon");
		birdDiveTexture = textureAtlas.findRegion("dive_bird");

		parallaxBackground = new ParallaxBackground(1400, 720);

		ParallaxLayer cloudsLayer = new ParallaxLayer(cloudsTexture, 0.2f);
		ParallaxLayer hillLayer = new ParallaxLayer(hillTexture, 0.3f);
		ParallaxLayer treesLayer = new ParallaxLayer(treesTexture, 0.6f);
		ParallaxLayer groundLayer = new ParallaxLayer(groundTexture, 1.8f);

		parallaxBackground.addLayer(cloudsLayer);
		parallaxBackground.addLayer(hillLayer);
		parallaxBackground.addLayer(treesLayer);
		parallaxBackground.addLayer(groundLayer);

		birdAnimation = new Animation(0.10f, birdFrames);

		// Created with no texture, because update() assigns the current animation frame each
		// frame. init keeps the bird at x = 100.
		bird = new GameActor(null, 100, 100, "bird") {
			@Override
			public void init() {
				super.init();
				setVisible(true);
				setPosition(100, getY());
			}
		};

		// The size comes from the first frame, because the actor has no texture of its own to
		// measure.
		bird.setSize(birdFrames[0].getRegionWidth(), birdFrames[0].getRegionHeight());

		diveBird = new GameActor(birdDiveTexture, -100, -100, "divebird", new Vector2(0, 0), 5) {
			@Override
			public void thresholdReached() {
				if (!alive) {
					// Launches from the top edge at x from a third of the width up to just under
					// five sixths. On a 1200-wide stage that is 400 to 999. It then moves down and
					// left.
					setPosition(stage.getWidth() / 3 + rnd.nextInt((int) (stage.getWidth() / 2)), stage.getHeight());
					velocity.set(-150, -130);
					setVisible(true);
					alive = true;
					thresholdTime = 0;
					diveSound.play(0.5f);
				}
			}

			@Override
			public void init() {
				super.init();
				alive = false;
				// Waits 5 to 14 before the next launch.
				thresholdTime = rnd.nextInt(10) + 5;
				setVisible(false);
			}
		};

		bomb = new GameActor(textureAtlas.findRegion("bomb"), -100, -100, "bomb", new Vector2(0, 0), 10) {
			public void thresholdReached() {
				if (!alive) {
					// Starts just past the right edge. y is kept at least one region height from
					// the bottom and top: at height 720 with a 60-pixel region, y runs from 60 to
					// 659.
					setPosition(stage.getWidth() + bomb.sprite.getWidth(), rnd.nextInt((int) stage.getHeight() - bomb.getTexture().getRegionHeight() * 2) + bomb.getTexture().getRegionHeight());
					velocity.set(-250, 8);
					setVisible(true);
					alive = true;
					thresholdTime = 0;
					// Spins 45 degrees every 0.1 s, which is 450 degrees per second. init clears
					// actions so the spins do not stack across launches.
					this.addAction(Actions.forever(Actions.rotateBy(45, 0.1f)));
					sprite.setOrigin(sprite.getWidth() / 2, sprite.getHeight() / 2);
					sprite.setPosition(getX(), getY());
				}
			}

			@Override
			public void init() {
				super.init();
				alive = false;
				// Waits 2 or 3 before the next launch.
				thresholdTime = rnd.nextInt(2) + 2;
				setVisible(false);
				clearActions();
			}

			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				sprite.setRotation(getRotation());
				sprite.draw(batch);
			}
		};

		stage.addActor(bird);
		stage.addActor(diveBird);
		stage.addActor(bomb);

		stage.addListener(new InputListener() {

			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// Returning false means this listener gets no drag for the touch, so the pause
				// button's touch never steers the bird.
				if (button == Buttons.RIGHT || showingDialog)
					return false;

				moveSpeed = 10;

				// Touches in the right 20% (pause button, star) still set moveSpeed but keep the
				// old target.
				if (x < stage.getWidth() * 0.8f)
					mousePos.set(x, y, 0);

				return true;
			}

			public void touchDragged(InputEvent event, float x, float y, int pointer) {
				super.touchDragged(event, x, y, pointer);
				moveSpeed = 10;
				
				if (x < stage.getWidth() * 0.8f)
					mousePos.set(x, y, 0);
			}
		});

		star.setName("star");
		stage.addActor(star);

		starEffect = new ParticleEffect();
		starEffect.load(Gdx.files.internal("effects/stars.p"), Gdx.files.internal("data"));

		starBurstEffect = new ParticleEffect();
		starBurstEffect.load(Gdx.files.internal("effects/stars_large.p"), Gdx.files.internal("data"));

		smokeEffect = new ParticleEffect();
		smokeEffect.load(Gdx.files.internal("effects/explosion.p"), Gdx.files.internal("data"));

		featherEffect = new ParticleEffect();
		featherEffect.load(Gdx.files.internal("effects/feather_burst.p"), Gdx.files.internal("data"));

		label = new Label("Get the lowest numbers first", PreschoolGames.Skin);
		// Fades in over 1 s, then out over 5 s.
		label.addAction(Actions.sequence(Actions.fadeIn(1), Actions.fadeOut(5)));

		stage.addActor(label);

		pauseButton = new TextButton("Pause", PreschoolGames.Skin);
		pauseButton.setWidth(150);

		pauseButton.addListener(new InputListener() {
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// mark the event so the stage listener ignores this touch
				event.setButton(Buttons.RIGHT);
				showPauseDialog("PAUSED");
				return true;
			}
		});

		stage.addActor(pauseButton);

		// Icons are named birdicon0..birdicon4. setUI lays them out and update() hides them by
		// name.
		for (int i = 0; i < maxLives; i++) {
			Image image = new Image(birdIconTexture);
			image.setScale(0.7f);
			image.setName("birdicon" + i);
			stage.addActor(image);
		}

		backgroundMusic = Gdx.audio.newMusic(Gdx.files.internal("sounds/background_country.ogg"));
		backgroundMusic.setVolume(0.8f);
		backgroundMusic.setLooping(true);
		backgroundMusic.play();

		crowSound = Gdx.audio.newSound(Gdx.files.internal("sounds/crow.ogg"));
		diveSound = Gdx.audio.newSound(Gdx.files.internal("sounds/dive.ogg"));
		crowSound.play();

		thudSound = Gdx.audio.newSound(Gdx.files.internal("sounds/thud.ogg"));
		crowSound2 = Gdx.audio.newSound(Gdx.files.internal("sounds/crow2.ogg"));
		fanfareSound = Gdx.audio.newSound(Gdx.files.internal("sounds/fanfare.ogg"));
		bombSound = Gdx.audio.newSound(Gdx.files.internal("sounds/bomb.ogg"));

		setUI();

		// Read after setUI, so the saved values replace the field defaults before show() runs
		// chooseNumbers.
		HighestLevel = PreschoolGames.prefs.getInteger("numbers_level", 0);
		starNum = PreschoolGames.prefs.getInteger("numbers_star", 0);
	}

	private void setUI() {
		// Places the star near the top-right corner with its origin centred, so the bounce scale
		// in update() grows from the middle.
		star.setPosition(stage.getWidth() - star.getWidth() * 2, stage.getHeight() - 10 - star.getHeight());
		star.setOrigin(star.getWidth() / 2, star.getHeight() / 2);

		int i = 0;

		for (Actor a : stage.getActors()) {
			if (a.getName() != null && a.getName().contains("birdicon")) {
				// Spacing uses the scaled width. A 60-pixel icon at scale 0.7 gives x = 20, 62,
				// 104, and so on.
				a.setPosition(i * a.getWidth() * a.getScaleX() + 20, stage.getHeight() - a.getHeight());
				i++;
			}
		}

		pauseButton.setPosition(stage.getWidth() - pauseButton.getWidth() - 10, 10);
	}

	private void chooseNumbers() {
		currentLevel = levels.get(levelIndex);
		HighestLevel = Math.max(levelIndex, HighestLevel);
		int num = currentLevel.displayNum;

		// Removes the previous layout's numbers and their endless move actions.
		for (Actor a : stage.getActors("number")) {
			a.clearActions();
			stage.getRoot().removeActor(a);
		}

		// gap between items
		float div = (stage.getHeight() - NumberActor.radius * 2) / num;

		currentNumber = currentLevel.startNumber;

		List<Integer> nums = new ArrayList<Integer>(num);

		// Row slots 1..num, shuffled when the level asks, to decide which value goes in which row.
		// With a span of 600 and num 3, rows sit at y 200, 400 and 600.
		for (int i = 1; i <= num; i++)
			nums.add(i);

		if (currentLevel.shuffle)
			Collections.shuffle(nums);

		int j = 0;

		// Places num values from startNumber in steps of increment. For example, start 30, step 5,
		// num 3 gives 30, 35 and 40, each just past the right edge with up to 200 pixels of random
		// stagger.
		for (int i = currentLevel.startNumber; i < currentLevel.startNumber + currentLevel.increment * num; i += currentLevel.increment) {
			// default x
			float x = stage.getWidth();
			addNumber(i, x + rnd.nextInt(200), nums.get(j++) * div);
		}

		// Records the last value placed, so each correct touch can spawn the next one: after 30,
		// 35 and 40 it holds 40, and the next spawn is 45.
		currentLevel.counter = currentLevel.startNumber + (num - 1) * currentLevel.increment;

		lives = maxLives;

		for (int i = 0; i < maxLives; i++) {
			Actor a = stage.getRoot().findActor("birdicon" + i);
			if (a != null)
				a.setVisible(true);
		}

		bird.setPosition(stage.getWidth() / 2, stage.getHeight() / 2);
		// Points the target at the bird so it does not fly off to an old touch.
		mousePos.set(bird.getX(), bird.getY(), 0);

		bird.setVisible(true);

		diveBird.init();

		// Progress is saved on every layout, including restarts after Game Over.
		PreschoolGames.prefs.putInteger("numbers_level", HighestLevel);
		PreschoolGames.prefs.putInteger("numbers_star", starNum);
		PreschoolGames.prefs.flush();
	}

	private void addNumber(int i, float x, float y) {
		NumberActor number = new NumberActor(i, x, y, stage.font);

		// Moves left to one diameter past the left edge over 5 to 7 seconds. It then jumps back to
		// the right edge with no duration and repeats forever.
		number.addAction(Actions.forever(Actions.sequence(Actions.moveTo(0 - NumberActor.radius * 2, number.getY(), 5 + rnd.nextInt(3), Interpolation.linear),
				Actions.moveTo(stage.getWidth(), number.getY()))));

		// The group name is what stage.getActors("number") selects on.
		number.group = "number";
		stage.addActor(number);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// Logic runs before drawing, so each frame shows the state that update() just computed.
		update(delta);

		stage.getSpriteBatch().begin();
		// render parallax
		parallaxBackground.render(parallaxBackground.getWidth() / 2, parallaxBackground.getHeight() / 2, stage.getSpriteBatch(), delta);
		
		starEffect.draw(stage.getSpriteBatch());
		smokeEffect.draw(stage.getSpriteBatch());

		starBurstEffect.draw(stage.getSpriteBatch());
		featherEffect.draw(stage.getSpriteBatch());
		stage.getSpriteBatch().end();

		stage.draw(delta);
	}

	@Override
	public void update(float delta) {
		starEffect.update(delta);
		starBurstEffect.update(delta);
		smokeEffect.update(delta);
		featherEffect.update(delta);

		// Runs even while a dialog is open, so dialog animations and drifting numbers keep going.
		stage.act(delta);

		if (!showingDialog) {
			if (lives > 0) {
				stateTime += delta;
				bird.setTexture(birdAnimation.getKeyFrame(stateTime, true));

				if (moveSpeed > 0) {
					int offsetx = (int) bird.getWidth();
					int offsety = (int) bird.getHeight() / 4;

					// The target is offset so the bird's right edge meets the touch x and its
					// bottom sits a quarter height above the touch y.
					mousePos2.set(mousePos.x - offsetx, mousePos.y + offsety, 0);

					birdPos.set(bird.getX(), bird.getY(), 0);
					// sub changes mousePos2 in place and returns it, so birdDir now refers to
					// mousePos2 itself. That is why mousePos2 is rebuilt below before the distance
					// test.
					birdDir = mousePos2.sub(birdPos);
					birdDir.nor();
					bird.setY(bird.getY() + birdDir.y * moveSpeed);
					bird.setX(bird.getX() + birdDir.x * moveSpeed);

					// set bird position
					mousePos2.set(mousePos.x - offsetx, mousePos.y + offsety, 0);

					// birdPos still holds the position from before this step. If that position was
					// within moveSpeed of the target, the bird snaps onto it and stops: at 7
					// pixels away with speed 10 it snaps.
					if (mousePos2.sub(birdPos).len() < moveSpeed) {
						bird.setPosition(mousePos.x - offsetx, mousePos.y + offsety);
						moveSpeed = 0;
					}
				}

				diveBird.update(delta);
				bomb.update(delta);

				// Only the hazard's origin point is tested against the bird's bounds.
				if (bird.getBounds().contains(diveBird.getX(), diveBird.getY()) && diveBird.alive && diveBird.isVisible() && !gamePaused) {
					bird.hitBy = diveBird;
					diveBird.effect = smokeEffect;
					diveBird.setPosition(-100, -100);
					// init hides the dive bird and picks a new wait, so it relaunches later from
					// the top.
					diveBird.init();
					lives--;
				}

				if (bird.getBounds().contains(bomb.getX(), bomb.getY()) && bomb.alive && bomb.isVisible() && !gamePaused) {
					bird.hitBy = bomb;
					bomb.setPosition(-100, -100);
					bomb.effect = smokeEffect;
					bomb.init();
					bombSound.play();
					lives--;
				}

				for (Actor a : stage.getActors("number")) {
					if (bird.getBounds().contains(a.getX(), a.getY()) && bird.isVisible() && !gamePaused) {
						NumberActor number = (NumberActor) a;

						// A correct touch advances the sequence. A wrong one costs a life and
						// respawns the same value at the right edge, unless that was the last
						// life.
						if (currentNumber == number.number) {
							game.handler.say(number.number + "");
							currentNumber += currentLevel.increment;

							// Passing endNumber means every value of the level was collected.
							if (currentNumber > currentLevel.endNumber) {
								levelIndex++;
								if (levelIndex > levels.size() - 1) {
									levelIndex = 0;
									label.setText("Well done you completed all the levels!");
								} else {
									// levelIndex has already been increased, so clearing the first
									// level shows 1.
									label.setText("Well done stage " + levelIndex + " cleared !");
								}

								// Slides the message in from just past the right edge to x = 0
								// over 2 s, then fades it.
								label.addAction(Actions.sequence(Actions.moveTo(stage.getWidth() + 10, label.getY()), Actions.alpha(1), Actions.moveTo(0, label.getY(), 2),
										Actions.fadeOut(5)));
								// Counted before chooseNumbers, which saves it with the level.
								starNum++;
								chooseNumbers();
								star.addAction(Actions.sequence(Actions.scaleBy(0.3f, 0.3f, 1, Interpolation.bounce), Actions.scaleTo(1, 1)));
								number.effect = starBurstEffect;
								fanfareSound.play(0.7f);
							} else {
								number.effect = starEffect;

								// Spawns the next value in the freed row while it stays within
								// endNumber. With counter 40, step 5 and end 50, 45 appears.
								currentLevel.counter += currentLevel.increment;

								crowSound.play(0.5f);

								if (currentLevel.counter <= currentLevel.endNumber)
									addNumber(currentLevel.counter, stage.getWidth(), number.getY());

								stage.getRoot().removeActor(a);
							}
						} else {
							bird.hitBy = number;
							number.effect = smokeEffect;
							lives--;

							if (lives > 0)
								addNumber(number.number, stage.getWidth(), number.getY());

							stage.getRoot().removeActor(a);
						}
					}
				}

				// Each hit in this frame already took a life, but only the last object to hit is
				// kept for the effects below.
				if (bird.hitBy != null) {
					GameActor obj = bird.hitBy;

					// Icons from index lives up are hidden, so each life lost this frame loses its
					// icon. The first hit from 5 lives hides birdicon4. The null check skips
					// indexes that have no icon.
					for (int i = lives; i < maxLives; i++) {
						Actor a = stage.getRoot().findActor("birdicon" + i);

						if (a != null)
							a.setVisible(false);
					}

					thudSound.play();

					// Game Over hides the bird and both hazards and clears the numbers. Feathers
					// burst where the hitting object is.
					if (lives <= 0) {
						bird.setVisible(false);

						showEndOfLevelDialog("Game Over", true);
						crowSound2.play();

						for (Actor a2 : stage.getActors("number")) {
							a2.clearActions();
							stage.getRoot().removeActor(a2);
						}

						featherEffect.setPosition(obj.getX(), obj.getY());
						featherEffect.start();

						diveBird.setVisible(false);
						diveBird.thresholdTime = 0;
						bomb.setVisible(false);
					}

					bird.hitBy = null;

					// Plays the hitting object's own effect at its current position.
					if (obj.effect != null) {
						obj.effect.setPosition(obj.getX(), obj.getY());
						obj.effect.start();
					}
				}
			} else {
				// With no lives and no dialog, any numbers present are removed every frame.
				for (Actor a2 : stage.getActors("number")) {
					a2.clearActions();
					stage.getRoot().removeActor(a2);
				}
			}
		}
	}

	@Override
	public void resize(int width, int height) {
		// Refits the stage to the new window and re-anchors the corner UI.
		stage.setViewport(width, height, true);
		setUI();
	}

	@Override
	public void show() {
		super.show();
		
		if (dialog != null && dialog.isVisible()) {
			dialog.hide();
		}

		// Lays out the level for the current levelIndex, then resets all three actors to their
		// starting state.
		chooseNumbers();

		gamePaused = false;

		bird.init();
		diveBird.init();
		bomb.init();
	}

	@Override
	public void hide() {
		super.hide();
		game.handler.showAds(false);

		// Clears the numbers so the screen is empty when shown again.
		for (Actor a : stage.getActors("number")) {
			a.clearActions();
			stage.getRoot().removeActor(a);
		}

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
		backgroundMusic.dispose();
		textureAtlas.dispose();
		birdSheet.dispose();
		starEffect.dispose();
		smokeEffect.dispose();
		featherEffect.dispose();
		starBurstEffect.dispose();
		crowSound.dispose();
		crowSound2.dispose();
		fanfareSound.dispose();
		diveSound.dispose();
		bombSound.dispose();
		thudSound.dispose();
		// Releases every loaded asset, with the stage last.
		stage.dispose();
	}

	public void showEndOfLevelDialog(String txt, boolean gameOver) {
		game.handler.showAds(true);
		
		dialog = new Dialog(txt, PreschoolGames.Skin, "dialog") {
			protected void result(Object object) {
				// The == comparison works because the same string constants are passed to button()
				// below, and Java interns identical literals.
				if (object == "Continue") {
					// reload level
					chooseNumbers();
				} else if (object == "Back") {
					// return to level screen
					game.setScreen(game.numbersLevelScreen);
				}
				showingDialog = false;
				game.handler.showAds(false);
			}
		};

		dialog.padTop(70);
		dialog.button("Continue", "Continue");
		dialog.button("Back", "Back");
		setupDialog(dialog);
	}

	public void showPauseDialog(String txt) {
		if (!showingDialog) {
			// The guard stops a second pause from stacking dialogs. Hiding the bird also fails the
			// isVisible check in number collisions.
			bird.setVisible(false);
			game.handler.showAds(true);

			dialog = new Dialog(txt, PreschoolGames.Skin, "dialog") {
				protected void result(Object object) {
					if (object == "Resume") {
						bird.setVisible(true);
						showingDialog = false;
					} else if (object == "Back") {
						// return to level screen
						game.setScreen(game.numbersLevelScreen);
						showingDialog = false;
					}
					game.handler.showAds(false);
				}
			};

			dialog.padTop(70);
			dialog.button("Resume", "Resume");
			dialog.button("Back", "Back");
			setupDialog(dialog);
		}
	}

	private void setupDialog(Dialog dialog) {
		// Set before the dialog appears, so update() and touches stop at once.
		showingDialog = true;
		dialog.debug();
		dialog.setKeepWithinStage(false);
		dialog.pack();
		dialog.setZIndex(100);
		// Starts at y = 1000 with alpha 0.3 (allowed because keepWithinStage is off). It then
		// swings to the centre while fading in over 1 s.
		dialog.setPosition((stage.getWidth() - dialog.getWidth()) / 2, 1000);
		dialog.getColor().a = 0.3f;
		dialog.addAction(Actions.parallel(Actions.moveTo((stage.getWidth() - dialog.getWidth()) / 2, (stage.getHeight() - dialog.getHeight()) / 2, 1, Interpolation.swing), Actions.fadeIn(1)));
		dialog.setName("dialog");
		stage.addActor(dialog);
	}
	
	@Override
	public boolean backMethod() {
		showPauseDialog("PAUSED");
		
		return true;
	}
}
