/*
 * Adapter for work order rows with customer, phone, pickup address and order time. The handled
 * label comes from a set of ids kept apart from the rows, so it survives setDatas.
 */
package com.zalrevio.clothes.adapter;

import android.app.Activity;
import android.view.View;

import com.zalrevio.clothes.R;

import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

/**
 * 工单列表
 */
public class rechargeAdapter extends HashtableAdapter {
	private Set<String> handled = new HashSet<String>();	//已处理的工单ID

	public rechargeAdapter(Activity activity) {
		super(activity, R.layout.item_recharge);
	}

	/** 标记该工单为已处理 */
	public void markRead(String id) {
		handled.add(id);
		notifyDataSetChanged();
	}

	@Override
	protected void bindRow(View row, Hashtable ht) {
		setText(row, R.id.gwid, ht.get("id"));
		setText(row, R.id.recharge_numer, "订单号：" + ht.get("order_numer"));
		setText(row, R.id.recharge_customer, ht.get("customer") + "  " + ht.get("telphone"));
		setText(row, R.id.recharge_address, ht.get("take_address"));
		setText(row, R.id.recharge_time, ht.get("order_time"));
		// 已处理工单列表(orderflag 3)中全部为已处理
		boolean done = handled.contains(ht.get("id")) || "3".equals(activity.getIntent().getStringExtra("orderflag"));
		setText(row, R.id.recharge_status, done ? "已处理" : "未处理");
	}
}
