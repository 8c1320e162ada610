/*
 * Runs the challenge round: show() loads the shared assets and the stored best score, then
 * rebuilds two 800x480 stages and their pause and game-over dialogs. The round itself (star group,
 * sound toggles, input chain) is built only by init(), on the first unpaused render after
 * isNewGame is set. Each frame render draws the main stage and, unless paused, advances it and
 * lets the star group play until its lives reach zero. At that point it shows the game-over dialog
 * once and stores a beaten best score. The Back key and the pause dialog flip isPause and
 * pausevisiable together, and the pause stage is drawn over the frozen board while paused.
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
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.alromex.bloomingstars.BloomingStarsGame;
import com.alromex.bloomingstars.config.Utils;
import com.alromex.bloomingstars.entity.LoadResource;
import com.alromex.bloomingstars.group.ScoreGroup;
import com.alromex.bloomingstars.group.StarGroup;

public class ChallengeGameScreen implements Screen {

	BloomingStarsGame bloomingStarsGame;
	// 舞台
	Stage stage;
	/**
	 * Separate stage holding only the pause dialog; it is drawn on top and acted only while
	 * isPause is set.
	 */
	Stage pauseStage;
	// 暂停界面
	private Dialog pauseDialog;
	private Dialog gameoverDialog;

	/**
	 * While true, render neither acts the main stage nor advances the star group, so the round is
	 * frozen but still drawn.
	 */
	boolean isPause = false;
	private int level;
	/**
	 * One-shot request: the next unpaused frame clears it, clears isGameOver and calls init, so
	 * callers must set it before the first render after show().
	 */
	private boolean isNewGame;

	TextureAtlas atlas;
	TextureAtlas gameAtlas;
	LoadResource resource;
	/**
	 * Tracks whether the pause dialog is attached; the Back key uses it to choose between opening
	 * and closing the pause.
	 */
	private boolean pausevisiable;
	/**
	 * Set when the lives run out, so the game-over block runs on one frame only; it also blocks
	 * star taps and makes Back leave for the menu.
	 */
	private boolean isGameOver;
	StarGroup starGroup;
	ImageButton musicOn;
	ImageButton musicOff;
	/**
	 * Best challenge score read in show(); render and the pause menu compare the current score
	 * with it before writing the preference.
	 */
	int challengeHighScore;

	public ChallengeGameScreen(BloomingStarsGame bloomingStarsGame) {
		this.bloomingStarsGame = bloomingStarsGame;

	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

		// The main stage is drawn even while paused so the frozen board stays visible under the
		// pause stage.
		stage.draw();

		if (isPause) {
			pauseStage.draw();
			pauseStage.act();
		} else {
			stage.act();

			// init must run before the lives check below because it creates the star group for
			// this round.
			if (isNewGame) {
				isNewGame = false;
				isGameOver = false;
				init();
			}
			if (starGroup.getLifes() > 0) {
				if (!isPause) {
					starGroup.perform();
				}
			} else {
				// Without this guard, new score rows would be added and the dialog shown again on
				// every frame.
				if (!isGameOver) {
					isGameOver = true;
					ScoreGroup highScoreGroup = new ScoreGroup(15, atlas);
					// Example: with a best of 120, a score of 150 shows 150 in both rows and
					// stores 150, while a score of 90 shows 120 above 90 and stores nothing.
					if (starGroup.getScore() > challengeHighScore) {
						highScoreGroup.getScoreGroup("" + starGroup.getScore(), "gameover");
						// 更新最高得分
						resource.getBestScorePreferences().putInteger(
								"challengeHighScore", starGroup.getScore());
						resource.getBestScorePreferences().flush();
					} else {
						highScoreGroup.getScoreGroup(""
								+ challengeHighScore, "gameover");
					}
					// Positions are relative to the 800x480 dialog, putting the best score above
					// the current one.
					highScoreGroup.setPosition(400, 260);
					ScoreGroup scoreGroup = new ScoreGroup(15, atlas);
					scoreGroup.getScoreGroup(""
							+ starGroup.getScore(), "gameover");
					scoreGroup.setPosition(400, 220);
					gameoverDialog.addActor(highScoreGroup);
					gameoverDialog.addActor(scoreGroup);
					// 显示游戏结束对话框
					gameoverDialog.show(stage);
					starGroup.clearActorActions();

				}
			}
		}

	}

	private void initListener() {

		// 添加多个输入处理器
		InputMultiplexer input = new InputMultiplexer();
		// Anonymous multiplexer with no processors of its own, used only for its overridable
		// callbacks; its super calls return false, so every event also goes on to the main stage
		// and then the pause stage.
		input.addProcessor(new InputMultiplexer() {
			@Override
			public boolean keyDown(int keycode) {
				if (keycode == Keys.BACK) {
					// 如果没有游戏结束，点击back键，游戏暂停
					if (!isGameOver) {
						// “暂停”如果是显示状态
						if (pausevisiable) {
							// 游戏正常运行
							isPause = false;
							pausevisiable = false;
							pauseDialog.remove();
						} else {
							isPause = true;
							pausevisiable = true;
							pauseStage.addActor(pauseDialog);
						}
					} else {
						// 游戏结束，先停止音乐，然后再跳转界面
						if (resource.getMusic().getGameMusic() != null) {
							try {
								resource.getMusic().getGameMusic().pause();
							} catch (Exception e) {
							}
						}
						bloomingStarsGame.setScreen(bloomingStarsGame.menuScreen);
					}
				}
				return super.keyDown(keycode);
			}

			@Override
			public boolean touchDown(int screenX, int screenY, int pointer,
					int button) {
				// Maps the touch from window pixels to the 800x480 stage space, flipping y because
				// screen y grows downward; on a 1600x960 window a touch at (400, 240) becomes
				// (200, 360), with integer division truncating.
				int screen_x = (screenX * 800 / Gdx.graphics.getWidth());
				int screen_y = ((Gdx.graphics.getHeight() - screenY) * 480 / Gdx.graphics
						.getHeight());
				// The strict bounds test uses musicOn even when it is hidden; musicOff sits at the
				// same spot, so taps on either toggle add no star.
				if (screen_x > musicOn.getX()
						&& screen_x < musicOn.getX() + musicOn.getWidth()
						&& screen_y > musicOn.getY()
						&& screen_y < musicOn.getY() + musicOn.getHeight()) {
					// 点击音乐按钮时不添加星星
				} else {
					// No stars are placed while the pause or game-over dialog is up, though the
					// stages after this processor still get the touch for their buttons.
					if (!isGameOver && !isPause) {
						starGroup.addNewActor(screen_x, screen_y);
					}
				}
				return super.touchDown(screenX, screenY, pointer, button);
			}

		});
		// 添加舞台
		input.addProcessor(stage);
		input.addProcessor(pauseStage);
		Gdx.input.setInputProcessor(input);
		// Stops Android from handling Back itself so the keyDown above receives it.
		Gdx.input.setCatchBackKey(true);
	}

	/**
	 * Builds a fresh round: writes preference defaults on first use, adds a new star group to the
	 * current stage, creates both sound toggles from the stored setting, then installs the input
	 * chain.
	 */
	private void init() {

		// The money flag defaults to false and is set true here, so the money reset runs only
		// once.
		if (!resource.getMoneyPreferences().getBoolean("isSetting", false)) {
			resource.getMoneyPreferences().putBoolean("isSetting", true);
			resource.getMoneyPreferences().putInteger("money", 0);
			resource.getMoneyPreferences().flush();
		}
		starGroup = new StarGroup(atlas, gameAtlas, Utils.getInitStarNums(1), 0,
				level, resource, bloomingStarsGame);
		stage.addActor(starGroup);
		// This flag works the other way: it defaults to true and is cleared after the first run
		// switches both music settings on.
		if (resource.getMusicPreferences().getBoolean("isSetting", true)) {
			resource.getMusicPreferences().putBoolean("isSetting", false);
			resource.getMusicPreferences().putBoolean("isMenuMusic", true);
			resource.getMusicPreferences().putBoolean("isGameMusic", true);
			resource.getMusicPreferences().flush();
		}
		// musicOn and musicOff share one position and exactly one is visible; each listener swaps
		// them, passes the setting to the star group, persists it and pauses or plays the game
		// music.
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
					// Exceptions from the music object are swallowed so a toggle never stops the
					// round.
					try {
						resource.getMusic().getGameMusic().pause();
					} catch (Exception e) {
					}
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
					} catch (Exception e) {
					}
				}
			}
		});
		// Initial toggle and playback follow the stored game-music setting, which defaults to on.
		if (resource.getMusicPreferences().getBoolean("isGameMusic", true)) {
			musicOn.setVisible(true);
			musicOff.setVisible(false);
			starGroup.setMusic(true);
			if (resource.getMusic().getGameMusic() != null) {
				try {
					resource.getMusic().getGameMusic().play();
					resource.getMusic().getGameMusic().setLooping(true);
				} catch (Exception e) {
				}
			}
		} else {
			musicOn.setVisible(false);
			musicOff.setVisible(true);
			starGroup.setMusic(false);
			if (resource.getMusic().getGameMusic() != null) {
				try {
					resource.getMusic().getGameMusic().pause();
				} catch (Exception e) {
				}
			}
		}
		stage.addActor(musicOn);
		stage.addActor(musicOff);
		// Input is installed here rather than in show(), so until the first new-game frame the
		// previously set processor stays active.
		initListener();

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		resource = LoadResource.getInstance();
		atlas = resource.getAtlas();
		gameAtlas = resource.getGameAtlas();
		// Inverted first-run flag again: its default of true causes both best scores to be zeroed
		// once.
		if (resource.getBestScorePreferences().getBoolean("isSetting", true)) {
			resource.getBestScorePreferences().putBoolean("isSetting", false);
			resource.getBestScorePreferences().putInteger("highScore", 0);
			resource.getBestScorePreferences().putInteger("challengeHighScore",
					0);
			resource.getBestScorePreferences().flush();
		}
		challengeHighScore = resource.getBestScorePreferences().getInteger(
				"challengeHighScore", 0);
		// The stages and dialog fonts of the last show() are released before new ones are built.
		if (stage != null) {
			stage.dispose();
			pauseStage.dispose();
			pauseDialog.getStyle().titleFont.dispose();
			gameoverDialog.getStyle().titleFont.dispose();
		}
		// Both stages use a fixed 800x480 virtual size stretched to the window, matching the
		// mapping in touchDown.
		pauseStage = new Stage(new StretchViewport(800, 480));
		stage = new Stage(new StretchViewport(800, 480));
		initPauseDialog();
		initGameoverDialog();
	}

	/**
	 * Builds the full-screen game-over dialog with menu and retry buttons; render adds the score
	 * rows and shows it on the main stage.
	 */
	private void initGameoverDialog() {

		Window.WindowStyle ws = new Window.WindowStyle();
		// Each dialog owns a new BitmapFont, which show() disposes before building new dialogs.
		ws.titleFont = new BitmapFont();
		ws.titleFontColor = Color.BLACK;
		ws.background = new TextureRegionDrawable(
				atlas.findRegion("gameoverBg"));

		// 显示的对话框
		gameoverDialog = new Dialog("", ws);
		gameoverDialog.setWidth(800);
		gameoverDialog.setHeight(480);

		ImageButton menuImageButton = new ImageButton(
				new TextureRegionDrawable(atlas.findRegion("gameoverMenu")),
				new TextureRegionDrawable(atlas.findRegion("gameoverMenuActive")));
		menuImageButton.setPosition(200, 100);
		menuImageButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				if (resource.getMusic().getGameMusic() != null) {
					try {
						resource.getMusic().getGameMusic().pause();
					} catch (Exception e) {
					}
				}
				bloomingStarsGame.setScreen(bloomingStarsGame.menuScreen);
			}
		});
		ImageButton petryImageButton = new ImageButton(
				new TextureRegionDrawable(atlas.findRegion("gameoverPetry")),
				new TextureRegionDrawable(
						atlas.findRegion("gameoverPetryActive")));
		petryImageButton.setPosition(470, 100);
		petryImageButton.addListener(new ChangeListener() {

			@Override
			public void changed(ChangeEvent event, Actor actor) {
				// Sets level 1, a new-game request and cleared pause flags before switching to
				// this same screen, so the first render afterwards runs init and starts over.
				bloomingStarsGame.challengeGameScreen.setLevel(1);
				bloomingStarsGame.challengeGameScreen.setNewGame(true);
				bloomingStarsGame.challengeGameScreen.setPause(false);
				bloomingStarsGame.challengeGameScreen.setPausevisiable(false);
				bloomingStarsGame
						.setScreen(bloomingStarsGame.challengeGameScreen);
			}
		});
		// 再增加两个按钮
		gameoverDialog.addActor(menuImageButton);
		gameoverDialog.addActor(petryImageButton);
	}

	/**
	 * Builds the pause dialog, which the Back key attaches to pauseStage and Back or the continue
	 * button removes.
	 */
	private void initPauseDialog() {
		Window.WindowStyle ws = new Window.WindowStyle();
		ws.titleFont = new BitmapFont();
		ws.titleFontColor = Color.BLACK;
		ws.background = new TextureRegionDrawable(atlas.findRegion("pauseBg"));

		// 显示的对话框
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
					} catch (Exception e) {
					}
				}
				// Leaving through the pause menu still keeps a beaten best score, as the game-over
				// path does.
				if (starGroup.getScore() > challengeHighScore) {
					resource.getBestScorePreferences().putInteger(
							"challengeHighScore", starGroup.getScore());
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
				// As with Back, the dialog leaves the pause stage, so its buttons take no more
				// touches.
				isPause = false;
				pausevisiable = false;
				pauseDialog.remove();
			}
		});
		// 再增加两个按钮
		pauseDialog.addActor(menuImageButton);
		pauseDialog.addActor(continueImageButton);
	}

	@Override
	public void hide() {

	}

	/**
	 * Freezes the round by setting the flags only; it does not attach the pause dialog.
	 */
	@Override
	public void pause() {
		isPause = true;
		pausevisiable = true;
	}

	/**
	 * Unpauses and detaches the dialog; remove() has no effect when the dialog has no parent.
	 */
	@Override
	public void resume() {
		isPause = false;
		pausevisiable = false;
		pauseDialog.remove();
	}

	@Override
	public void dispose() {
		resource.unload();
		stage.dispose();
		pauseStage.dispose();
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isNewGame() {
		return isNewGame;
	}

	public void setNewGame(boolean isNewGame) {
		this.isNewGame = isNewGame;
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

	public void setPausevisiable(boolean pausevisiable) {
		this.pausevisiable = pausevisiable;
	}

}
