/*
 * Adapter for the address list. Each row's delete button carries the address id as its tag, and a
 * click hands that id to AddressListActivity.deladd. The adapter therefore only works inside that
 * activity.
 */
package com.zalrevio.clothes.adapter;

import android.app.Activity;
import android.view.View;

import com.zalrevio.clothes.R;
import com.zalrevio.clothes.activity.AddressListActivity;

import java.util.Hashtable;
import java.util.Iterator;

/**
 * 地址列表，每行可删除
 */
public class addressAdapter extends HashtableAdapter {
	public addressAdapter(Activity activity) {
		super(activity, R.layout.item_address);
	}

	/** 删除成功后移除该地址 */
	public void markRead(String id) {
		// Removing through the iterator avoids a ConcurrentModificationException while looping;
		// every row with the id goes, and an unknown id changes nothing.
		for (Iterator it = datas.iterator(); it.hasNext();) {
			if (((Hashtable) it.next()).get("id").equals(id)) {
				it.remove();
			}
		}
		notifyDataSetChanged();
	}

	@Override
	protected void onCreateRow(View row) {
		row.findViewById(R.id.address_del_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((AddressListActivity) activity).deladd((String) v.getTag());
			}
		});
	}

	@Override
	protected void bindRow(View row, Hashtable ht) {
		setText(row, R.id.gwid, ht.get("id"));
		setText(row, R.id.address_cname, ht.get("cname"));
		// The leading "" turns the sum into text concatenation; a missing part prints as null.
		setText(row, R.id.address_detail, "" + ht.get("province") + ht.get("city") + ht.get("area") + ht.get("address"));
		// Reset on every bind because a recycled row keeps its listener from onCreateRow but now
		// shows another address.
		row.findViewById(R.id.address_del_btn).setTag(ht.get("id"));
	}
}
