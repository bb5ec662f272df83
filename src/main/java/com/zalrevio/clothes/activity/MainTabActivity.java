/*
 * Builds the tabs from the USERTYPE preference: type "2" gets a single worker tab. Every other
 * value, including none, gets the three customer tabs in a fixed order, each hosting its own
 * activity through an intent.
 */
package com.zalrevio.clothes.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TabHost;

import com.zalrevio.clothes.R;
import com.zalrevio.clothes.utils.StringUtil;

/**
 * 主界面：洗衣用户为预约、活动、我的三个标签，物流人员为工作台；extra "list" 选定标签
 */
public class MainTabActivity extends TabActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.maintab);
		SharedPreferences sharedPreferences = getSharedPreferences("CLOTHES_APP", MODE_PRIVATE);
		TabHost tabHost = getTabHost();
		if ("2".equals(sharedPreferences.getString("USERTYPE", ""))) {
			addTab(tabHost, "worker", "工作台", WorkerActivity.class);
		} else {
			addTab(tabHost, "xiyi", "预约洗衣", XiyiAddoneActivity.class);
			addTab(tabHost, "active", "促销活动", ActiveActivity.class);
			addTab(tabHost, "account", "我的", AccountActivity.class);
		}
		String list = StringUtil.formatTrimString(getIntent().getStringExtra("list"));
		// Only an all-digit list extra is used, as an index in the order the tabs were added. For
		// a customer "2" opens 我的, while an empty or non-numeric value keeps the first tab.
		if (list.matches("\\d+")) {
			tabHost.setCurrentTab(Integer.parseInt(list));
		}
	}

	private void addTab(TabHost tabHost, String tag, String label, Class<?> cls) {
		tabHost.addTab(tabHost.newTabSpec(tag).setIndicator(label)
				.setContent(new Intent(this, cls)));
	}
}
