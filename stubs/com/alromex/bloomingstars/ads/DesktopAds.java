package com.alromex.bloomingstars.ads;

import com.badlogic.gdx.Gdx;
import com.alromex.bloomingstars.inter.IngAds;

/**
 * Stands in for the phone's ad service: shows no ad, only logs that one would be shown.
 */
public class DesktopAds implements IngAds {
	@Override
	public void showAds() {
		Gdx.app.log("DesktopAds", "an ad would be shown here");
	}
}
