/*
 * Static helpers for the star field: how many stars a level starts with and needs, the straight
 * path a moving star takes to the field edge, the time that path takes at a given speed, and the
 * angle between two points.
 */
package com.alromex.bloomingstars.config;

import com.badlogic.gdx.math.Vector2;
import com.alromex.bloomingstars.actor.StarActor;

/**
 * Level rules and the geometry of moving stars on the 800x480 field.
 */
public class Utils {

	/** Stars on the field when a level starts. */
	public static int getInitStarNums(int level) {
		return 10 + 5 * level;
	}

	/** Stars to remove to pass the level. */
	public static String getTargetStarNums(int level) {
		return "" + (2 * level + 1);
	}

	/**
	 * Where the actor, leaving its position along its actorAngle, first meets the edge of the field
	 * x in [0, 800 - width], y in [0, 480 - height]. The point lies exactly on that edge.
	 */
	public static Vector2 getLastPoint(StarActor actor) {
		double radians = Math.toRadians(actor.getActorAngle());
		double cos = Math.cos(radians);
		double sin = Math.sin(radians);
		float x = actor.getX();
		float y = actor.getY();
		// Each axis picks its edge from the sign of its heading component alone; when a component
		// is exactly 0 its steps become MAX_VALUE, so that axis never wins.
		float xEdge = cos > 0 ? 800f - actor.getWidth() : 0f;
		float yEdge = sin > 0 ? 480f - actor.getHeight() : 0f;
		double xSteps = cos == 0 ? Double.MAX_VALUE : (xEdge - x) / cos;
		double ySteps = sin == 0 ? Double.MAX_VALUE : (yEdge - y) / sin;
		// The axis that reaches its edge in fewer steps wins, and a tie goes to x. Example: a
		// 32-px star at (100, 100) heading 45° has xSteps = 668 / cos ≈ 944.7 and ySteps = 348 /
		// sin ≈ 492.1, so the top edge wins at (100 + 348, 448) = (448, 448).
		if (xSteps <= ySteps) {
			return new Vector2(xEdge, (float) (y + xSteps * sin));
		}
		return new Vector2((float) (x + ySteps * cos), yEdge);
	}

	/** Seconds to travel from the actor's position to lastPoint at velocity pixels per second. */
	public static float getDuration(Vector2 lastPoint, StarActor actor, double velocity) {
		return (float) (lastPoint.dst(actor.getX(), actor.getY()) / velocity);
	}

	/** The direction, in degrees in [0, 360), from (x2, y2) toward (x1, y1). */
	public static double getDegrees(float x1, float y1, float x2, float y2) {
		// atan2 returns values in (-180, 180]; adding 360 to negative results maps, for example,
		// -90 to 270.
		double degrees = Math.toDegrees(Math.atan2(y1 - y2, x1 - x2));
		return degrees < 0 ? degrees + 360 : degrees;
	}
}
