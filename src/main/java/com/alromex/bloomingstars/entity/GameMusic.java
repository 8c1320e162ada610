/*
 * Holder that passes the loaded audio from loading to the screens: two streamed Music tracks and
 * thirteen one-shot Sound effects, each with a getter and a setter and no other logic.
 */
package com.alromex.bloomingstars.entity;

import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

/**
 * Holds the loaded menu and game music and every sound effect; LoadResource fills it.
 */
public class GameMusic {
	/**
	 * Every field is null until its setter runs. The getters neither load nor check, so callers
	 * must come after loading. Tests swap mainMusic and gameMusic for mocks through the setters.
	 */
	private Music mainMusic;
	private Music gameMusic;
	private Sound jinbi;
	private Sound liuxing;
	private Sound lose;
	private Sound normal1;
	private Sound normal2;
	private Sound normal3;
	private Sound sanhua;
	private Sound shanxian;
	private Sound shengming;
	private Sound shexian;
	private Sound taoqi;
	private Sound win;
	private Sound xiyin;

	public Music getMainMusic() {
		return mainMusic;
	}

	public void setMainMusic(Music mainMusic) {
		this.mainMusic = mainMusic;
	}

	public Music getGameMusic() {
		return gameMusic;
	}

	public void setGameMusic(Music gameMusic) {
		this.gameMusic = gameMusic;
	}

	public Sound getJinbi() {
		return jinbi;
	}

	public void setJinbi(Sound jinbi) {
		this.jinbi = jinbi;
	}

	public Sound getLiuxing() {
		return liuxing;
	}

	public void setLiuxing(Sound liuxing) {
		this.liuxing = liuxing;
	}

	public Sound getLose() {
		return lose;
	}

	public void setLose(Sound lose) {
		this.lose = lose;
	}

	public Sound getNormal1() {
		return normal1;
	}

	public void setNormal1(Sound normal1) {
		this.normal1 = normal1;
	}

	public Sound getNormal2() {
		return normal2;
	}

	public void setNormal2(Sound normal2) {
		this.normal2 = normal2;
	}

	public Sound getNormal3() {
		return normal3;
	}

	public void setNormal3(Sound normal3) {
		this.normal3 = normal3;
	}

	public Sound getSanhua() {
		return sanhua;
	}

	public void setSanhua(Sound sanhua) {
		this.sanhua = sanhua;
	}

	public Sound getShanxian() {
		return shanxian;
	}

	public void setShanxian(Sound shanxian) {
		this.shanxian = shanxian;
	}

	public Sound getShengming() {
		return shengming;
	}

	public void setShengming(Sound shengming) {
		this.shengming = shengming;
	}

	public Sound getShexian() {
		return shexian;
	}

	public void setShexian(Sound shexian) {
		this.shexian = shexian;
	}

	public Sound getTaoqi() {
		return taoqi;
	}

	public void setTaoqi(Sound taoqi) {
		this.taoqi = taoqi;
	}

	public Sound getWin() {
		return win;
	}

	public void setWin(Sound win) {
		this.win = win;
	}

	public Sound getXiyin() {
		return xiyin;
	}

	public void setXiyin(Sound xiyin) {
		this.xiyin = xiyin;
	}
}
