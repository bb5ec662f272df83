/*
 * Adapter for device rows: number, a full address joined from four parts, discount rate and fixed
 * price, all read from the row's Hashtable.
 */
package com.zalrevio.clothes.adapter;

import android.app.Activity;
import android.view.View;

import com.zalrevio.clothes.R;

import java.util.Hashtable;

/**
 * 设备列表
 */
public class deviceAdapter extends HashtableAdapter {
	public deviceAdapter(Activity activity) {
		super(activity, R.layout.item_device);
	}

	@Override
	protected void bindRow(View row, Hashtable ht) {
		setText(row, R.id.gwid, ht.get("id"));
		setText(row, R.id.device_no, "设备编号：" + ht.get("device_no"));
		// Starting with "" makes the four Object values join as text, province first.
		setText(row, R.id.device_addr, "" + ht.get("province") + ht.get("city") + ht.get("area") + ht.get("village_addr"));
		setText(row, R.id.device_price, "折扣：" + ht.get("discount_rate") + "   定价：" + ht.get("fixed_price"));
	}
}
