/*
 * Adapter for order tracking rows, each showing the operation time and its description straight
 * from the row's Hashtable; both values must be text or null.
 */
package com.zalrevio.clothes.adapter;

import android.app.Activity;
import android.view.View;

import com.zalrevio.clothes.R;

import java.util.Hashtable;

/**
 * 订单跟踪记录列表
 */
public class orderrecordsAdapter extends HashtableAdapter {
	public orderrecordsAdapter(Activity activity) {
		super(activity, R.layout.item_orderrecords);
	}

	@Override
	protected void bindRow(View row, Hashtable ht) {
		setText(row, R.id.records_time, ht.get("operate_dt"));
		setText(row, R.id.records_desc, ht.get("description"));
	}
}
