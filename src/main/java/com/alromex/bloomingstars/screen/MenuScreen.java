/*
 * Builds and runs the main menu on a libGDX stage: a background, animated stars, buttons that
 * start the challenge or time game screens or open the shop and help screens, a music toggle, and
 * a high-score dialog. Each show() rebuilds the whole stage from the shared LoadResource atlas and
 * preferences, so only stored values carry over from a previous visit. The best scores and music
 * flags are read from preferences on every show(), and music on/off choices are written back and
 * flushed at once. Input goes first to a back-key handler and then to the stage, which passes
 * button clicks to their ChangeListeners.
 */
package com.alromex.bloomingstars.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.alromex.bloomingstars.BloomingStarsGame;
import com.alromex.bloomingstars.entity.LoadResource;
import com.alromex.bloomingstars.group.ScoreGroup;

public class MenuScreen implements Screen {

    /**
     * Owner of the other screens; the buttons set up its game screen fields and then switch to
     * them.
     */
    BloomingStarsGame bloomingStarsGame;
    Stage stage;
    LoadResource resource;
    TextureAtlas atlas;
    ImageButton musicOn, musicOff;

    /**
     * True while the high-score dialog is open; the back key reads it to choose between closing
     * the dialog and exiting the app. The achievement button sets it, and the dialog's back button
     * and the back key clear it.
     */
    boolean isHighScoreDialog = false;
    private Dialog highScoreDialog;
    /**
     * Two pairs of tab images over the same spots: each pair has a clickable image and a down
     * image, and one of each pair is visible at a time. Only the non-down images have listeners,
     * so only the tab not currently selected reacts to clicks.
     */
    Button highScoreChallenge, highScoreChallengeDown, highScoreTime, highScoreTimeDown;
    ScoreGroup highScoreGroup,challengeHighScoreGroup;
    /**
     * Read from preferences in show() before the dialog is built, and not reread while the screen
     * stays shown.
     */
    int highScore,challengeHighScore;

    public MenuScreen(BloomingStarsGame bloomingStarsGame) {
        this.bloomingStarsGame = bloomingStarsGame;
    }

    @Override
    public void render(float delta) {
        // Clears to white before the stage draws, so any area the actors leave uncovered shows
        // white.
        Gdx.gl.glClearColor(1, 1, 1, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // act() with no argument advances actions by the frame's delta time, which drives the star
        // spins and blinks.
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {
        resource = LoadResource.getInstance();
        atlas = resource.getAtlas();
        // The stage and dialog font of the last show() are released before new ones are built.
        if (stage != null) {
            // The dialog's title font is a new BitmapFont made in initHighScoreDialog on each
            // show(), so the old one is released here; highScoreDialog was set later in the same
            // show() that created the old stage.
            stage.dispose();
            highScoreDialog.getStyle().titleFont.dispose();
        }
        // All positions in this class are in an 800x480 world that the viewport stretches to the
        // screen without keeping the aspect ratio.
        stage = new Stage(new StretchViewport(800, 480));
        Image menuBgImage = new Image(atlas.findRegion("welcome"));
        stage.addActor(menuBgImage);
        // first launch: initialise the stored best scores
        if (resource.getBestScorePreferences().getBoolean("isSetting", true)) {
            resource.getBestScorePreferences().putBoolean("isSetting", false);
            resource.getBestScorePreferences().putInteger("highScore", 0);
            resource.getBestScorePreferences().putInteger("challengeHighScore", 0);
            resource.getBestScorePreferences().flush();
        }
        challengeHighScore = resource.getBestScorePreferences().getInteger("challengeHighScore", 0);
        highScore = resource.getBestScorePreferences().getInteger("highScore", 0);
        // The stars and buttons come after the background so they draw over it.
        // initHighScoreDialog needs highScore and challengeHighScore already read, and
        // initListener comes last so it hands the finished stage to the input multiplexer.
        initWelcomeStar();
        initButton();
        initMusicButton();
        initHighScoreDialog();
        initListener();
    }

    private void initWelcomeStar() {
        Image star1 = new Image(atlas.findRegion("welcomeStar"));
        star1.setPosition(255, 275);
        // An origin at the image centre makes rotateBy spin the star in place; 45 degrees per 0.5
        // s, repeated forever, gives a steady 90 degrees per second.
        star1.setOrigin(star1.getWidth() / 2, star1.getHeight() / 2);
        star1.addAction(Actions.forever(Actions.rotateBy(45, 0.5f)));
        stage.addActor(star1);

        Image star2 = new Image(atlas.findRegion("welcomeStar"));
        star2.setPosition(310, 290);
        // All stars use the same atlas region, so star1's size gives the same centre origin for
        // each.
        star2.setOrigin(star1.getWidth() / 2, star1.getHeight() / 2);
        // Fade in over 0.5 s, then out over 0.5 s, repeated: this star blinks once per second.
        star2.addAction(Actions.forever(Actions.sequence(
                Actions.fadeIn(0.5f), Actions.fadeOut(0.5f))));
        stage.addActor(star2);

        Image star3 = new Image(atlas.findRegion("welcomeStar"));
        star3.setPosition(385, 290);
        star3.setOrigin(star1.getWidth() / 2, star1.getHeight() / 2);
        // The negative angle spins this star the opposite way from star1.
        star3.addAction(Actions.forever(Actions.rotateBy(-45, 0.5f)));
        stage.addActor(star3);

        Image star4 = new Image(atlas.findRegion("welcomeStar"));
        star4.setPosition(520, 315);
        star4.setOrigin(star1.getWidth() / 2, star1.getHeight() / 2);
        star4.addAction(Actions.forever(Actions.sequence(Actions.fadeIn(0.5f), Actions.fadeOut(0.5f))));
        stage.addActor(star4);

        Image star5 = new Image(atlas.findRegion("welcomeStar"));
        star5.setPosition(575, 330);
        star5.setOrigin(star1.getWidth() / 2, star1.getHeight() / 2);
        star5.addAction(Actions.forever(Actions.rotateBy(-45, 0.5f)));
        stage.addActor(star5);
    }

    private void initHighScoreDialog() {
        Window.WindowStyle ws = new Window.WindowStyle();
        ws.titleFont = new BitmapFont();
        ws.titleFontColor = Color.BLACK;
        ws.background = new TextureRegionDrawable(atlas.findRegion("highScoreBg"));
        // The title is empty, yet the style still gets a new BitmapFont for it; that font is
        // disposed at the start of the next show().
        highScoreDialog = new Dialog("", ws);
        // Given the full 800x480 world size; the children below are placed by absolute positions
        // inside it.
        highScoreDialog.setWidth(800);
        highScoreDialog.setHeight(480);
        highScoreChallenge = new Button(new TextureRegionDrawable(atlas.findRegion("highScoreChallenge")));
        highScoreChallenge.setPosition(270, 270);
        highScoreChallenge.setVisible(false);
        highScoreChallenge.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Selects the challenge tab: each pair swaps to its other image, and the challenge
                // score shows instead of the time score. From the time view, a click here leaves
                // highScoreChallengeDown and highScoreTime visible, the same state the dialog
                // starts in.
                highScoreChallenge.setVisible(false);
                highScoreChallengeDown.setVisible(true);
                highScoreTime.setVisible(true);
                highScoreTimeDown.setVisible(false);
                highScoreGroup.setVisible(false);
                challengeHighScoreGroup.setVisible(true);
            }
        });
        highScoreChallengeDown = new Button(new TextureRegionDrawable(atlas.findRegion("highScoreChallengeDown")));
        highScoreChallengeDown.setPosition(270, 270);
        highScoreChallengeDown.setVisible(true);
        highScoreTime = new Button(new TextureRegionDrawable(atlas.findRegion("highScoreTime")));
        highScoreTime.setPosition(400, 270);
        highScoreTime.setVisible(true);
        highScoreTime.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Mirror of the challenge listener: selects the time tab and shows highScoreGroup
                // instead of challengeHighScoreGroup.
                highScoreChallenge.setVisible(true);
                highScoreChallengeDown.setVisible(false);
                highScoreTime.setVisible(false);
                highScoreTimeDown.setVisible(true);
                highScoreGroup.setVisible(true);
                challengeHighScoreGroup.setVisible(false);
            }
        });
        // The down images have no listener; they only mark the selected tab.
        highScoreTimeDown = new Button(new TextureRegionDrawable(atlas.findRegion("highScoreTimeDown")));
        highScoreTimeDown.setPosition(400, 270);
        highScoreTimeDown.setVisible(false);
        // Both score groups sit at the same spot, so visibility alone decides which number shows;
        // the challenge score shows first.
        highScoreGroup = new ScoreGroup(20, atlas);
        // The score is passed as decimal text; a best of 1250 becomes "1250".
        highScoreGroup.getScoreGroup("" + highScore, "highScore");
        highScoreGroup.setPosition(410, 185);
        highScoreGroup.setVisible(false);
        challengeHighScoreGroup=new ScoreGroup(20, atlas);
        challengeHighScoreGroup.getScoreGroup("" + challengeHighScore, "highScore");
        challengeHighScoreGroup.setPosition(410, 185);
        challengeHighScoreGroup.setVisible(true);

        ImageButton highScoreBackImageButton = new ImageButton(
                new TextureRegionDrawable(atlas.findRegion("highScoreBack")),
                new TextureRegionDrawable(atlas.findRegion("highScoreBackActive"))
        );
        highScoreBackImageButton.setPosition(605, 100);
        highScoreBackImageButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The flag is cleared before hiding, so a later back key exits instead of trying
                // to close the dialog again.
                isHighScoreDialog = false;
                highScoreDialog.hide();
            }
        });

        // The dialog is built here but joins the stage only when the achievement button calls
        // show(stage); the chosen tab stays as it is between openings until the next show()
        // rebuilds the dialog.
        highScoreDialog.addActor(highScoreBackImageButton);
        highScoreDialog.addActor(highScoreGroup);
        highScoreDialog.addActor(challengeHighScoreGroup);
        highScoreDialog.addActor(highScoreChallenge);
        highScoreDialog.addActor(highScoreChallengeDown);
        highScoreDialog.addActor(highScoreTime);
        highScoreDialog.addActor(highScoreTimeDown);
    }

    private void initMusicButton() {
        // musicOn and musicOff share one position, and one of them is visible at a time, so
        // together they act as a single toggle.
        musicOn = new ImageButton(
                new TextureRegionDrawable(atlas.findRegion("soundOn")),
                new TextureRegionDrawable(atlas.findRegion("soundOnActive"))
        );
        musicOn.setPosition(720, 400);
        musicOn.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Turning music off: swap the visible button, store isMenuMusic as false and flush
                // at once so the choice survives a restart, then pause the main music if there is
                // one. Any exception from pause is ignored, so the swap and the stored flag still
                // stand.
                musicOn.setVisible(false);
                musicOff.setVisible(true);
                resource.getMusicPreferences().putBoolean("isMenuMusic", false);
                resource.getMusicPreferences().flush();
                if (resource.getMusic().getMainMusic() != null) {
                    try {
                        resource.getMusic().getMainMusic().pause();
                    } catch (Exception e) {

                    }
                }
            }
        });
        musicOff = new ImageButton(
                new TextureRegionDrawable(atlas.findRegion("soundOff")),
                new TextureRegionDrawable(atlas.findRegion("soundOffActive"))
        );
        musicOff.setPosition(720, 400);
        musicOff.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Turning music on mirrors the off listener, and the main music restarts and
                // loops.
                musicOn.setVisible(true);
                musicOff.setVisible(false);
                resource.getMusicPreferences().putBoolean("isMenuMusic", true);
                resource.getMusicPreferences().flush();
                if (resource.getMusic().getMainMusic() != null) {
                    try {
                        resource.getMusic().getMainMusic().play();
                        resource.getMusic().getMainMusic().setLooping(true);
                    } catch (Exception e) {

                    }
                }
            }
        });
        // Same first-run pattern as the score preferences: isSetting defaults to true, so both
        // music flags are stored as true once, and this block does not run again after false is
        // stored.
        if (resource.getMusicPreferences().getBoolean("isSetting", true)) {
            resource.getMusicPreferences().putBoolean("isSetting", false);
            resource.getMusicPreferences().putBoolean("isMenuMusic", true);
            resource.getMusicPreferences().putBoolean("isGameMusic", true);
            resource.getMusicPreferences().flush();
        }
        // The stored flag picks which toggle image is visible and whether the main music plays on
        // entering the menu; with no stored value it defaults to on.
        if (resource.getMusicPreferences().getBoolean("isMenuMusic", true)) {
            musicOn.setVisible(true);
            musicOff.setVisible(false);
            if (resource.getMusic().getMainMusic() != null) {
                try {
                    resource.getMusic().getMainMusic().play();
                    resource.getMusic().getMainMusic().setLooping(true);
                } catch (Exception e) {

                }
            }
        } else {
            musicOn.setVisible(false);
            musicOff.setVisible(true);
            if (resource.getMusic().getMainMusic() != null) {
                try {
                    resource.getMusic().getMainMusic().pause();
                } catch (Exception e) {

                }
            }
        }
        stage.addActor(musicOn);
        stage.addActor(musicOff);
    }

    private void initButton() {
        ImageButton chanllengeButton = new ImageButton(
                new TextureRegionDrawable(atlas.findRegion("chanllenge")),
                new TextureRegionDrawable(atlas.findRegion("chanllengeActive"))
        );
        chanllengeButton.setPosition(135, 135);
        chanllengeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Menu music is paused before leaving for a game screen.
                if (resource.getMusic().getMainMusic() != null) {
                    try {
                        resource.getMusic().getMainMusic().pause();
                    } catch (Exception e) {

                    }
                }
                // These setters run before setScreen, so the challenge screen is shown as a fresh
                // level-1 game, unpaused and with its pause overlay hidden.
                bloomingStarsGame.challengeGameScreen.setLevel(1);
                bloomingStarsGame.challengeGameScreen.setNewGame(true);
                bloomingStarsGame.challengeGameScreen.setPause(false);
                bloomingStarsGame.challengeGameScreen.setPausevisiable(false);
                bloomingStarsGame.setScreen(bloomingStarsGame.challengeGameScreen);
            }
        });
        stage.addActor(chanllengeButton);

        ImageButton timeButton = new ImageButton(
                new TextureRegionDrawable(atlas.findRegion("time")),
                new TextureRegionDrawable(atlas.findRegion("timeActive"))
        );
        timeButton.setPosition(350, 135);
        timeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                if (resource.getMusic().getMainMusic() != null) {
                    try {
                        resource.getMusic().getMainMusic().pause();
                    } catch (Exception e) {

                    }
                }
                // Same reset as the challenge button, except that no level is set on the time
                // screen.
                bloomingStarsGame.timeattackGameScreen.setNewGame(true);
                bloomingStarsGame.timeattackGameScreen.setPause(false);
                bloomingStarsGame.timeattackGameScreen.setPausevisiable(false);
                bloomingStarsGame.setScreen(bloomingStarsGame.timeattackGameScreen);
            }
        });
        stage.addActor(timeButton);
        ImageButton shopButton = new ImageButton(
                new TextureRegionDrawable(atlas.findRegion("shop")),
                new TextureRegionDrawable(atlas.findRegion("shopActive"))
        );
        shopButton.setPosition(550, 135);
        shopButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                bloomingStarsGame.setScreen(bloomingStarsGame.shopScreen);
            }
        });
        stage.addActor(shopButton);
        ImageButton achievementButton = new ImageButton(
                new TextureRegionDrawable(atlas.findRegion("achievement")),
                new TextureRegionDrawable(atlas.findRegion("achievementActive"))
        );
        achievementButton.setPosition(740, 0);
        achievementButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // The flag is raised first, so the back key closes the dialog rather than exiting.
                isHighScoreDialog = true;
                highScoreDialog.show(stage);
            }
        });
        stage.addActor(achievementButton);
        ImageButton helpImageButton = new ImageButton(
                new TextureRegionDrawable(atlas.findRegion("help")),
                new TextureRegionDrawable(atlas.findRegion("helpActive"))
        );
        helpImageButton.setPosition(650, 0);
        helpImageButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                bloomingStarsGame.setScreen(bloomingStarsGame.helpScreen);
            }
        });
        stage.addActor(helpImageButton);
    }

    private void initListener() {
        InputMultiplexer input = new InputMultiplexer();
        // The inner multiplexer has no processors of its own, so super.keyDown returns false and
        // every key, back included, still reaches the stage.
        input.addProcessor(new InputMultiplexer() {
            @Override
            public boolean keyDown(int keycode) {
                if (keycode == Input.Keys.BACK) {
                    if (isHighScoreDialog) {
                        isHighScoreDialog = false;
                        highScoreDialog.hide();
                    } else {
                        // Back with no dialog open releases the shared resources and quits the
                        // app.
                        resource.unload();
                        Gdx.app.exit();
                    }
                }
                return super.keyDown(keycode);
            }
        });
        input.addProcessor(stage);
        Gdx.input.setInputProcessor(input);
        // Catching the back key makes Android deliver it to the app instead of handling it itself,
        // so the handler above runs.
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Releases the shared LoadResource as well as this stage.
        resource.unload();
        stage.dispose();
    }
}
