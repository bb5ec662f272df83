/*
 * Adapter for order rows with three buttons. Each row gets one shared listener when it is created,
 * and every bind tags all three buttons with the order id. A click therefore always acts on the
 * order currently shown. The listener casts to OrderListActivity, so the adapter must be created
 * with that activity.
 */
package com.zalrevio.clothes.adapter;

import android.app.Activity;
import android.view.View;

import com.zalrevio.clothes.R;
import com.zalrevio.clothes.activity.OrderListActivity;

import java.util.Hashtable;

/**
 * 订单列表，每行可取消订单、查看配送员、查看订单跟踪
 */
public class orderAdapter extends HashtableAdapter {
	private static final int[] BUTTONS = {R.id.order_cancel_btn, R.id.order_job_btn, R.id.order_records_btn};

	public orderAdapter(Activity activity) {
		super(activity, R.layout.item_order);
	}

	@Override
	protected void onCreateRow(View row) {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				OrderListActivity orderList = (OrderListActivity) activity;
				String id = (String) v.getTag();
				// Branches on the clicked view's id; anything other than cancel or job opens the
				// records, so a new button in BUTTONS needs its own branch here.
				if (v.getId() == R.id.order_cancel_btn) {
					orderList.cancaleOrder(id);
				} else if (v.getId() == R.id.order_job_btn) {
					orderList.jobUserinfo(id);
				} else {
					orderList.orderRecords(id);
				}
			}
		};
		for (int id : BUTTONS) {
			row.findViewById(id).setOnClickListener(listener);
		}
	}

	@Override
	protected void bindRow(View row, Hashtable ht) {
		setText(row, R.id.order_numer, "订单号：" + ht.get("order_numer"));
		setText(row, R.id.order_time, "下单时间：" + ht.get("order_time"));
		setText(row, R.id.order_take, "取衣：" + ht.get("take_address") + "  " + ht.get("take_dt"));
		setText(row, R.id.order_send, "送衣：" + ht.get("send_address") + "  " + ht.get("send_dt"));
		setText(row, R.id.order_status, ht.get("status_cname"));
		for (int id : BUTTONS) {
			row.findViewById(id).setTag(ht.get("id"));
		}
	}
}
