/*
 * Shows the promotion list in a pull-to-refresh list and keeps each row's read mark current.
 * onCreate wires up the list, footer and adapter, then asks the list to refresh. onRefresh sets
 * the refresh flag and calls getMydata, whose POST reply is parsed into Hashtables that replace
 * gwList and go to the adapter. Tapping a row opens ActiveReadActivity with that row's id. When
 * that screen reports the item as read through a "com.zalrevio.clothes.active" broadcast, the
 * receiver passes the id to the adapter's markRead.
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
import com.zalrevio.clothes.R;
import com.zalrevio.clothes.activity.base.BaseActivity;
import com.zalrevio.clothes.config.CaseConfig;
import com.zalrevio.clothes.adapter.activeAdapter;
import com.zalrevio.clothes.frame.HttpUtilsFinal;
import com.zalrevio.clothes.ui.PullToRefreshListView;
import com.zalrevio.clothes.ui.UIHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActiveActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshListView.OnRefreshListener {
	@ViewInject(R.id.hdlist_view)
	private PullToRefreshListView hdlist_view;
	private activeAdapter clothesAdapter;
	private Button footerMoreBtn;
	private View footerView;
	private Activity activity = this;
	private SharedPreferences sharedPreferences;
	/**
	 * Backing list handed to the adapter, where each entry is a Hashtable of id, title,
	 * publish_time and read_status strings. It is cleared only by a successful reply after a
	 * refresh, so a failed refresh leaves the old rows in place.
	 */
	private List gwList = new ArrayList();     //活动列表
	private int pageIndex = 1;
	private String numperpage = "10";
	/**
	 * Set by onRefresh and consumed by the next successful reply, which then empties gwList before
	 * adding the new rows. It stays set if the request fails, so the next successful load still
	 * clears first.
	 */
	private boolean refresh = false;
	boolean isClear = true;
	private IntentFilter intentFilter = new IntentFilter("com.zalrevio.clothes.active");
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if ("com.zalrevio.clothes.active".equals(intent.getAction())) {
				String xxId =intent.getStringExtra("id");
				// The adapter is created in onCreate before the receiver is registered, so it
				// already exists when a broadcast arrives.
				clothesAdapter.markRead(xxId);
			}
		}
	};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activeactivity);
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences("CLOTHES_APP", MODE_PRIVATE);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		footerView = inflater.inflate(R.layout.footer_view, null);
		footerMoreBtn = (Button) footerView.findViewById(R.id.footer_more_btn);
		footerMoreBtn.setOnClickListener(this);
		hdlist_view.setOnRefreshListener(this);
		hdlist_view.setOnItemClickListener(this);
		hdlist_view.addFooterView(footerView);
		// 设置适配器
		clothesAdapter = new activeAdapter(this);
		hdlist_view.setAdapter(clothesAdapter);
		hdlist_view.hideFooterView();
		hdlist_view.requestRefresh();   //获取数据
		// 注册广播
		registerReceiver(broadcastReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// 注销广播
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
		// The id comes from the tapped row's gwid text rather than from gwList by position, so the
		// position does not have to be mapped to a list index.
		TextView tvid = (TextView) view.findViewById(R.id.gwid);
		String xyid = tvid.getText().toString();
		Log.d("","====="+"xyid=="+xyid);
		Intent intent = new Intent();
		intent.putExtra("activeid", xyid);
		intent.setClass(this, ActiveReadActivity.class);
		this.startActivity(intent);
	}

	public void getMydata(){
		HttpUtilsFinal<String> http = new HttpUtilsFinal<String>("加载数据中。。。", this) {
			@Override
			protected void onStartRequest() {
				Log.d("==", "====onStartRequest==");
			}

			@Override
			protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
				// Ends the pull animation before parsing, so it stops even when the body is empty
				// or parsing throws.
				hdlist_view.onRefreshComplete();
				Log.d("==", "======" + responseInfo.result);
				String result = responseInfo.result;
				if (!"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String issuccess = jsonObject.getString("success");
						Log.d("==", "====issuccess==" + issuccess);
						if("true".equals(issuccess)) {
							List newlist = new ArrayList();
							JSONArray jsonArray = jsonObject.getJSONArray("result");
							for (int i = 0; i < jsonArray.length(); i++) {
								JSONObject jsonjl = jsonArray.getJSONObject(i);
								Hashtable ht = new Hashtable();

								ht.put("id", jsonjl.getString("id"));
								ht.put("title", jsonjl.getString("title"));
								ht.put("publish_time", jsonjl.getString("publish_time"));
								ht.put("read_status", jsonjl.getString("read_status"));

								newlist.add(ht);
							}
							// An empty array still runs the steps below. After a refresh, gwList
							// is cleared and the adapter gets an empty list, so 10 old rows and 0
							// new ones leave 0 shown.
							if (jsonArray.length() == 0) {
								UIHelper.showTip(activity, "当前无促销活动");
							}
							// 数据加载完毕，隐藏底部区域
							hdlist_view.hideFooterView();
							// Example: 10 rows are shown and a refresh returns 3, so the list
							// becomes 3. With the flag unset, the 3 would be appended, giving 13.
							if (refresh) {
								refresh = false;
								gwList.clear();
							}
							if (newlist.size() > 0) {
								gwList.addAll(newlist);
							}
							clothesAdapter.setDatas(gwList);
						}else {
							UIHelper.showTip(activity, "当前无促销活动");
						}
					} catch (JSONException e) {
						Log.d("==", "======" + e.toString());
						e.printStackTrace();
					}
				}
			}

			@Override
			protected void onFailRequest(HttpException error, String msg) {
				hdlist_view.onRefreshComplete();
				Log.d("==", "====onFailRequest==" + msg);
			}
		};
		RequestParams params = new RequestParams();
		// Missing preferences are sent as empty strings rather than left out.
		params.addQueryStringParameter("customer_id", sharedPreferences.getString("USER_ID",""));
		params.addQueryStringParameter("organ_id",sharedPreferences.getString("ORGID", ""));
		String url = CaseConfig.serverUrl + "GetActivityList.ashx";
		http.doPost(url, params);
	}

}
