/*
 * Runs the timed mode of the star game as a libGDX screen with two 800x480 stretch stages, one for
 * play and one for the pause overlay. show() builds both stages, reads the best score and builds
 * the pause and game-over dialogs. The first render() after setNewGame(true) builds the
 * background, star group, HUD and input, so that flag must be set before the screen is shown. Each
 * frame then takes the wall-clock time since the last frame off the star group's countdown and
 * calls perform(). Once the countdown drops below zero, the game-over dialog appears a single
 * time.
 */
package com.alromex.bloomingstars.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.alromex.bloomingstars.BloomingStarsGame;
import com.alromex.bloomingstars.actor.TimeProgressBarActor;
import com.alromex.bloomingstars.entity.LoadResource;
import com.alromex.bloomingstars.group.ScoreGroup;
import com.alromex.bloomingstars.group.StarGroup;

public class TimeattackGameScreen implements Screen {

	BloomingStarsGame bloomingStarsGame;

	Stage pauseStage;
	private Dialog pauseDialog;
	private Dialog gameoverDialog;

	private boolean isNewGame;
	private boolean pausevisiable;
	/**
	 * Set by the back key, the pause dialog, the lifecycle pause()/resume() and the retry button.
	 * While true, render() runs only the overlay stage and the countdown stops.
	 */
	boolean isPause = false;
	private boolean isGameOver;
	int highScore = 0;

	LoadResource resource;
	TextureAtlas atlas;
	TextureAtlas gameAtlas;
	Stage stage;
	TimeProgressBarActor timeProgressBarActor;
	Image timerStarImage;

	StarGroup starGroup;
	int time;
	/**
	 * Wall-clock time of the last counted frame. It is reset on every frame and on every resume,
	 * so time spent paused is never taken off the countdown.
	 */
	long startTime;

	/**
	 * Moment the latest pause-time item was used. The freeze lasts 10000 ms from this value.
	 */
	long pauseStartTime;
	boolean isUsePauseTime = false;

	ImageButton musicOn, musicOff;

	ImageButton pauseTimeImageButton;
	ScoreGroup pauseGroup;

	public TimeattackGameScreen(BloomingStarsGame bloomingStarsGame) {
		this.bloomingStarsGame = bloomingStarsGame;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		stage.draw();
		if (isPause) {
			pauseStage.draw();
			pauseStage.act();
		} else {
			stage.act();

			// The new game's actors are built here rather than in show(). A retry calls setScreen
			// on this same instance, and show() first disposes the old stages.
			if (isNewGame) {
				isNewGame = false;
				isGameOver = false;
				Image gameBgImag = new Image(
						atlas.findRegion("gameBg" + MathUtils.random(1, 7)));
				stage.addActor(gameBgImag);

				init();
				initBg();
			}

			if (starGroup.getCurrentTime() >= 0) {
				if (!isPause) {
					// startTime is moved forward right away, so elapsedTime is only this frame's
					// delta. While a pause-time item is active that delta is dropped, not stored.
					long elapsedTime = System.currentTimeMillis() - startTime;
					startTime = System.currentTimeMillis();

					// While a pause-time item is active the clock stands still for 10 seconds
					if (!isUsePauseTime) {
						starGroup.setCurrentTime(starGroup.getCurrentTime()
								- elapsedTime);
					} else {
						if ((System.currentTimeMillis() - pauseStartTime) >= 10000) {
							isUsePauseTime = false;
						}
					}

					// Moves the timer star from x = 270 - w/2 with 20000 ms left to x = 105 - w/2
					// at zero. This follows the 165-pixel bar that starts at x = 105.
					timeProgressBarActor.setProgress(starGroup
							.getCurrentTime());
					timerStarImage.setOrigin(timerStarImage.getWidth() / 2,
							timerStarImage.getHeight() / 2);
					timerStarImage
							.addAction(Actions.moveTo(
									105
											+ 165
											* starGroup.getCurrentTime()
											/ 20000
											- timerStarImage.getWidth() / 2,
									timerStarImage.getY()));

					starGroup.perform();
				}
			} else {
				// isGameOver stays true until the next new game, so the sound, dialog and ad
				// request each happen only once. That holds even though this branch is reached on
				// every frame after time runs out.
				if (!isGameOver) {
					if (starGroup.isMusic()
							&& resource.getMusic().getLose() != null) {
						resource.getMusic().getLose().play();
					}
					isGameOver = true;

					ScoreGroup highScoreGroup = new ScoreGroup(15, atlas);
					// When the score beats the stored best, the new score is shown as the best and
					// saved. The highScore field is only read again in show().
					if (starGroup.getScore() > highScore) {
						highScoreGroup.getScoreGroup(starGroup.getScore() + "",
								"gameover");
						resource.getBestScorePreferences().putInteger(
								"highScore", starGroup.getScore());
						resource.getBestScorePreferences().flush();
					} else {
						highScoreGroup.getScoreGroup(highScore + "",
								"gameover");
					}
					highScoreGroup.setPosition(400, 260);
					ScoreGroup scoreGroup = new ScoreGroup(15, atlas);
					scoreGroup.getScoreGroup(starGroup.getScore() + "",
							"gameover");
					scoreGroup.setPosition(400, 220);
					gameoverDialog.addActor(highScoreGroup);
					gameoverDialog.addActor(scoreGroup);
					gameoverDialog.show(stage);

					// Clearing the star group's actions stops its running animations behind the
					// dialog.
					starGroup.clearActorActions();

					// Failures from the ad call are swallowed so that the game-over screen still
					// stays up.
					try {
						bloomingStarsGame.ads.showAds();
					}catch (Exception e){}
				}
			}
		}
	}

	private void initBg() {
		Image timeImage = new Image(atlas.findRegion("timeImage"));
		timeImage.setPosition(40, 425);
		stage.addActor(timeImage);

		// (105, 432) is the left end of the bar. It matches the 105 offset used by render() to
		// place the timer star.
		timeProgressBarActor = new TimeProgressBarActor(105, 432, atlas);
		stage.addActor(timeProgressBarActor);

		timerStarImage = new Image(atlas.findRegion("timeStar"));
		timerStarImage.addAction(Actions.forever(Actions.rotateBy(45, 0.5f)));
		// x = 270 - w/2 centres the star on the full-time end of the bar, which matches render()'s
		// formula at 20000 ms.
		timerStarImage.setPosition(270 - timerStarImage.getWidth() / 2, 427);
		stage.addActor(timerStarImage);

		Image scoreImage = new Image(atlas.findRegion("score"));
		scoreImage.setPosition(285, 425);
		stage.addActor(scoreImage);

		Image highScoreImage = new Image(atlas.findRegion("highScore"));
		highScoreImage.setPosition(500, 425);
		stage.addActor(highScoreImage);

		ScoreGroup scoreGroup = new ScoreGroup(20, atlas);
		// Shows the best score that was loaded in show(). It is not refreshed during a game.
		scoreGroup.getScoreGroup(highScore + "", "score");
		scoreGroup.setPosition(660, 430);
		stage.addActor(scoreGroup);

		initListener();
	}

	private void initListener() {
		// The anonymous multiplexer holds no processors, so its super calls pass the event on. The
		// stage and the overlay stage then still receive the event.
		InputMultiplexer input = new InputMultiplexer();
		input.addProcessor(new InputMultiplexer() {
			@Override
			public boolean keyDown(int keycode) {

				if (Keys.BACK == keycode) {
					if (!isGameOver) {
						// Without game over, BACK toggles the pause overlay. Resuming resets
						// startTime so the paused time is not counted. After game over, BACK
						// pauses the game music and leaves for the menu.
						if (pausevisiable) {
							isPause = false;
							startTime = System.currentTimeMillis();
							pausevisiable = false;

							pauseDialog.remove();
						} else {
							isPause = true;
							pausevisiable = true;

							pauseStage.addActor(pauseDialog);
						}
					} else {
						if (resource.getMusic().getGameMusic() != null) {
							try {
								resource.getMusic().getGameMusic().pause();
							}catch (Exception e) {}
						}
						bloomingStarsGame
								.setScreen(bloomingStarsGame.menuScreen);
					}
				}

				return super.keyDown(keycode);
			}

			@Override
			public boolean touchDown(int screenX, int screenY, int pointer,
					int button) {

				// Map screen coordinates onto the 800x480 stage
				int screen_x = screenX * 800 / Gdx.graphics.getWidth();
				int screen_y = (Gdx.graphics.getHeight() - screenY) * 480
						/ Gdx.graphics.getHeight();

				// Touches on the music and pause-time buttons do not place stars
				if (screen_x > musicOn.getX()
						&& screen_x < musicOn.getX() + musicOn.getWidth()
						&& screen_y > musicOn.getY()
						&& screen_y < musicOn.getY() + musicOn.getHeight()) {
				} else if (screen_x > pauseTimeImageButton.getX()
						&& screen_x < pauseTimeImageButton.getX()
								+ pauseTimeImageButton.getWidth()
						&& screen_y > pauseTimeImageButton.getY()
						&& screen_y < pauseTimeImageButton.getY()
								+ pauseTimeImageButton.getHeight()) {
				} else {
					// Stars are placed only while playing. Touches are still passed on so that the
					// dialog buttons keep working.
					if (!isGameOver && !isPause) {
						starGroup.addNewActor(screen_x, screen_y);
					}
				}

				return super.touchDown(screenX, screenY, pointer, button);
			}
		});
		input.addProcessor(stage);
		input.addProcessor(pauseStage);

		Gdx.input.setInputProcessor(input);
		Gdx.input.setCatchBackKey(true);
	}

	private void init() {
		// The money preference is set to 0 only on first run, when isSetting is still missing or
		// false.
		if (!resource.getMoneyPreferences().getBoolean("isSetting", false)) {
			resource.getMoneyPreferences().putBoolean("isSetting", true);
			resource.getMoneyPreferences().putInteger("money", 0);
			resource.getMoneyPreferences().flush();
		}

		starGroup = new StarGroup(atlas, gameAtlas, 30, 1, 1, resource, bloomingStarsGame);
		stage.addActor(starGroup);

		if (!resource.getTimePreferences().getBoolean("isSetting", false)) {
			resource.getTimePreferences().putBoolean("isSetting", true);
			resource.getTimePreferences().putInteger("time", 0);
			resource.getTimePreferences().flush();
		}
		// The stored count of pause-time items. The button below spends them one at a time.
		time = resource.getTimePreferences().getInteger("time", 0);
		pauseTimeImageButton = new ImageButton(new TextureRegionDrawable(
				atlas.findRegion("pause")), new TextureRegionDrawable(
				atlas.findRegion("pauseActive")));
		pauseTimeImageButton.setPosition(740, 100);
		pauseTimeImageButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {

				// A press with no items left does nothing. A press during an active freeze spends
				// another item and restarts the 10-second window from now.
				if (time > 0) {
					isUsePauseTime = true;
					pauseStartTime = System.currentTimeMillis();
					time--;
					resource.getTimePreferences().putInteger("time", time);
					resource.getTimePreferences().flush();

					// The count display is cleared before it is rebuilt. Otherwise the new digits
					// would be added next to the old ones.
					pauseGroup.clear();
					pauseGroup.getScoreGroup(time + "", "shopScore");
				}
			}
		});
		stage.addActor(pauseTimeImageButton);
		pauseGroup = new ScoreGroup(20, atlas);
		pauseGroup.getScoreGroup(time + "", "shopScore");
		pauseGroup.setPosition(760, 70);
		stage.addActor(pauseGroup);

		// Unlike the other preferences, the music preference treats a missing isSetting as true,
		// meaning first run. Here it is set to false after writing the defaults.
		if (resource.getMusicPreferences().getBoolean("isSetting", true)) {
			resource.getMusicPreferences().putBoolean("isSetting", false);
			resource.getMusicPreferences().putBoolean("isMenuMusic", true);
			resource.getMusicPreferences().putBoolean("isGameMusic", true);
			resource.getMusicPreferences().flush();
		}

		// musicOn and musicOff share one position. Only the visible button takes clicks, so each
		// press swaps the two buttons and saves the choice.
		musicOn = new ImageButton(new TextureRegionDrawable(
				atlas.findRegion("gameSoundOn")), new TextureRegionDrawable(
				atlas.findRegion("gameSoundOnActive")));
		musicOn.setPosition(740, 0);
		musicOn.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				musicOn.setVisible(false);
				musicOff.setVisible(true);

				starGroup.setMusic(false);
				resource.getMusicPreferences().putBoolean("isGameMusic", false);
				resource.getMusicPreferences().flush();

				if (resource.getMusic().getGameMusic() != null) {
					try {
						resource.getMusic().getGameMusic().pause();
					}catch (Exception e) {}
				}
			}
		});

		musicOff = new ImageButton(new TextureRegionDrawable(
				atlas.findRegion("gameSoundOff")), new TextureRegionDrawable(
				atlas.findRegion("gameSoundOffActive")));
		musicOff.setPosition(740, 0);
		musicOff.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				musicOn.setVisible(true);
				musicOff.setVisible(false);

				starGroup.setMusic(true);
				resource.getMusicPreferences().putBoolean("isGameMusic", true);
				resource.getMusicPreferences().flush();

				if (resource.getMusic().getGameMusic() != null) {
					try {
						resource.getMusic().getGameMusic().play();
						resource.getMusic().getGameMusic().setLooping(true);
					}catch (Exception e) {}
				}
			}
		});

		// The saved isGameMusic choice decides which button is shown, whether the star group plays
		// sounds, and whether the game music loops or stays paused.
		if (resource.getMusicPreferences().getBoolean("isGameMusic", true)) {
			musicOn.setVisible(true);
			musicOff.setVisible(false);

			starGroup.setMusic(true);
			if (resource.getMusic().getGameMusic() != null) {
				try {
					resource.getMusic().getGameMusic().play();
					resource.getMusic().getGameMusic().setLooping(true);
				}catch (Exception e) {}
			}
		} else {
			musicOn.setVisible(false);
			musicOff.setVisible(true);

			starGroup.setMusic(false);
			if (resource.getMusic().getGameMusic() != null) {
				try {
					resource.getMusic().getGameMusic().pause();
				}catch (Exception e) {}
			}
		}

		stage.addActor(musicOn);
		stage.addActor(musicOff);

		initTimer();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		// The stages and dialog fonts of the last show() are released before new ones are built.
		if (stage != null) {
			stage.dispose();
			pauseStage.dispose();
			pauseDialog.getStyle().titleFont.dispose();
			gameoverDialog.getStyle().titleFont.dispose();
		}
		pauseStage = new Stage(new StretchViewport(800, 480));

		resource = LoadResource.getInstance();
		atlas = resource.getAtlas();
		gameAtlas = resource.getGameAtlas();

		stage = new Stage(new StretchViewport(800, 480));

		// The best-score preferences use the same first-run rule as the music preferences, with a
		// default of true. On first run, both stored scores start at 0.
		if (resource.getBestScorePreferences().getBoolean("isSetting", true)) {
			resource.getBestScorePreferences().putBoolean("isSetting", false);
			resource.getBestScorePreferences().putInteger("highScore", 0);
			resource.getBestScorePreferences().putInteger("challengeHighScore", 0);
			resource.getBestScorePreferences().flush();
		}
		highScore = resource.getBestScorePreferences().getInteger("highScore",
				0);

		initGameoverDialog();
		initPauseDialog();
	}

	private void initPauseDialog() {

		Window.WindowStyle ws = new Window.WindowStyle();
		ws.titleFont = new BitmapFont();
		ws.titleFontColor = Color.BLACK;
		ws.background = new TextureRegionDrawable(atlas.findRegion("pauseBg"));
		// A full-screen dialog with an empty title. It is added to pauseStage directly rather than
		// shown, and removing it closes the overlay.
		pauseDialog = new Dialog("", ws);
		pauseDialog.setWidth(800);
		pauseDialog.setHeight(480);

		ImageButton menuImageButton = new ImageButton(
				new TextureRegionDrawable(atlas.findRegion("pauseMenu")),
				new TextureRegionDrawable(atlas.findRegion("pauseMenuActive")));
		menuImageButton.setPosition(100, 130);
		menuImageButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (resource.getMusic().getGameMusic() != null) {
					try {
						resource.getMusic().getGameMusic().pause();
					}catch (Exception e) {}
				}

				// Leaving from the pause menu saves a new best score, just as game over does. A
				// game left this way never reaches the game-over branch.
				if (starGroup.getScore() > highScore) {
					resource.getBestScorePreferences().putInteger("highScore",
							starGroup.getScore());
					resource.getBestScorePreferences().flush();
				}

				bloomingStarsGame.setScreen(bloomingStarsGame.menuScreen);
			}
		});

		ImageButton continueImageButton = new ImageButton(
				new TextureRegionDrawable(atlas.findRegion("pauseContinue")),
				new TextureRegionDrawable(
						atlas.findRegion("pauseContinueActive")));
		continueImageButton.setPosition(450, 130);
		continueImageButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				isPause = false;
				// startTime is reset on continue, so the first frame after the pause does not
				// charge the paused time.
				startTime = System.currentTimeMillis();
				pausevisiable = false;
				pauseDialog.remove();
			}
		});

		pauseDialog.addActor(menuImageButton);
		pauseDialog.addActor(continueImageButton);
	}

	private void initGameoverDialog() {

		Window.WindowStyle ws = new Window.WindowStyle();
		ws.titleFont = new BitmapFont();
		ws.titleFontColor = Color.BLACK;
		ws.background = new TextureRegionDrawable(
				atlas.findRegion("gameoverBg"));
		gameoverDialog = new Dialog("", ws);
		gameoverDialog.setWidth(800);
		gameoverDialog.setHeight(480);

		ImageButton menuImageButton = new ImageButton(
				new TextureRegionDrawable(atlas.findRegion("gameoverMenu")),
				new TextureRegionDrawable(
						atlas.findRegion("gameoverMenuActive")));
		menuImageButton.setPosition(200, 100);
		menuImageButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (resource.getMusic().getGameMusic() != null) {
					try {
						resource.getMusic().getGameMusic().pause();
					}catch (Exception e) {}
				}
				bloomingStarsGame.setScreen(bloomingStarsGame.menuScreen);
			}
		});

		ImageButton petryImageButton = new ImageButton(
				new TextureRegionDrawable(atlas.findRegion("gameoverPetry")),
				new TextureRegionDrawable(
						atlas.findRegion("gameoverPetryActive")));
		petryImageButton.setPosition(470, 100);
		// Retry sets isNewGame, clears both pause flags, and sets this same screen again. Through
		// setScreen this runs show(), which rebuilds the stages, and the next render() then starts
		// a fresh game.
		petryImageButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (resource.getMusic().getMainMusic() != null) {
					try {
						resource.getMusic().getMainMusic().pause();
					}catch (Exception e) {}
				}

				bloomingStarsGame.timeattackGameScreen.setNewGame(true);
				bloomingStarsGame.timeattackGameScreen.setPause(false);
				bloomingStarsGame.timeattackGameScreen.setPausevisiable(false);
				bloomingStarsGame
						.setScreen(bloomingStarsGame.timeattackGameScreen);
			}
		});

		gameoverDialog.addActor(menuImageButton);
		gameoverDialog.addActor(petryImageButton);
	}

	private void initTimer() {
		// A 20000 ms countdown. The 20000 divisor in render()'s timer-star formula must match this
		// value.
		starGroup.setCurrentTime(20000);
		startTime = System.currentTimeMillis();
	}

	public boolean isNewGame() {
		return isNewGame;
	}

	/**
	 * Must be set to true before the screen is shown. render() builds starGroup, the HUD and the
	 * input listeners only when this flag is set.
	 */
	public void setNewGame(boolean isNewGame) {
		this.isNewGame = isNewGame;
	}

	@Override
	public void hide() {

	}

	@Override
	public void pause() {
		// The lifecycle pause stops the clock but does not add the pause dialog. A later BACK
		// press is then read as a resume, because pausevisiable is already true.
		isPause = true;
		pausevisiable = true;
	}

	@Override
	public void resume() {
		isPause = false;
		// Resetting startTime keeps the time spent in the background from being taken off the
		// countdown.
		startTime = System.currentTimeMillis();
		pausevisiable = false;
		pauseDialog.remove();
	}

	@Override
	public void dispose() {
		// Also unloads the shared LoadResource instance. Other screens that use it are affected as
		// well.
		resource.unload();
		stage.dispose();
		pauseStage.dispose();
	}

	public boolean isPause() {
		return isPause;
	}

	public void setPause(boolean isPause) {
		this.isPause = isPause;
	}

	public boolean isPausevisiable() {
		return pausevisiable;
	}

	/**
	 * Used by the retry button together with setPause(false), so that a fresh game does not start
	 * with the overlay flags still set.
	 */
	public void setPausevisiable(boolean pausevisiable) {
		this.pausevisiable = pausevisiable;
	}

}
