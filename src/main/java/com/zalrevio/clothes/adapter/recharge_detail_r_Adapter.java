/*
 * Adapter for money history rows, where the showtype field decides the sign and the label.
 */
package com.zalrevio.clothes.adapter;

import android.app.Activity;
import android.view.View;

import com.zalrevio.clothes.R;

import java.util.Hashtable;

/**
 * 充值记录(showtype 1)与消费记录(showtype 0)列表
 */
public class recharge_detail_r_Adapter extends HashtableAdapter {
	public recharge_detail_r_Adapter(Activity activity) {
		super(activity, R.layout.item_recharge_detail);
	}

	@Override
	protected void bindRow(View row, Hashtable ht) {
		// Only "1" is a recharge: money 50 with showtype 1 shows +50元, and any other showtype
		// shows -50元 with 消费.
		boolean isRecharge = "1".equals(ht.get("showtype"));
		setText(row, R.id.detail_time, ht.get("created_dt"));
		setText(row, R.id.detail_money, (isRecharge ? "+" : "-") + ht.get("money") + "元");
		setText(row, R.id.detail_type, (isRecharge ? "充值 " : "消费 ") + ht.get("rechargetype"));
	}
}
