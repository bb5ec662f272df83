/*
 * Shows a text fetched from the server when the screen opens. onCreate posts to Registration.ashx
 * with no parameters and, on a "true" success value, puts the result string into the xiyixieyi
 * view. Any other reply shows the server's msg as a tip, while empty bodies, bad JSON and network
 * failures are only ignored or logged. The back button just finishes the screen.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrevio.clothes.R;
import com.zalrevio.clothes.activity.base.BaseActivity;
import com.zalrevio.clothes.config.CaseConfig;
import com.zalrevio.clothes.frame.HttpUtilsFinal;
import com.zalrevio.clothes.ui.UIHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class RegeditXieyiActivity extends BaseActivity {
	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;
	@ViewInject(R.id.xiyixieyi)
	private TextView xiyixieyi;
	private Activity activity = this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the request is sent only after that call,
		// since the callback writes to the injected xiyixieyi view.
		this.setContentView(R.layout.regedit_xieyi);
		super.onCreate(savedInstanceState);
		HttpUtilsFinal<String> http = new HttpUtilsFinal<String>("加载数据中。。。",
				this) {

			@Override
			protected void onStartRequest() {
				Log.d("==", "====onStartRequest==");
			}

			@Override
			protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
				Log.d("==", "======" + responseInfo.result);
				String result = responseInfo.result;
				// An empty body leaves the view with its layout text and shows no tip.
				if ("".equals(result))
					return;
				try {
					JSONObject jsonObject = new JSONObject(result);
					String issuccess = jsonObject.getString("success");
					Log.d("==", "====issuccess==" + issuccess);
					if ("true".equals(issuccess)) {
						String xieyi=jsonObject.getString("result");
						xiyixieyi.setText(xieyi);
					} else {
						UIHelper.showTip(activity, jsonObject.getString("msg"));
					}

				} catch (JSONException e) {
					Log.d("==", "======" + e.toString());
					e.printStackTrace();
				}
			}

			@Override
			protected void onFailRequest(HttpException error, String msg) {
				Log.d("==", "====onFailRequest==" + msg);
			}
		};
		// No request parameters are sent.
		http.doPost(CaseConfig.serverUrl + "Registration.ashx", null);
	}
	@OnClick(R.id.backbtn)
	public void backbtnClick(View v) {
		finish();
	}

}
