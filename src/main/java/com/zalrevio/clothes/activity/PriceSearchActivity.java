/*
 * Shows the clothing price list as an expandable tree. onCreate starts getMydata, which posts the
 * organisation id stored under ORGID. On a "true" reply it builds a new priceAdapter from the
 * result array via NodeJson.getDataJson and sets it on the list. Clicking a row asks that adapter
 * to expand or collapse the node at the clicked position.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrevio.clothes.R;
import com.zalrevio.clothes.activity.base.BaseActivity;
import com.zalrevio.clothes.config.CaseConfig;
import com.zalrevio.clothes.adapter.priceAdapter;
import com.zalrevio.clothes.frame.HttpUtilsFinal;
import com.zalrevio.clothes.frame.NodeJson;
import com.zalrevio.clothes.ui.UIHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceSearchActivity extends BaseActivity {
	private Activity activity = this;
	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;
	@ViewInject(R.id.ywjglist_view)
	private ListView ywjglist_view;
	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate; the injected ywjglist_view is used right after,
		// in getMydata and for the click listener.
		setContentView(R.layout.pricesearch);
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences(
				"CLOTHES_APP", Activity.MODE_PRIVATE);
		// The request is asynchronous, so the list stays empty until the reply sets an adapter,
		// and there are no rows to click before then.
		getMydata();
		ywjglist_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The cast holds because the only adapter this activity ever sets on the list is a
				// priceAdapter.
				priceAdapter ta = (priceAdapter) parent.getAdapter();
				ta.ExpandOrCollapse(position);
				
			}
		});
	}
	@OnClick(R.id.xiyi_back_btn)
	public void backClick(final View v) {
		this.finish();
		
	}
	/** 获取衣物价格列表 */
	public void getMydata() {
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
				// An empty body is ignored, leaving the list as it was.
				if (!"".equals(rev)) {
					try {
						JSONObject jb = new JSONObject(rev);
						String issuccess = jb.getString("success");

						Log.d("==", "====issuccess==" + issuccess);
						if ("true".equals(issuccess)) {
							JSONArray ja = jb.getJSONArray("result");
							NodeJson dj=new NodeJson();
							
							// Each successful reply builds a fresh adapter, replacing any earlier
							// one; it is given the list view along with the data.
							priceAdapter ta = new priceAdapter(PriceSearchActivity.this, dj.getDataJson(ja,PriceSearchActivity.this),
									ywjglist_view);	
							ta.setCheckBox(true);	
							ta.setExpandedCollapsedIcon(
									R.drawable.group_unfold_arrow,
									R.drawable.group_fold_arrow);
							// All display options are set before setAdapter, so the list first
							// draws with them in place.
							ta.setExpandLevel(1);
							ywjglist_view.setAdapter(ta);	
														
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
				// A failure only logs, so on the first load the list stays empty.
				Log.d("==", "====onFailRequest==" + msg);
			}
		};
		RequestParams parame = new RequestParams();
		// With no ORGID saved, the empty default is sent as organ_id.
		parame.addQueryStringParameter("organ_id", sharedPreferences.getString("ORGID", ""));
		Log.d("==organ_id=", "====organ_id=" +sharedPreferences.getString("ORGID", ""));
		httpUtilsFinal
				.doPost(CaseConfig.serverUrl + "GetClothTypeList.ashx", parame);

	}
}
