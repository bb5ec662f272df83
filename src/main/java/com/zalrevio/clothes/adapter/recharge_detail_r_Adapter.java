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
 * 充值记录(showtype 1)与消费记录(showtype 0)列表
 */
public class recharge_detail_r_Adapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List datas = new ArrayList();

	public recharge_detail_r_Adapter(Activity activity) {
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
			convertView = inflater.inflate(R.layout.item_recharge_detail, parent, false);
		}
		Hashtable ht = (Hashtable) datas.get(position);
		boolean isRecharge = "1".equals(ht.get("showtype"));
		setText(convertView, R.id.detail_time, ht.get("created_dt"));
		setText(convertView, R.id.detail_money, (isRecharge ? "+" : "-") + ht.get("money") + "元");
		setText(convertView, R.id.detail_type, (isRecharge ? "充值 " : "消费 ") + ht.get("rechargetype"));
		return convertView;
	}

	private void setText(View row, int id, Object text) {
		((TextView) row.findViewById(id)).setText((CharSequence) text);
	}
}
