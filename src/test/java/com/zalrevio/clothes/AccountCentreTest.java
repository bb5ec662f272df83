/*
 * Drives the account centre under Robolectric against the stub backend. One test checks the shown
 * customer details, the screen each row opens, the call button and logout. One walks a gallery
 * picture through the cutter and the upload. One saves a new name. Each test logs in through
 * TestSupport first, then opens the screen with openAccount, whose wait keeps assertions from
 * running before the backend reply has filled the fields.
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrevio.clothes.activity.*;

import java.io.File;
import java.io.FileOutputStream;

import laundrystub.Seed;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The account centre, the head photo, the user info. */
@RunWith(RobolectricTestRunner.class)
public class AccountCentreTest {

	/**
	 * Joins the texts of the given TextViews with single spaces and trims the ends, so several
	 * fields compare in one assertion; an empty last field still adds its space, so "a" and ""
	 * give "a  ", trimmed to "a".
	 */
	private static String shown(Activity screen, int... ids) {
		StringBuilder b = new StringBuilder();
		for (int id : ids) b.append(((TextView) screen.findViewById(id)).getText()).append(' ');
		return b.toString().trim();
	}

	/** The account centre, once the backend's details are shown */
	private static AccountActivity openAccount() {
		AccountActivity account = start(AccountActivity.class, null);
		// A non-empty user type is taken as the sign that the backend details have arrived and the
		// other fields are filled.
		waitFor(() -> !shown(account, R.id.usertype).isEmpty());
		return account;
	}

	@Test
	public void showsTheCustomerOpensEachRowAndLogsOut() throws Exception {
		loginAndWait(true, Seed.CUSTOMER_PHONE, Seed.CUSTOMER_PWD);
		AccountActivity account = openAccount();
		// The expected balance is read from the backend at run time rather than fixed, so the
		// check follows whatever the seeded customer's balance is now.
		String balance = call("GetCustomerDetail.ashx", "id", Seed.CUSTOMER_ID).getJSONObject("result").getString("balance");
		assertEquals(Seed.CUSTOMER_NAME + " " + Seed.CUSTOMER_PHONE + " 余额:" + balance + " 懒人币:" + Seed.CUSTOMER_COIN
				+ " " + Seed.CUSTOMER_TYPE, shown(account, R.id.username, R.id.usertel, R.id.userye, R.id.lanren, R.id.usertype));
		// rows and screens are parallel arrays: the click on rows[i] must start screens[i], so
		// both keep the same order and length; two different rows lead to AddPayActivity.
		int[] rows = {R.id.userinfo, R.id.myorder, R.id.myaddress, R.id.mypassword, R.id.myaccount, R.id.myaccountzfb,
				R.id.btnvalue, R.id.appservice, R.id.servicefw, R.id.modifypwd, R.id.consumption, R.id.about};
		Class<?>[] screens = {UserinfoActivity.class, OrderListActivity.class, AddressListActivity.class,
				PriceSearchActivity.class, RechargeCarActivity.class, AddPayActivity.class, AddPayActivity.class,
				ServiceActivity.class, ServiceRangeActivity.class, RePasswordActivity.class,
				RechargeAndDetailActivity.class, AboutActivity.class};
		for (int i = 0; i < rows.length; i++) {
			account.findViewById(rows[i]).performClick();
			// getNextStartedActivity takes the intent off the shadow's queue, so each click is
			// matched only against the start it caused.
			assertEquals(screens[i].getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		}
		account.findViewById(R.id.connectionservice).performClick();
		// The contact row starts a call intent to a fixed service number instead of opening a
		// screen.
		Intent dial = shadowOf(account).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:4000000000", dial.getAction() + " " + dial.getData());

		account.findViewById(R.id.btnrelogin).performClick();
		// Logout goes through a confirm dialog, and it is that dialog's positive button that is
		// pressed here.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(LoginActivity.class.getName(), waitForStarted(account).getComponent().getClassName());
		// The four preferences concatenated equal the empty string only if each one reads back
		// empty, so one check covers the whole cleared login.
		assertEquals("", pref("USER_ID") + pref("NAME") + pref("USER_LOGINNAME") + pref("USERTYPE"));
	}

	@Test
	public void galleryPictureIsCutUploadedAndShownOnTheNextOpen() throws Exception {
		// A freshly created customer, so the upload changes no seeded account that other tests
		// read.
		loginAndWait(true, newCustomer(), Seed.NEW_CUSTOMER_PWD);
		AccountActivity account = openAccount();
		account.findViewById(R.id.defhead).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		// The second item of the head-photo choice dialog is the gallery option; clicking it must
		// start a content picker for a result.
		assertEquals("从相册选取", shadowOf(choice).getItems()[1].toString());
		shadowOf(choice).clickOnItem(1);
		IntentForResult gallery = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());

		// A real 30x20 PNG is written to the cache directory and handed back as the gallery's
		// pick, as a file Uri.
		File picture = new File(account.getCacheDir(), "picked.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(account).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		IntentForResult cut = shadowOf(account).getNextStartedActivityForResult();
		assertEquals(ImageCutActivity.class.getName(), cut.intent.getComponent().getClassName());
		// The cutter receives the picked file as a plain path under PATH, so the file Uri was
		// resolved before the cutter was started.
		assertEquals(picture.getPath(), cut.intent.getStringExtra("PATH"));
		// Robolectric launches nothing by itself, so the test starts the cutter from the captured
		// intent.
		ImageCutActivity cutter = start(ImageCutActivity.class, cut.intent);
		cutter.findViewById(R.id.btn_ok).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(cutter).getResultCode());
		Intent result = shadowOf(cutter).getResultIntent();
		Bitmap square = BitmapFactory.decodeFile(result.getStringExtra("RESULT_PATH"));
		// Cutting the 30x20 picture yields 20x20, a square the size of the shorter edge, written
		// to the file named by RESULT_PATH.
		assertEquals("20x20", square.getWidth() + "x" + square.getHeight());

		// Handing the cutter's result back to the account screen triggers the upload, which the
		// success toast confirms.
		shadowOf(account).receiveResult(cut.intent, Activity.RESULT_OK, result);
		waitForToast("上传头像成功");
		new File(account.getFilesDir(), "xiyihead.jpg").delete(); // so the next open takes the head from the backend
		// With the local file gone, the reopened screen has to load its head from the backend, and
		// a 20-pixel-wide bitmap shows that the uploaded square came back.
		ImageView head = openAccount().findViewById(R.id.defhead);
		waitFor(() -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 20);
	}

	@Test
	public void newNameIsSavedAndShownByTheOpenAccountCentre() throws Exception {
		loginAndWait(true, newCustomer(), Seed.NEW_CUSTOMER_PWD);
		AccountActivity account = openAccount();
		account.findViewById(R.id.userinfo).performClick();
		UserinfoActivity info = start(UserinfoActivity.class, shadowOf(account).getNextStartedActivity());
		EditText name = info.findViewById(R.id.user_cname);
		// A name of a single space is refused; the toast is read right after the click, so it
		// appears synchronously.
		name.setText(" ");
		info.findViewById(R.id.btn_save).performClick();
		assertEquals("姓名不能为空!", ShadowToast.getTextOfLatestToast());
		name.setText("王小明");
		info.findViewById(R.id.btn_save).performClick();
		// The account screen opened earlier updates its name field by itself after the save,
		// without being reopened; the backend check then proves the name was stored and not just
		// shown.
		waitFor(() -> shown(account, R.id.username).equals("王小明"));
		assertEquals("王小明", call("GetCustomerDetail.ashx", "id", pref("USER_ID")).getJSONObject("result").getString("cname"));
	}
}
