/*
 * Runs the pre-login flows against the stub server: registering a member card, showing the
 * agreement text, and resetting a password by SMS code and then logging in with that code. None of
 * these tests logs in first; each starts the stub with startServer and launches its screen
 * directly.
 */
package com.zalrevio.clothes;

import static com.zalrevio.clothes.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalrevio.clothes.activity.LoginActivity;
import com.zalrevio.clothes.activity.MainTabActivity;
import com.zalrevio.clothes.activity.RePasswordActivity;
import com.zalrevio.clothes.activity.RegeditXieyiActivity;
import com.zalrevio.clothes.activity.RegisterActivity;

import java.time.Duration;

import laundrystub.Seed;
import laundrystub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Member card registration, the agreement, the password reset. */
@RunWith(RobolectricTestRunner.class)
public class AccountEntryTest {

	@Test
	public void registersACard() throws Exception {
		startServer();
		RegisterActivity reg = start(RegisterActivity.class, null);
		Spinner spinner = reg.findViewById(R.id.spinner_regdj);
		TextView note = reg.findViewById(R.id.regdjms);
		// Both card types must have loaded and the note under the spinner must be filled before
		// any check; the note then follows the selected type.
		waitFor(() -> spinner.getCount() == 2 && note.length() > 0);
		assertEquals(Seed.CARD_TYPES[0], spinner.getItemAtPosition(0));
		assertEquals("首次充值100元即可激活使用！", note.getText().toString());
		spinner.setSelection(1);
		waitFor(() -> note.getText().toString().equals("首次充值500元即可激活使用！"));

		EditText no = reg.findViewById(R.id.carnum);
		no.setText("");
		reg.findViewById(R.id.btn_regsave).performClick();
		assertEquals("会员卡号不能为空!", ShadowToast.getTextOfLatestToast());
		// 10000000 plus up to 89999998 always gives eight digits after 137, so the card has 11
		// digits and is new on each run, and the first save reaches the success branch rather than
		// the duplicate one.
		String card = "137" + (10000000 + (int) (Math.random() * 89999999));
		no.setText(card);
		reg.findViewById(R.id.btn_regsave).performClick();
		waitForToast("办理会员卡成功，需充值激活后才可使用!");
		// Logging in with the new card and the default new-customer password shows that the card
		// got the second type, the one selected above.
		assertEquals(Seed.CARD_TYPES[1], call("Login.ashx", "type", "1", "account", card, "password",
				Seed.NEW_CUSTOMER_PWD).getJSONObject("result").optString("typeCname"));
		// The seeded customer's phone is already a registered card number, so saving with it must
		// be refused.
		no.setText(Seed.CUSTOMER_PHONE);
		reg.findViewById(R.id.btn_regsave).performClick();
		waitForToast("该会员卡号已注册");
	}

	@Test
	public void showsTheAgreement() {
		startServer();
		TextView text = start(RegeditXieyiActivity.class, null).findViewById(R.id.xiyixieyi);
		waitFor(() -> Seed.AGREEMENT.equals(text.getText().toString()));
	}

	@Test
	public void resetsThePassword() throws Exception {
		startServer();
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(R.id.repwd).performClick();
		RePasswordActivity re = start(RePasswordActivity.class, shadowOf(login).getNextStartedActivity());
		EditText phone = re.findViewById(R.id.smsmobile);
		Button send = re.findViewById(R.id.sms_btn);
		// This ten-digit number is refused with a toast as soon as send is pressed.
		phone.setText("2380000000");
		send.performClick();
		assertEquals("请填写手机号码!", ShadowToast.getTextOfLatestToast());

		// The last code sent to the phone is read before the request, so a fresh code can be told
		// apart from one left by an earlier test.
		String before = StubServer.lastSms(Seed.CUSTOMER_B_PHONE);
		phone.setText(Seed.CUSTOMER_B_PHONE);
		send.performClick();
		waitFor(() -> !send.isEnabled());
		String code = StubServer.lastSms(Seed.CUSTOMER_B_PHONE);
		assertNotNull(code);
		assertFalse(code.equals(before));
		// the countdown ticks once a second without holding the main thread
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// After one simulated second the label reads 119, so the countdown starts at 120, and the
		// button is still disabled.
		assertEquals("119秒后可获取", send.getText().toString());
		assertFalse(send.isEnabled());

		((EditText) re.findViewById(R.id.sms)).setText(code);
		re.findViewById(R.id.add_btn).performClick();
		// The reset makes the received code the new password, which the login below uses.
		waitForToast("密码已重置为验证码");
		// Closing the reset screen leaves the same LoginActivity instance, whose fields are filled
		// next.
		re.findViewById(R.id.xiyi_back_btn).performClick();
		assertTrue(re.isFinishing());
		// back on the login screen
		((EditText) login.findViewById(R.id.user_name)).setText(Seed.CUSTOMER_B_PHONE);
		((EditText) login.findViewById(R.id.password)).setText(code);
		login.findViewById(R.id.login_ok).performClick();
		assertEquals(MainTabActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
	}
}
