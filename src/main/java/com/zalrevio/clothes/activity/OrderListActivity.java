/*
 * Shows the signed-in user's orders in a pull-to-refresh list and offers actions for each order.
 * onCreate registers this activity as the list's refresh listener and asks for a refresh.
 * onRefresh marks a full reload and calls getMydata, which posts the stored login name to the
 * order endpoint. getMydata turns each JSON order into a Hashtable row and hands the accumulated
 * gwList to orderAdapter. cancaleOrder posts a cancel request and, on success, re-enters onRefresh
 * so the list reloads from the server; jobUserinfo and orderRecords open detail screens with the
 * order id under the "orderid" extra.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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
import com.zalrevio.clothes.adapter.orderAdapter;
import com.zalrevio.clothes.frame.HttpUtilsFinal;
import com.zalrevio.clothes.ui.PullToRefreshListView;
import com.zalrevio.clothes.ui.UIHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 订单列表 **/
public class OrderListActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshListView.OnRefreshListener {
	private Activity activity = this;
	/**
	 * Rows shown by the adapter, each a Hashtable of string fields from one order; getMydata
	 * appends to it and clears it only when refresh is set.
	 */
	private List gwList = new ArrayList();
	private int pageIndex = 1;
	private String numperpage = "10";
	/**
	 * Set by onRefresh and consumed by the next successful response, which then replaces gwList
	 * instead of appending. A reply whose success is not "true", or whose JSON fails to parse,
	 * leaves it set, so the next good reply still clears the list.
	 */
	private boolean refresh = false;
	boolean isClear = true;
	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;

	private SharedPreferences sharedPreferences;

	@ViewInject(R.id.orderlist_view)
	private PullToRefreshListView orderlist_view;
	private orderAdapter addAdapter;

	private View footerView;
	private Button footerMoreBtn;
	private String orderid;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate so it already exists when the base class runs;
		// orderlist_view, a @ViewInject field, is used right after that call.
		setContentView(R.layout.order_list);
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences(
				"CLOTHES_APP", Activity.MODE_PRIVATE);
		// Inflated with a null parent, so the footer joins the list only through addFooterView
		// below, and it is hidden straight after the adapter is set.
		footerView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.footer_view, null);

		footerMoreBtn = (Button) footerView.findViewById(R.id.footer_more_btn);
		footerMoreBtn.setOnClickListener(this);
		//应用自动刷新方法
		orderlist_view.setOnRefreshListener(this);// 设置下拉刷新listener
		orderlist_view.addFooterView(footerView);
		addAdapter = new orderAdapter(this);
		orderlist_view.setAdapter(addAdapter);
		orderlist_view.hideFooterView();
		// Starts the first load: getMydata is reached through onRefresh, via the listener
		// registered above.
		orderlist_view.requestRefresh();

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

	/** 获取订单列表 */
	public void getMydata() {
		HttpUtilsFinal<String> httpUtilsFinal = new HttpUtilsFinal<String>(
				"加载数据中。。。", this) {

			@Override
			protected void onStartRequest() {
				Log.d("==", "====onStartRequest==");
			}

			@Override
			protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
				// The refresh indicator is ended before any checks, so it stops even when the body
				// is empty or fails to parse.
				orderlist_view.onRefreshComplete();
				Log.d("==", "======" + responseInfo.result);
				String rev = responseInfo.result;
				// An empty body is ignored with no tip, leaving the current rows as they were.
				if (!"".equals(rev)) {
					try {
						JSONObject jb = new JSONObject(rev);
						// getString throws JSONException when the key is missing, and a JSON
						// boolean true reads back as the string "true".
						String issuccess = jb.getString("success");

						Log.d("==", "====issuccess==" + issuccess);
						if ("true".equals(issuccess)) {
							List data = new ArrayList();
							JSONArray ja = jb.getJSONArray("result");
							// Every field below is required: one missing key in any order throws,
							// and the catch drops the whole response, so no partial page reaches
							// the adapter.
							for (int i = 0; i < ja.length(); i++) {
								JSONObject jsonjl = ja.getJSONObject(i);
								Hashtable htjl = new Hashtable();
								htjl.put("id", jsonjl.getString("id"));
								htjl.put("order_time",
										jsonjl.getString("order_time"));
								htjl.put("order_numer",
										jsonjl.getString("order_numer"));
								htjl.put("take_addr_flag_id",
										jsonjl.getString("take_addr_flag_id"));
								htjl.put("take_address",
										jsonjl.getString("take_address"));
								htjl.put("take_dt", jsonjl.getString("take_dt"));
								htjl.put("take_dt_sh",
										jsonjl.getString("take_dt_sh"));
								htjl.put("not_has_sendDt",
										jsonjl.getString("not_has_sendDt"));
								htjl.put("send_dt", jsonjl.getString("send_dt"));
								htjl.put("send_dt_sh",
										jsonjl.getString("send_dt_sh"));
								htjl.put("send_addr_flag_id",
										jsonjl.getString("send_addr_flag_id"));
								htjl.put("send_address",
										jsonjl.getString("send_address"));
								htjl.put("description",
										jsonjl.getString("description"));
								htjl.put("pd_job_no",
										jsonjl.getString("pd_job_no"));
								htjl.put("pd_job_name",
										jsonjl.getString("pd_job_name"));
								htjl.put("pd_datetime",
										jsonjl.getString("pd_datetime"));
								htjl.put("wl_job_no",
										jsonjl.getString("wl_job_no"));
								htjl.put("wl_job_name",
										jsonjl.getString("wl_job_name"));
								htjl.put("wl_datetime",
										jsonjl.getString("wl_datetime"));
								htjl.put("status", jsonjl.getString("status"));
								htjl.put("status_cname",
										jsonjl.getString("status_cname"));
								data.add(htjl);
							}
							orderlist_view.hideFooterView();
							// Example: with 10 rows shown, a refresh returning 3 orders clears
							// gwList and leaves exactly 3, while an empty result array leaves the
							// list empty.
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
							// A failure reply must carry "msg"; without it getString throws and
							// the error is only logged.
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
				// On a network failure the indicator is ended and the existing rows stay, with no
				// tip to the user.
				orderlist_view.onRefreshComplete();
				Log.d("==", "====onFailRequest==" + msg);
			}
		};
		RequestParams parame = new RequestParams();
		// The login name saved under USER_LOGINNAME identifies the user; with nothing saved, the
		// empty default is sent.
		parame.addQueryStringParameter("card_no",
				sharedPreferences.getString("USER_LOGINNAME", ""));

		httpUtilsFinal.doPost(CaseConfig.serverUrl + "GetAppOrder.ashx", parame);

	}

	/** 取消订单 */
	public void cancaleOrder(String id) {
		// The id is kept in the orderid field and read back for the request parameter.
		orderid = id;
		HttpUtilsFinal<String> httpUtilsFinal = new HttpUtilsFinal<String>(
				"加载数据中。。。", this) {

			@Override
			protected void onStartRequest() {
				Log.d("==", "====onStartRequest==");
			}

			@Override
			protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
				Log.d("==", "======" + responseInfo.result);
				String rev = responseInfo.result;
				if (!"".equals(rev)) {
					try {
						JSONObject jb = new JSONObject(rev);
						String issuccess = jb.getString("success");

						Log.d("==", "====issuccess==" + issuccess);
						if ("true".equals(issuccess)) {

							// A successful cancel reloads the whole list from the first page
							// through onRefresh, so the order's new state comes from the server.
							OrderListActivity.this.onRefresh();
						} else {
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
				// A failed cancel is only logged; the list is not reloaded.
				Log.d("==", "====onFailRequest==" + msg);
			}
		};
		RequestParams parame = new RequestParams();
		parame.addQueryStringParameter("id", orderid);

		httpUtilsFinal.doPost(CaseConfig.serverUrl + "CancelAppOrder.ashx", parame);

	}

	/** 配送用户信息 */
	public void jobUserinfo(String id)
	{
		// Opens JobUserinfoActivity for the given order, passing its id under the "orderid" extra.
		Intent intent = new Intent(activity, JobUserinfoActivity.class);
		intent.putExtra("orderid", id);
		activity.startActivity(intent);
	}
	
	/** 订单记录 */
	public void orderRecords(String id)
	{
		// OrderRecordsActivity reads this same "orderid" key in its onCreate.
		Intent intent = new Intent(activity, OrderRecordsActivity.class);
		intent.putExtra("orderid", id);
		activity.startActivity(intent);
	}
}
