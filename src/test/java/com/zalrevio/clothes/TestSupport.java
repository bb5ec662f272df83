/*
 * Gives the tests their shared steps. These start the backend, start an activity under Robolectric
 * and poll the main looper until a condition holds. They also read the app's CLOTHES_APP
 * preferences, log in through the real login screen and call backend handlers directly for setup.
 * login and call both start the backend first, so most tests never start it themselves, and
 * waitFor is what lets HTTP responses reach the UI while the other waits build on it.
 */
package com.zalrevio.clothes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.RadioButton;

import com.zalrevio.clothes.activity.LoginActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import laundrystub.StubServer;

import com.zalrevio.clothes.config.CaseConfig;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Helpers the tests share: the stub backend, waiting for HTTP callbacks, logging in. */
public class TestSupport {

	public static void startServer() {
		StubServer.ensureRunning();
	}

	/** Runs the main looper until the condition holds (HTTP callbacks are posted from other threads). */
	public static void waitFor(BooleanSupplier condition) {
		// The deadline is ten seconds after the call. The condition is always checked at least
		// once, after the looper has run its posted tasks.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs every task posted to the main looper so far, which is how a response
			// delivered from another thread reaches the views before the condition is read.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) return;
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
			try {
				// The 20 ms pause gives network threads time to post their results before the next
				// check.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	public static void waitForToast(String text) {
		// Only the latest toast counts, so a toast shown earlier and then replaced by another
		// cannot satisfy the wait.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The next activity the given one started, waiting for it */
	public static Intent waitForStarted(Activity activity) {
		Intent[] next = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so two waits on one activity
		// return its first and then its second started screen.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	public static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// A passed intent keeps its extras, but setClass overwrites its target, so callers can
		// pass a bare intent that carries only extras; the caller's intent object is changed.
		if (intent == null) intent = new Intent(RuntimeEnvironment.getApplication(), cls);
		intent.setClass(RuntimeEnvironment.getApplication(), cls);
		// setup drives the activity through create, start and resume before it is returned.
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		return c.get();
	}

	/** Logs in through LoginActivity as a customer (type 1) or a logistics worker (type 2). */
	public static LoginActivity login(boolean customer, String account, String password) {
		startServer();
		LoginActivity login = start(LoginActivity.class, null);
		((RadioButton) login.findViewById(customer ? R.id.xiyiyh : R.id.wuliu)).setChecked(true);
		((EditText) login.findViewById(R.id.user_name)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		// The click only sends the request; the caller waits on the returned activity for the next
		// screen, as loginAndWait does.
		login.findViewById(R.id.login_ok).performClick();
		return login;
	}

	public static void loginAndWait(boolean customer, String account, String password) {
		waitForStarted(login(customer, account, password));
	}

	public static String pref(String key) {
		// A missing key gives an empty string, never null.
		return RuntimeEnvironment.getApplication()
				.getSharedPreferences("CLOTHES_APP", Context.MODE_PRIVATE).getString(key, "");
	}

	/** Calls a backend handler directly (for a test's own setup), with name/value pairs. */
	public static JSONObject call(String handler, String... nameValues) {
		startServer();
		try {
			StringBuilder q = new StringBuilder();
			// Arguments alternate name and value, and only values are URL-encoded; an odd count
			// fails on the missing last value. For call("X.ashx", "a", "1", "b", "c d") the query
			// is ?a=1&b=c+d.
			for (int i = 0; i < nameValues.length; i += 2) {
				q.append(i == 0 ? "?" : "&").append(nameValues[i]).append('=')
						.append(URLEncoder.encode(nameValues[i + 1], "UTF-8"));
			}
			HttpURLConnection conn = (HttpURLConnection) new URL(CaseConfig.serverUrl + handler + q)
					.openConnection();
			// The request is a POST with an empty body, since all arguments travel in the query
			// string.
			conn.setRequestMethod("POST");
			try (InputStream in = conn.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
				// The whole response body is read as one token and parsed as a JSON object. Any
				// failure, including a reply that is not JSON, is rethrown as a RuntimeException.
				return new JSONObject(s.useDelimiter("\\A").next());
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Registers a new customer (password Seed.NEW_CUSTOMER_PWD) and gives its card number. */
	public static String newCustomer() {
		// The eight digits after 139 run from 10000000 up to 99999998, so a card number is always
		// eleven characters long, and each call draws a new one.
		String cardNo = "139" + (10000000 + (int) (Math.random() * 89999999));
		call("CustomerRegister.ashx", "type_cname", "普通卡", "card_no", cardNo);
		return cardNo;
	}
}
