/*
 * Lists the tracking entries of one order in a pull-to-refresh list. The order id arrives in the
 * "orderid" extra, as OrderListActivity.orderRecords sends it, and is kept in orderid for every
 * request. onCreate registers this activity as refresh listener and requests a refresh. onRefresh
 * marks a full reload and calls getMydata, which posts the id to the tracking endpoint and maps
 * each entry to a Hashtable of id, operate_dt and description. The accumulated gwList is then
 * handed to orderrecordsAdapter.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrevio.clothes.R;
import com.zalrevio.clothes.activity.base.BaseActivity;
import com.zalrevio.clothes.config.CaseConfig;
import com.zalrevio.clothes.adapter.orderrecordsAdapter;
import com.zalrevio.clothes.frame.HttpUtilsFinal;
import com.zalrevio.clothes.ui.PullToRefreshListView;
import com.zalrevio.clothes.ui.UIHelper;
import com.zalrevio.clothes.utils.StringUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 订单记录 **/
public class OrderRecordsActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshListView.OnRefreshListener {
	private Activity activity = this;
	/**
	 * Rows for the adapter; cleared only when a successful reply arrives while refresh is set,
	 * otherwise appended to.
	 */
	private List gwList = new ArrayList();
	private int pageIndex = 1;
	private String numperpage = "10";
	private boolean refresh = false;
	boolean isClear = true;
	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;

	private SharedPreferences sharedPreferences;

	@ViewInject(R.id.orderrecords_view)
	private PullToRefreshListView orderrecords_view;
	private orderrecordsAdapter addAdapter;

	private View footerView;
	private Button footerMoreBtn;
	private String orderid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so it exists when the base class runs; the
		// injected orderrecords_view is used right after.
		setContentView(R.layout.order_records);
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences(
				"CLOTHES_APP", Activity.MODE_PRIVATE);
		// Without extras, orderid stays null and getMydata still passes it as the id parameter.
		if(getIntent().getExtras() !=null)
		{
			orderid = StringUtil.formatTrimString(getIntent().getExtras().getString("orderid"));
		}
		footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.footer_view, null);

		footerMoreBtn = (Button) footerView.findViewById(R.id.footer_more_btn);
		footerMoreBtn.setOnClickListener(this);
		//应用自动刷新方法
		orderrecords_view.setOnRefreshListener(this);// 设置下拉刷新listener
		orderrecords_view.addFooterView(footerView);
		addAdapter = new orderrecordsAdapter(this);
		orderrecords_view.setAdapter(addAdapter);
		orderrecords_view.hideFooterView();
		// Triggers the first load: getMydata runs from onRefresh, reached through the listener set
		// above.
		orderrecords_view.requestRefresh();

	}

	/** 返回 */
	@OnClick(R.id.xiyi_back_btn)
	public void backbtnClick(final View v) {
		activity.finish();
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefresh() {
		isClear = true;
		pageIndex = 1;
		refresh = true;
		getMydata();
	}

	/** 获取订单记录 */
	public void getMydata() {
		HttpUtilsFinal<String> httpUtilsFinal = new HttpUtilsFinal<String>(
				"加载数据中。。。", this) {

			@Override
			protected void onStartRequest() {
				Log.d("==", "====onStartRequest==");
			}

			@Override		
			protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
				// The indicator ends first, so it stops even when the body is empty or cannot be
				// parsed.
				orderrecords_view.onRefreshComplete();
				Log.d("==", "======" + responseInfo.result);
				String rev = responseInfo.result;
				// An empty body leaves the shown entries untouched and shows no tip.
				if (!"".equals(rev)) {
					try {
						JSONObject jb = new JSONObject(rev);
						String issuccess = jb.getString("success");

						Log.d("==", "====issuccess==" + issuccess);
						if ("true".equals(issuccess)) {
							List data = new ArrayList();
							JSONArray ja = jb.getJSONArray("result");
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jsonjl = ja.getJSONObject(i);
								Hashtable htjl = new Hashtable();
								// All three keys are required; if any entry lacks one, getString
								// throws and the whole reply is dropped in the catch below.
								htjl.put("id", jsonjl.getString("id"));			
								htjl.put("operate_dt", jsonjl.getString("operate_dt"));			
								htjl.put("description", jsonjl.getString("description"));
								data.add(htjl);
							}
							orderrecords_view.hideFooterView();
							// Example: with 6 entries shown, a reload returning 4 clears gwList
							// first and leaves exactly 4.
							if (refresh) {
								refresh = false;
								gwList.clear();
							}
							if (data.size() > 0)
							{
								gwList.addAll(data);
							}
							addAdapter.setDatas(gwList);
						} else {
							// A failure reply must include "msg", or getString throws and the
							// problem is only logged.
							UIHelper.showTip(activity, jb.getString("msg"));
						}

					} catch (JSONException e) {
						Log.d("==", "======" + e.toString());
						e.printStackTrace();
					}
				}
			}

			@Override
			protected void onFailRequest(HttpException error, String msg) {
				// A network failure ends the indicator and keeps the current entries, without a
				// tip.
				orderrecords_view.onRefreshComplete();
				Log.d("==", "====onFailRequest==" + msg);
			}
		};
		RequestParams parame = new RequestParams();
		// The same order id is sent on every reload, since nothing changes orderid after onCreate.
		parame.addQueryStringParameter("id", orderid);

		httpUtilsFinal.doPost(CaseConfig.serverUrl + "GetAppOrderTrack.ashx", parame);

	}



	
}
