/*
 * Tests the two booking steps. Step one is checked for its store list and its date rules: pick-up
 * at most five days ahead, return at least one and at most seven days after pick-up, and the
 * return field refusing clicks until a pick-up date is set. The extras it hands to step two are
 * then compared. Step two is started directly with hand-made extras, adds an address from within
 * the form and submits the order, which is then read back from the backend.
 */
package com.zalrevio.clothes;

import static com.zalrevio.clothes.TestSupport.call;
import static com.zalrevio.clothes.TestSupport.loginAndWait;
import static com.zalrevio.clothes.TestSupport.newCustomer;
import static com.zalrevio.clothes.TestSupport.start;
import static com.zalrevio.clothes.TestSupport.waitFor;
import static com.zalrevio.clothes.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.zalrevio.clothes.activity.AddressAddActivity;
import com.zalrevio.clothes.activity.XiyiAddoneActivity;
import com.zalrevio.clothes.activity.XiyiAddtwoActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import laundrystub.Seed;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking a pick-up, step 1 and step 2. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	/**
	 * A calendar the given number of days from now, so the dates stay valid whenever the test
	 * runs.
	 */
	private static Calendar inDays(int days) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	private static String day(int days) {
		// The same yyyy-MM-dd form the date fields show, so expected and shown text compare
		// directly.
		return new SimpleDateFormat("yyyy-MM-dd").format(inDays(days).getTime());
	}

	/** Clicks the date field and sets that day in the date picker it opens; gives the field's text */
	private static String pick(Activity screen, int field, int days) {
		EditText text = screen.findViewById(field);
		text.performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar c = inDays(days);
		// Calendar months count from 0, as DatePickerDialog.updateDate expects, so the month is
		// passed unchanged.
		dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The field is read only after the dialog has closed; a refused date leaves it empty,
		// which callers assert together with the toast.
		waitFor(() -> !dialog.isShowing());
		return text.getText().toString();
	}

	private static String tip() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void stepOneChecksTheDatesAndOpensStepTwo() {
		loginAndWait(true, Seed.CUSTOMER_PHONE, Seed.CUSTOMER_PWD);
		XiyiAddoneActivity one = start(XiyiAddoneActivity.class, null);
		Spinner unit = one.findViewById(R.id.unit);
		waitFor(() -> unit.getCount() == 2);
		assertEquals(Seed.STORE1_NAME + Seed.STORE2_NAME, "" + unit.getItemAtPosition(0) + unit.getItemAtPosition(1));
		// Six days ahead is past the five-day limit, so the field stays empty and a toast explains
		// why.
		assertEquals("", pick(one, R.id.intime, 6));
		assertEquals("请选最多5天内的某天!", tip());
		one.findViewById(R.id.outtime).performClick(); // the send date needs a pick-up date first
		assertEquals("请先选收衣时间!", tip());
		assertEquals(day(2), pick(one, R.id.intime, 2));
		// yesouttime is clicked to choose a return date before the return field is used.
		one.findViewById(R.id.yesouttime).performClick();
		// Pick-up is day 2, so a return on day 2 is 0 days after and refused, day 10 is 8 days
		// after and over the 7-day limit, and day 9, exactly 7 days after, is accepted.
		assertEquals("", pick(one, R.id.outtime, 2));
		assertEquals("至少选择收衣1天后的某天!", tip());
		assertEquals("", pick(one, R.id.outtime, 10));
		assertEquals("请选收衣后最多7天内的某天!", tip());
		assertEquals(day(9), pick(one, R.id.outtime, 9));
		// The second store and the second pick-up period are chosen, so the intent must carry
		// STORE2_ID and that period's text; the return period is left as it is.
		unit.setSelection(1);
		((Spinner) one.findViewById(R.id.intime_spinner)).setSelection(1);
		one.findViewById(R.id.btn_next).performClick();
		Intent two = shadowOf(one).getNextStartedActivity();
		assertEquals(XiyiAddtwoActivity.class.getName(), two.getComponent().getClassName());
		assertEquals(day(2) + " 上午 " + day(9) + " 全天 " + Seed.STORE2_ID, two.getStringExtra("intime") + " "
				+ two.getStringExtra("intime1") + " " + two.getStringExtra("outtime") + " "
				+ two.getStringExtra("outtime1") + " " + two.getStringExtra("organ_id"));
	}

	@Test
	public void stepTwoAddsAnAddressAndSavesTheOrder() throws Exception {
		String card = newCustomer();
		loginAndWait(true, card, Seed.NEW_CUSTOMER_PWD);
		String home = call("AddAddrFlag.ashx", "customer_id", TestSupport.pref("USER_ID"), "cname", "家", "province", "广东省",
				"city", "深圳市", "area", "南山区", "address", "桃园路1号").getString("result");
		// Step two is started with made-up extras (pick-up tomorrow, no return date, the first
		// store) without going through step one.
		XiyiAddtwoActivity two = start(XiyiAddtwoActivity.class, new Intent().putExtra("intime", day(1))
				.putExtra("intime1", "上午").putExtra("outtime", "").putExtra("outtime1", "全天")
				.putExtra("organ_id", Seed.STORE1_ID));
		Spinner take = two.findViewById(R.id.shouyi_spinner), send = two.findViewById(R.id.songyi_spinner);
		// The new customer has exactly one address, added just above through the backend, so each
		// spinner first holds one entry.
		waitFor(() -> take.getCount() == 1 && send.getCount() == 1);

		two.findViewById(R.id.address_addone).performClick();
		Intent add = shadowOf(two).getNextStartedActivity();
		assertEquals(AddressAddActivity.class.getName(), add.getComponent().getClassName());
		// The add form is opened with list set to 1.
		assertEquals("1", add.getStringExtra("list"));
		AddressAddActivity address = start(AddressAddActivity.class, add);
		((EditText) address.findViewById(R.id.add_cname)).setText("公司");
		((EditText) address.findViewById(R.id.add_address)).setText("深南大道9号");
		address.findViewById(R.id.btn_save).performClick();
		waitFor(() -> take.getCount() == 2 && send.getCount() == 2); // reloaded on the broadcast
		// Pick-up stays on the first address, home, while the send spinner's second entry is the
		// one just added.
		assertEquals("家公司", "" + take.getItemAtPosition(0) + send.getItemAtPosition(1));

		// Only the send address changes, so the order must carry different pick-up and send
		// addresses.
		send.setSelection(1);
		((EditText) two.findViewById(R.id.xiyiliuyan)).setText("轻柔洗");
		two.findViewById(R.id.btn_ok).performClick();
		waitForToast("提交洗衣成功");
		// A new customer has only this order, so the first entry of the card's order list is the
		// one just submitted.
		JSONObject order = call("GetAppOrder.ashx", "card_no", card).getJSONArray("result").getJSONObject(0);
		// The empty return date is stored as not_has_sendDt 1. The send address is only the
		// street, because the form left province, city and area blank. The pick-up address joins
		// all four parts.
		assertEquals(day(1) + " 上午 1 " + home + " 广东省深圳市南山区桃园路1号 深南大道9号 轻柔洗 已派单",
				order.get("take_dt") + " " + order.get("take_dt_sh") + " " + order.get("not_has_sendDt") + " "
				+ order.get("take_addr_flag_id") + " " + order.get("take_address") + " " + order.get("send_address")
				+ " " + order.get("description") + " " + order.get("status_cname"));
	}
}
