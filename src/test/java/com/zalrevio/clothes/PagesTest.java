/*
 * Opens the web-backed screens and checks what their WebView was told to load, since Robolectric's
 * WebView renders nothing. loaded reads the last URL, plays the page-finished callback by hand and
 * fetches the same URL over HTTP to get the text. The service range list and the about screen's
 * back button are checked through their views.
 */
package com.zalrevio.clothes;

import static com.zalrevio.clothes.OrderTest.row;
import static com.zalrevio.clothes.TestSupport.loginAndWait;
import static com.zalrevio.clothes.TestSupport.start;
import static com.zalrevio.clothes.TestSupport.waitForStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.zalrevio.clothes.activity.AboutActivity;
import com.zalrevio.clothes.activity.AddPayActivity;
import com.zalrevio.clothes.activity.ServiceActivity;
import com.zalrevio.clothes.activity.ServiceRangeActivity;
import com.zalrevio.clothes.config.CaseConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import laundrystub.Seed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The top-up and service pages, the service range, about. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	@Test
	public void payPageTakesNoPayment() throws Exception {
		// No login runs first here, and login is what otherwise starts the backend, so the server
		// is started explicitly before the page is fetched.
		TestSupport.startServer();
		String page = loaded(start(AddPayActivity.class, null));
		assertTrue(page.contains("不进行支付"));
	}

	@Test
	public void servicePageOpensLinksInTheBrowser() throws Exception {
		loginAndWait(true, Seed.CUSTOMER_PHONE, Seed.CUSTOMER_PWD);
		ServiceActivity a = start(ServiceActivity.class, null);
		assertTrue(loaded(a).contains(Seed.STORE1_NAME + "专属服务"));
		WebView web = a.findViewById(R.id.web_view);
		String link = CaseConfig.serversite + "Activity/Activity-detail.aspx?activity_id=" + Seed.ACTIVITY1_ID;
		// Returning true means the screen handles the link itself instead of loading it in the
		// WebView. It does so by starting an external view intent for the link, which the next
		// lines check.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
		Intent view = waitForStarted(a);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(link, view.getDataString());
	}

	@Test
	public void serviceRangeListsTheStoreDevices() {
		loginAndWait(true, Seed.CUSTOMER_PHONE, Seed.CUSTOMER_PWD);
		ServiceRangeActivity a = start(ServiceRangeActivity.class, null);
		row(a.findViewById(R.id.servicerange_view), "设备编号：" + Seed.DEVICE1_NO);
		row(a.findViewById(R.id.servicerange_view), "设备编号：" + Seed.DEVICE2_NO);
	}

	@Test
	public void aboutGoesBack() {
		AboutActivity a = start(AboutActivity.class, null);
		a.findViewById(R.id.xiyi_back_btn).performClick();
		assertTrue(a.isFinishing());
	}

	/** The page the screen's WebView loaded from the stub: finishes its load, fetches it (200) and gives it. */
	private static String loaded(Activity a) throws Exception {
		WebView web = a.findViewById(R.id.web_view);
		String url = shadowOf(web).getLastLoadedUrl();
		// The URL doubles as the failure message, so a page outside the backend shows what was
		// loaded.
		assertTrue(url, url.startsWith(CaseConfig.serversite));
		// The shadow WebView never finishes a load on its own, so the client's callback is invoked
		// directly; it is expected to hide the progress bar.
		shadowOf(web).getWebViewClient().onPageFinished(web, url);
		assertEquals(View.GONE, a.findViewById(R.id.progress_bar).getVisibility());
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, conn.getResponseCode());
		try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
			// The \A delimiter matches only at the start of input, so next() returns the whole
			// body as one token.
			return s.useDelimiter("\\A").next();
		}
	}
}
