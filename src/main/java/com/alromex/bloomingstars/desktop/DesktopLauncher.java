/*
 * Desktop entry point: opens a fixed 800x480 LWJGL3 window that runs BloomingStarsGame with
 * DesktopAds, and overrides input creation so the game receives the Escape key as Keys.BACK.
 */
package com.alromex.bloomingstars.desktop;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.backends.lwjgl3.DefaultLwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Input;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Window;
import com.alromex.bloomingstars.BloomingStarsGame;
import com.alromex.bloomingstars.ads.DesktopAds;

/**
 * Stands in for the phone: runs the game in an 800x480 window, with the mouse as the finger and
 * Escape as the phone's Back key, and hands in the ads stand-in instead of the phone's ad service.
 */
public class DesktopLauncher {
	public static void main(String[] args) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setWindowedMode(800, 480);
		// Not resizable, so the window keeps the 800x480 size that the field geometry in Utils
		// works in.
		config.setResizable(false);
		new Lwjgl3Application(new BloomingStarsGame(new DesktopAds()), config) {
			@Override
			public Lwjgl3Input createInput(Lwjgl3Window window) {
				return new DefaultLwjgl3Input(window) {
					@Override
					public int getGdxKeyCode(int lwjglKeyCode) {
						int keyCode = super.getGdxKeyCode(lwjglKeyCode);
						// The key is translated at code mapping, so every listener sees BACK and
						// never ESCAPE; all other keys pass through unchanged.
						return keyCode == Keys.ESCAPE ? Keys.BACK : keyCode;
					}
				};
			}
		};
	}
}
