package com.zalnobex.preschoolgames.screens;

import com.zalnobex.preschoolgames.IActivityRequestHandler;
import com.zalnobex.preschoolgames.PreschoolGames;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.ImageTextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import org.junit.Assume;
import org.lwjgl.opengl.Display;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Starts the real game in an 800x480 LWJGL window with a recording handler, and plays it with the
 * system's mouse and keyboard (java.awt.Robot), as a player does. One game per test JVM.
 */
public class GameRunner {
	public static final File PREFS = new File(System.getProperty("user.home"), ".prefs/PreschoolGames");
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	public static PreschoolGames game;
	static Robot robot;

	/** Starts the game with these saved preferences (key, value pairs), after a clean slate. */
	public static void start(Object... prefs) throws Exception {
		String arch = System.getProperty("os.arch");
		Assume.assumeTrue("libGDX 0.9.9 has x86 natives only", arch.equals("x86") || arch.equals("amd64"));
		Properties properties = new Properties();
		for (int i = 0; i < prefs.length; i += 2)
			properties.setProperty((String) prefs[i], String.valueOf(prefs[i + 1]));
		PREFS.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(PREFS);
		properties.storeToXML(out, null);
		out.close();
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.width = 800;
		cfg.height = 480;
		cfg.useGL20 = true;
		cfg.forceExit = false;
		game = new PreschoolGames(new Recorder());
		new LwjglApplication(game, cfg);
		robot = new Robot();
		for (int i = 0; i < 200 && gl(new Callable<Object>() {
			public Object call() {
				return game.getScreen();
			}
		}) == null; i++)
			sleep(50);
		sleep(500);
	}

	/** The saved preferences as a restarted game reads them. */
	public static Properties saved() throws Exception {
		Properties properties = new Properties();
		FileInputStream in = new FileInputStream(PREFS);
		properties.loadFromXML(in);
		in.close();
		return properties;
	}

	/** Runs the call on the game's thread between frames. */
	public static <T> T gl(Callable<T> call) {
		FutureTask<T> task = new FutureTask<T>(call);
		Gdx.app.postRunnable(task);
		try {
			return task.get(10, TimeUnit.SECONDS);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void run(Runnable runnable) {
		gl(Executors.callable(runnable));
	}

	public static void sleep(int ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	/** Moves the system pointer to this place of the window, in stage coordinates (y up). */
	public static void pointAt(float x, float y) {
		robot.mouseMove(Display.getX() + Math.round(x), Display.getY() + 480 - Math.round(y));
		sleep(100);
	}

	public static void clickAt(float x, float y) {
		pressAt(x, y, 120);
		sleep(200);
	}

	/** Holds the mouse button down at this place of the window for the given time. */
	public static void pressAt(float x, float y, int ms) {
		pointAt(x, y);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		sleep(ms);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		sleep(100);
	}

	/** Clicks the middle of the actor. */
	public static void click(final Actor actor) {
		Vector2 p = gl(new Callable<Vector2>() {
			public Vector2 call() {
				return actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
			}
		});
		clickAt(p.x, p.y);
	}

	/** Holds an AWT key down for the given time. */
	public static void hold(int key, int ms) {
		robot.keyPress(key);
		sleep(ms);
		robot.keyRelease(key);
		sleep(200);
	}

	/** The first button on the stage that shows this text. */
	public static Actor button(final Stage stage, final String text) {
		return gl(new Callable<Actor>() {
			public Actor call() {
				for (Actor a : all(stage.getRoot(), new ArrayList<Actor>())) {
					CharSequence t = a instanceof TextButton ? ((TextButton) a).getText()
							: a instanceof ImageTextButton ? ((ImageTextButton) a).getText() : null;
					if (t != null && t.toString().equals(text) && a.isVisible())
						return a;
				}
				throw new AssertionError("no button " + text);
			}
		});
	}

	/** The title of the newest dialog showing on the stage, or null when none is there. */
	public static String dialogTitle(Stage stage) {
		String title = null;
		for (Actor a : stage.getActors())
			if ("dialog".equals(a.getName()) && a.isVisible())
				title = field(a, "title");
		return title;
	}

	public static List<Actor> all(Group group, List<Actor> into) {
		for (Actor a : group.getChildren()) {
			into.add(a);
			if (a instanceof Group)
				all((Group) a, into);
		}
		return into;
	}

	/** Reads a field that the screen keeps private, such as NumbersScreen's own stage. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		}
		throw new AssertionError("no field " + name);
	}

	static class Recorder implements IActivityRequestHandler {
		public void showAds(boolean show) {
			calls.add("showAds(" + show + ")");
		}

		public void showFullScreenAd(String network) {
			calls.add("showFullScreenAd(" + network + ")");
		}

		public void showStore(String appName) {
			calls.add("showStore(" + appName + ")");
		}

		public void flurry(String event, Map<String, String> params) {
			calls.add("flurry(" + event + ", " + params + ")");
		}

		public void rate() {
			calls.add("rate()");
		}

		public void more() {
			calls.add("more()");
		}

		public void say(String text) {
			calls.add("say(" + text + ")");
		}
	}
}
