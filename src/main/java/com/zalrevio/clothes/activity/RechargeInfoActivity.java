/*
 * Shows one work order picked on the list screen and lets the user confirm or reject it. onCreate
 * reads the tapped id, the status flag and the whole order list from the intent extras, finds the
 * matching map and fills the text views from it. The two buttons post the same ConfirmOrder.ashx
 * request, differing only in status "3" or "4", with the typed note. On a "true" reply the screen
 * broadcasts the order id back to the list screen and closes.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.zalrevio.clothes.utils.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RechargeInfoActivity extends BaseActivity {
	@ViewInject(R.id.ddnum)
	private TextView ddnum;
	@ViewInject(R.id.name)
	private TextView name;
	@ViewInject(R.id.sex)
	private TextView sex;
	@ViewInject(R.id.mobile)
	private TextView mobile;
	@ViewInject(R.id.address)
	private TextView address;
	@ViewInject(R.id.number)
	private TextView number;
	@ViewInject(R.id.start_date)
	private TextView start_date;

	@ViewInject(R.id.end_date)
	private TextView end_date;

	@ViewInject(R.id.note)
	private TextView note;

	@ViewInject(R.id.xddate)
	private TextView xddate;
	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;
	@ViewInject(R.id.btn_ok)
	private Button btn_ok;
	@ViewInject(R.id.btn_out)
	private Button btn_out;
	@ViewInject(R.id.addname)
	private EditText addname;
	/**
	 * Held so the anonymous request callbacks can reach the screen, since inside them this names
	 * the callback object.
	 */
	private Activity activity = this;
	/**
	 * Id of the order shown; it is sent as order_id and broadcast back on success.
	 */
	private String xyid;
	/**
	 * Flag passed from the list screen; "3" makes the order read-only.
	 */
	private String orderflag;

	/**
	 * Whole list received from the list screen; each entry is a map of order fields keyed by the
	 * JSON names.
	 */
	private List gwList = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the injected view fields are only touched
		// after that call returns.
		this.setContentView(R.layout.activity_recharge_info);
		super.onCreate(savedInstanceState);
		// All three extras must be present, because getExtras() and the orderinfo list are
		// dereferenced without checks; the list screen always sets them.
		xyid = StringUtil.formatTrimString(this.getIntent().getExtras()
				.getString("xyid"));
		gwList = (List) this.getIntent().getExtras()
				.getSerializable("orderinfo");
		orderflag = StringUtil.formatTrimString(this.getIntent().getExtras()
				.getString("orderflag"));
		// Flag "3" is the list's processed-orders mode, so confirm and reject are both hidden and
		// only the details remain.
		if ("3".equals(orderflag)) {
			btn_ok.setVisibility(View.GONE);
			btn_out.setVisibility(View.GONE);
		}
		// An empty list leaves every view with its layout text.
		if (gwList.size() > 0) {
			Log.d("==", "====gwList==" + gwList.get(0).toString());
			// map entries come back from the intent parcel as HashMap; the tapped order is the one
			// whose id is xyid
			HashMap htjl = (HashMap) gwList.get(0);
			// Defaults to the first entry, then scans. With xyid "17" and entries with ids "12"
			// and "17", the second is shown. If no id matches, the first entry stays, and with
			// duplicate ids the last one wins.
			for (Object o : gwList) {
				if (xyid.equals(((HashMap) o).get("id"))) htjl = (HashMap) o;
			}
			Log.d("==", "====gwList==");
			// Every key read below must be in the map, since toString() is called on each value.
			// Views are reused for other fields: sex shows take_dt and take_dt_sh joined by a
			// space, number shows send_address and end_date shows wl_job_no.
			ddnum.setText(htjl.get("order_numer").toString());
			name.setText(htjl.get("customer").toString());
			sex.setText(htjl.get("take_dt").toString() + " "
					+ htjl.get("take_dt_sh").toString());
			mobile.setText(htjl.get("telphone").toString());
			address.setText(htjl.get("take_address").toString());
			number.setText(htjl.get("send_address").toString());
			start_date.setText(htjl.get("send_dt").toString() + " "
					+ htjl.get("send_dt_sh").toString());
			end_date.setText(htjl.get("wl_job_no").toString());
			note.setText(htjl.get("description").toString());
			xddate.setText(htjl.get("order_time").toString());
		}
	}

	@OnClick(R.id.backbtn)
	public void btnbackClick(View v) {
		finish();
	}

	/**
	 * Confirms the order by posting status "3" with the note from addname.
	 */
	@OnClick(R.id.btn_ok)
	public void btnokClick(View v) {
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
				// An empty body is dropped without any tip.
				if ("".equals(result))
					return;
				try {
					JSONObject jsonObject = new JSONObject(result);
					String issuccess = jsonObject.getString("success");
					Log.d("==", "====issuccess==" + issuccess);
					if ("true".equals(issuccess)) {
						UIHelper.showTip(activity, jsonObject.getString("msg"));
						// The list screen's receiver listens for this action and marks the row
						// with this id as read before this screen finishes.
						Intent bi = new Intent("com.zalrevio.clothes.Read");
						bi.putExtra("id", xyid);
						activity.sendBroadcast(bi);
						activity.finish();
					} else {
						// On any other success value the server's msg is shown and the screen
						// stays open, so the user can press again.
						UIHelper.showTip(activity, jsonObject.getString("msg"));
					}

				} catch (JSONException e) {
					// Malformed JSON or a missing success or msg key is only logged, and the user
					// sees nothing.
					Log.d("==", "======" + e.toString());
					e.printStackTrace();
				}
			}

			@Override
			protected void onFailRequest(HttpException error, String msg) {
				// A network failure is only logged.
				Log.d("==", "====onFailRequest==" + msg);
			}
		};

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("order_id", xyid);
		params.addQueryStringParameter("status", "3");
		// The note is sent as typed, possibly empty.
		params.addQueryStringParameter("confirm_description", addname.getText()
				.toString());
		http.doPost(CaseConfig.serverUrl + "ConfirmOrder.ashx", params);
	}

	/**
	 * Same flow as confirm but posts status "4"; the reply handling is identical, including the
	 * broadcast and finish.
	 */
	@OnClick(R.id.btn_out)
	public void btnoutClick(View v) {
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
				if ("".equals(result))
					return;
				try {
					JSONObject jsonObject = new JSONObject(result);
					String issuccess = jsonObject.getString("success");
					Log.d("==", "====issuccess==" + issuccess);
					if ("true".equals(issuccess)) {
						UIHelper.showTip(activity, jsonObject.getString("msg"));
						Intent bi = new Intent("com.zalrevio.clothes.Read");
						bi.putExtra("id", xyid);
						activity.sendBroadcast(bi);
						activity.finish();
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

		RequestParams params = new RequestParams();
		params.addQueryStringParameter("order_id", xyid);
		params.addQueryStringParameter("status", "4");
		params.addQueryStringParameter("confirm_description", addname.getText()
				.toString());
		http.doPost(CaseConfig.serverUrl + "ConfirmOrder.ashx", params);
	}

}
