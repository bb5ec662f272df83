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
import java.util.List;

/**
 * 订单跟踪记录列表
 */
public class orderrecordsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List datas = new ArrayList();

	public orderrecordsAdapter(Activity activity) {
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
			convertView = inflater.inflate(R.layout.item_orderrecords, parent, false);
		}
		Hashtable ht = (Hashtable) datas.get(position);
		setText(convertView, R.id.records_time, ht.get("operate_dt"));
		setText(convertView, R.id.records_desc, ht.get("description"));
		return convertView;
	}

	private void setText(View row, int id, Object text) {
		((TextView) row.findViewById(id)).setText((CharSequence) text);
	}
}
