/*
 * Starts a fresh game and tests the main screen. It checks the four buttons, that the last call
 * made at start-up is showAds(true), and the Rate and More requests. It then tests the promo
 * dialog that Escape opens: a Yes opens the store and logs an event, and Escape or Back closes the
 * dialog. Last, it checks that the promo never offers this app and how its weighted pick divides
 * the draw.
 */
package com.zalnobex.preschoolgames.screens;

import com.zalnobex.preschoolgames.model.DialogPromo;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import org.junit.BeforeClass;
import org.junit.Test;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.zalnobex.preschoolgames.screens.GameRunner.*;
import static org.junit.Assert.*;

public class MainScreenTest {
	static MainScreen main;
	static List<String> startCalls;

	@BeforeClass
	public static void startGame() throws Exception {
		start();
		main = game.mainScreen;
		// The calls made at start-up are copied at once, because other tests clear the shared list
		// and run in no fixed order.
		startCalls = new ArrayList<String>(calls);
	}

	@Test
	public void startShowsTheMainScreenWithItsFourButtonsAndAsksForAds() {
		assertSame(main, game.getScreen());
		assertEquals(800, Gdx.graphics.getWidth());
		assertEquals(480, Gdx.graphics.getHeight());
		for (String title : new String[] { "Bird Flight Numbers", "Hedge Maze Math", "Rate", "More" })
			assertTrue(button(main.stage, title).isVisible());
		assertEquals(0f, main.backgroundImage.getY(), 0f);
		assertEquals("showAds(true)", startCalls.get(startCalls.size() - 1));
	}

	@Test
	public void rateAndMoreAskTheAppStore() {
		calls.clear();
		click(button(main.stage, "Rate"));
		click(button(main.stage, "More"));
		assertEquals("[rate(), more()]", calls.toString());
	}

	@Test
	public void promoOffersFourOtherAppsAndYesOpensTheStore() {
		// The pauses let the dialog fade in or out before it is checked.
		sleep(700);
		hold(KeyEvent.VK_ESCAPE, 50);
		sleep(1200);
		DialogPromo promo = promo();
		assertTrue(promo.isVisible());
		List<Actor> yes = yesButtons();
		assertEquals(4, yes.size());
		calls.clear();
		Actor first = yes.get(0);
		click(first);
		// Each Yes button is named for its app: the store is asked first, then the event is logged
		// with that name.
		assertEquals("[showStore(" + first.getName() + "), flurry(Dialog Promo - Yes, {App Name=" + first.getName() + "})]",
				calls.toString());
		assertFalse(promo.isVisible());
	}

	@Test
	public void escapeAndBackCloseThePromoDialog() {
		sleep(700);
		hold(KeyEvent.VK_ESCAPE, 50);
		sleep(1200);
		assertTrue(promo().isVisible());
		hold(KeyEvent.VK_ESCAPE, 50);
		sleep(600);
		assertFalse(promo().isVisible());
		// Escape opens the dialog again; this time its own Back button closes it.
		hold(KeyEvent.VK_ESCAPE, 50);
		sleep(1200);
		click(button(main.stage, "Back"));
		sleep(600);
		assertFalse(promo().isVisible());
	}

	@Test
	public void promoNeverOffersTheRunningApp() {
		final List<String> offered = new ArrayList<String>();
		// Runs on the game's thread because chooseItems rebuilds actors. 200 rounds of four Yes
		// buttons must give 800 names.
		run(new Runnable() {
			public void run() {
				for (int i = 0; i < 200; i++) {
					promo().chooseItems();
					for (Actor a : yesButtons())
						offered.add(a.getName());
				}
			}
		});
		assertEquals(800, offered.size());
		// "Preschool Games" is the running app's own title.
		assertFalse(offered.contains("Preschool Games"));
	}

	@Test
	public void weightedPickGivesEachItemTheRangeUpToItsRunningTotal() {
		// A one-element array lets the anonymous Random read a value that the test changes between
		// picks.
		final double[] draw = { 0 };
		DialogPromo.RandomCollection<String> pick = gl(new Callable<DialogPromo.RandomCollection<String>>() {
			public DialogPromo.RandomCollection<String> call() {
				// RandomCollection is an inner class, so it needs a DialogPromo instance; the
				// Random subclass fixes nextDouble to draw[0].
				return promo().new RandomCollection<String>(new java.util.Random() {
					public double nextDouble() {
						return draw[0];
					}
				});
			}
		});
		pick.add(10, "ten");
		pick.add(0, "never");
		pick.add(9, "nine");
		// The weights are 10, 0 and 9, so the running totals are 10, 10 and 19. A draw of 9.9/19
		// scales to 9.9, which is within 10, so "ten" is picked. 12.3 and 18.98 fall in 10 to 19,
		// so "nine" is picked, and the zero weight gets no range at all.
		draw[0] = 9.9 / 19;
		assertEquals("ten", pick.next());
		draw[0] = 12.3 / 19;
		assertEquals("nine", pick.next());
		draw[0] = 0.999;
		assertEquals("nine", pick.next());
	}

	static DialogPromo promo() {
		// The dialog is private to MainScreen, so it is read by reflection.
		return field(main, "dialogPromo");
	}

	static List<Actor> yesButtons() {
		List<Actor> yes = new ArrayList<Actor>();
		// The Yes buttons are found by their text among all the actors nested in the dialog.
		for (Actor a : all(promo(), new ArrayList<Actor>()))
			if (a instanceof TextButton && ((TextButton) a).getText().toString().equals("Yes!"))
				yes.add(a);
		return yes;
	}
}
