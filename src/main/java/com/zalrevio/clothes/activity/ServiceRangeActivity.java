/*
 * Lists the service areas of the stored organisation in a pull-to-refresh list. onCreate wires the
 * list, its footer and the adapter, registers this activity as the refresh listener and then calls
 * requestRefresh on the list. onRefresh resets the paging state and calls getMydata, which posts
 * organ_id from the ORGID preference to ServiceArea.ashx. A successful reply becomes one Hashtable
 * per row, is merged into gwList according to the refresh flag and is handed to
 * servicerangeAdapter; gwList is changed only inside that success callback.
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
import com.zalrevio.clothes.adapter.servicerangeAdapter;
import com.zalrevio.clothes.frame.HttpUtilsFinal;
import com.zalrevio.clothes.ui.PullToRefreshListView;
import com.zalrevio.clothes.ui.UIHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//==服务区域=======
public class ServiceRangeActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshListView.OnRefreshListener {

	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;
	@ViewInject(R.id.servicerange_view)
	private PullToRefreshListView servicerange_view;
	
	private View footerView ;
	
	private Button footerMoreBtn; 
	
	private Activity activity=this;
	private servicerangeAdapter clothesAdapter;
	
	/**
	 * Raw List of Hashtable rows, one per service area, keyed by the JSON field names.
	 */
	private List gwList = new ArrayList(); //数据源	
	
	private int pageIndex = 1;   //页号
	
	private String  numperpage = "10";
	
	/**
	 * Set by onRefresh and cleared by the next successful response, which then empties gwList
	 * before adding the new rows.
	 */
	private boolean refresh = false;  //刷新
	
	private SharedPreferences sharedPreferences;
	boolean isClear = true;  	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.servicerange);
		super.onCreate(savedInstanceState);
		sharedPreferences = this.getSharedPreferences("CLOTHES_APP",Context.MODE_PRIVATE);   
		
		//底部栏
		footerView = ((LayoutInflater)this.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_view, null);
		footerMoreBtn = (Button)  footerView.findViewById(R.id.footer_more_btn);
		// Clicks on the footer button go to this activity's onClick.
		footerMoreBtn.setOnClickListener(this);
		 servicerange_view.setOnRefreshListener(this);
		 servicerange_view.addFooterView(footerView);

		 clothesAdapter = new servicerangeAdapter(this);
		servicerange_view.setAdapter(clothesAdapter);

		servicerange_view.hideFooterView();
	
		servicerange_view.requestRefresh(); //准备刷新数据
	}

	@Override
	public void onRefresh() {
		
		// Resets the paging state; of these fields, getMydata's callback reads only refresh, and
		// uses it to replace the rows rather than append to them.
		isClear = true;
		pageIndex = 1;		
        refresh = true;
        getMydata();
		
	}
	
	@OnClick(R.id.xiyi_back_btn)
	public void backClick(View v){
		finish();		
	}
	
	@Override
	public void onClick(View v) {
	}
	
	
	//===ajax====获取数据=========	
    	public void getMydata() {
    		HttpUtilsFinal<String> http = new HttpUtilsFinal<String>("加载数据中。。。", this) {
    			@Override
    			protected void onStartRequest() {
    				Log.d("==", "====onStartRequest==");
    			}
    			@Override
    			protected void onSuccessRequest(
    					ResponseInfo<String> responseInfo) {
    				
    				// Called first, on success and on failure alike, so the pull-to-refresh header
    				// is released whatever the body holds.
    				servicerange_view.onRefreshComplete();
    				Log.d("==", "======" + responseInfo.result);
    				
    				String result = responseInfo.result;
    				// An empty body returns without touching the list.
    				if (!"".equals(result)) {
    					JSONObject jsonObject;
    					try {
    						jsonObject = new JSONObject(result);

    						String issuccess=jsonObject.getString("success");
							Log.d("==", "====issuccess==" + issuccess);	
							if("true".equals(issuccess)){   //获取成功	
	    						List data=new ArrayList();
	    						
	    						JSONArray jsonArray = jsonObject.getJSONArray("result");
	    						for (int i = 0; i < jsonArray.length(); i++) {
	    							JSONObject jsonjl = jsonArray.getJSONObject(i);
	    							// Every field is read with getString, so a row missing any of
	    							// these eight keys throws; the catch then drops the whole
	    							// reply and leaves gwList unchanged.
	    							Hashtable htjl = new Hashtable();
	    							htjl.put("id", jsonjl.getString("id"));
	    							htjl.put("device_no", jsonjl.getString("device_no"));
	    							htjl.put("province", jsonjl.getString("province"));
	    							htjl.put("city", jsonjl.getString("city"));
	    							htjl.put("area", jsonjl.getString("area"));
	    							htjl.put("village_addr", jsonjl.getString("village_addr"));
	    							htjl.put("discount_rate", jsonjl.getString("discount_rate"));
	    							htjl.put("fixed_price", jsonjl.getString("fixed_price"));				
	    							data.add(htjl);
	    						}
	                            servicerange_view.hideFooterView();

	    						// Example: gwList holds 10 rows and a refresh returns 4; refresh
	    						// is true, so the list is cleared and ends with 4. Without a
	    						// preceding onRefresh the 4 would be appended, giving 14.
	    						if (refresh) {
	    							refresh = false;
	    							gwList.clear();
	    						}
	    						if(data.size()>0){
	    						gwList.addAll(data);
	    						}
	    						// The same gwList instance is passed every time, including when it
	    						// is empty.
	    						clothesAdapter.setDatas(gwList);
							}else{
								// When success is not true, the server's msg is shown and the
								// current rows stay on screen.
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
    				servicerange_view.onRefreshComplete();
    				Log.d("==", "====onFailRequest==" + msg);

    			}
    		};
    		RequestParams params = new RequestParams();
    		// organ_id comes from ORGID; an absent preference sends an empty value.
    		params.addQueryStringParameter("organ_id",sharedPreferences.getString("ORGID", ""));
    		http.doPost(CaseConfig.serverUrl + "ServiceArea.ashx", params);
    	}

}
