/*
 * Draws the time-attack countdown from the atlas region "timeBar", at the region's own height and
 * a width scaled to the remaining time.
 */
package com.alromex.bloomingstars.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * Time-attack bar: 165 pixels long at the full 20000 ms, shrinking toward its left end.
 */
public class TimeProgressBarActor extends Actor {
	private TextureRegion bar;
	private float currentTime = 20000;

	public TimeProgressBarActor(int x, int y, TextureAtlas atlas) {
		bar = atlas.findRegion("timeBar");
		setPosition(x, y);
	}

	/**
	 * @param currentTime the remaining time in ms, out of 20000
	 */
	public void setProgress(float currentTime) {
		this.currentTime = currentTime;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// Width is proportional to the remaining time: 10000 ms left gives 165 * 10000 / 20000 =
		// 82.5 px, with the left end fixed at getX().
		batch.draw(bar, getX(), getY(), 165 * currentTime / 20000, bar.getRegionHeight());
	}
}
