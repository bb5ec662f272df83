/*
 * Logs in a freshly registered customer, so every seeded promotion starts unread, and opens the
 * promotions list. It then opens the first promotion's reading screen and checks that finishing
 * its page flips that promotion to read in the list, while the other stays unread. Rows are found
 * through the adapter by their hidden gwid text rather than by position.
 */
package com.zalrevio.clothes;

import static com.zalrevio.clothes.TestSupport.loginAndWait;
import static com.zalrevio.clothes.TestSupport.newCustomer;
import static com.zalrevio.clothes.TestSupport.start;
import static com.zalrevio.clothes.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.clothes.activity.ActiveActivity;
import com.zalrevio.clothes.activity.ActiveReadActivity;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import laundrystub.Seed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The promotions list, reading one marks it read. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {

	/** The list's row showing that promotion, or null */
	private static View row(ListView list, String id) {
		// Asking the adapter for each view with no recycled view builds every row, including rows
		// that are not laid out on screen.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			TextView gwid = row.findViewById(R.id.gwid);
			// Rows without a gwid view, such as a header or footer, are skipped, and contentEquals
			// compares the id against the CharSequence directly.
			if (gwid != null && id.contentEquals(gwid.getText())) return row;
		}
		return null;
	}

	/** Title, time and read state of that promotion's row */
	private static String shown(ListView list, String id) {
		View row = row(list, id);
		return row == null ? null : ((TextView) row.findViewById(R.id.active_title)).getText() + " "
				+ ((TextView) row.findViewById(R.id.active_time)).getText() + " "
				+ ((TextView) row.findViewById(R.id.active_read)).getText();
	}

	@Test
	public void readingAPromotionMarksItRead() throws Exception {
		loginAndWait(true, newCustomer(), Seed.NEW_CUSTOMER_PWD);
		ActiveActivity active = start(ActiveActivity.class, null);
		ListView list = active.findViewById(R.id.hdlist_view);
		// Waiting for the second promotion's row shows the list's data has arrived, after which
		// both rows are read without waiting.
		waitFor(() -> row(list, Seed.ACTIVITY2_ID) != null);
		assertEquals(Seed.ACTIVITY1_TITLE + " 2024-05-01 09:00:00 未读", shown(list, Seed.ACTIVITY1_ID));
		assertEquals(Seed.ACTIVITY2_TITLE + " 2024-05-10 09:00:00 未读", shown(list, Seed.ACTIVITY2_ID));

		// Position 1 and id 0 are what the list's click handler receives, together with the row
		// view built for the first promotion.
		list.performItemClick(row(list, Seed.ACTIVITY1_ID), 1, 0);
		Intent read = shadowOf(active).getNextStartedActivity();
		assertEquals(ActiveReadActivity.class.getName(), read.getComponent().getClassName());
		assertEquals(Seed.ACTIVITY1_ID, read.getStringExtra("activeid"));
		WebView web = start(ActiveReadActivity.class, read).findViewById(R.id.web_view);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals(System.getProperty("clothes.server") + "Activity/Activity-detail.aspx?activity_id="
				+ Seed.ACTIVITY1_ID, url);
		// The page is fetched separately because the WebView here renders nothing, and its body
		// must mention the promotion's title.
		try (InputStream in = new URL(url).openStream(); Scanner page = new Scanner(in, "UTF-8")) {
			assertTrue(page.useDelimiter("\\A").next().contains(Seed.ACTIVITY1_TITLE));
		}
		// Finishing the page load is what marks the promotion read. The list updates
		// asynchronously, hence the wait.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		waitFor(() -> shown(list, Seed.ACTIVITY1_ID).endsWith("已读"));
		assertTrue(shown(list, Seed.ACTIVITY2_ID).endsWith("未读"));
	}
}
