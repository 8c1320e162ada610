/*
 * Entry point handed to the platform backend: it keeps the ad service given to its constructor
 * and, in create, builds one instance of each main screen before showing a fresh LoadScreen.
 * Screens get this game and switch to one another through its public fields, so those fields stay
 * null until create has run.
 */
package com.alromex.bloomingstars;

import com.badlogic.gdx.Game;
import com.alromex.bloomingstars.inter.IngAds;
import com.alromex.bloomingstars.screen.ChallengeGameScreen;
import com.alromex.bloomingstars.screen.HelpScreen;
import com.alromex.bloomingstars.screen.LoadScreen;
import com.alromex.bloomingstars.screen.MenuScreen;
import com.alromex.bloomingstars.screen.ShopScreen;
import com.alromex.bloomingstars.screen.TimeattackGameScreen;

/**
 * Holds the screens that switch to each other and the ad service the platform hands in.
 */
public class BloomingStarsGame extends Game {
	public MenuScreen menuScreen;
	public ChallengeGameScreen challengeGameScreen;
	public TimeattackGameScreen timeattackGameScreen;
	public ShopScreen shopScreen;
	public HelpScreen helpScreen;
	public IngAds ads;

	public BloomingStarsGame(IngAds ads) {
		this.ads = ads;
	}

	@Override
	public void create() {
		menuScreen = new MenuScreen(this);
		challengeGameScreen = new ChallengeGameScreen(this);
		timeattackGameScreen = new TimeattackGameScreen(this);
		shopScreen = new ShopScreen(this);
		helpScreen = new HelpScreen(this);
		// The LoadScreen is new on every create while the other screens are rebuilt and kept;
		// tests call create again to reload from nothing.
		setScreen(new LoadScreen(this));
	}
}
