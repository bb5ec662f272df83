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
 * 服务范围(设备)列表
 */
public class servicerangeAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List datas = new ArrayList();

	public servicerangeAdapter(Activity activity) {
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
			convertView = inflater.inflate(R.layout.item_servicerange, parent, false);
		}
		Hashtable ht = (Hashtable) datas.get(position);
		setText(convertView, R.id.range_device_no, "设备编号：" + ht.get("device_no"));
		setText(convertView, R.id.range_addr, "" + ht.get("province") + ht.get("city") + ht.get("area") + ht.get("village_addr"));
		setText(convertView, R.id.range_price, "折扣：" + ht.get("discount_rate") + "   定价：" + ht.get("fixed_price"));
		return convertView;
	}

	private void setText(View row, int id, Object text) {
		((TextView) row.findViewById(id)).setText((CharSequence) text);
	}
}
