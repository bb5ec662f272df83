/*
 * Runs the app's start path once and prints each screen reached: the welcome screen, the screen it
 * starts next, and the main screen after the seeded customer logs in. The last line also shows the
 * name and card number that the login stored in preferences.
 */
package com.zalrevio.clothes;

import static com.zalrevio.clothes.TestSupport.pref;
import static com.zalrevio.clothes.TestSupport.start;
import static com.zalrevio.clothes.TestSupport.waitForStarted;

import android.content.Intent;

import com.zalrevio.clothes.activity.WelcomeActivity;

import laundrystub.Seed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (README): starts the stub backend and the app's launcher under Robolectric,
 * prints each screen reached, then logs the seeded customer in.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void run() {
		// Started ahead of the welcome screen, because the login that would otherwise start the
		// server comes only afterwards.
		TestSupport.startServer();
		System.out.println("Screen: WelcomeActivity");
		Intent next = waitForStarted(start(WelcomeActivity.class, null));
		System.out.println("Screen: " + next.getComponent().getClassName());
		Intent main = waitForStarted(TestSupport.login(true, Seed.CUSTOMER_PHONE, Seed.CUSTOMER_PWD));
		System.out.println("Screen: " + main.getComponent().getClassName() + " (logged in as "
				+ pref("NAME") + ", card " + pref("USER_LOGINNAME") + ")");
	}
}
