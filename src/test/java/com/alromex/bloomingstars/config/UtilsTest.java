/*
 * Checks the pure math in Utils with 32x32 stars at (100, 100) built on an empty TextureRegion, so
 * no GL or assets are needed: edge points for diagonal and axis headings, duration, angle
 * quadrants and level sizes.
 */
package com.alromex.bloomingstars.config;

import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.alromex.bloomingstars.actor.StarActor;

public class UtilsTest {

	private static StarActor star(double angle) {
		StarActor star = new StarActor(new TextureRegion(), angle);
		star.setBounds(100, 100, 32, 32);
		return star;
	}

	private static void assertPoint(float x, float y, Vector2 point) {
		assertEquals(x, point.x, 1e-3);
		assertEquals(y, point.y, 1e-3);
	}

	@Test
	public void lastPointLiesOnTheFirstEdgeMet() {
		assertPoint(448, 448, Utils.getLastPoint(star(45)));
		assertPoint(0, 200, Utils.getLastPoint(star(135)));
		assertPoint(0, 0, Utils.getLastPoint(star(225)));
		assertPoint(200, 0, Utils.getLastPoint(star(315)));
		// For axis headings the unused component is tiny but not exactly 0 at 90° and 270°, and
		// the 1e-3 tolerance absorbs the drift; 360 behaves like 0.
		assertPoint(768, 100, Utils.getLastPoint(star(0)));
		assertPoint(100, 448, Utils.getLastPoint(star(90)));
		assertPoint(0, 100, Utils.getLastPoint(star(180)));
		assertPoint(100, 0, Utils.getLastPoint(star(270)));
		assertPoint(768, 100, Utils.getLastPoint(star(360)));
	}

	@Test
	public void durationIsDistanceOverVelocity() {
		// The distance from (100, 100) to (400, 500) is 500 (a 300-400-500 triangle), and 500 /
		// 200 = 2.5 s.
		assertEquals(2.5f, Utils.getDuration(new Vector2(400, 500), star(0), 200), 1e-6);
	}

	@Test
	public void degreesPointFromTheSecondPointToTheFirst() {
		assertEquals(45, Utils.getDegrees(10, 10, 0, 0), 1e-9);
		assertEquals(225, Utils.getDegrees(0, 0, 10, 10), 1e-9);
		assertEquals(270, Utils.getDegrees(0, -10, 0, 0), 1e-9);
		assertEquals(180, Utils.getDegrees(-10, 0, 0, 0), 1e-9);
	}

	@Test
	public void levelsGrowAndTheTargetStaysReachable() {
		assertEquals(15, Utils.getInitStarNums(1));
		assertEquals("3", Utils.getTargetStarNums(1));
		assertTrue(Utils.getInitStarNums(2) > 9);
		for (int level = 1; level < 100; level++) {
			// The target 2L + 1 stays within the starting count 10 + 5L plus one for every level
			// from 1 to 99.
			assertTrue(Integer.parseInt(Utils.getTargetStarNums(level)) <= Utils.getInitStarNums(level) + 1);
		}
	}
}
