package com.zalrevio.clothes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrevio.clothes.R;
import com.zalrevio.clothes.activity.OrderListActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 订单列表，每行可取消订单、查看配送员、查看订单跟踪
 */
public class orderAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List datas = new ArrayList();
	private static final int[] BUTTONS = {R.id.order_cancel_btn, R.id.order_job_btn, R.id.order_records_btn};

	public orderAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	public void setDatas(List datas) {
		this.datas = new ArrayList(datas);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_order, parent, false);
			View.OnClickListener l = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					OrderListActivity a = (OrderListActivity) activity;
					String id = (String) v.getTag();
					if (v.getId() == R.id.order_cancel_btn) {
						a.cancaleOrder(id);
					} else if (v.getId() == R.id.order_job_btn) {
						a.jobUserinfo(id);
					} else {
						a.orderRecords(id);
					}
				}
			};
			for (int id : BUTTONS) {
				convertView.findViewById(id).setOnClickListener(l);
			}
		}
		Hashtable ht = (Hashtable) datas.get(position);
		setText(convertView, R.id.order_numer, "订单号：" + ht.get("order_numer"));
		setText(convertView, R.id.order_time, "下单时间：" + ht.get("order_time"));
		setText(convertView, R.id.order_take, "取衣：" + ht.get("take_address") + "  " + ht.get("take_dt"));
		setText(convertView, R.id.order_send, "送衣：" + ht.get("send_address") + "  " + ht.get("send_dt"));
		setText(convertView, R.id.order_status, ht.get("status_cname"));
		for (int id : BUTTONS) {
			convertView.findViewById(id).setTag(ht.get("id"));
		}
		return convertView;
	}

	private void setText(View row, int id, Object text) {
		((TextView) row.findViewById(id)).setText((CharSequence) text);
	}
}
