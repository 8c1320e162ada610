/*
 * Shared JUnit base that boots the real game once under the headless backend and drives it one
 * frame at a time. startGame installs a mocked GL, graphics and input into Gdx, builds
 * BloomingStarsGame with a counting ad service, and loads everything through restart. Tests then
 * move between screens with toMenu, tap, drag and back, and render real wall-clock time so that
 * timed actions play out. Static helpers freeze or park stars to make fields predictable and read
 * back what is shown from atlas region names. All state is static, so tests share one game and
 * reach the menu again through toMenu.
 */
package com.alromex.bloomingstars;

import static org.junit.Assert.fail;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import java.nio.IntBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.backends.headless.mock.input.MockInput;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureAtlas.AtlasRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.alromex.bloomingstars.actor.StarActor;
import com.alromex.bloomingstars.entity.LoadResource;
import com.alromex.bloomingstars.screen.MenuScreen;
import org.junit.Before;
import org.junit.BeforeClass;
import org.mockito.stubbing.Answer;

/**
 * Base of the game's tests. One headless application for the whole test JVM: a mocked GL, an
 * 800x480 screen with a real frame time, and an input that keeps the processor the screens set,
 * as the backend would. Each test starts from empty preferences, as on a first run.
 */
public class GameHarness {
	/**
	 * These are static so every test class in the JVM reuses one game. exits counts exit calls and
	 * ads counts ad calls; tests compare before-and-after values, never absolute ones.
	 */
	public static BloomingStarsGame game;
	public static LoadResource resource;
	public static int exits, ads;
	private static MockGraphics graphics;

	@BeforeClass
	public static void startGame() throws Exception {
		// A later test class lands here after the first one has booted; returning keeps the single
		// application and its loaded assets.
		if (game != null) {
			return;
		}
		// Headless preferences live under user.home: point it at a fresh folder.
		System.setProperty("user.home", Files.createTempDirectory("bloomingstars").toString());
		HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		// The application's own listener is empty and the game is never handed to it, so only
		// frame() renders the game and tests control every frame.
		new HeadlessApplication(new ApplicationAdapter() {
		}, config) {
			@Override
			public void exit() {
				// Exit is counted instead of stopping, so a test can check that Back quit and the
				// following tests still have a game.
				exits++;
			}
		};
		GL20 gl = mock(GL20.class);
		// Non-zero handles make shader and program creation look successful.
		when(gl.glCreateShader(anyInt())).thenReturn(1);
		when(gl.glCreateProgram()).thenReturn(1);
		// Writes 1 into the status buffer, so shaders the game builds report compiled and linked.
		Answer<Void> compiled = invocation -> {
			invocation.getArgument(2, IntBuffer.class).put(0, 1);
			return null;
		};
		doAnswer(compiled).when(gl).glGetShaderiv(anyInt(), eq(GL20.GL_COMPILE_STATUS), any());
		doAnswer(compiled).when(gl).glGetProgramiv(anyInt(), eq(GL20.GL_LINK_STATUS), any());
		// Assigned after the application is built, so these objects, not the backend's own, are
		// what the game sees.
		Gdx.gl = Gdx.gl20 = gl;
		// A fixed 800x480 size keeps the screen-to-stage mapping equal to the coordinates the taps
		// use; updateTime in frame() supplies real delta times.
		Gdx.graphics = graphics = new MockGraphics() {
			@Override
			public int getWidth() {
				return 800;
			}

			@Override
			public int getHeight() {
				return 480;
			}
		};
		// Keeping the processor here lets tap, drag and back reach whichever screen installed it
		// last.
		Gdx.input = new MockInput() {
			InputProcessor processor;

			@Override
			public void setInputProcessor(InputProcessor processor) {
				this.processor = processor;
			}

			@Override
			public InputProcessor getInputProcessor() {
				return processor;
			}
		};
		// The ad service is a lambda, so IngAds has a single abstract method; each call adds one
		// to ads.
		game = new BloomingStarsGame(() -> ads++);
		resource = LoadResource.getInstance();
		// The first restart performs the full load, so startGame pays the splash time once.
		restart();
	}

	@Before
	public void firstRun() {
		// Runs before every test, after startGame, so values one test saves never reach the next.
		clearPreferences();
	}

	/** Starts the game over as the launcher does, with nothing loaded, and waits for the menu. */
	public static void restart() {
		// A fresh AssetManager holds nothing, so LoadScreen has to load every asset again, as
		// after a quit.
		resource.setManager(new AssetManager());
		game.create();
		// Ten seconds covers the splash and the load; anything slower fails the test.
		renderUntil(() -> game.getScreen() == game.menuScreen, 10000);
	}

	public static MenuScreen toMenu() {
		game.setScreen(game.menuScreen);
		// One frame lets the menu act and draw before the test taps it.
		render(0);
		return game.menuScreen;
	}

	/** The stars of a field, every one stopped where it is and turned ordinary. */
	public static List<StarActor> freeze(Group field) {
		List<StarActor> stars = new ArrayList<StarActor>();
		for (Actor actor : field.getChildren()) {
			if (actor instanceof StarActor) {
				// Clearing actions stops movement and any burst sequence already running;
				// attribute 1 keeps special effects from firing.
				actor.clearActions();
				((StarActor) actor).setAttribute(1);
				stars.add((StarActor) actor);
			}
		}
		return stars;
	}

	/** Stops the stars and lines them up along the top, 38 pixels apart, away from the play. */
	public static List<StarActor> park(Group field) {
		List<StarActor> stars = freeze(field);
		for (int i = 0; i < stars.size(); i++) {
			// Nineteen stars per row, 38 px apart from x = 20 to 704, with rows 40 px apart going
			// down from y = 420; for example, index 20 lands at (58, 380).
			stars.get(i).setPosition(20 + 38 * (i % 19), 420 - 40 * (i / 19));
		}
		return stars;
	}

	/** Puts a star's centre at (x, y). */
	public static StarActor at(StarActor star, float x, float y) {
		// The 16-pixel offset centres a 32-pixel star, the size these tests place.
		star.setPosition(x - 16, y - 16);
		return star;
	}

	/** Saves a count in a store that has had its first run. */
	public static void store(Preferences store, String key, int count) {
		store.putBoolean("isSetting", true);
		store.putInteger(key, count);
		// Flushing writes the values at once, so the next screen that reads the store sees them.
		store.flush();
	}

	/** Empties every preference store, as on a first run. */
	public static void clearPreferences() {
		resource.getMusicPreferences().clear();
		resource.getBestScorePreferences().clear();
		resource.getMoneyPreferences().clear();
		resource.getTimePreferences().clear();
		resource.getLifePreferences().clear();
	}

	public static void render(long millis) {
		// A do-while, so render(0) still runs exactly one frame; otherwise frames repeat until the
		// wall-clock deadline, each about 5 ms plus the render cost.
		long end = System.currentTimeMillis() + millis;
		do {
			frame();
		} while (System.currentTimeMillis() < end);
	}

	public static void renderUntil(java.util.function.BooleanSupplier done, long millis) {
		long end = System.currentTimeMillis() + millis;
		// The condition is checked before each frame, so an already true condition renders
		// nothing; past the deadline the test fails instead of hanging.
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("not reached in " + millis + " ms");
			}
			frame();
		}
	}

	private static void frame() {
		try {
			// The sleep makes each frame's delta real, so timed actions always advance by a few
			// milliseconds.
			Thread.sleep(5);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
		// updateTime must run before render so that getDeltaTime reports the time since the
		// previous frame.
		graphics.updateTime();
		game.render();
	}

	/** A finger down and up at a point of the 800x480 stage (y up), then one frame. */
	public static void tap(int x, int y) {
		InputProcessor input = Gdx.input.getInputProcessor();
		// Touch coordinates run y-down, so 480 - y maps a y-up stage point; tap(400, 200) sends y
		// = 280.
		input.touchDown(x, 480 - y, 0, 0);
		input.touchUp(x, 480 - y, 0, 0);
		render(0);
	}

	public static void drag(int fromX, int toX, int y) {
		InputProcessor input = Gdx.input.getInputProcessor();
		input.touchDown(fromX, 480 - y, 0, 0);
		// Moves in 20-px steps, 50 ms each. The loop stops only on equality, so the distance must
		// be a multiple of 20, as with 80, 180, 60 and 180 in the help test.
		for (int x = fromX; x != toX; x += Integer.signum(toX - fromX) * 20) {
			input.touchDragged(x, 480 - y, 0);
			render(50);
		}
		// The finger rests before it lifts, so the group has followed it.
		render(350);
		input.touchUp(toX, 480 - y, 0, 0);
		// The final 400 ms lets any movement after the lift finish before the test reads
		// positions.
		render(400);
	}

	public static void back() {
		// Sends only keyDown and renders no frame; callers render if they need the result.
		Gdx.input.getInputProcessor().keyDown(Keys.BACK);
	}

	/** The digits a ScoreGroup shows, read from its regions' names. */
	public static String digits(Group group) {
		String digits = "";
		for (Actor actor : group.getChildren()) {
			// The last character of each child's region name is taken as its digit, in child
			// order.
			digits += region(actor).name.charAt(region(actor).name.length() - 1);
		}
		return digits;
	}

	public static AtlasRegion region(Actor actor) {
		// Throws ClassCastException for any actor that is not an atlas-backed Image.
		return (AtlasRegion) ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion();
	}

	/** Whether an actor showing the region is on the stage and visible. */
	public static boolean shows(Group root, String regionName) {
		for (Actor actor : root.getChildren()) {
			// A hidden actor hides its whole subtree, so a visible image inside an invisible group
			// does not count.
			if (!actor.isVisible()) {
				continue;
			}
			if (actor instanceof Group && shows((Group) actor, regionName)) {
				return true;
			}
			if (actor instanceof Image && regionName.equals(region(actor).name)) {
				return true;
			}
		}
		return false;
	}
}
