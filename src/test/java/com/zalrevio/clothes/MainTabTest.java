/*
 * Logs in through the login screen and checks which screens the main tab host lists and which tab
 * it opens on. Customers get three tabs and a worker gets one, and a "list" extra on the intent
 * that login started picks the opening tab.
 */
package com.zalrevio.clothes;

import static com.zalrevio.clothes.TestSupport.login;
import static com.zalrevio.clothes.TestSupport.start;
import static com.zalrevio.clothes.TestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TabHost;

import com.zalrevio.clothes.activity.MainTabActivity;

import laundrystub.Seed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The main tabs, as the login opens them. */
@RunWith(RobolectricTestRunner.class)
public class MainTabTest {

	/** The screens of the count tabs in order (and that there are no more), then the current tab */
	private static String tabs(Intent main, int count) {
		// Each call starts a fresh MainTabActivity from the same intent, so an extra added to that
		// intent between calls shows up in the next result.
		TabHost host = start(MainTabActivity.class, main).getTabHost();
		// Read before the loop, because the loop moves the current tab to each index in turn.
		String current = "current " + host.getCurrentTab();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < count; i++) {
			host.setCurrentTab(i);
			Intent content = shadowOf(shadowOf(host).getCurrentTabSpec()).getContentAsIntent();
			b.append(content.getComponent().getShortClassName()).append(' ');
		}
		// Moving past the last tab makes the shadow's lookup throw, which proves the host holds
		// exactly count tabs: with count 3, index 3 must not exist.
		host.setCurrentTab(count);
		assertThrows(IndexOutOfBoundsException.class, () -> shadowOf(host).getCurrentTabSpec()); // no more tabs
		return b + current;
	}

	@Test
	public void customerTabsAndListPicksTheTab() {
		Intent main = waitForStarted(login(true, Seed.CUSTOMER_PHONE, Seed.CUSTOMER_PWD));
		assertEquals(".activity.XiyiAddoneActivity .activity.ActiveActivity .activity.AccountActivity current 0",
				tabs(main, 3));
		// The value "2" selects the third tab, as the expected "current 2" shows.
		main.putExtra("list", "2");
		assertEquals(".activity.XiyiAddoneActivity .activity.ActiveActivity .activity.AccountActivity current 2",
				tabs(main, 3));
	}

	@Test
	public void workerGetsTheWorkbench() {
		Intent main = waitForStarted(login(false, Seed.WORKER_JOB_NO, Seed.WORKER_PWD));
		assertEquals(".activity.WorkerActivity current 0", tabs(main, 1));
	}
}
