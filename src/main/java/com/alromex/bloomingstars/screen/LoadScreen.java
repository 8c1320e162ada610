/*
 * Shows a splash image while LoadResource loads the assets, then moves to the menu once loading
 * reports done and at least three seconds have passed since show(). Back during this unloads the
 * resources and exits the app. The splash atlas is loaded on its own and freed in hide().
 */
package com.alromex.bloomingstars.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.alromex.bloomingstars.BloomingStarsGame;
import com.alromex.bloomingstars.entity.LoadResource;

public class LoadScreen implements Screen {
	BloomingStarsGame bloomingStarsGame;
	private LoadResource resource;
	private long startTime;
	private long endTime;
	private TextureAtlas atlas;
	// 舞台
	Stage stage;

	public LoadScreen(BloomingStarsGame bloomingStarsGame) {
		this.bloomingStarsGame = bloomingStarsGame;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act();
		stage.draw();

		// 资源加载完成且至少显示3秒后进入菜单
		if (resource.getManager().update()) {
			endTime = System.currentTimeMillis();
			if (endTime - startTime >= 3000) {
				// getAssetResource is called only after loading has finished, just before the menu
				// is set.
				resource.getAssetResource();
				bloomingStarsGame.setScreen(bloomingStarsGame.menuScreen);
			}

		}

	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		resource = LoadResource.getInstance();
		resource.load();
		startTime = System.currentTimeMillis();
		// 背景图片
		stage = new Stage(new StretchViewport(800, 480));
		// Loaded directly by the TextureAtlas constructor rather than through the manager, so the
		// splash can show before the managed assets are ready.
		atlas = new TextureAtlas(
				Gdx.files.internal("data/load.pack"));
		Image loadImage = new Image(atlas.findRegion("load"));
		loadImage.setHeight(480);
		loadImage.setWidth(800);
		stage.addActor(loadImage);
		initListener();
	}

	private void initListener() {
		// 添加多个输入处理器
		InputMultiplexer input = new InputMultiplexer();
		input.addProcessor(new InputMultiplexer() {
			@Override
			public boolean keyDown(int keycode) {
				if (keycode == Keys.BACK) {
					resource.unload();
					Gdx.app.exit();
				}
				return super.keyDown(keycode);
			}
		});
		// 添加舞台
		input.addProcessor(stage);
		Gdx.input.setInputProcessor(input);
		Gdx.input.setCatchBackKey(true);

	}

	@Override
	public void hide() {
		// The splash is not drawn again once the screen is left.
		atlas.dispose();
	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void dispose() {
		resource.unload();

		stage.dispose();
	}

}
