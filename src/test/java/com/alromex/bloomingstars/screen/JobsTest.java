/*
 * End-to-end tests that run the real game under GameHarness. Each one taps the stage positions of
 * buttons, lets real time pass with render, and checks the screen shown, saved preferences, calls
 * on mocked music, and counted exits and ads. Tests that quit call restart to load the game again;
 * any other screen is left for the next test's toMenu.
 */
package com.alromex.bloomingstars.screen;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.util.List;

import org.junit.Test;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.alromex.bloomingstars.GameHarness;
import com.alromex.bloomingstars.actor.StarActor;
import com.alromex.bloomingstars.config.Utils;

/**
 * One test a job of jobs.md, each driving the real game through its screens.
 */
public class JobsTest extends GameHarness {

	@Test
	public void startShowsTheSplashThenTheMenuAndBackWhileLoadingQuits() {
		long start = System.currentTimeMillis();
		restart();
		// restart includes the splash, which lasts at least three seconds even when the assets
		// load sooner.
		assertTrue(System.currentTimeMillis() - start >= 3000);
		// A loaded sound shows that loading filled GameMusic.
		assertNotNull(resource.getMusic().getXiyin());

		resource.setManager(new AssetManager());
		game.setScreen(new LoadScreen(game));
		// A second load from a fresh manager; Back is pressed as soon as the image pack is in.
		renderUntil(() -> resource.getManager().isLoaded("data/image.pack"), 5000);
		int exitsBefore = exits;
		back();
		assertEquals(exitsBefore + 1, exits);
		// Quitting unloads the assets, so restart reloads them for later tests.
		assertFalse(resource.getManager().isLoaded("data/image.pack"));
		restart();
	}

	@Test
	public void menuMusicSwitchIsSavedAndReapplied() {
		// A mock replaces the menu track so its play and pause calls can be counted.
		Music music = mock(Music.class);
		resource.getMusic().setMainMusic(music);
		MenuScreen menu = toMenu();
		verify(music).play();

		// (750, 430) toggles the menu music: this first tap turns it off and saves false.
		tap(750, 430);
		assertFalse(resource.getMusicPreferences().getBoolean("isMenuMusic", true));
		verify(music).pause();

		// Opening the menu again applies the saved off state: a second pause and the off icon.
		menu = toMenu();
		verify(music, times(2)).pause();
		assertTrue(menu.musicOff.isVisible());
		assertFalse(menu.musicOn.isVisible());

		tap(750, 430);
		assertTrue(resource.getMusicPreferences().getBoolean("isMenuMusic", false));
		verify(music, times(2)).play();
	}

	@Test
	public void bestScoresDialogShowsBothBestsByTab() {
		toMenu();
		resource.getBestScorePreferences().putInteger("challengeHighScore", 120);
		resource.getBestScorePreferences().putInteger("highScore", 340);
		resource.getBestScorePreferences().flush();
		// The bests are saved between two menu visits, and the second visit shows them.
		MenuScreen menu = toMenu();

		// (770, 30) opens the dialog on the challenge tab; 500 ms lets it appear.
		tap(770, 30);
		render(500);
		assertNotNull(menu.challengeHighScoreGroup.getStage());
		assertEquals("120", digits(menu.challengeHighScoreGroup));
		assertTrue(menu.challengeHighScoreGroup.isVisible());
		assertFalse(menu.highScoreGroup.isVisible());

		// (460, 295) switches to the other tab, hiding the challenge group.
		tap(460, 295);
		assertEquals("340", digits(menu.highScoreGroup));
		assertTrue(menu.highScoreGroup.isVisible());
		assertFalse(menu.challengeHighScoreGroup.isVisible());

		// (655, 125) closes the dialog, taking the groups off the stage.
		tap(655, 125);
		render(500);
		assertNull(menu.challengeHighScoreGroup.getStage());

		tap(770, 30);
		render(500);
		int exitsBefore = exits;
		// Back with the dialog open closes it instead of quitting, so exits does not change.
		back();
		render(500);
		assertNull(menu.challengeHighScoreGroup.getStage());
		assertEquals(exitsBefore, exits);
	}

	@Test
	public void helpTurnsPagesByDraggingPastHalfAndBackReturns() {
		toMenu();
		tap(680, 30);
		HelpScreen help = game.helpScreen;
		assertSame(help, game.getScreen());

		// An 80-px drag snaps back to the first page and a 180-px drag turns to the second at x =
		// -800; there, 60 px to the right snaps back and 180 px returns to the first page.
		drag(700, 620, 240);
		assertEquals(0, help.group.getX(), 0);
		drag(700, 520, 240);
		assertEquals(-800, help.group.getX(), 0);
		drag(100, 160, 240);
		assertEquals(-800, help.group.getX(), 0);
		drag(100, 280, 240);
		assertEquals(0, help.group.getX(), 0);

		back();
		assertSame(game.menuScreen, game.getScreen());
	}

	@Test
	public void shopSellsForOneCoinAndSavesAtOnce() {
		// One stored coin in a store marked as set up.
		store(resource.getMoneyPreferences(), "money", 1);
		toMenu();
		tap(620, 180);
		assertSame(game.shopScreen, game.getScreen());

		// (450, 210) buys a life and spends the coin; (450, 140) then buys nothing with 0 coins,
		// so time stays 0.
		tap(450, 210);
		assertEquals(1, resource.getLifePreferences().getInteger("life"));
		assertEquals(0, resource.getMoneyPreferences().getInteger("money"));
		tap(450, 140);
		assertEquals(0, resource.getTimePreferences().getInteger("time"));
		assertEquals("0", digits(game.shopScreen.moneyGroup));

		// (550, 75) leaves the shop, and Back does the same.
		tap(550, 75);
		assertSame(game.menuScreen, game.getScreen());
		tap(620, 180);
		back();
		assertSame(game.menuScreen, game.getScreen());
	}

	@Test
	public void levelModePassesWhenEnoughStarsBurstAndGoesOn() {
		ChallengeGameScreen screen = startLevel();
		List<StarActor> stars = park(screen.starGroup);
		for (int i = 0; i < 3; i++) {
			// Three stars stacked at the tap point give the three bursts that level 1 needs.
			at(stars.get(i), 400, 200);
		}
		tap(400, 200);
		renderUntil(() -> shows(screen.stage.getRoot(), "pass"), 8000);

		// (560, 310) goes on to level 2, which starts with 20 stars, one showing specialStar9.
		tap(560, 310);
		assertTrue(shows(screen.starGroup, "specialStar9"));
		assertEquals(Utils.getInitStarNums(2), freeze(screen.starGroup).size());
		assertFalse(shows(screen.stage.getRoot(), "pass"));
	}

	@Test
	public void timeAttackRunsOutAndShowsTheBest() {
		toMenu();
		tap(420, 180);
		render(300);
		TimeattackGameScreen screen = game.timeattackGameScreen;
		assertSame(screen, game.getScreen());
		// After 300 ms the 20000-ms clock has dropped, but by less than a second.
		assertTrue(screen.starGroup.getCurrentTime() < 20000);
		assertTrue(screen.starGroup.getCurrentTime() > 19000);
		float bar = 165 * screen.starGroup.getCurrentTime() / 20000;
		Batch batch = mock(Batch.class);
		screen.timeProgressBarActor.draw(batch, 1);
		// The bar is drawn at (105, 432), 16 px high, with a width within 2 px of 165 * time /
		// 20000.
		verify(batch).draw(any(TextureRegion.class), eq(105f), eq(432f), floatThat(w -> Math.abs(w - bar) < 2), eq(16f));
		// The timer star follows the bar's end, 15 px to its left.
		assertEquals(105 + bar - 15, screen.timerStarImage.getX(), 2);

		screen.starGroup.setScore(60);
		// With 30 ms left the clock runs out within a few frames; the game then saves 60 as the
		// best and shows one ad.
		screen.starGroup.setCurrentTime(30);
		int adsBefore = ads;
		renderUntil(() -> shows(screen.stage.getRoot(), "gameover6"), 2000);
		assertEquals(60, resource.getBestScorePreferences().getInteger("highScore"));
		assertEquals(adsBefore + 1, ads);
		render(500);
		// (275, 130) on the game-over dialog returns to the menu; the 500 ms before it lets the
		// dialog appear.
		tap(275, 130);
		assertSame(game.menuScreen, game.getScreen());
	}

	@Test
	public void timeItemStopsTheClockForTenSeconds() {
		store(resource.getTimePreferences(), "time", 1);
		toMenu();
		tap(420, 180);
		render(100);
		TimeattackGameScreen screen = game.timeattackGameScreen;

		// (770, 130) spends the stored time item, and the clock then holds exactly still for 300
		// ms.
		tap(770, 130);
		assertEquals(0, resource.getTimePreferences().getInteger("time"));
		float time = screen.starGroup.getCurrentTime();
		render(300);
		assertEquals(time, screen.starGroup.getCurrentTime(), 0);
	}

	@Test
	public void pauseFreezesTheBoardUntilContinueOrBack() {
		ChallengeGameScreen screen = startLevel();
		render(1200);
		StarActor star = freeze(screen.starGroup).get(0);
		// After 1.2 s of play the frozen star gets a new move, so a pause shows as an unchanged x.
		star.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(100, 0, 1));

		back();
		assertTrue(screen.isPause());
		// Back pauses the game, and the pause stage holds a single dialog actor.
		assertEquals(1, screen.pauseStage.getActors().size);
		float x = star.getX();
		render(200);
		assertEquals(x, star.getX(), 0);
		// A second Back resumes, so the move continues.
		back();
		render(200);
		assertNotEquals(x, star.getX(), 0);

		back();
		// (550, 170) in the pause dialog ends the pause with the score back at 0.
		tap(550, 170);
		assertFalse(screen.isPause());
		assertEquals(0, screen.starGroup.getScore());
		// where the pause dialog's menu button was: a star, not the menu
		tap(200, 170);
		assertSame(screen, game.getScreen());
		back();
		// The platform's pause and resume also pause and unpause the screen.
		game.pause();
		assertTrue(screen.isPause());
		game.resume();
		assertFalse(screen.isPause());
		tap(200, 170);
		assertSame(screen, game.getScreen());

		back();
		// With the dialog open, (200, 170) leaves for the menu and saves 500 as the challenge
		// best.
		screen.starGroup.setScore(500);
		tap(200, 170);
		assertSame(game.menuScreen, game.getScreen());
		assertEquals(500, resource.getBestScorePreferences().getInteger("challengeHighScore"));

		tap(420, 180);
		render(100);
		TimeattackGameScreen attack = game.timeattackGameScreen;
		// In time attack the same dialog works the same way: (550, 170) resets the score, and
		// (200, 170) with no dialog open stays in the game.
		back();
		tap(550, 170);
		assertEquals(0, attack.starGroup.getScore());
		tap(200, 170);
		assertSame(attack, game.getScreen());
	}

	@Test
	public void gameMusicSwitchIsSavedForBothModes() {
		Music music = mock(Music.class);
		resource.getMusic().setGameMusic(music);
		toMenu();
		tap(420, 180);
		render(100);
		TimeattackGameScreen screen = game.timeattackGameScreen;
		verify(music).play();
		assertTrue(screen.starGroup.isMusic());

		// (770, 30) in the game mutes, saves isGameMusic as false and shows the off icon; the
		// level screen then starts muted, and the same tap there turns the music back on.
		tap(770, 30);
		assertFalse(screen.starGroup.isMusic());
		assertFalse(resource.getMusicPreferences().getBoolean("isGameMusic", true));
		verify(music).pause();
		assertTrue(screen.musicOff.isVisible());

		assertFalse(startLevel().starGroup.isMusic());
		tap(770, 30);
		assertTrue(game.challengeGameScreen.starGroup.isMusic());
		assertTrue(resource.getMusicPreferences().getBoolean("isGameMusic", false));
	}

	@Test
	public void backOnTheMenuUnloadsAndQuits() {
		toMenu();
		int exitsBefore = exits;
		// Back on the menu quits and unloads; restart reloads for later tests.
		back();
		assertEquals(exitsBefore + 1, exits);
		assertFalse(resource.getManager().isLoaded("data/image.pack"));
		restart();
	}

	static ChallengeGameScreen startLevel() {
		toMenu();
		// (200, 180) on the menu opens level mode; the other tests use (420, 180) for time attack.
		tap(200, 180);
		render(100);
		assertSame(game.challengeGameScreen, game.getScreen());
		return game.challengeGameScreen;
	}
}
