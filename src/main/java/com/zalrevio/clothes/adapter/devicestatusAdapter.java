package com.zalrevio.clothes.adapter;

import android.app.Activity;
import android.text.Html;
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
 * 设备状态列表，状态为HTML(未洗红色、已洗绿色)
 */
public class devicestatusAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List datas = new ArrayList();

	public devicestatusAdapter(Activity activity) {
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
			convertView = inflater.inflate(R.layout.item_devicestatus, parent, false);
		}
		Hashtable ht = (Hashtable) datas.get(position);
		setText(convertView, R.id.devstatus_num, "编号：" + ht.get("num"));
		setText(convertView, R.id.devstatus_status, Html.fromHtml((String) ht.get("status")));
		return convertView;
	}

	private void setText(View row, int id, Object text) {
		((TextView) row.findViewById(id)).setText((CharSequence) text);
	}
}
