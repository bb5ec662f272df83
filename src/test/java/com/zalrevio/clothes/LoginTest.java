/*
 * Tests LoginActivity against the stub backend. Empty fields and a wrong password are refused, and
 * the screen's links open registration and the reset. A customer and a worker each log in and have
 * their details stored in preferences, and a saved user id skips the form. login, from
 * TestSupport, returns the login screen after submitting; its first argument is true for the
 * customer logins and false for the worker one here.
 */
package com.zalrevio.clothes;

import static com.zalrevio.clothes.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.zalrevio.clothes.activity.LoginActivity;
import com.zalrevio.clothes.activity.MainTabActivity;
import com.zalrevio.clothes.activity.RePasswordActivity;
import com.zalrevio.clothes.activity.RegisterActivity;

import laundrystub.Seed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login; its buttons lead to the member card registration and the password reset. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@Test
	public void checksFieldsRefusalsAndLinks() {
		// Empty fields are caught on the screen itself: the toast is already there when login
		// returns, with no wait.
		login(true, "", "x");
		assertEquals("用户名不能为空!", ShadowToast.getTextOfLatestToast());
		login(true, Seed.CUSTOMER_PHONE, "");
		assertEquals("密码不能为空!", ShadowToast.getTextOfLatestToast());
		// A wrong password is refused by the backend, so its toast is awaited, and no user id may
		// be saved.
		LoginActivity login = login(true, Seed.CUSTOMER_PHONE, "wrong");
		waitForToast("密码错误");
		assertEquals("", pref("USER_ID"));
		// Both links are checked on the same screen, each through the next activity it starts.
		login.findViewById(R.id.reg_add).performClick();
		assertEquals(RegisterActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
		login.findViewById(R.id.repwd).performClick();
		assertEquals(RePasswordActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
	}

	@Test
	public void customerLogsIn() {
		LoginActivity login = login(true, Seed.CUSTOMER_PHONE, Seed.CUSTOMER_PWD);
		Intent next = waitForStarted(login);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("list"));
		assertEquals(Seed.CUSTOMER_ID, pref("USER_ID"));
		assertEquals(Seed.CUSTOMER_NAME, pref("NAME"));
		assertEquals(Seed.CUSTOMER_PHONE, pref("USER_LOGINNAME"));
		assertEquals(Seed.CUSTOMER_TYPE, pref("TYPECNAME"));
		// The customer is stored as user type 1 and the worker below as 2, and both belong to the
		// first store.
		assertEquals("1", pref("USERTYPE"));
		assertEquals(Seed.STORE1_ID, pref("ORGID"));
	}

	@Test
	public void workerLogsIn() {
		Intent next = waitForStarted(login(false, Seed.WORKER_JOB_NO, Seed.WORKER_PWD));
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Seed.WORKER_ID, pref("USER_ID"));
		assertEquals(Seed.WORKER_NAME, pref("NAME"));
		assertEquals(Seed.WORKER_JOB_NO, pref("USER_LOGINNAME"));
		assertEquals("2", pref("USERTYPE"));
		assertEquals(Seed.STORE1_ID, pref("ORGID"));
	}

	@Test
	public void savedLoginSkipsTheForm() {
		RuntimeEnvironment.getApplication().getSharedPreferences("CLOTHES_APP", Context.MODE_PRIVATE)
				.edit().putString("USER_ID", Seed.CUSTOMER_ID).commit();
		LoginActivity login = start(LoginActivity.class, null);
		Intent next = waitForStarted(login);
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("0", next.getStringExtra("list"));
		// The login screen finishes itself once it has moved on, so going back does not return to
		// the form.
		assertTrue(login.isFinishing());
	}
}
