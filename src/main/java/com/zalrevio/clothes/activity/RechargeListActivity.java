/*
 * Lists the current user's work orders of one status and opens a detail screen for a tapped row.
 * onCreate takes the status from the intent (default "2"), sets the title, wires the
 * pull-to-refresh list and its adapter, starts a refresh and registers for the "Read" broadcast.
 * Each refresh resets paging and calls getMydata, which posts the login name and status, turns the
 * JSON rows into maps, replaces gwList and hands it to the adapter. A tapped row passes its id,
 * the flag and all of gwList to RechargeInfoActivity. That screen's success broadcast comes back
 * here to mark the row read, until onDestroy unregisters the receiver.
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
import com.zalrevio.clothes.adapter.rechargeAdapter;
import com.zalrevio.clothes.frame.HttpUtilsFinal;
import com.zalrevio.clothes.ui.PullToRefreshListView;
import com.zalrevio.clothes.ui.UIHelper;
import com.zalrevio.clothes.utils.StringUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener,
		PullToRefreshListView.OnRefreshListener {
	/**
	 * Holds the CLOTHES_APP prefs; USER_LOGINNAME is read from it as the wl_job_no filter.
	 */
	private SharedPreferences sharedPreferences;
	private View footerView;
	private Button footerMoreBtn;
	@ViewInject(R.id.nav_txt)
	private TextView nav_txt;
	@ViewInject(R.id.add_btn)
	private Button add_btn;
	@ViewInject(R.id.xylist_view)
	private PullToRefreshListView xylist_view;
	private rechargeAdapter clothesAdapter;
	private Activity activity = this;

	private int pageIndex = 1;
	/**
	 * Rows shared by the adapter and the detail screen; each entry is a Hashtable built in
	 * getMydata.
	 */
	private List gwList = new ArrayList();
	private String numperpage = "10";
	/**
	 * Set by onRefresh so that the next successful reply clears gwList before appending, instead
	 * of adding to it.
	 */
	private boolean refresh = false;
	boolean isClear = true;
	private IntentFilter intentFilter;
	/**
	 * Status sent to the server and passed on to the detail screen; it stays "2" unless the intent
	 * supplies one.
	 */
	private String orderflag = "2";

	// 广播接收者
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("com.zalrevio.clothes.Read".equals(action)) {
				// 标记该条消息为已读状态

				String xxId = intent.getStringExtra("id");
				// The adapter owns the row state; only the id from the detail screen's broadcast
				// is handed over.
				clothesAdapter.markRead(xxId);

			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_recharge_list);
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences("CLOTHES_APP",
				Context.MODE_PRIVATE);
		// 这部分可用于设置 footerview 中的内容
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.footer_view, null);
		footerMoreBtn = (Button) footerView.findViewById(R.id.footer_more_btn);
		footerMoreBtn.setOnClickListener(this);
		// Extras are optional here, unlike on the detail screen; with none the flag stays "2".
		if (this.getIntent().getExtras() != null) {
			orderflag = StringUtil.formatTrimString(this.getIntent().getExtras()
					.getString("orderflag"));
		}
		// Only "2" and "3" change the title; any other flag keeps the layout's text.
		if (orderflag.equals("2")) {
			nav_txt.setText("未处理工单");
		} else if(orderflag.equals("3"))  {
			nav_txt.setText("已处理工单");
		}
		
		xylist_view.setOnRefreshListener(this);
		xylist_view.setOnItemClickListener(this);
		// The footer is added before setAdapter and then hidden, so it exists but stays out of
		// view.
		xylist_view.addFooterView(footerView);
		clothesAdapter = new rechargeAdapter(this);
		xylist_view.setAdapter(clothesAdapter); // 初始化adapter
		xylist_view.hideFooterView(); // 默认隐藏footer
		// The first load goes through the list's refresh request, after the refresh listener has
		// been set.
		xylist_view.requestRefresh();
		
		// 初始化接收广播操作
		intentFilter = new IntentFilter("com.zalrevio.clothes.Read");
		// 利用上面的广播接收者作为参数注册广播接收者接收广播
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onRefresh() {
		// Every refresh restarts at page 1 and marks the next reply as a full replacement.
		isClear = true;
		pageIndex = 1;
		refresh = true;
		getMydata();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The order id is taken from the row view's gwid text rather than looked up by position.
		TextView tvGWid = (TextView) view.findViewById(R.id.gwid);
		String xyid = tvGWid.getText().toString();
		Log.d("", "=====xyid==" + xyid);
		Intent intent = new Intent();
		intent.putExtra("xyid", xyid);
		intent.putExtra("orderflag", orderflag);
		// The whole list goes along so the detail screen can look the id up itself. The cast holds
		// because ArrayList is Serializable.
		intent.putExtra("orderinfo", (Serializable) gwList);
		intent.setClass(this, RechargeInfoActivity.class);
		startActivity(intent);
	}

	@OnClick(R.id.backbtn)
	public void backClick(View v) {
		this.finish();
	}
	/**
	 * Fetches the user's orders for orderflag from NotWorkOrderSeek.ashx and, on success, loads
	 * them into gwList and the adapter.
	 */
	public void getMydata() {
		HttpUtilsFinal<String> http = new HttpUtilsFinal<String>("加载数据中。。。",
				this) {

			@Override
			protected void onStartRequest() {
				Log.d("==", "====onStartRequest==");
			}

			@Override
			protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
				// The refresh indicator is stopped first, so it ends even when the body is empty
				// or unparsable.
				xylist_view.onRefreshComplete();
				Log.d("==", "======" + responseInfo.result);
				String result = responseInfo.result;
				if ("".equals(result))
					return;
				try {
					JSONObject jsonObject = new JSONObject(result);
					String issuccess = jsonObject.getString("success");
					Log.d("==", "====issuccess==" + issuccess);
					if ("true".equals(issuccess)) {
						List list = new ArrayList();
						JSONArray jsonArray = jsonObject.getJSONArray("result");
						for (int i = 0; i < jsonArray.length(); i++) {
							// Each field is copied with getString, which throws for a missing key.
							// One bad row aborts the whole reply through the catch and leaves the
							// list unchanged.
							JSONObject jsonjl = jsonArray.getJSONObject(i);
							Hashtable htjl = new Hashtable();
							htjl.put("id", jsonjl.getString("id"));
							htjl.put("order_time", jsonjl
									.getString("order_time"));
							htjl.put("order_numer", jsonjl
									.getString("order_numer"));
							htjl.put("customer", jsonjl.getString("customer"));
							htjl.put("telphone", jsonjl.getString("telphone"));
							htjl.put("take_address", jsonjl
									.getString("take_address"));
							htjl.put("take_dt", jsonjl.getString("take_dt"));
							htjl.put("take_dt_sh", jsonjl
									.getString("take_dt_sh"));
							htjl.put("not_has_sendDt", jsonjl
									.getString("not_has_sendDt"));
							htjl.put("send_dt", jsonjl.getString("send_dt"));
							htjl.put("send_dt_sh", jsonjl
									.getString("send_dt_sh"));
							htjl.put("send_addr_flag_id", jsonjl
									.getString("send_addr_flag_id"));
							htjl.put("send_address", jsonjl
									.getString("send_address"));
							htjl.put("description", jsonjl
									.getString("description"));
							htjl.put("pd_job_no", jsonjl.getString("pd_job_no"));
							htjl.put("pd_job_name", jsonjl
									.getString("pd_job_name"));
							htjl.put("pd_datetime", jsonjl
									.getString("pd_datetime"));
							htjl.put("wl_job_no", jsonjl.getString("wl_job_no"));
							htjl.put("wl_job_name", jsonjl
									.getString("wl_job_name"));
							list.add(htjl);
						}
						xylist_view.hideFooterView();
						// Example: 10 rows are shown and a refresh returns 3, so gwList ends with
						// 3. Without the flag the 3 would be appended, making 13.
						if (refresh) {
							refresh = false;
							gwList.clear();
						}
						if (list.size() > 0) {
							gwList.addAll(list);
						}
						// The adapter receives the same list object on every load.
						clothesAdapter.setDatas(gwList);
					} else {
						// When success is not "true", the old rows stay and this fixed tip is
						// shown.
						UIHelper.showTip(activity,
								"获取列表数据失败或暂无数据");
					}

				} catch (JSONException e) {
					Log.d("==", "======" + e.toString());
					e.printStackTrace();
				}
			}

			@Override
			protected void onFailRequest(HttpException error, String msg) {
				// 隐藏刷新控件
				xylist_view.onRefreshComplete();
				// On failure only the indicator is stopped; the list is unchanged and the error is
				// just logged.
				Log.d("==", "====onFailRequest==" + msg);

			}
		};

		RequestParams params = new RequestParams();
		// A missing login name sends an empty wl_job_no.
		params.addQueryStringParameter("wl_job_no", sharedPreferences
				.getString("USER_LOGINNAME", ""));
		 params.addQueryStringParameter("status", orderflag);
		http.doPost(CaseConfig.serverUrl + "NotWorkOrderSeek.ashx", params);
	}
	
	//销毁广播接收者对象
		@Override
		public void onDestroy() {
			//当Activity销毁时，解除广播接收者对象
			super.onDestroy();
			// Pairs with registerReceiver in onCreate. The receiver stays registered while the
			// detail screen is on top, so its broadcast still arrives.
			unregisterReceiver(broadcastReceiver);
		}
}
