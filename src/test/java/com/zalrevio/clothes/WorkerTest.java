/*
 * Tests the logistics worker's side after a worker login that runs before every test. It covers
 * the home screen's buttons and sign-out, handling work orders from the pending list, a pending
 * list that empties on refresh, and the colours of a device's slot statuses. Orders are made by
 * direct backend calls, and rows are found through the adapter by their hidden gwid text. Each
 * order is opened by clicking its row and passing the started intent through a parcel round trip.
 */
package com.zalrevio.clothes;

import static com.zalrevio.clothes.TestSupport.call;
import static com.zalrevio.clothes.TestSupport.loginAndWait;
import static com.zalrevio.clothes.TestSupport.newCustomer;
import static com.zalrevio.clothes.TestSupport.pref;
import static com.zalrevio.clothes.TestSupport.start;
import static com.zalrevio.clothes.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcel;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.clothes.activity.DeviceActivity;
import com.zalrevio.clothes.activity.DeviceStatusActivity;
import com.zalrevio.clothes.activity.LoginActivity;
import com.zalrevio.clothes.activity.RechargeInfoActivity;
import com.zalrevio.clothes.activity.RechargeListActivity;
import com.zalrevio.clothes.activity.WorkerActivity;
import com.zalrevio.clothes.ui.PullToRefreshListView;

import laundrystub.Seed;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The logistics worker's home, work orders and devices. */
@RunWith(RobolectricTestRunner.class)
public class WorkerTest {

	@Before
	public void logIn() {
		// Runs before each test, so every test starts logged in as Seed.WORKER_JOB_NO unless it
		// clears the session itself.
		loginAndWait(false, Seed.WORKER_JOB_NO, Seed.WORKER_PWD);
	}

	@Test
	public void homeOpensItsScreensAndSignsOut() {
		WorkerActivity home = start(WorkerActivity.class, null);
		// getNextStartedActivity consumes each intent, so each check sees only the screen its own
		// click started. Both order lists are the same screen, told apart by orderflag 2 or 3.
		assertEquals("2", clicked(home, R.id.myorder, RechargeListActivity.class).getStringExtra("orderflag"));
		assertEquals("3", clicked(home, R.id.myorderover, RechargeListActivity.class).getStringExtra("orderflag"));
		clicked(home, R.id.device, DeviceActivity.class);
		home.findViewById(R.id.signout).performClick();
		// Sign-out asks for confirmation first, and only the positive button clears the session.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Each removed value reads back as an empty string, so the concatenation is empty only
		// when all three are gone.
		waitFor(() -> (pref("USER_ID") + pref("USER_LOGINNAME") + pref("USERTYPE")).isEmpty());
		assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void workOrdersAreConfirmedAndRejected() throws Exception {
		String card = newCustomer();
		// The customer logs in through the backend rather than the screen, so the worker's session
		// in preferences stays intact while the customer id is fetched.
		String cust = call("Login.ashx", "type", "1", "account", card, "password", Seed.NEW_CUSTOMER_PWD)
				.getJSONObject("result").getString("id");
		String addr = call("AddAddrFlag.ashx", "customer_id", cust, "cname", "家", "address", "科技园1号").getString("result");
		// The two orders differ only in their notes, which the info screen shows and which tell
		// them apart.
		String first = order(Seed.STORE1_ID, cust, card, addr, "第一单"), second = order(Seed.STORE1_ID, cust, card, addr, "第二单");
		ListView pending = start(RechargeListActivity.class, new Intent().putExtra("orderflag", "2"))
				.findViewById(R.id.xylist_view);

		// the list is newest first: the older order is not the first row, so a wrong-row fault shows
		RechargeInfoActivity info = open(pending, first, "2");
		assertEquals("第一单", text(info, R.id.note));
		assertEquals(card, text(info, R.id.mobile));
		((EditText) info.findViewById(R.id.addname)).setText("已上门取衣");
		info.findViewById(R.id.btn_ok).performClick();
		// Confirming closes the info screen and the pending list reloads, so the wait needs both
		// before the row's status is read.
		waitFor(() -> info.isFinishing() && "已处理".equals(status(pending, first)));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		assertEquals("未处理", status(pending, second));

		RechargeInfoActivity other = open(pending, second, "2");
		((EditText) other.findViewById(R.id.addname)).setText("地址不符");
		other.findViewById(R.id.btn_out).performClick();
		waitFor(() -> other.isFinishing() && "已处理".equals(status(pending, second)));

		JSONArray orders = call("GetAppOrder.ashx", "card_no", card).getJSONArray("result"); // newest first
		// GetAppOrder lists newest first, so index 1 is the first order and index 0 the second.
		// Status 3 goes with the confirm note and 4 with the reject note.
		JSONObject o1 = orders.getJSONObject(1), o2 = orders.getJSONObject(0);
		assertEquals("3 已上门取衣 4 地址不符", o1.get("status") + " " + o1.get("confirm_description") + " "
				+ o2.get("status") + " " + o2.get("confirm_description"));

		ListView handled = start(RechargeListActivity.class, new Intent().putExtra("orderflag", "3"))
				.findViewById(R.id.xylist_view);
		// The wait is on the second order's row, which was handled last, so by then both handled
		// orders are listed.
		waitFor(() -> pos(handled, second) >= 0);
		RechargeInfoActivity done = open(handled, first, "3");
		// An order opened from the handled list with flag 3 shows neither button, so it cannot be
		// confirmed or rejected again.
		assertEquals(View.GONE, done.findViewById(R.id.btn_ok).getVisibility());
		assertEquals(View.GONE, done.findViewById(R.id.btn_out).getVisibility());
	}

	@Test
	public void pendingListEmptiesWhenItsLastOrderIsHandled() throws Exception {
		// The session is cleared so that the second store's worker logs in fresh, and the order
		// made below for that store is the only one the test expects on that worker's pending
		// list.
		RuntimeEnvironment.getApplication().getSharedPreferences("CLOTHES_APP", Context.MODE_PRIVATE).edit().clear().commit();
		loginAndWait(false, Seed.WORKER2_JOB_NO, Seed.WORKER_PWD); // the worker of the second store
		String card = newCustomer();
		String cust = call("Login.ashx", "type", "1", "account", card, "password", Seed.NEW_CUSTOMER_PWD)
				.getJSONObject("result").getString("id");
		String addr = call("AddAddrFlag.ashx", "customer_id", cust, "cname", "家", "address", "滨海大道8号").getString("result");
		String id = order(Seed.STORE2_ID, cust, card, addr, "唯一一单");
		PullToRefreshListView pending = start(RechargeListActivity.class, new Intent().putExtra("orderflag", "2"))
				.findViewById(R.id.xylist_view);
		waitFor(() -> pos(pending, id) >= 0);
		// Handling the order on the backend does not touch the open list. Only the refresh request
		// reloads it, after which the row is gone.
		call("ConfirmOrder.ashx", "order_id", id, "status", "3", "confirm_description", "已上门取衣");
		pending.requestRefresh();
		waitFor(() -> pos(pending, id) < 0);
	}

	@Test
	public void devicesShowUnwashedRedAndWashedGreen() {
		DeviceActivity devices = start(DeviceActivity.class, null);
		ListView list = devices.findViewById(R.id.devicelist_view);
		Intent next = click(list, Seed.DEVICE1_ID);
		assertEquals(DeviceStatusActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(Seed.DEVICE1_ID, next.getStringExtra("deviceid"));
		ListView slots = start(DeviceStatusActivity.class, next).findViewById(R.id.devicelist_view);
		// The five adapter items are a header, three slots and a footer, so positions 1 to 3 are
		// the slots read below.
		waitFor(() -> slots.getAdapter().getCount() == 5); // header, 3 slots, footer
		StringBuilder seen = new StringBuilder();
		for (int i = 1; i <= 3; i++) {
			Spanned s = (Spanned) ((TextView) slots.getAdapter().getView(i, null, slots)
					.findViewById(R.id.devstatus_status)).getText();
			// Only the first foreground-colour span of each status is read. A colour other than
			// red or green is appended as its int, so a mismatch shows the value.
			int colour = s.getSpans(0, s.length(), ForegroundColorSpan.class)[0].getForegroundColor();
			seen.append(s).append(colour == Color.RED ? "red " : colour == Color.GREEN ? "green " : colour + " ");
		}
		assertEquals("未洗red 已洗green 未洗red ", seen.toString());
	}

	private static Intent clicked(Activity a, int id, Class<?> expected) {
		a.findViewById(id).performClick();
		// The intent is read from the clicked activity at once, without waiting, so the screen
		// must be started within the click itself.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Both pick-up and delivery dates are given, with not_has_sendDt set to 0. The organ id ties
	 * the order to a store, and the result field carries the new order id.
	 */
	private static String order(String organ, String cust, String card, String addr, String note) throws Exception {
		return call("SaveOrder.ashx", "customer_id", cust, "organ_id", organ, "customer", "测试客户", "telphone", card,
				"take_addr_flag_id", addr, "take_address", "科技园1号", "take_dt", "2026-12-20", "take_dt_sh", "09:00-11:00",
				"not_has_sendDt", "0", "send_dt", "2026-12-22", "send_dt_sh", "14:00-16:00", "send_addr_flag_id", addr,
				"send_address", "科技园1号", "description", note).getString("result");
	}

	/** Position of the row whose hidden gwid text is id, or -1 */
	private static int pos(ListView list, String id) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Building each row through the adapter reaches rows that are not laid out on screen,
			// and rows without a gwid view, such as the header and footer, are skipped.
			TextView g = list.getAdapter().getView(i, null, list).findViewById(R.id.gwid);
			if (g != null && id.equals(g.getText().toString())) return i;
		}
		return -1;
	}

	private static Intent click(ListView list, String id) {
		// Waits for the row first because the list's data arrives asynchronously; p serves as both
		// the position and the id of the click.
		waitFor(() -> pos(list, id) >= 0);
		int p = pos(list, id);
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
		// The list's context is the activity that hosts it, which is where the started intent is
		// recorded.
		return shadowOf((Activity) list.getContext()).getNextStartedActivity();
	}

	private static String status(ListView list, String id) {
		// pos is looked up again on each call, so the status follows the row if a reload moves it.
		return ((TextView) list.getAdapter().getView(pos(list, id), null, list).findViewById(R.id.recharge_status))
				.getText().toString();
	}

	/** Clicks the order's row and starts the info screen with the intent after a parcel round trip */
	private static RechargeInfoActivity open(ListView list, String id, String flag) {
		Intent next = click(list, id);
		// Concatenating xyid and orderflag checks both extras in one comparison: order 42 opened
		// from the pending list must give "422".
		assertEquals(id + flag, next.getStringExtra("xyid") + next.getStringExtra("orderflag"));
		// Writing the intent to a parcel and reading it back keeps only what survives parcelling,
		// so the info screen gets its extras in their parcelled form.
		Parcel p = Parcel.obtain();
		next.writeToParcel(p, 0);
		p.setDataPosition(0);
		Intent copy = Intent.CREATOR.createFromParcel(p);
		// The parcel is recycled only after the copy has been read from it.
		p.recycle();
		return start(RechargeInfoActivity.class, copy);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
