/*
 * Static helpers for Android UI work: confirm dialogs, centred toasts, centre-cropping a bitmap to
 * a target size, reading a private app file as UTF-8 text, and launching activities. Navigation
 * goes through goToOtherActivity, which puts an optional parameter map into the intent under the
 * "__PARAM_MAP" extra. startChildPage finds an activity class by name and can finish the caller
 * first.
 */
package com.zalrevio.clothes.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;

public class AndroidUtil {

	/**
	 * The dialog is shown before the builder is returned, so later changes to the builder affect
	 * only dialogs created from it afterwards. Both buttons only dismiss the dialog.
	 */
	public static AlertDialog.Builder createDialog(Context context, View view,
			String title) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context);
		// A null or whitespace-only title falls back to the default prompt title.
		if (title == null || title.trim().length() == 0) {
			dialog.setTitle("系统提示");
		} else {
			dialog.setTitle(title);
		}

		dialog.setView(view);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * Message-only variant with one confirm button that dismisses the dialog; it is shown before
	 * the builder is returned.
	 */
	public static AlertDialog.Builder createDialog(final Activity currActivity,
			String title, String msg) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(currActivity);
		if (title == null || title.trim().length() == 0) {
			dialog.setTitle("系统提示");
		} else {
			dialog.setTitle(title);
		}
		dialog.setMessage(msg);
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}

	/**
	 * Scales by the larger of the two axis ratios so the image covers the target box, then crops
	 * the centre. Example: 400x200 into 100x100 gives ratios 0.25 and 0.5, so both become 0.5, the
	 * scaled image is 200x100, and the crop starts at x=(200-100)/2=50, y=0.
	 */
	public static Bitmap resetImage(Bitmap bitmap, int width, int height) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float scaleWidth = ((float) width / w);
		float scaleHeight = ((float) height / h);
		if (scaleWidth >= scaleHeight) {
			scaleHeight = scaleWidth;
		} else {
			scaleWidth = scaleHeight;
		}
		int tempW = (int) (w * scaleWidth);
		// After the branch above, scaleWidth equals scaleHeight, so either factor gives the scaled
		// height.
		int tempH = (int) (h * scaleWidth);

		// 创建操作图片用的矩阵对象
		Matrix matrix = new Matrix();
		// 执行图片的缩放
		matrix.setScale(scaleWidth, scaleHeight, tempW, tempH);
		// 得到新的图片
		Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
				bitmap.getHeight(), matrix, false);
		int moveW = (tempW - width) / 2;
		int moveH = (tempH - height) / 2;
		bmp = Bitmap.createBitmap(bmp, moveW, moveH, width, height);
		return bmp;
	}

	/**
	 * Reads the whole file from app-private storage, with the buffer sized by available(), and
	 * decodes it as UTF-8. Any failure is printed to stderr and yields an empty string.
	 */
	public static String readFileData(ContextWrapper context, String fileName) {
		String res = "";
		try {
			FileInputStream fin = context.openFileInput(fileName);
			int length = fin.available();
			byte[] buffer = new byte[length];
			fin.read(buffer);
			res = new String(buffer, "UTF-8");
			fin.close();
		} catch (Exception e) {
			System.err.println("Can't find file:--->" + fileName);
		}
		return res;
	}

	private static void showDialog(Activity currActivity, int title,
			String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(currActivity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("OK", null);
		builder.show();
	}

	/**
	 * Does nothing when NullUtils.isNull reports the name. Otherwise strChildPage must be a fully
	 * qualified activity class name; a failed lookup shows a toast instead of throwing.
	 */
	public static void startChildPage(Activity activity, String strChildPage,
			HashMap parMap, boolean isFinish) {
		if (!NullUtils.isNull(strChildPage)) {

			// The caller is finished before the child starts, and any exception from finish() is
			// ignored. The activity is still used as the launch context afterwards.
			if (isFinish && activity != null) {
				try {
					activity.finish();
				} catch (Exception e) {
				}
			}
			try {
				Class c = Class.forName(strChildPage);
				goToOtherActivity(activity, c, parMap);
			} catch (ClassNotFoundException e) {
				showMessage(activity, "界面跳转错误!");
			}
		}
	}

	/**
	 * A null activity is ignored. The toast is centred, with its default offsets halved.
	 */
	public static void showMessage(Activity activity, String message) {
		if (activity != null) {
			Toast msg = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
			msg.setGravity(Gravity.CENTER, msg.getXOffset() / 2,
					msg.getYOffset() / 2);
			msg.show();
		}
	}

	public static void showMessageLong(Activity activity, String message) {
		if (activity != null) {
			Toast msg = Toast.makeText(activity, message, Toast.LENGTH_LONG);
			msg.setGravity(Gravity.CENTER, msg.getXOffset() / 2,
					msg.getYOffset() / 2);
			msg.show();
		}
	}

	/**
	 * Because of the cast, parMap must be a HashMap at runtime or a ClassCastException is thrown.
	 * The receiver reads the map from the "__PARAM_MAP" extra; the empty bundle adds no extras.
	 */
	public static void goToOtherActivity(Activity activity,
			Class childActivity, Map parMap) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(activity, childActivity);
		if (parMap != null) {
			intent.putExtra("__PARAM_MAP", (HashMap) parMap);
		}
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	/**
	 * Same launch as goToOtherActivity, then finishes the calling activity after the new one is
	 * started.
	 */
	public static void goToOtherActivityKillMe(Activity activity,
			Class childActivity, Map parMap) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		intent.setClass(activity, childActivity);
		if (parMap != null) {
			intent.putExtra("__PARAM_MAP", (HashMap) parMap);
		}
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
	 * Adds the map to the caller's own intent, which is changed in place.
	 */
	public static void goToOtherActivity(Activity activity, Intent intent,
			Map parMap) {
		Bundle bundle = new Bundle();
		if (parMap != null) {
			intent.putExtra("__PARAM_MAP", (HashMap) parMap);
		}
		intent.putExtras(bundle);
		activity.startActivity(intent);
	}

	public static void goToOtherActivity(Activity activity, String name,
			boolean isFinish) {
		startChildPage(activity, name, null, isFinish);
	}
}
