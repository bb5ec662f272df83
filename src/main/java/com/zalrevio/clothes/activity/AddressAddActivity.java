/*
 * Form screen that saves one address to the server. saveClick checks that the contact and detail
 * fields are not blank, then posts all five trimmed fields. It picks the add or the update
 * endpoint by whether addressid is empty. The customer id comes from the CLOTHES_APP preferences
 * read in onCreate, so onCreate must run before any save. AddressModifyActivity reuses the whole
 * flow by filling addressid and the fields first.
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
import android.widget.TextView;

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
 * 新增地址；"list" 为 "1" 时（预约第二步）保存后发 com.zalrevio.clothes.address，否则发 com.zalrevio.clothes.addaddress
 */
public class AddressAddActivity extends BaseActivity {
	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;
	@ViewInject(R.id.nav_txt)
	protected TextView nav_txt;
	@ViewInject(R.id.add_cname)
	protected EditText add_cname;
	@ViewInject(R.id.add_province)
	protected EditText add_province;
	@ViewInject(R.id.add_city)
	protected EditText add_city;
	@ViewInject(R.id.add_area)
	protected EditText add_area;
	@ViewInject(R.id.add_address)
	protected EditText add_address;
	/** 修改时为地址编号，新增时为空 */
	protected String addressid = "";
	private Activity activity = this;
	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.address_edit);
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences("CLOTHES_APP", MODE_PRIVATE);
	}

	@OnClick(R.id.xiyi_back_btn)
	public void backClick(View v) {
		finish();
	}

	@OnClick(R.id.btn_save)
	public void saveClick(View v) {
		// isEmpty trims, so a value of only spaces is rejected as well; province, city and area
		// are never checked and may be sent empty.
		if (NullUtils.isEmpty(add_cname.getText().toString())) {
			UIHelper.showTip(this, "联系人不能为空!");
			add_cname.requestFocus();
			return;
		}
		if (NullUtils.isEmpty(add_address.getText().toString())) {
			UIHelper.showTip(this, "详细地址不能为空!");
			add_address.requestFocus();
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
					// A reply without a success or msg key raises JSONException, which is only
					// logged: no tip is shown and the screen stays open.
					if ("true".equals(jsonObject.getString("success"))) {
						UIHelper.showTip(activity, "保存地址成功");
						// Read from this screen's own intent; any value other than "1", including
						// a missing extra, sends the second action.
						boolean fromOrder = "1".equals(getIntent().getStringExtra("list"));
						activity.sendBroadcast(new Intent(fromOrder ? "com.zalrevio.clothes.address"
								: "com.zalrevio.clothes.addaddress"));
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
				// Network failures are only logged; the user gets no tip and may press save again.
				Log.d("==", "====onFailRequest==" + msg);
			}
		};
		RequestParams params = new RequestParams();
		// An empty addressid means a new address owned by the stored customer; otherwise the
		// server is told which address to overwrite. The endpoint test at the end uses the same
		// condition, so the two must stay in step. A missing USER_ID sends an empty customer_id.
		if (NullUtils.isEmpty(addressid)) {
			params.addQueryStringParameter("customer_id", sharedPreferences.getString("USER_ID", ""));
		} else {
			params.addQueryStringParameter("addr_flag_id", addressid);
		}
		params.addQueryStringParameter("cname", add_cname.getText().toString().trim());
		params.addQueryStringParameter("province", add_province.getText().toString().trim());
		params.addQueryStringParameter("city", add_city.getText().toString().trim());
		params.addQueryStringParameter("area", add_area.getText().toString().trim());
		params.addQueryStringParameter("address", add_address.getText().toString().trim());
		http.doPost(CaseConfig.serverUrl + (NullUtils.isEmpty(addressid) ? "AddAddrFlag.ashx"
				: "UpdateAddrFlag.ashx"), params);
	}
}
