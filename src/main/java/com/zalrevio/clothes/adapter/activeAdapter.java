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
 * 促销活动列表
 */
public class activeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List datas = new ArrayList();

	public activeAdapter(Activity activity) {
		inflater = LayoutInflater.from(activity);
	}

	public void setDatas(List datas) {
		this.datas = new ArrayList(datas);
		notifyDataSetChanged();
	}

	/** 标记该活动为已读 */
	public void markRead(String id) {
		for (Object o : datas) {
			Hashtable ht = (Hashtable) o;
			if (ht.get("id").equals(id)) {
				ht.put("read_status", "1");
			}
		}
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
			convertView = inflater.inflate(R.layout.item_active, parent, false);
		}
		Hashtable ht = (Hashtable) datas.get(position);
		setText(convertView, R.id.gwid, ht.get("id"));
		setText(convertView, R.id.active_title, ht.get("title"));
		setText(convertView, R.id.active_time, ht.get("publish_time"));
		setText(convertView, R.id.active_read, "1".equals(ht.get("read_status")) ? "已读" : "未读");
		return convertView;
	}

	private void setText(View row, int id, Object text) {
		((TextView) row.findViewById(id)).setText((CharSequence) text);
	}
}
