/*
 * Runs the shop screen, where one coin buys one more life or one more time item. Each show()
 * rebuilds the stage and reads the three counts from their own preferences, storing 0 on the first
 * visit. The buy buttons change the counts only in memory and raise isBuy; the next render() saves
 * all three counts and redraws their numbers. The back button and the back key both return to the
 * menu screen.
 */
package com.alromex.bloomingstars.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.alromex.bloomingstars.BloomingStarsGame;
import com.alromex.bloomingstars.entity.LoadResource;
import com.alromex.bloomingstars.group.ScoreGroup;

public class ShopScreen implements Screen {

    BloomingStarsGame bloomingStarsGame;
    Stage stage;
    LoadResource resource;
    TextureAtlas atlas;
    /**
     * Display groups that are rebuilt after a purchase; pauseGroup shows the time count.
     */
    ScoreGroup lifeGroup,pauseGroup,moneyGroup;
    int life,time,money;
    /**
     * Set by a buy listener during stage.act() and consumed later in the same render(), so several
     * purchases in one frame are saved and redrawn together.
     */
    boolean isBuy=false;


    public ShopScreen(BloomingStarsGame bloomingStarsGame) {
       this.bloomingStarsGame=bloomingStarsGame;
    }

    @Override
    public void render(float delta) {
        Gdx.gl.glClearColor(1,1,1,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.act();
        stage.draw();
        // persist a purchase and refresh the displayed counts
        if(isBuy){
            // Cleared first so the save runs once per batch. All three counts are written, each
            // preference flushed on its own, though a purchase changes only money and one item.
            isBuy=false;
            resource.getLifePreferences().putInteger("life",life);
            resource.getLifePreferences().flush();
            resource.getTimePreferences().putInteger("time",time);
            resource.getTimePreferences().flush();
            resource.getMoneyPreferences().putInteger("money",money);
            resource.getMoneyPreferences().flush();
            // Each group is emptied before getScoreGroup rebuilds it, so old digits do not stay
            // under the new number. Money 3 and life 0, with one life bought, gives life 1 and
            // money 2 here.
            pauseGroup.clear();
            pauseGroup.getScoreGroup(""+time,"shopScore");
            lifeGroup.clear();
            lifeGroup.getScoreGroup(""+life,"shopScore");
            moneyGroup.clear();
            moneyGroup.getScoreGroup(""+money,"shopMoneyScore");
        }
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void show() {
        resource=LoadResource.getInstance();
        atlas=resource.getAtlas();
        // the stage of the last visit is released before a new one is built
        if(stage!=null){
            stage.dispose();
        }
        stage=new Stage(new StretchViewport(800, 480));
        init();
        initListener();
    }
    private void initListener() {
        InputMultiplexer input = new InputMultiplexer();
        // The inner multiplexer has no processors, so super.keyDown returns false and keys still
        // reach the stage after the back check.
        input.addProcessor(new InputMultiplexer(){
            @Override
            public boolean keyDown(int keycode) {
                if(keycode== Input.Keys.BACK){
                    bloomingStarsGame.setScreen(bloomingStarsGame.menuScreen);
                }
                return super.keyDown(keycode);
            }
        });
        input.addProcessor(stage);
        Gdx.input.setInputProcessor(input);
        Gdx.input.setCatchBackKey(true);
    }

    private void init() {
        // isSetting defaults to false here, the reverse of the menu's flags: a missing flag means
        // a first visit, so the count is stored as 0 and the flag set to true. The time and life
        // stores below follow the same pattern.
        if(!resource.getMoneyPreferences().getBoolean("isSetting",false)){
            resource.getMoneyPreferences().putBoolean("isSetting",true);
            resource.getMoneyPreferences().putInteger("money",0);
            resource.getMoneyPreferences().flush();
        }
        money=resource.getMoneyPreferences().getInteger("money",0);
        if(!resource.getTimePreferences().getBoolean("isSetting",false)){
            resource.getTimePreferences().putBoolean("isSetting",true);
            resource.getTimePreferences().putInteger("time",0);
            resource.getTimePreferences().flush();
        }
        time=resource.getTimePreferences().getInteger("time",0);
        if(!resource.getLifePreferences().getBoolean("isSetting",false)){
            resource.getLifePreferences().putBoolean("isSetting",true);
            resource.getLifePreferences().putInteger("life",0);
            resource.getLifePreferences().flush();
        }
        life=resource.getLifePreferences().getInteger("life",0);
        Image shopBgImage=new Image(atlas.findRegion("shopBg"));
        stage.addActor(shopBgImage);
        lifeGroup= new ScoreGroup(20,atlas);
        lifeGroup.getScoreGroup(""+life,"shopMoneyScore");
        lifeGroup.setPosition(570,340);
        stage.addActor(lifeGroup);
        // Prices are fixed at "1", matching the single coin each buy listener takes.
        ScoreGroup lifePriceGroup= new ScoreGroup(20,atlas);
        lifePriceGroup.getScoreGroup("1","shopScore");
        lifePriceGroup.setPosition(310,205);
        stage.addActor(lifePriceGroup);
        ImageButton lifeButton=new ImageButton(
                new TextureRegionDrawable(atlas.findRegion("shopBuy")),
                new TextureRegionDrawable(atlas.findRegion("shopBuyActive"))
        );
        lifeButton.setPosition(400,185);
        lifeButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                    // A buy needs at least one coin; with money at 0 the click does nothing, so
                    // these buttons cannot push money below zero.
                    if(money >= 1){
                        life++;
                        money--;
                        isBuy=true;
                    }
            }
        });
        stage.addActor(lifeButton);
        pauseGroup= new ScoreGroup(20,atlas);
        pauseGroup.getScoreGroup(""+time,"shopMoneyScore");
        pauseGroup.setPosition(570,280);
        stage.addActor(pauseGroup);
        ScoreGroup pausePriceGroup= new ScoreGroup(20,atlas);
        pausePriceGroup.getScoreGroup("1","shopScore");
        pausePriceGroup.setPosition(310,135);
        stage.addActor(pausePriceGroup);
        ImageButton pauseButton=new ImageButton(
                new TextureRegionDrawable(atlas.findRegion("shopBuy")),
                new TextureRegionDrawable(atlas.findRegion("shopBuyActive"))
        );
        pauseButton.setPosition(400,115);
        pauseButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                    // Same rule as the life button, adding to the time count instead.
                    if(money >= 1){
                        time++;
                        money--;
                        isBuy=true;
                    }


            }
        });
        stage.addActor(pauseButton);

        moneyGroup= new ScoreGroup(20,atlas);
        moneyGroup.getScoreGroup(""+money,"shopMoneyScore");
        moneyGroup.setPosition(320,270);
        stage.addActor(moneyGroup);
        ImageButton shopBackButton=new ImageButton(
                new TextureRegionDrawable(atlas.findRegion("shopBack")),
                new TextureRegionDrawable(atlas.findRegion("shopBackActive"))
        );
        shopBackButton.setPosition(500,50);
        shopBackButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // Purchases are saved by render(), not here.
                bloomingStarsGame.setScreen(bloomingStarsGame.menuScreen);
            }
        });
        stage.addActor(shopBackButton);
    }

    @Override
    public void hide() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void dispose() {
        // Releases the shared LoadResource along with this stage.
        resource.unload();
        stage.dispose();
    }
}
