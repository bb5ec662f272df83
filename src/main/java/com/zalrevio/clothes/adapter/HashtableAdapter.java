/*
 * Shared base for the list adapters. It keeps its own list of rows, each a Hashtable, and inflates
 * the one row layout given to the constructor. Filling a row is left to the subclass's bindRow. A
 * row view is made once and then recycled, so onCreateRow runs once per view while bindRow runs on
 * every display.
 */
package com.zalrevio.clothes.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * 列表适配器的公共部分：每行数据为一个 Hashtable，由子类填入行布局
 */
public abstract class HashtableAdapter extends BaseAdapter {
	protected Activity activity;
	protected List datas = new ArrayList();
	private LayoutInflater inflater;
	private int layout;

	public HashtableAdapter(Activity activity, int layout) {
		this.activity = activity;
		this.layout = layout;
		inflater = LayoutInflater.from(activity);
	}

	/** 保存一份副本，活动清空自己的列表时界面不受影响 */
	public void setDatas(List datas) {
		// The copy is shallow: the Hashtables stay shared, so a subclass changing a row's values
		// also changes the caller's maps.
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
			convertView = inflater.inflate(layout, parent, false);
			// Listeners set here outlive the row they were made for, so they must read the row's
			// data from view tags that bindRow refreshes.
			onCreateRow(convertView);
		}
		bindRow(convertView, (Hashtable) datas.get(position));
		return convertView;
	}

	/** 新建一行时调用，用于设置行内按钮 */
	protected void onCreateRow(View row) {
	}

	protected abstract void bindRow(View row, Hashtable ht);

	/**
	 * text must be a CharSequence or null; any other type fails the cast.
	 */
	protected void setText(View row, int id, Object text) {
		((TextView) row.findViewById(id)).setText((CharSequence) text);
	}
}
