package com.zalrevio.clothes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalrevio.clothes.R;
import com.zalrevio.clothes.activity.AddressListActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

/**
 * 地址列表，每行可删除
 */
public class addressAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List datas = new ArrayList();

	public addressAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
	}

	public void setDatas(List datas) {
		this.datas = new ArrayList(datas);
		notifyDataSetChanged();
	}

	/** 删除成功后移除该地址 */
	public void markRead(String id) {
		for (Iterator it = datas.iterator(); it.hasNext();) {
			if (((Hashtable) it.next()).get("id").equals(id)) {
				it.remove();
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
			convertView = inflater.inflate(R.layout.item_address, parent, false);
			convertView.findViewById(R.id.address_del_btn).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((AddressListActivity) activity).deladd((String) v.getTag());
				}
			});
		}
		Hashtable ht = (Hashtable) datas.get(position);
		setText(convertView, R.id.gwid, ht.get("id"));
		setText(convertView, R.id.address_cname, ht.get("cname"));
		setText(convertView, R.id.address_detail, "" + ht.get("province") + ht.get("city") + ht.get("area") + ht.get("address"));
		convertView.findViewById(R.id.address_del_btn).setTag(ht.get("id"));
		return convertView;
	}

	private void setText(View row, int id, Object text) {
		((TextView) row.findViewById(id)).setText((CharSequence) text);
	}
}
