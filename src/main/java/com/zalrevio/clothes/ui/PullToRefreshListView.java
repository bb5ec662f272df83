/*
 * A ListView with a refresh label in a fixed header, hidden at first. The label shows and the
 * listener runs on requestRefresh or on a downward drag of more than PULL_DISTANCE pixels. The
 * drag counts only when it starts while the first row is visible. The caller must call
 * onRefreshComplete when its load ends, since nothing else hides the label.
 */
package com.zalrevio.clothes.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新列表：顶部下拉或 requestRefresh() 时显示“正在刷新...”并回调 OnRefreshListener。
 */
public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int PULL_DISTANCE = 80;	//下拉超过该距离(px)即刷新
	private OnRefreshListener onRefreshListener;
	private TextView refreshText;
	private View footerView;
	private float downY = -1;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// 隐藏的是容器里的文字，容器本身作为不可选的头部一直保留
		LinearLayout header = new LinearLayout(context);
		refreshText = new TextView(context);
		refreshText.setText("正在刷新...");
		refreshText.setGravity(Gravity.CENTER);
		refreshText.setPadding(0, 15, 0, 15);
		refreshText.setVisibility(View.GONE);
		header.addView(refreshText, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// false makes the header unselectable, yet it still counts as position 0 in item click
		// positions.
		addHeaderView(header, null, false);
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/** 显示刷新状态并通知刷新 */
	public void requestRefresh() {
		refreshText.setVisibility(View.VISIBLE);
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	/** 刷新结束 */
	public void onRefreshComplete() {
		refreshText.setVisibility(View.GONE);
	}

	@Override
	public void addFooterView(View v) {
		footerView = v;
		super.addFooterView(v, null, false);
	}

	public void hideFooterView() {
		if (footerView != null) {
			footerView.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// -1 marks a drag that did not start at the top, so a pull in mid-list never
			// refreshes.
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			// Down at y 100 and up at y 190 gives 90 > 80, so it refreshes; the distance is in raw
			// pixels, not dp.
			if (downY >= 0 && ev.getY() - downY > PULL_DISTANCE) {
				requestRefresh();
			}
			downY = -1;
			break;
		}
		// The event is always passed on, so normal scrolling still works.
		return super.onTouchEvent(ev);
	}
}
