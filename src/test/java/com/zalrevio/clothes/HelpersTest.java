/*
 * Checks the shared helper classes one test at a time, mostly on plain inputs with the results
 * their own comments promise. The helpers covered are navigation with a parameter map, image
 * resizing and sampling, file and number formatting, map lookups, SIM reading through
 * Robolectric's telephony shadow, a lookup in a list of maps, and an HTTP stream from the stub
 * server. Only the last test needs startServer; the others run offline.
 */
package com.zalrevio.clothes;

import static com.zalrevio.clothes.TestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.zalrevio.clothes.activity.AboutActivity;
import com.zalrevio.clothes.config.CaseConfig;
import com.zalrevio.clothes.frame.HttpUtilsFinal;
import com.zalrevio.clothes.frame.NodeJson;
import com.zalrevio.clothes.ui.UIHelper;
import com.zalrevio.clothes.utils.AndroidUtil;
import com.zalrevio.clothes.utils.BitmapProvider;
import com.zalrevio.clothes.utils.FileUtils;
import com.zalrevio.clothes.utils.MapUtils;
import com.zalrevio.clothes.utils.NumberUtils;
import com.zalrevio.clothes.utils.PhoneUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The helpers offered to other code, one test per class, with the results their comments give. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {
	/**
	 * The application Robolectric creates for each test, used for private files, telephony and
	 * permissions.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void androidUtilNavigatesResizesAndReadsFiles() throws Exception {
		AboutActivity from = start(AboutActivity.class, null);
		HashMap<String, Object> map = new HashMap<>();
		map.put("orderid", "7");
		// The map put here must come back equal as the started screen's _SuperMap, so the
		// parameters survive the intent.
		AndroidUtil.goToOtherActivity(from, AboutActivity.class, map);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(map, start(AboutActivity.class, next)._SuperMap);

		// A 400x200 bitmap asked for 100x100 comes back exactly 100x100, so the result does not
		// keep the source's 2:1 shape.
		Bitmap cut = AndroidUtil.resetImage(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888), 100, 100);
		assertEquals("100x100", cut.getWidth() + "x" + cut.getHeight());

		try (OutputStream out = app.openFileOutput("t5.txt", Context.MODE_PRIVATE)) {
			out.write("洗衣单".getBytes(StandardCharsets.UTF_8));
		}
		assertEquals("洗衣单", AndroidUtil.readFileData(app, "t5.txt"));
		// A file that doesn't exist reads as the empty string instead of failing.
		assertEquals("", AndroidUtil.readFileData(app, "missing.txt"));
	}

	@Test
	public void baseActivitySwipeRightGoesBack() {
		AboutActivity about = start(AboutActivity.class, null);
		long t = SystemClock.uptimeMillis();
		// Down at x 20, a move to 150 and up at 300, all at y 200 and 20 ms apart: a quick
		// 280-pixel swipe to the right, which must finish the screen.
		float[][] moves = {{MotionEvent.ACTION_DOWN, 20}, {MotionEvent.ACTION_MOVE, 150}, {MotionEvent.ACTION_UP, 300}};
		for (int i = 0; i < moves.length; i++) {
			// MotionEvent.obtain takes down time, event time, action, x, y and meta state; the
			// action is kept as a float in moves and cast back.
			about.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, (int) moves[i][0], moves[i][1], 200, 0));
		}
		assertTrue(about.isFinishing());
	}

	@Test
	public void uiHelperShowsAndUpdatesTheProgressDialog() {
		UIHelper.showProgressDialog(start(AboutActivity.class, null));
		// progressDialog is a static field, so the dialog shown for one screen is the same one the
		// later update changes, and the show must come first.
		assertTrue(UIHelper.progressDialog.isShowing());
		UIHelper.updateProgressDialog("上传中");
		assertEquals("上传中", ((TextView) UIHelper.progressDialog.findViewById(R.id.process_tv)).getText().toString());
	}

	@Test
	public void bitmapProviderSizes() throws Exception {
		assertEquals(2, BitmapProvider.calculateInSampleSize(800, 800, 600, 450));
		// 1000x700 is scaled by 0.8 to fit an 800 bound, giving 800x560 with the ratio kept;
		// 500x500 is already within bounds and comes back as the same instance.
		Bitmap big = BitmapProvider.getDefaultScaleBitmap(Bitmap.createBitmap(1000, 700, Bitmap.Config.ARGB_8888));
		assertEquals("800x560", big.getWidth() + "x" + big.getHeight());
		Bitmap small = Bitmap.createBitmap(500, 500, Bitmap.Config.ARGB_8888);
		assertSame(small, BitmapProvider.getDefaultScaleBitmap(small));

		// a 1000x1000 image, from a stream and from a file, comes back within 800x800
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(1000, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The stream and the path overloads must both give 800x800 for the same 1000x1000 PNG.
		Bitmap fromStream = BitmapProvider.getDefaultScaleBitmap(new ByteArrayInputStream(png.toByteArray()));
		assertEquals("800x800", fromStream.getWidth() + "x" + fromStream.getHeight());
		File file = new File(app.getFilesDir(), "big.png");
		Files.write(file.toPath(), png.toByteArray());
		Bitmap fromFile = BitmapProvider.getDefaultScaleBitmap(file.getPath());
		assertEquals("800x800", fromFile.getWidth() + "x" + fromFile.getHeight());
		// and the file is decoded subsampled, not at full size
		assertTrue(shadowOf(fromFile).getCreatedFromBitmap().getWidth() <= 800);
	}

	@Test
	public void fileUtilsNames() {
		// The thumbnail name puts m before the file name after the last slash; a path without a
		// slash is left as it is.
		assertEquals("a/b/mc.jpg", FileUtils.getThumbnailUrl("a/b/c.jpg"));
		assertEquals("c.jpg", FileUtils.getThumbnailUrl("c.jpg"));
		// The file name for a URL keeps the URL's .png extension.
		assertEquals("F20FD48EAD127EB76B35AB20EB787AD8.png", FileUtils.getFileName("http://x.cn/img/a.png"));
	}

	@Test
	public void numberUtils() {
		assertEquals(3.1f, NumberUtils.getLastPoint(3.14f), 0f);
		Locale locale = Locale.getDefault();
		// The result must not change with the default locale.
		Locale.setDefault(Locale.GERMANY); // a comma for the decimal point
		try {
			assertEquals(3.1f, NumberUtils.getLastPoint(3.14f), 0f);
		} finally {
			Locale.setDefault(locale);
		}
		// The minus sign and the grouping comma are dropped; the digits and the decimal point
		// stay.
		assertEquals("1234.5", NumberUtils.deleteAllString("-1,234.5"));
	}

	@Test
	public void mapUtilsParamByKey() {
		HashMap<String, Object> map = new HashMap<>();
		map.put("name", " 张三 ");
		// The value comes back trimmed, and a missing key gives the empty string, not null.
		assertEquals("张三", MapUtils.paramMapByKey(map, "name"));
		assertEquals("", MapUtils.paramMapByKey(map, "sex"));
	}

	@Test
	public void phoneUtilsReadTheSim() {
		// The SIM is set up through the telephony shadow: a line number, an operator code and a
		// ready state.
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		tm.setLine1Number("13800000009");
		tm.setSimOperator("46001");
		tm.setSimState(TelephonyManager.SIM_STATE_READY);
		tm.setReadPhoneStatePermission(false);
		assertEquals("", PhoneUtils.getMyPhoneMunber(app)); // the permission is not granted
		// Both the shadow's permission flag and the app's granted permission are set before the
		// number is read again.
		tm.setReadPhoneStatePermission(true);
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		tm.setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertEquals("", PhoneUtils.getMyPhoneMunber(app));
		// With the SIM absent, no number is given and the operator list is 4, 4; once the SIM is
		// ready the number is read and the list turns to 3, 3.
		assertEquals(Arrays.asList(4, 4), new PhoneUtils().getSimOperatorList(app));
		tm.setSimState(TelephonyManager.SIM_STATE_READY);
		assertEquals("13800000009", PhoneUtils.getMyPhoneMunber(app));
		assertEquals(Arrays.asList(3, 3), new PhoneUtils().getSimOperatorList(app));
	}

	@Test
	public void nodeJsonFindsTheUserById() {
		Hashtable a = new Hashtable(), b = new Hashtable();
		a.put("id", "7");
		b.put("id", 8);
		// The ids are matched as text, so "8" finds the map whose id is the number 8, and that
		// very map is returned.
		assertSame(b, new NodeJson().getTxlUserJson(Arrays.asList(a, b), "8"));
		// No match gives an empty map rather than null.
		assertTrue(new NodeJson().getTxlUserJson(Arrays.asList(a, b), "9").isEmpty());
	}

	@Test
	public void httpGetStreamReadsAPageAndGivesNullWhenMissing() throws Exception {
		TestSupport.startServer();
		// The stub server serves the pay page under serversite, so the stream carries its text;
		// try-with-resources closes the stream.
		try (InputStream in = HttpUtilsFinal.getHttpStream(CaseConfig.serversite + "App_Aspx/APP_Pay.aspx")) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("在线充值"));
		}
		// A page the server doesn't have gives null instead of an exception.
		assertNull(HttpUtilsFinal.getHttpStream(CaseConfig.serversite + "App_Aspx/none.aspx"));
	}
}
