/*
 * Checks parts that work without the backend. These are the date-time picker's result on OK and on
 * cancel, the HTML5+ plug-in method that registers a WeChat app id, and the two WeChat callback
 * activities. Those activities must be exported in the manifest and finish as soon as they start.
 */
package com.zalrevio.clothes;

import static com.zalrevio.clothes.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zalrevio.clothes.activity.base.DateTimeActivity;
import com.zalrevio.clothes.extension.Extension;
import com.zalrevio.clothes.wxapi.WXEntryActivity;
import com.zalrevio.clothes.wxapi.WXPayEntryActivity;

import io.dcloud.common.util.JSUtil;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The date and time picker, the HTML5+ plug-in, the WeChat callback screens. */
@RunWith(RobolectricTestRunner.class)
public class PickerAndPluginTest {

	private static DateTimeActivity picker(boolean showDate) {
		// Both picker runs start from the same preset value, and the flag decides whether the date
		// part is shown.
		return start(DateTimeActivity.class, new Intent().putExtra(DateTimeActivity.DATA_VALUE_KEY, "2026-12-20 09:30")
				.putExtra(DateTimeActivity.IS_SHOW_DATE_KEY, showDate));
	}

	@Test
	public void pickerReturnsTheTimeOnOkAndNothingOnCancel() {
		DateTimeActivity ok = picker(true);
		assertEquals(View.VISIBLE, ok.findViewById(R.id.datepicker).getVisibility());
		ok.findViewById(R.id.btn_ok).performClick();
		assertTrue(ok.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(ok).getResultCode());
		// The returned hour carries no leading zero: the preset 09:30 comes back as 9:30, while
		// the date keeps its form.
		assertEquals("2026-12-20 9:30", shadowOf(ok).getResultIntent().getStringExtra("requestTime"));

		DateTimeActivity cancel = picker(false);
		assertEquals(View.GONE, cancel.findViewById(R.id.datepicker).getVisibility());
		cancel.findViewById(R.id.btn_cancel).performClick();
		assertTrue(cancel.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(cancel).getResultCode());
		// Cancel sets no result intent at all, so a caller reading requestTime gets nothing.
		assertNull(shadowOf(cancel).getResultIntent());
	}

	@Test
	public void pluginRegistersThePagesWeChatAppId() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// registerApp takes a supplier of the context and the page's arguments as a JSON array,
		// here holding only the app id. The string it returns is what the page receives.
		String back = new Extension().registerApp(() -> app, new JSONArray("[\"wx123\"]"));
		assertTrue(WXAPIFactory.registeredAppIds.contains("wx123"));
		assertEquals(JSUtil.wrapJsVar("success", true), back);
	}

	@Test
	public void weChatCallbackScreensAreExportedAndStart() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		for (Class<? extends Activity> c : java.util.List.of(WXEntryActivity.class, WXPayEntryActivity.class)) {
			ComponentName name = new ComponentName(app, "com.zalrevio.clothes.wxapi." + c.getSimpleName());
			// Flag 0 asks for no extra metadata. The lookup throws if no activity under that class
			// name is declared in the manifest.
			assertTrue(app.getPackageManager().getActivityInfo(name, 0).exported);
			// setup runs the activity through creation and resume, so a screen that finishes
			// itself while starting is already finishing here.
			assertTrue(Robolectric.buildActivity(c).setup().get().isFinishing());
		}
	}
}
