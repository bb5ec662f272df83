/*
 * Edits the customer's name and sex. onCreate fills the form from the CLOTHES_APP preferences, and
 * saveClick posts the new values with the stored user id. The preferences are overwritten only
 * after the server reports success, and only then is the broadcast sent and the screen closed. A
 * failed or rejected save leaves the stored values as they were.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrevio.clothes.R;
import com.zalrevio.clothes.activity.base.BaseActivity;
import com.zalrevio.clothes.config.CaseConfig;
import com.zalrevio.clothes.frame.HttpUtilsFinal;
import com.zalrevio.clothes.ui.UIHelper;
import com.zalrevio.clothes.utils.NullUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息：修改姓名和性别，成功后通过 com.zalrevio.clothes.Updateuser 广播通知个人中心
 */
public class UserinfoActivity extends BaseActivity {
	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;
	@ViewInject(R.id.user_cname)
	private EditText user_cname;
	@ViewInject(R.id.sex_man)
	private RadioButton sex_man;
	@ViewInject(R.id.sex_woman)
	private RadioButton sex_woman;
	private Activity activity = this;
	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.userinfo);
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences("CLOTHES_APP", MODE_PRIVATE);
		user_cname.setText(sharedPreferences.getString("NAME", ""));
		// Only the exact stored value 女 selects woman; anything else, including no stored value,
		// checks man, so one radio is always checked.
		if ("女".equals(sharedPreferences.getString("SEX", ""))) {
			sex_woman.setChecked(true);
		} else {
			sex_man.setChecked(true);
		}
	}

	@OnClick(R.id.xiyi_back_btn)
	public void backClick(View v) {
		finish();
	}

	@OnClick(R.id.btn_save)
	public void saveClick(View v) {
		// Both values are final because the reply handler stores exactly what was sent, not what
		// the form holds when the reply arrives.
		final String cname = user_cname.getText().toString().trim();
		final String sex = sex_woman.isChecked() ? "女" : "男";
		if (NullUtils.isEmpty(cname)) {
			UIHelper.showTip(this, "姓名不能为空!");
			user_cname.requestFocus();
			return;
		}
		HttpUtilsFinal<String> http = new HttpUtilsFinal<String>("加载数据中。。。", this) {
			@Override
			protected void onStartRequest() {
				Log.d("==", "====onStartRequest==");
			}

			@Override
			protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
				Log.d("==", "======" + responseInfo.result);
				try {
					JSONObject jsonObject = new JSONObject(responseInfo.result);
					// A reply lacking success or msg raises JSONException, which is only logged
					// and leaves the screen open.
					if ("true".equals(jsonObject.getString("success"))) {
						// commit writes synchronously, so the new name is stored before the
						// broadcast tells listeners to refresh.
						sharedPreferences.edit().putString("NAME", cname).putString("SEX", sex).commit();
						UIHelper.showTip(activity, "保存成功");
						Intent bi = new Intent("com.zalrevio.clothes.Updateuser");
						bi.putExtra("myuname", cname);
						activity.sendBroadcast(bi);
						activity.finish();
					} else {
						UIHelper.showTip(activity, jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					Log.d("==", "======" + e.toString());
				}
			}

			@Override
			protected void onFailRequest(HttpException error, String msg) {
				Log.d("==", "====onFailRequest==" + msg);
			}
		};
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("id", sharedPreferences.getString("USER_ID", ""));
		params.addQueryStringParameter("cname", cname);
		params.addQueryStringParameter("sex", sex);
		http.doPost(CaseConfig.serverUrl + "UpdateCustomer.ashx", params);
	}
}
