/*
 * Drives a customer's order list against the backend. Each test books a fresh order for a new
 * customer through direct backend calls, then opens the list screen, finds that order's row and
 * clicks its buttons to reach the deliverer info, the track and cancelling. row waits until a
 * laid-out list child matches, and text flattens a view tree into its TextView texts; other test
 * classes reuse both.
 */
package com.zalrevio.clothes;

import static com.zalrevio.clothes.TestSupport.call;
import static com.zalrevio.clothes.TestSupport.loginAndWait;
import static com.zalrevio.clothes.TestSupport.newCustomer;
import static com.zalrevio.clothes.TestSupport.pref;
import static com.zalrevio.clothes.TestSupport.start;
import static com.zalrevio.clothes.TestSupport.waitFor;
import static com.zalrevio.clothes.TestSupport.waitForStarted;
import static com.zalrevio.clothes.TestSupport.waitForToast;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.clothes.activity.JobUserinfoActivity;
import com.zalrevio.clothes.activity.OrderListActivity;
import com.zalrevio.clothes.activity.OrderRecordsActivity;

import laundrystub.Seed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The order list, cancelling, the deliverer and the track. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest {

	@Test
	public void listedCancelledAndFollowed() {
		String id = newOrder();
		OrderListActivity list = start(OrderListActivity.class, null);
		ListView orders = list.findViewById(R.id.orderlist_view);
		View row = row(orders, id);
		assertEquals("已派单", text(row.findViewById(R.id.order_status)));

		row.findViewById(R.id.order_job_btn).performClick();
		// The button starts its screen from the list activity, so the started intent is read from
		// the list and then launched by hand with start.
		Intent job = waitForStarted(list);
		assertEquals(id, job.getStringExtra("orderid"));
		JobUserinfoActivity worker = start(JobUserinfoActivity.class, job);
		// Worker details arrive through an asynchronous request, so the name is waited for. The
		// job number, filled in by the same response, is then checked directly.
		waitFor(() -> text(worker.findViewById(R.id.jobname)).equals("姓名：" + Seed.WORKER_NAME));
		assertEquals("工号：" + Seed.WORKER_JOB_NO, text(worker.findViewById(R.id.jobnum)));

		row.findViewById(R.id.order_records_btn).performClick();
		Intent track = waitForStarted(list);
		assertEquals(id, track.getStringExtra("orderid"));
		ListView records = start(OrderRecordsActivity.class, track).findViewById(R.id.orderrecords_view);
		row(records, "订单已提交");
		row(records, "已派单给物流人员" + Seed.WORKER_NAME);

		row.findViewById(R.id.order_cancel_btn).performClick();
		// The row is searched again inside the wait because cancelling reloads the list, and the
		// earlier row view may be reused or replaced.
		waitFor(() -> text(row(orders, id).findViewById(R.id.order_status)).equals("已取消"));
	}

	@Test
	public void handledOrderIsNotCancelled() {
		String id = newOrder();
		// Status 3 marks the order as handled on the backend before the list loads, so the cancel
		// button must refuse with a toast rather than change the row.
		call("ConfirmOrder.ashx", "order_id", id, "status", "3", "confirm_description", "ok");
		OrderListActivity list = start(OrderListActivity.class, null);
		View row = row(list.findViewById(R.id.orderlist_view), id);
		assertEquals("已确认", text(row.findViewById(R.id.order_status)));
		row.findViewById(R.id.order_cancel_btn).performClick();
		waitForToast("物流人员已处理该订单，不能取消");
	}

	/** A new customer, logged in, with an address and an order booked as XiyiAddtwoActivity sends it. */
	private static String newOrder() {
		String cardNo = newCustomer();
		// The login stores USER_ID, NAME and ORGID in preferences, and the two calls below read
		// them. Before a login, pref gives empty strings instead.
		loginAndWait(true, cardNo, Seed.NEW_CUSTOMER_PWD);
		String addr = call("AddAddrFlag.ashx", "customer_id", pref("USER_ID"), "cname", "家", "province", "广东省",
				"city", "深圳市", "area", "南山区", "address", "科技园路1号").optString("result");
		// The new order's id comes back in the result field, and it is the key that row() later
		// looks for.
		return call("SaveOrder.ashx", "customer", pref("NAME"), "customer_id", pref("USER_ID"),
				"telphone", cardNo, "take_dt", "2030-01-01", "take_dt_sh", "09:00-12:00", "not_has_sendDt", "1",
				"send_dt", "", "send_dt_sh", "", "take_addr_flag_id", addr, "take_address", "家",
				"send_addr_flag_id", addr, "send_address", "家", "description", "", "organ_id", pref("ORGID"))
				.optString("result");
	}

	/** The shown row holding a button tagged with the id, or a text containing it, waiting for it. */
	static View row(ListView list, String key) {
		View[] found = new View[1];
		waitFor(() -> {
			// Only children that are currently laid out are scanned, so a row below the visible
			// part of the list is not found and the wait times out after ten seconds.
			for (int i = 0; i < list.getChildCount(); i++) {
				View v = list.getChildAt(i);
				// The assignment inside the return stores the match for the caller, and the lambda
				// then reports true because a found view is never null.
				if (v.findViewWithTag(key) != null || text(v).contains(key)) return (found[0] = v) != null;
			}
			return false;
		});
		return found[0];
	}

	static String text(View v) {
		if (v instanceof TextView) return ((TextView) v).getText().toString();
		StringBuilder b = new StringBuilder();
		// A view that is neither a TextView nor a ViewGroup adds nothing. Each child's text ends
		// with a newline, so a row holding a title and a status text gives "title\nstatus\n".
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			b.append(text(((ViewGroup) v).getChildAt(i))).append('\n');
		return b.toString();
	}
}
