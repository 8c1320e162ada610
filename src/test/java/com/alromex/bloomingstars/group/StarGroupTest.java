/*
 * Drives StarGroup directly, without a screen. field() builds a group and parks every star out of
 * the way; each test then centres chosen stars with at(), places the player's star with
 * addNewActor, and advances the reaction with perform() or step(). Assertions read scores,
 * headings, running actions and digit groups. The random seed is reset before each test, so the
 * group's random draws repeat from run to run.
 */
package com.alromex.bloomingstars.group;

import static org.junit.Assert.*;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.alromex.bloomingstars.GameHarness;
import com.alromex.bloomingstars.actor.StarActor;
import com.alromex.bloomingstars.config.Utils;

/**
 * The chain reaction, the bounces and each special star's effect. The field is built by the game's
 * own StarGroup; the test then parks its stars along the top and puts a few where it wants them.
 */
public class StarGroupTest extends GameHarness {
	StarGroup group;
	List<StarActor> stars;

	@Before
	public void seed() {
		// Fixes libGDX's shared random generator, so any random draws the group makes repeat
		// across runs.
		MathUtils.random.setSeed(7);
	}

	private void field(int type) {
		group = new StarGroup(resource.getAtlas(), resource.getGameAtlas(), 30, type, 1, resource, game);
		// Parking freezes every star the group made and lines them up along the top, away from
		// (300, 200).
		stars = park(group);
	}

	/** A special star touching the star the player places at (300, 200). */
	private StarActor special(int attribute) {
		// A centre 30 px from the placed star's centre at 300 makes the two 32-pixel stars
		// overlap.
		StarActor special = at(stars.get(0), 330, 200);
		special.setAttribute(attribute);
		// The attribute is set before placing, so the special fires when the chain reaches it.
		group.addNewActor(300, 200);
		return special;
	}

	private void step(float seconds) {
		// Fixed 0.02 s ticks make timing independent of the machine, and perform after each act
		// reacts to the positions the actions just set; step(0.5f) runs about 25 ticks.
		for (float t = 0; t < seconds; t += 0.02f) {
			group.act(0.02f);
			group.perform();
		}
	}

	@Test
	public void placedStarSetsOffAChainThroughTouchingStars() {
		field(0);
		at(stars.get(0), 330, 200);
		at(stars.get(1), 360, 200);
		StarActor apart = at(stars.get(2), 400, 200);
		group.addNewActor(300, 200);
		group.perform();
		// Three stars burst at 20 each: the placed one and those at 330 and 360. The star at 400
		// is 40 px from 360 and does not touch.
		assertEquals(60, group.getScore());
		assertFalse(apart.hasActions());
		assertEquals("3", digits(group.removeStarNumsGroup));
	}

	@Test
	public void starsBounceOffEachEdge() {
		field(1);
		StarActor right = stars.get(0), top = stars.get(1), left = stars.get(2), bottom = stars.get(3);
		// Each star sits on an edge heading outward. The expected headings show the reflection: 30
		// becomes 150 off the right edge and 60 becomes 300 off the top.
		right.setPosition(768, 200);
		right.setActorAngle(30);
		top.setPosition(300, 448);
		top.setActorAngle(60);
		left.setPosition(0, 200);
		left.setActorAngle(150);
		bottom.setPosition(300, 0);
		bottom.setActorAngle(240);
		group.perform();
		assertEquals(150, right.getActorAngle(), 1e-9);
		assertEquals(300, top.getActorAngle(), 1e-9);
		assertEquals(30, left.getActorAngle(), 1e-9);
		assertEquals(120, bottom.getActorAngle(), 1e-9);
		assertTrue(right.hasActions());
	}

	@Test
	public void attractorPullsStarsInAndBurstsThem() {
		field(1);
		StarActor pulled = at(stars.get(1), 430, 200);
		StarActor far = at(stars.get(2), 530, 200);
		special(2);
		group.perform();
		// 180 means the star at 430 now heads left, toward the special at 330.
		assertEquals(180, pulled.getActorAngle(), 1e-6);
		assertFalse(far.hasActions());
		int score = group.getScore();
		step(0.5f);
		// Within half a second the pulled star arrives and bursts, adding 20.
		assertEquals(score + 20, group.getScore());
	}

	@Test
	public void piercerBurstsWithinTwiceItsWidth() {
		field(1);
		// The near centre is 70 px from the special at 330 and the far one 100 px, placing one
		// inside its reach and one outside.
		StarActor near = at(stars.get(1), 400, 200);
		StarActor far = at(stars.get(2), 430, 200);
		special(4);
		group.perform();
		assertTrue(near.hasActions());
		assertFalse(far.hasActions());
		assertEquals(40, group.getScore());
	}

	@Test
	public void scatterChildrenBurstStarsAndEndAtTheEdge() {
		field(1);
		StarActor hit = at(stars.get(1), 360, 192);
		special(3);
		step(1.5f);
		assertTrue(hit.hasActions());
		// Five 16-px children are still flying at 1.5 s; three seconds later all have reached the
		// edge and gone.
		assertEquals(5, children());
		step(3);
		assertEquals(0, children());
	}

	@Test
	public void flowerChildrenBurstStarsAndBounceOffTheEdge() {
		field(1);
		StarActor hit = at(stars.get(1), 360, 192);
		special(5);
		step(1.5f);
		assertTrue(hit.hasActions());
		step(3);
		// Unlike the scatter children, all five are still on the field after the same time.
		assertEquals(5, children());
	}

	@Test
	public void levelIsJudgedOnlyOnceTheFlowerChildrenAreGone() {
		field(0);
		special(5);
		StarActor placed = group.newStarActor;
		step(1.1f);
		// the placed star's 3 s are up while the children fly on
		placed.setTime(0);
		step(0.1f);
		// The placed star has expired but its children remain, so the level is not judged yet.
		assertFalse(group.ispass);
		for (Actor actor : group.getChildren()) {
			// A zero stamp lies far before currentTimeMillis, so these children count as expired
			// on the next tick.
			if (actor instanceof StarActor && actor.getWidth() == 16) {
				((StarActor) actor).setTime(0);
			}
		}
		step(0.1f);
		assertTrue(group.ispass);
	}

	/** The 16-pixel children of a scatter or flower star still on the field. */
	private int children() {
		int children = 0;
		for (Actor actor : group.getChildren()) {
			// Only the scatter and flower children are 16 px wide, so width alone picks them out.
			children += actor instanceof StarActor && actor.getWidth() == 16 ? 1 : 0;
		}
		return children;
	}

	@Test
	public void bouncerHandsOnToTheStarItTouches() {
		field(1);
		StarActor next = at(stars.get(1), 430, 200);
		// Heading 0 points the special at the star centred 100 px to its right at 430.
		stars.get(0).setActorAngle(0);
		special(6);
		int score = group.getScore();
		step(1);
		assertEquals(score + 20, group.getScore());
		assertTrue(next.hasActions());
	}

	@Test
	public void meteorFliesOnAfterItsFirstTouchAndEndsAtTheSecond() {
		field(1);
		StarActor meteor = at(stars.get(0), 330, 200);
		meteor.setActorAngle(0);
		Vector2 edge = Utils.getLastPoint(meteor);
		// The meteor is already moving right at 60 px/s toward the right edge before it is made
		// special.
		meteor.addAction(Actions.moveTo(edge.x, edge.y, Utils.getDuration(edge, meteor, 60)));
		at(stars.get(1), 360, 200);
		at(stars.get(2), 480, 200);
		special(7);
		step(0.5f);
		float x = meteor.getX();
		// Its left edge started at 314 and has moved more than 25 px in half a second, so it kept
		// flying after the first touch.
		assertTrue(x > 330 - 16 + 25);
		step(3);
		assertTrue(meteor.getX() > x + 50);
		// Its centre stops short of the second star's centre at 480, so it ended on that touch.
		assertTrue(meteor.getX() + 16 < 480);
	}

	@Test
	public void coinAndLifeStarsAreCountedAndSaved() {
		field(1);
		special(8);
		step(3);
		// A coin star adds one to the saved money and to the money digits; below, a life star does
		// the same for life.
		assertEquals(1, resource.getMoneyPreferences().getInteger("money"));
		assertEquals("1", digits(group.moneyGroup));

		// A second field in the same test; a different store is checked, so the earlier coin does
		// not interfere.
		field(0);
		special(9);
		step(3);
		assertEquals(1, resource.getLifePreferences().getInteger("life"));
		assertEquals("1", digits(group.gameLifeGroup));
	}
}
