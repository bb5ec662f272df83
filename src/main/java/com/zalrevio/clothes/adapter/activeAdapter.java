/*
 * Adapter for promotion rows showing id, title, publish time and a read label; markRead changes
 * rows in place and redraws.
 */
package com.zalrevio.clothes.adapter;

import android.app.Activity;
import android.view.View;

import com.zalrevio.clothes.R;

import java.util.Hashtable;

/**
 * 促销活动列表
 */
public class activeAdapter extends HashtableAdapter {
	public activeAdapter(Activity activity) {
		super(activity, R.layout.item_active);
	}

	/** 标记该活动为已读 */
	public void markRead(String id) {
		for (Object o : datas) {
			Hashtable ht = (Hashtable) o;
			// Every row with that id is marked, and the value is written into the shared
			// Hashtable, so the caller's map reads as read too.
			if (ht.get("id").equals(id)) {
				ht.put("read_status", "1");
			}
		}
		notifyDataSetChanged();
	}

	@Override
	protected void bindRow(View row, Hashtable ht) {
		setText(row, R.id.gwid, ht.get("id"));
		setText(row, R.id.active_title, ht.get("title"));
		setText(row, R.id.active_time, ht.get("publish_time"));
		// Only the exact text "1" counts as read; a missing status shows 未读.
		setText(row, R.id.active_read, "1".equals(ht.get("read_status")) ? "已读" : "未读");
	}
}
