/*
 * Shows a static about screen from the about layout whose only action is a back button that
 * finishes the activity.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrevio.clothes.R;
import com.zalrevio.clothes.activity.base.BaseActivity;

public class AboutActivity extends BaseActivity {
	// 声明变量
	private Activity activity = this;
	// 加载布局文件控件 xiyi_back_btn返回
	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;
	// 加载共享变量
	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.about);
		// The layout is set before super.onCreate, so the view injected into xiyi_back_btn already
		// exists by the time that call returns.
		super.onCreate(savedInstanceState);

	}

	@OnClick(R.id.xiyi_back_btn)
	// 返回点击事件
	public void backClick(View v) {
		finish();
	}
}
