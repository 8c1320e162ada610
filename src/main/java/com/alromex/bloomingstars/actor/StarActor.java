/*
 * Image subclass that carries a star's game data: a kind code, a time stamp and a heading that
 * Utils.getLastPoint turns into a target on the field edge.
 */
package com.alromex.bloomingstars.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * One star on the field.
 */
public class StarActor extends Image {
	/** 1 ordinary, 2 to 9 special */
	private int attribute;
	/** A System.currentTimeMillis() stamp */
	private long time;
	/** Direction of travel in degrees; 0 to 90 moves toward larger x and y, -1 never moves. */
	private double actorAngle;

	/**
	 * The heading is set at construction; attribute and time stay 0 until their setters run.
	 */
	public StarActor(TextureRegion region, double actorAngle) {
		super(region);
		this.actorAngle = actorAngle;
	}

	public int getAttribute() {
		return attribute;
	}

	public void setAttribute(int attribute) {
		this.attribute = attribute;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public double getActorAngle() {
		return actorAngle;
	}

	public void setActorAngle(double actorAngle) {
		this.actorAngle = actorAngle;
	}
}
