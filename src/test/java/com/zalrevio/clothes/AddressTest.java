/*
 * Exercises the address book end to end for a new customer. It adds an address through the add
 * form, edits it through the modify form reached by clicking a row, deletes it with the row
 * button, and checks the reload when an address broadcast follows backend-side changes. The list's
 * visible content is compared through rows, which renders each data row, while form fills or reads
 * the five fields shared by the add and modify screens in the FIELDS order.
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
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalrevio.clothes.activity.AddressAddActivity;
import com.zalrevio.clothes.activity.AddressListActivity;
import com.zalrevio.clothes.activity.AddressModifyActivity;

import laundrystub.Seed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The address list, adding, editing and deleting an address. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	/**
	 * This order is the order of the values passed to form and of the words it returns.
	 */
	private static final int[] FIELDS = {R.id.add_cname, R.id.add_province, R.id.add_city, R.id.add_area, R.id.add_address};

	/** Each row's name and address, ";" after each */
	private static String rows(ListView list) {
		StringBuilder b = new StringBuilder();
		// Adapter position 0 is the header and the last position is the footer, so with one
		// address the count is 3 and only position 1 is read; with no address the result is the
		// empty string.
		for (int i = 1; i <= list.getAdapter().getCount() - 2; i++) { // within the header and the footer
			View row = list.getAdapter().getView(i, null, list);
			b.append(((TextView) row.findViewById(R.id.address_cname)).getText()).append(' ')
					.append(((TextView) row.findViewById(R.id.address_detail)).getText()).append(';');
		}
		return b.toString();
	}

	/** Fills in (or, without values, reads) the address form */
	private static String form(Activity screen, String... values) {
		// values must be empty or hold one entry per field, or values[i] runs out of range; the
		// returned text separates fields with spaces, while a list row shows the address parts
		// joined without them.
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < FIELDS.length; i++) {
			TextView field = screen.findViewById(FIELDS[i]);
			if (values.length > 0) field.setText(values[i]);
			b.append(field.getText()).append(' ');
		}
		return b.toString().trim();
	}

	@Test
	public void addEditAndDeleteAnAddress() {
		loginAndWait(true, newCustomer(), Seed.NEW_CUSTOMER_PWD);
		AddressListActivity addresses = start(AddressListActivity.class, null);
		ListView list = addresses.findViewById(R.id.addresslist_view);

		addresses.findViewById(R.id.add_btn).performClick();
		Intent add = shadowOf(addresses).getNextStartedActivity();
		assertEquals(AddressAddActivity.class.getName(), add.getComponent().getClassName());
		Activity form = start(AddressAddActivity.class, add);
		form(form, "家", "广东省", "深圳市", "南山区", "桃园路1号");
		form.findViewById(R.id.btn_save).performClick();
		// The new address appears without the list being reopened, so saving the form reaches the
		// open list by itself.
		waitFor(() -> rows(list).equals("家 广东省深圳市南山区桃园路1号;"));

		View row = list.getAdapter().getView(1, null, list);
		// The row's gwid view holds the address id that the edit intent must carry.
		String id = ((TextView) row.findViewById(R.id.gwid)).getText().toString();
		list.performItemClick(row, 1, 0);
		Intent edit = shadowOf(addresses).getNextStartedActivity();
		assertEquals(AddressModifyActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(id, edit.getStringExtra("addressid"));
		// Passing the intent through a Parcel means the modify screen only gets the extras that
		// survive marshalling.
		Parcel parcel = Parcel.obtain(); // as the intent travels to the new screen
		edit.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		form = start(AddressModifyActivity.class, Intent.CREATOR.createFromParcel(parcel));
		parcel.recycle();
		// The modify form starts filled with the saved address before the new values overwrite it.
		assertEquals("家 广东省 深圳市 南山区 桃园路1号", form(form));
		form(form, "公司", "广东省", "深圳市", "福田区", "深南大道9号");
		form.findViewById(R.id.btn_save).performClick();
		waitFor(() -> rows(list).equals("公司 广东省深圳市福田区深南大道9号;"));

		list.getAdapter().getView(1, null, list).findViewById(R.id.address_del_btn).performClick();
		waitFor(() -> rows(list).isEmpty());
		// The backend is asked directly, to confirm that the delete removed the record and not
		// just the row.
		assertEquals(0, call("GetAddrFlagList.ashx", "customer_id", pref("USER_ID")).optJSONArray("result").length());

		// the last address deleted elsewhere: the refresh that the broadcast starts empties the list
		String other = call("AddAddrFlag.ashx", "customer_id", pref("USER_ID"), "cname", "父母家", "province", "广东省",
				"city", "深圳市", "area", "南山区", "address", "滨海大道8号").optString("result");
		// The broadcast makes the list show an address added straight through the backend, which
		// proves the refresh runs, so the later empty list is a real reload and not a missed one.
		addresses.sendBroadcast(new Intent("com.zalrevio.clothes.addaddress"));
		waitFor(() -> rows(list).equals("父母家 广东省深圳市南山区滨海大道8号;"));
		// Removing that only address on the backend leaves none, and the list must then be cleared
		// rather than keep its old row.
		call("DelAddrFlag.ashx", "addr_flag_id", other);
		addresses.sendBroadcast(new Intent("com.zalrevio.clothes.addaddress"));
		waitFor(() -> rows(list).isEmpty());
	}
}
