/*
 * Shows two help pages side by side in one group and lets the user swipe between them:
 * touchDragged moves the group by scaled finger movement and touchUp snaps it to a page. The Back
 * key returns to the menu. Both callbacks share the drag start kept in two fields.
 */
package com.alromex.bloomingstars.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.alromex.bloomingstars.BloomingStarsGame;
import com.alromex.bloomingstars.entity.LoadResource;

public class HelpScreen implements Screen {
	BloomingStarsGame bloomingStarsGame;
	Stage stage;
	Group group;
	private TextureAtlas atlas;
	private LoadResource resource;
	/**
	 * Last drag x in window pixels; zero means no drag in progress, so a drag point at x 0 is also
	 * read as a new start.
	 */
	int touchDown_X;
	/**
	 * Group x when the drag began, which touchUp uses to tell which page the drag started from.
	 */
	float group_X;

	public HelpScreen(BloomingStarsGame bloomingStarsGame) {
		this.bloomingStarsGame = bloomingStarsGame;
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void show() {
		stage = new Stage(new StretchViewport(800, 480));
		resource = LoadResource.getInstance();
		atlas = resource.getAtlas();
		group = new Group();
		Image introduction1 = new Image(atlas.findRegion("help1"));
		introduction1.setPosition(0, 0);
		group.addActor(introduction1);
		Image introduction2 = new Image(atlas.findRegion("help2"));
		// The second page starts 800 to the right, so group x is 0 on page one and -800 on page
		// two.
		introduction2.setPosition(800, 0);
		group.addActor(introduction2);
		stage.addActor(group);
		// 拖动翻页和返回键的输入处理
		InputMultiplexer input = new InputMultiplexer();
		input.addProcessor(new InputMultiplexer() {
			@Override
			public boolean touchDragged(int screenX, int screenY, int pointer) {
				if (touchDown_X == 0) {
					touchDown_X = screenX;
					group_X = group.getX();
				} else {
					// Moves the group by three times the finger movement since the last event, in
					// window pixels, animated over 0.3 s.
					group.addAction(Actions.moveBy((screenX - touchDown_X) * 3,
							0, 0.3f));
					touchDown_X = screenX;
				}
				return super.touchDragged(screenX, screenY, pointer);
			}

			@Override
			public boolean touchUp(int screenX, int screenY, int pointer,
					int button) {
				// From page one, past -400 goes to page two; from page two, right of -400 returns
				// to page one and otherwise stays; anything else returns to page one. Example:
				// start 0, now -450, so it moves to -800.
				if (group.getX() < -400 && group_X == 0) {
					group.addAction(Actions.moveTo(-800, 0, 0.3f));
				} else if (group_X == -800 && group.getX() > -400) {
					group.addAction(Actions.moveTo(0, 0, 0.3f));
				} else if (group_X == -800 && group.getX() <= -400) {
					group.addAction(Actions.moveTo(-800, 0, 0.3f));
				} else {
					group.addAction(Actions.moveTo(0, 0, 0.3f));
				}
				// Clears the drag so the next touchDragged records a new start.
				touchDown_X = 0;
				return super.touchUp(screenX, screenY, pointer, button);
			}

			@Override
			public boolean keyDown(int keyCode) {
				if (keyCode == Keys.BACK) {
					bloomingStarsGame.setScreen(bloomingStarsGame.menuScreen);
				}
				return super.keyDown(keyCode);
			}
		});
		input.addProcessor(stage);
		Gdx.input.setInputProcessor(input);
		Gdx.input.setCatchBackKey(true);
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
		resource.unload();
		stage.dispose();
	}

}
