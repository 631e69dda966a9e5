/*
 * Checks that pressing Escape, then choosing No in the promo dialog, records the analytics event
 * and shuts the game down; a lifecycle listener's dispose callback releases a latch so the test
 * can wait for shutdown.
 */
package com.zalnobex.preschoolgames.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.LifecycleListener;
import org.junit.Test;

import java.awt.event.KeyEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.zalnobex.preschoolgames.screens.GameRunner.*;
import static org.junit.Assert.*;

/** Its own test JVM: "No" ends the application. */
public class PromoExitTest {
	@Test
	public void noLogsTheAnswerAndEndsTheGame() throws Exception {
		start();
		final CountDownLatch ended = new CountDownLatch(1);
		Gdx.app.addLifecycleListener(new LifecycleListener() {
			public void pause() {
			}

			public void resume() {
			}

			public void dispose() {
				ended.countDown();
			}
		});
		hold(KeyEvent.VK_ESCAPE, 50);
		sleep(1200);
		click(button(game.mainScreen.stage, "No"));
		// The expected text follows the request handler's flurry log format, with null parameters.
		assertTrue(calls.contains("flurry(Promo Dialog - No, null)"));
		// Fails if dispose is not called within five seconds.
		assertTrue(ended.await(5, TimeUnit.SECONDS));
	}
}
