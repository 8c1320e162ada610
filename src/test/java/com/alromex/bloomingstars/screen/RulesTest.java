/*
 * Drives the challenge and time-attack screens through the harness to check lives, the offer of a
 * stored life, the game-over best and the time-attack clock, and the defaults each preference
 * store gets on first run. Helpers set up a miss on the last life so that the stored-life offer
 * appears.
 */
package com.alromex.bloomingstars.screen;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Test;

import com.alromex.bloomingstars.GameHarness;
import com.alromex.bloomingstars.actor.StarActor;

/**
 * The level judge, the time-attack clock and the first run of each preference store, through
 * the game's own screens.
 */
public class RulesTest extends GameHarness {

	/** On the last life, places a star alone on the field, so the judge takes that life. */
	private static void missOnLastLife() {
		ChallengeGameScreen screen = game.challengeGameScreen;
		screen.starGroup.setLifes(1);
		park(screen.starGroup);
		// With one life and every star parked, the tap places a lone star that bursts nothing and
		// misses the target.
		tap(400, 200);
	}

	/** With one stored life, misses on the last life and waits for the offer to spend it. */
	private static ChallengeGameScreen offerStoredLife() {
		store(resource.getLifePreferences(), "life", 1);
		ChallengeGameScreen screen = JobsTest.startLevel();
		missOnLastLife();
		// The offer is recognised by the challengeBg image being shown.
		renderUntil(() -> shows(screen.stage.getRoot(), "challengeBg"), 10000);
		return screen;
	}

	@Test
	public void missingTheTargetCostsALifeAndReplaysTheLevel() {
		ChallengeGameScreen screen = JobsTest.startLevel();
		park(screen.starGroup);
		tap(400, 200);
		// A miss from 5 lives leaves 4, shown as life4, and the level restarts with its 15
		// starting stars.
		renderUntil(() -> screen.starGroup.getLifes() == 4, 10000);
		assertTrue(shows(screen.starGroup, "life4"));
		assertEquals(15, freeze(screen.starGroup).size());
	}

	@Test
	public void lastLifeSpendsAStoredLifeThenEndsTheGameWithoutOne() {
		ChallengeGameScreen screen = offerStoredLife();
		// (260, 140) accepts the offer: lives go back to 5 and the stored life is spent.
		tap(260, 140);
		assertEquals(5, screen.starGroup.getLifes());
		assertEquals(0, resource.getLifePreferences().getInteger("life"));

		missOnLastLife();
		renderUntil(() -> shows(screen.stage.getRoot(), "gameover4"), 10000);
		assertFalse(shows(screen.stage.getRoot(), "challengeBg"));
		assertEquals(40, resource.getBestScorePreferences().getInteger("challengeHighScore"));
		render(500);
		// (545, 130) on the game-over dialog starts again with 5 lives.
		tap(545, 130);
		render(100);
		assertEquals(5, screen.starGroup.getLifes());
		assertFalse(shows(screen.stage.getRoot(), "gameover4"));
	}

	@Test
	public void refusingTheStoredLifeEndsTheGameAndKeepsIt() {
		ChallengeGameScreen screen = offerStoredLife();
		// (560, 140) refuses: no lives are left, the game ends and the stored life is kept; Back
		// then goes to the menu.
		tap(560, 140);
		render(100);
		assertEquals(0, screen.starGroup.getLifes());
		assertTrue(shows(screen.stage.getRoot(), "gameover2"));
		assertEquals(1, resource.getLifePreferences().getInteger("life"));
		back();
		assertSame(game.menuScreen, game.getScreen());
	}

	@Test
	public void timeAttackClockGainsASecondAnEliminationUpToTwenty() {
		toMenu();
		tap(420, 180);
		render(100);
		TimeattackGameScreen screen = game.timeattackGameScreen;
		List<StarActor> stars = park(screen.starGroup);
		screen.starGroup.setCurrentTime(15000);
		// a frame first, so the tap's frame charges only its own few milliseconds
		render(0);
		float time = screen.starGroup.getCurrentTime();
		tap(400, 200);
		// A burst adds 1000 ms, so 15000 becomes about 16000, within 100 ms.
		assertEquals(time + 1000, screen.starGroup.getCurrentTime(), 100);

		// one placed star every 3 s: this one is refused, and the rest burst from it
		for (int i = 0; i < 20; i++) {
			at(stars.get(i), 600, 100);
		}
		screen.starGroup.setCurrentTime(19500);
		int onField = freeze(screen.starGroup).size();
		tap(600, 100);
		assertEquals(onField, freeze(screen.starGroup).size());
		render(3000);
		tap(600, 100);
		// 19500 plus 1000 is capped at 20000.
		assertEquals(20000, screen.starGroup.getCurrentTime(), 100);
		// 10 left on the field: 20 more come
		assertEquals(onField + 1 + 20, freeze(screen.starGroup).size());
	}

	@Test
	public void firstRunInitialisesEachStoreOnceAndKeepsSavedValues() {
		toMenu();
		// On first run each store gets its defaults: both bests 0 and game music on, and money,
		// time and life 0 once the shop has been visited.
		assertFalse(resource.getBestScorePreferences().getBoolean("isSetting", true));
		assertEquals(0, resource.getBestScorePreferences().getInteger("highScore", -1));
		assertEquals(0, resource.getBestScorePreferences().getInteger("challengeHighScore", -1));
		assertFalse(resource.getMusicPreferences().getBoolean("isSetting", true));
		assertTrue(resource.getMusicPreferences().getBoolean("isGameMusic", false));
		tap(620, 180);
		assertEquals(0, resource.getMoneyPreferences().getInteger("money", -1));
		assertEquals(0, resource.getTimePreferences().getInteger("time", -1));
		assertEquals(0, resource.getLifePreferences().getInteger("life", -1));

		// These values are changed in memory without a flush; visiting the menu, the shop and time
		// attack again must not reset them.
		resource.getBestScorePreferences().putInteger("highScore", 50);
		resource.getMoneyPreferences().putInteger("money", 3);
		resource.getTimePreferences().putInteger("time", 2);
		resource.getLifePreferences().putInteger("life", 4);
		toMenu();
		tap(620, 180);
		tap(550, 75);
		tap(420, 180);
		render(100);
		assertEquals(50, resource.getBestScorePreferences().getInteger("highScore"));
		assertEquals(3, resource.getMoneyPreferences().getInteger("money"));
		assertEquals(2, resource.getTimePreferences().getInteger("time"));
		assertEquals(4, resource.getLifePreferences().getInteger("life"));
	}
}
