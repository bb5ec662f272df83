/*
 * Lists the user's saved addresses, opens one for editing and deletes one on request. Loading
 * follows the same path as the promotion list: onRefresh sets the refresh flag and calls
 * getMydata, whose successful reply replaces gwList and goes to addAdapter. The add button opens
 * AddressAddActivity. When a "com.zalrevio.clothes.addaddress" broadcast arrives, the receiver
 * runs onRefresh to reload the whole list. The public deladd posts a delete for one id and, on
 * success, passes that id to the adapter's markRead.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrevio.clothes.R;
import com.zalrevio.clothes.activity.base.BaseActivity;
import com.zalrevio.clothes.config.CaseConfig;
import com.zalrevio.clothes.adapter.addressAdapter;
import com.zalrevio.clothes.frame.HttpUtilsFinal;
import com.zalrevio.clothes.ui.PullToRefreshListView;
import com.zalrevio.clothes.ui.UIHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressListActivity extends BaseActivity implements View.OnClickListener,PullToRefreshListView.OnRefreshListener,AdapterView.OnItemClickListener {
	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;
	@ViewInject(R.id.add_btn)
	private Button add_btn;
	@ViewInject(R.id.addresslist_view)
	private PullToRefreshListView addresslist_view;
	private Button footerMoreBtn;
	private View footerView;
	private Activity activity = this;
	private SharedPreferences sharedPreferences;
	private addressAdapter addAdapter;
	/**
	 * Holds Hashtables of id, cname, province, city, area and address strings. The same list
	 * object goes to the adapter and is passed whole to the edit screen.
	 */
	private List gwList = new ArrayList();     //地址列表
	private int pageIndex = 1;
	private String numperpage = "10";
	private boolean refresh = false;
	boolean isClear = true;
	private String addid = "";
	private IntentFilter intentFilter = new IntentFilter("com.zalrevio.clothes.addaddress");
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.zalrevio.clothes.addaddress".equals(intent.getAction())) {
			// A broadcast always reloads with the refresh flag set, so a newly added address shows
			// up without the old rows being repeated.
			onRefresh();
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.address_list);
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences("CLOTHES_APP", MODE_PRIVATE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.footer_view, null);
		footerMoreBtn = (Button) footerView.findViewById(R.id.footer_more_btn);
		footerMoreBtn.setOnClickListener(this);
		addresslist_view.setOnRefreshListener(this);
		addresslist_view.setOnItemClickListener(this);
		addresslist_view.addFooterView(footerView);
		// 设置适配器
		addAdapter = new addressAdapter(this);
		addresslist_view.setAdapter(addAdapter);
		addresslist_view.hideFooterView();
		addresslist_view.requestRefresh();   //获取数据
		// Registered after the adapter exists, so an onRefresh started by a broadcast finds it
		// set. It stays registered until onDestroy, including while the add or edit screen is on
		// top.
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
	}

	@Override
	public void onClick(View view) {

	}

	@Override
	public void onRefresh() {
		isClear =true;
		pageIndex =1;
		refresh =true;
		getMydata();
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		TextView tvid = (TextView) view.findViewById(R.id.gwid);
		String xyid = tvid.getText().toString();
		Log.d("==", "=====" + "addid==" + xyid);
		Intent intent = new Intent();
		intent.putExtra("addressid", xyid);
		// gwList is an ArrayList of Hashtables, both Serializable, so the cast holds and the edit
		// screen receives every address along with the chosen id.
		intent.putExtra("addlist",(Serializable)gwList);
		intent.setClass(this, AddressModifyActivity.class);
		startActivity(intent);
	}

	public void getMydata(){
		HttpUtilsFinal<String> http = new HttpUtilsFinal<String>("加载数据中。。。", this) {
			@Override
			protected void onStartRequest() {
				Log.d("==", "====onStartRequest==");
			}

			@Override
			protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
				// Called before parsing, so the pull animation stops even when the reply is empty
				// or malformed.
				addresslist_view.onRefreshComplete();
				Log.d("==", "======" + responseInfo.result);
				String result = responseInfo.result;
				if (!"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String issuccess = jsonObject.getString("success");
						Log.d("==", "====issuccess==" + issuccess);
						if ("true".equals(issuccess)) {
							List newlist = new ArrayList();
							JSONArray jsonArray = jsonObject.getJSONArray("result");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonjl = jsonArray.getJSONObject(i);
								Hashtable ht = new Hashtable();

								ht.put("id", jsonjl.getString("id"));
								ht.put("cname", jsonjl.getString("cname"));
								ht.put("province", jsonjl.getString("province"));
								ht.put("city", jsonjl.getString("city"));
								ht.put("area", jsonjl.getString("area"));
								ht.put("address", jsonjl.getString("address"));
								newlist.add(ht);
							}
							// 数据加载完毕，隐藏底部区域
							addresslist_view.hideFooterView();
							// Example: 4 addresses are shown, an add broadcast triggers a refresh,
							// and the reply holds 5. The list is cleared and refilled to 5 rather
							// than growing to 9.
							if (refresh) {
								refresh = false;
								gwList.clear();
							}
							if (newlist.size() > 0) {
								gwList.addAll(newlist);
							}
							addAdapter.setDatas(gwList);
						}else{
							// A failed reply leaves gwList and the adapter untouched and only
							// shows the server's msg.
							UIHelper.showTip(activity,jsonObject.getString("msg"));
						}
					} catch (JSONException e) {
						Log.d("==", "======" + e.toString());
						e.printStackTrace();
					}
				}
			}

			@Override
			protected void onFailRequest(HttpException error, String msg) {
				// On failure the refresh flag stays true, so the next successful load still clears
				// before adding.
				addresslist_view.onRefreshComplete();
				Log.d("==", "====onFailRequest==" + msg);
			}
		};
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("customer_id", sharedPreferences.getString("USER_ID",""));
		String url = CaseConfig.serverUrl + "GetAddrFlagList.ashx";
		http.doPost(url, params);
	}

	@OnClick(R.id.xiyi_back_btn)
	public void backbtnClick(View view){
		activity.finish();
	}
	@OnClick(R.id.add_btn)
	public void addbtnClick(View view){
		Intent intent = new Intent(activity,AddressAddActivity.class);
		activity.startActivity(intent);
	}

	/**
	 * addressid is final because the success callback runs later and needs it to tell the adapter
	 * which row the delete applied to.
	 */
	public void deladd(final String addressid){
		addid = addressid;
		HttpUtilsFinal<String> http = new HttpUtilsFinal<String>("加载数据中。。。", this) {
			@Override
			protected void onStartRequest() {
				Log.d("==", "====onStartRequest==");
			}

			@Override
			protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
				Log.d("==", "======" + responseInfo.result);
				String result = responseInfo.result;
				if (!"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String issuccess = jsonObject.getString("success");
						Log.d("==", "====issuccess==" + issuccess);
						if ("true".equals(issuccess)) {
							// Only the adapter is given the id; no reload is requested here,
							// unlike after an add.
							addAdapter.markRead(addressid);
						}else{
							UIHelper.showTip(activity,jsonObject.getString("msg"));
						}
					} catch (JSONException e) {
						Log.d("==", "======" + e.toString());
						e.printStackTrace();
					}
				}
			}

			@Override
			protected void onFailRequest(HttpException error, String msg) {
				// A failure only logs: no tip is shown and markRead is not called.
				Log.d("==", "====onFailRequest==" + msg);
			}
		};
		RequestParams params = new RequestParams();
		// Only the address id is sent; unlike the list request, no customer_id goes with it.
		params.addQueryStringParameter("addr_flag_id", addressid);
		String url = CaseConfig.serverUrl + "DelAddrFlag.ashx";
		http.doPost(url, params);
	}
}
