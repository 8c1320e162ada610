/*
 * Holds one shared AssetManager, the two texture atlases, the game's sounds and five
 * saved-settings stores, all reached through getInstance(). load() queues every asset and opens
 * the preferences; once the manager has finished loading, getAssetResource() copies the results
 * into the atlas fields and the GameMusic holder. unload() releases whatever the manager has
 * loaded. The atlas and preference getters fill their own field on first use when it is still
 * null, and most of them also call load() at that point.
 */
package com.alromex.bloomingstars.entity;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

/**
 * @Desc： 加载资源，声音等。
 */
public class LoadResource {
    /**
     * Created lazily by getInstance and then shared by every caller for the life of the process.
     */
    private static LoadResource resource = null;
    /**
     * Every path queued by load() is registered here; getAssetResource and unload read whichever
     * manager this field holds at the time of the call.
     */
    private AssetManager manager;
    private TextureAtlas atlas;
    private TextureAtlas gameAtlas;
    /**
     * Empty until getAssetResource passes it the loaded Music and Sound objects.
     */
    private GameMusic music;
    /**
     * These five stay null until load() or the matching getter opens them.
     */
    private Preferences musicPreferences;
    private Preferences bestScorePreferences;
    private Preferences moneyPreferences;
    private Preferences timePreferences;
    private Preferences lifePreferences;

    /**
     * Private so that instances come only from getInstance; the music holder and the manager exist
     * before load() is ever called.
     */
    private LoadResource() {
        music = new GameMusic();
        manager = new AssetManager();
    }

    /**
     * Synchronized so that two threads calling it for the first time at once still create just one
     * instance.
     */
    public static synchronized LoadResource getInstance() {
        if (resource == null) {
            resource = new LoadResource();
        }
        return resource;
    }

    /**
     * Only queues the work: two atlases, two streamed Music tracks and thirteen Sound effects.
     * Nothing can be read back until the manager has been updated to completion, which is why
     * getAssetResource checks isLoaded before each get.
     */
    public void load() {
        manager.load("data/image.pack", TextureAtlas.class);
        manager.load("data/gameImage.pack", TextureAtlas.class);
        manager.load("music/menuBg.ogg", Music.class);
        manager.load("music/gameBg.ogg", Music.class);
        manager.load("music/jinbi.ogg", Sound.class);
        manager.load("music/liuxing.ogg", Sound.class);
        manager.load("music/lose.ogg", Sound.class);
        manager.load("music/normal1.ogg", Sound.class);
        manager.load("music/normal2.ogg", Sound.class);
        manager.load("music/normal3.ogg", Sound.class);
        manager.load("music/sanhua.ogg", Sound.class);
        manager.load("music/shanxian.ogg", Sound.class);
        manager.load("music/shengming.ogg", Sound.class);
        manager.load("music/shexian.ogg", Sound.class);
        manager.load("music/taoqi.ogg", Sound.class);
        manager.load("music/win.ogg", Sound.class);
        manager.load("music/xiyin.ogg", Sound.class);
        // These are reassigned on every call, so calling load() again replaces all five preference
        // fields.
        musicPreferences = Gdx.app.getPreferences("musicSetting");
        bestScorePreferences = Gdx.app.getPreferences("bestScoreSetting");
        moneyPreferences = Gdx.app.getPreferences("moneySetting");
        timePreferences = Gdx.app.getPreferences("timeSetting");
        lifePreferences = Gdx.app.getPreferences("lifeSetting");
    }

    /**
     * Each path is checked with isLoaded first, so only assets the manager has loaded are passed
     * to unload.
     */
    public void unload() {
        if (manager.isLoaded("data/image.pack")) {
            manager.unload("data/image.pack");
        }
        if (manager.isLoaded("data/gameImage.pack")) {
            manager.unload("data/gameImage.pack");
        }
        if (manager.isLoaded("music/menuBg.ogg")) {
            manager.unload("music/menuBg.ogg");
        }
        if (manager.isLoaded("music/gameBg.ogg")) {
            manager.unload("music/gameBg.ogg");
        }
        if (manager.isLoaded("music/jinbi.ogg")) {
            manager.unload("music/jinbi.ogg");
        }
        if (manager.isLoaded("music/liuxing.ogg")) {
            manager.unload("music/liuxing.ogg");
        }
        if (manager.isLoaded("music/lose.ogg")) {
            manager.unload("music/lose.ogg");
        }
        if (manager.isLoaded("music/normal1.ogg")) {
            manager.unload("music/normal1.ogg");
        }
        if (manager.isLoaded("music/normal2.ogg")) {
            manager.unload("music/normal2.ogg");
        }
        if (manager.isLoaded("music/normal3.ogg")) {
            manager.unload("music/normal3.ogg");
        }
        if (manager.isLoaded("music/sanhua.ogg")) {
            manager.unload("music/sanhua.ogg");
        }
        if (manager.isLoaded("music/shanxian.ogg")) {
            manager.unload("music/shanxian.ogg");
        }
        if (manager.isLoaded("music/shengming.ogg")) {
            manager.unload("music/shengming.ogg");
        }
        if (manager.isLoaded("music/shexian.ogg")) {
            manager.unload("music/shexian.ogg");
        }
        if (manager.isLoaded("music/taoqi.ogg")) {
            manager.unload("music/taoqi.ogg");
        }
        if (manager.isLoaded("music/win.ogg")) {
            manager.unload("music/win.ogg");
        }
        if (manager.isLoaded("music/xiyin.ogg")) {
            manager.unload("music/xiyin.ogg");
        }
    }

    /**
     * Call once the manager has finished loading. A path that is not loaded yet is skipped and its
     * field keeps its old value, which is null on the first call.
     */
    public void getAssetResource() {
        if (manager.isLoaded("data/image.pack")) {
            atlas = manager.get("data/image.pack", TextureAtlas.class);
        }
        if (manager.isLoaded("data/gameImage.pack")) {
            gameAtlas = manager.get("data/gameImage.pack", TextureAtlas.class);
        }
        // The two background tracks are fetched as Music, which libGDX streams; the effects below
        // are Sound, which it holds fully in memory.
        if (manager.isLoaded("music/menuBg.ogg")) {
            music.setMainMusic(manager.get("music/menuBg.ogg", Music.class));
        }
        if (manager.isLoaded("music/gameBg.ogg")) {
            music.setGameMusic(manager.get("music/gameBg.ogg", Music.class));
        }
        if (manager.isLoaded("music/jinbi.ogg")) {
            music.setJinbi(manager.get("music/jinbi.ogg", Sound.class));
        }
        if (manager.isLoaded("music/liuxing.ogg")) {
            music.setLiuxing(manager.get("music/liuxing.ogg", Sound.class));
        }
        if (manager.isLoaded("music/lose.ogg")) {
            music.setLose(manager.get("music/lose.ogg", Sound.class));
        }
        if (manager.isLoaded("music/normal1.ogg")) {
            music.setNormal1(manager.get("music/normal1.ogg", Sound.class));
        }
        if (manager.isLoaded("music/normal2.ogg")) {
            music.setNormal2(manager.get("music/normal2.ogg", Sound.class));
        }
        if (manager.isLoaded("music/normal3.ogg")) {
            music.setNormal3(manager.get("music/normal3.ogg", Sound.class));
        }
        if (manager.isLoaded("music/sanhua.ogg")) {
            music.setSanhua(manager.get("music/sanhua.ogg", Sound.class));
        }
        if (manager.isLoaded("music/shanxian.ogg")) {
            music.setShanxian(manager.get("music/shanxian.ogg", Sound.class));
        }
        if (manager.isLoaded("music/shengming.ogg")) {
            music.setShengming(manager.get("music/shengming.ogg", Sound.class));
        }
        if (manager.isLoaded("music/shexian.ogg")) {
            music.setShexian(manager.get("music/shexian.ogg", Sound.class));
        }
        if (manager.isLoaded("music/taoqi.ogg")) {
            music.setTaoqi(manager.get("music/taoqi.ogg", Sound.class));
        }
        if (manager.isLoaded("music/win.ogg")) {
            music.setWin(manager.get("music/win.ogg", Sound.class));
        }
        if (manager.isLoaded("music/xiyin.ogg")) {
            music.setXiyin(manager.get("music/xiyin.ogg", Sound.class));
        }
    }

    /**
     * If getAssetResource hasn't filled the atlas, this reads it straight from the internal file.
     * That instance belongs to this object, not the manager, so unload() won't dispose it. load()
     * then queues every asset and opens the preferences, unless the manager already holds them.
     */
    public TextureAtlas getGameAtlas() {
        if (gameAtlas == null) {
            gameAtlas = new TextureAtlas(Gdx.files.internal("data/gameImage.pack"));
            // contains is true once a path is queued, even before it is loaded, so load() runs
            // here only when nothing has queued this atlas.
            if (!manager.contains("data/gameImage.pack")) {
                load();
            }
        }
        return gameAtlas;
    }

    public void setGameAtlas(TextureAtlas gameAtlas) {
        this.gameAtlas = gameAtlas;
    }

    /**
     * Same pattern as getGameAtlas, but for the general image pack.
     */
    public TextureAtlas getAtlas() {
        if (atlas == null) {
            atlas = new TextureAtlas(Gdx.files.internal("data/image.pack"));
            if (!manager.contains("data/image.pack")) {
                load();
            }
        }
        return atlas;
    }

    public void setAtlas(TextureAtlas atlas) {
        this.atlas = atlas;
    }

    /**
     * Returns the manager that load() queues into; updating it to completion is what makes
     * getAssetResource find the assets.
     */
    public AssetManager getManager() {
        return manager;
    }

    /**
     * Assets queued before a swap stay with the old manager, while later getAssetResource and
     * unload calls read this one.
     */
    public void setManager(AssetManager manager) {
        this.manager = manager;
    }

    public GameMusic getMusic() {
        return music;
    }

    public void setMusic(GameMusic music) {
        this.music = music;
    }

    /**
     * On first use this opens the store and then calls load(), which queues every asset again and
     * reopens all five preference fields.
     */
    public Preferences getMusicPreferences() {
        if (musicPreferences == null) {
            musicPreferences = Gdx.app.getPreferences("musicSetting");
            load();
        }
        return musicPreferences;
    }

    public void setMusicPreferences(Preferences musicPreferences) {
        this.musicPreferences = musicPreferences;
    }

    /**
     * Same lazy pattern as getMusicPreferences, including the call to load().
     */
    public Preferences getBestScorePreferences() {
        if (bestScorePreferences == null) {
            bestScorePreferences = Gdx.app.getPreferences("bestScoreSetting");
            load();
        }
        return bestScorePreferences;
    }

    public void setBestScorePreferences(Preferences bestScorePreferences) {
        this.bestScorePreferences = bestScorePreferences;
    }

    /**
     * Lazy like the other preference getters; load() runs whenever the field is null.
     */
    public Preferences getMoneyPreferences() {
        if (moneyPreferences == null) {
            moneyPreferences = Gdx.app.getPreferences("moneyScoreSetting");
            load();
        }
        return moneyPreferences;
    }

    public void setMoneyPreferences(Preferences moneyPreferences) {
        this.moneyPreferences = moneyPreferences;
    }

    /**
     * Lazy like the other preference getters; load() runs whenever the field is null.
     */
    public Preferences getTimePreferences() {
        if (timePreferences == null) {
            timePreferences = Gdx.app.getPreferences("timeScoreSetting");
            load();
        }
        return timePreferences;
    }

    public void setTimePreferences(Preferences timePreferences) {
        this.timePreferences = timePreferences;
    }

    /**
     * Lazy like the other preference getters; load() runs whenever the field is null.
     */
    public Preferences getLifePreferences() {
        if (lifePreferences == null) {
            lifePreferences = Gdx.app.getPreferences("lifeScoreSetting");
            load();
        }
        return lifePreferences;
    }

    public void setLifePreferences(Preferences lifePreferences) {
        this.lifePreferences = lifePreferences;
    }

}
