/*
 * Tests WelcomeActivity's three starts. With no active network it shows an alert and closes when
 * the neutral button is pressed. Otherwise it waits at least two seconds and opens the login
 * screen, or the main tabs when a user id is already saved in the CLOTHES_APP preferences.
 */
package com.zalrevio.clothes;

import static com.zalrevio.clothes.TestSupport.start;
import static com.zalrevio.clothes.TestSupport.waitFor;
import static com.zalrevio.clothes.TestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.zalrevio.clothes.activity.LoginActivity;
import com.zalrevio.clothes.activity.MainTabActivity;
import com.zalrevio.clothes.activity.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The launcher screen. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void withoutNetworkAlertsAndFinishes() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports that there is no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		AlertDialog alert = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("请设置网络链接后再开启！", shadowOf(alert).getMessage().toString());
		alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		waitFor(welcome::isFinishing);
	}

	@Test
	public void opensLoginAfterTheWait() {
		long started = System.currentTimeMillis();
		WelcomeActivity welcome = start(WelcomeActivity.class, null);
		Intent next = waitForStarted(welcome);
		// Real clock time is measured, so the delay before the next screen is checked as actually
		// spent: 2000 ms or more.
		assertTrue(System.currentTimeMillis() - started >= 2000);
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void savedLoginOpensMainTabs() {
		// commit writes the id before the screen starts, so the welcome screen sees a saved login;
		// the main tabs then receive list 0.
		RuntimeEnvironment.getApplication().getSharedPreferences("CLOTHES_APP", Context.MODE_PRIVATE)
				.edit().putString("USER_ID", "1").commit();
		Intent next = waitForStarted(start(WelcomeActivity.class, null));
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("list"));
	}
}
