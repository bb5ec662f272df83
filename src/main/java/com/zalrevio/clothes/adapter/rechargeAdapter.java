package com.zalrevio.clothes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrevio.clothes.R;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 工单列表
 */
public class rechargeAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List datas = new ArrayList();
	private Set<String> handled = new HashSet<String>();	//已处理的工单ID

	public rechargeAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	public void setDatas(List datas) {
		this.datas = new ArrayList(datas);
		notifyDataSetChanged();
	}

	/** 标记该工单为已处理 */
	public void markRead(String id) {
		handled.add(id);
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
			convertView = inflater.inflate(R.layout.item_recharge, parent, false);
		}
		Hashtable ht = (Hashtable) datas.get(position);
		setText(convertView, R.id.gwid, ht.get("id"));
		setText(convertView, R.id.recharge_numer, "订单号：" + ht.get("order_numer"));
		setText(convertView, R.id.recharge_customer, ht.get("customer") + "  " + ht.get("telphone"));
		setText(convertView, R.id.recharge_address, ht.get("take_address"));
		setText(convertView, R.id.recharge_time, ht.get("order_time"));
		// 已处理工单列表(orderflag 3)中全部为已处理
		boolean done = handled.contains(ht.get("id")) || "3".equals(activity.getIntent().getStringExtra("orderflag"));
		setText(convertView, R.id.recharge_status, done ? "已处理" : "未处理");
		return convertView;
	}

	private void setText(View row, int id, Object text) {
		((TextView) row.findViewById(id)).setText((CharSequence) text);
	}
}
