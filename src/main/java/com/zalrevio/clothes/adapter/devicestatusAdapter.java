/*
 * Adapter for device status rows: the number is prefixed as text, and the status field is parsed
 * as HTML into a Spanned.
 */
package com.zalrevio.clothes.adapter;

import android.app.Activity;
import android.text.Html;
import android.view.View;

import com.zalrevio.clothes.R;

import java.util.Hashtable;

/**
 * 设备状态列表，状态为HTML(未洗红色、已洗绿色)
 */
public class devicestatusAdapter extends HashtableAdapter {
	public devicestatusAdapter(Activity activity) {
		super(activity, R.layout.item_devicestatus);
	}

	@Override
	protected void bindRow(View row, Hashtable ht) {
		setText(row, R.id.devstatus_num, "编号：" + ht.get("num"));
		// status must be a String; the Spanned result passes setText's CharSequence cast.
		setText(row, R.id.devstatus_status, Html.fromHtml((String) ht.get("status")));
	}
}
