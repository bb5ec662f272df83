/*
 * Checks card top-up from the recharge screen and the two record lists. The first test walks the
 * screen's checks in order: empty card number, empty password, success and an already used card.
 * It then confirms the new balance with a direct backend call. The second test tops up a new
 * customer directly, then switches to the seeded customer, whose account has expenses, to check
 * the expense tab.
 */
package com.zalrevio.clothes;

import static com.zalrevio.clothes.OrderTest.row;
import static com.zalrevio.clothes.TestSupport.call;
import static com.zalrevio.clothes.TestSupport.loginAndWait;
import static com.zalrevio.clothes.TestSupport.newCustomer;
import static com.zalrevio.clothes.TestSupport.pref;
import static com.zalrevio.clothes.TestSupport.start;
import static com.zalrevio.clothes.TestSupport.waitForStarted;
import static com.zalrevio.clothes.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zalrevio.clothes.activity.RechargeAndDetailActivity;
import com.zalrevio.clothes.activity.RechargeCarActivity;

import laundrystub.Seed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Recharging with a card, and the recharge and expense records. */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@Test
	public void cardRecharges() {
		String cardNo = newCustomer();
		loginAndWait(true, cardNo, Seed.NEW_CUSTOMER_PWD);
		RechargeCarActivity a = start(RechargeCarActivity.class, null);
		// The account field is prefilled with the logged-in customer's card number.
		assertEquals(cardNo, ((EditText) a.findViewById(R.id.usernum)).getText().toString());
		View ok = a.findViewById(R.id.btnrecharge);
		EditText card = a.findViewById(R.id.cardnum), pwd = a.findViewById(R.id.cardpwd);
		ok.performClick();
		waitForToast("充值卡号不能为空!");
		card.setText("RC0001");
		ok.performClick();
		waitForToast("充值卡密码不能为空!");
		pwd.setText(Seed.CARD_PWD);
		ok.performClick();
		waitForToast("充值成功");
		// After the single successful top-up, the backend reports this fresh customer's balance as
		// 50.00.
		assertEquals("50.00", call("GetCustomerDetail.ashx", "id", pref("USER_ID")).optJSONObject("result").optString("balance"));
		// The same password on this card now yields the used-card toast instead of a top-up.
		card.setText(Seed.CARD_USED);
		pwd.setText(Seed.CARD_PWD);
		ok.performClick();
		waitForToast("该充值卡已使用");
		a.findViewById(R.id.detail_btn).performClick();
		assertEquals(RechargeAndDetailActivity.class.getName(), waitForStarted(a).getComponent().getClassName());
	}

	@Test
	public void recordsShowRechargesAndExpenses() {
		String cardNo = newCustomer();
		loginAndWait(true, cardNo, Seed.NEW_CUSTOMER_PWD);
		// The top-up goes straight to the backend, skipping the screen, and uses card RC0002
		// rather than RC0001, which the other test uses.
		call("CardRecharge.ashx", "card_no", cardNo, "card_number", "RC0002", "card_pwd", Seed.CARD_PWD);
		RechargeAndDetailActivity a = start(RechargeAndDetailActivity.class, null);
		row(a.findViewById(R.id.rechargelist_view), "+50元");
		row(a.findViewById(R.id.rechargelist_view), "充值 充值卡充值");

		// The stored session is cleared, so the next login starts as if signed out and stores only
		// the seeded customer's values.
		a.getSharedPreferences("CLOTHES_APP", 0).edit().clear().commit();
		loginAndWait(true, Seed.CUSTOMER_PHONE, Seed.CUSTOMER_PWD);
		RechargeAndDetailActivity b = start(RechargeAndDetailActivity.class, null);
		View recharge = b.findViewById(R.id.recharge_btn), expenses = b.findViewById(R.id.expenses_btn);
		// The drawable a background was built from shows which tab is selected: fenzu_p_bg marks
		// the active tab and fenzu_c_bg the other. The two swap when the expense tab is clicked.
		assertEquals(R.drawable.fenzu_p_bg, shadowOf(recharge.getBackground()).getCreatedFromResId());
		expenses.performClick();
		assertEquals(View.GONE, b.findViewById(R.id.layrecharge).getVisibility());
		assertEquals(View.VISIBLE, b.findViewById(R.id.laydetail).getVisibility());
		assertEquals(R.drawable.fenzu_c_bg, shadowOf(recharge.getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.fenzu_p_bg, shadowOf(expenses.getBackground()).getCreatedFromResId());
		ListView rows = b.findViewById(R.id.detaillist_view);
		row(rows, "-24.00元");
		row(rows, "-36.00元");
	}
}
