/*
 * Shows the list of devices tied to the logged-in user and opens a status screen for a device when
 * its row is tapped. onCreate wires a PullToRefreshListView to a deviceAdapter and asks the list
 * to refresh. onRefresh sets the refresh flag and calls getMydata, which posts the stored user id
 * to DeviceList.ashx. The success callback turns each JSON result item into a Hashtable row, then
 * replaces or extends gwList depending on the flag and hands the list to the adapter.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.content.Intent;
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
import com.zalrevio.clothes.adapter.deviceAdapter;
import com.zalrevio.clothes.frame.HttpUtilsFinal;
import com.zalrevio.clothes.ui.PullToRefreshListView;
import com.zalrevio.clothes.ui.UIHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PullToRefreshListView.OnRefreshListener{
		
	private Activity activity = this;
    private deviceAdapter clothesAdapter;
    @ViewInject(R.id.devicelist_view)
    private PullToRefreshListView devicelist_view;
    private SharedPreferences sharedPreferences;
    /**
     * Rows shown by the adapter, one Hashtable per device. It is cleared only when a response
     * arrives while refresh is set; otherwise new rows are appended.
     */
    private List  gwList = new ArrayList();
	private int pageIndex = 1;
	private String numperpage="10";
	private boolean refresh = false;
	boolean isClear=true;
	private View footerView;
    private Button footerMoreBtn;
    
	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate, and devicelist_view is never assigned in this
        // class, so it must already be filled in when super.onCreate returns or the calls below
        // fail.
        setContentView(R.layout.devicelist);
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("CLOTHES_APP", MODE_PRIVATE);
        LayoutInflater flater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        footerView= flater.inflate(R.layout.footer_view, null);
        footerMoreBtn=(Button)footerView.findViewById(R.id.footer_more_btn);
        footerMoreBtn.setOnClickListener(this);
        devicelist_view.setOnRefreshListener(this);
        devicelist_view.setOnItemClickListener(this);
        devicelist_view.addFooterView(footerView);
        clothesAdapter = new deviceAdapter(this);
        devicelist_view.setAdapter(clothesAdapter);
        devicelist_view.hideFooterView();
        // onRefresh is the only shown caller of getMydata, so the first page is loaded through the
        // list's refresh path rather than by a direct call.
        devicelist_view.requestRefresh();
        
    }

	@Override
	public void onRefresh() {
		isClear=true;
		pageIndex = 1;
		refresh = true;
		getMydata();
		
	}

	@Override
	public void onClick(View v) {
	}


	
	 @Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 // The device id is read back from the row's gwid TextView, not from gwList. It is passed
		 // as the deviceid extra, which DeviceStatusActivity reads in its onCreate.
		 TextView tvid=(TextView) view.findViewById(R.id.gwid);
		 String xyid = tvid.getText().toString();
		 Log.d("", "=====xyid=="+xyid);
		 Intent intent = new Intent();
		 intent.putExtra("deviceid", xyid);
         intent.setClass(this, DeviceStatusActivity.class);
		 startActivity(intent);
	 }
	
	 @OnClick(R.id.xiyi_back_btn)
	 public void backClick(View v){
	 		finish();
	}
	 
	 public void getMydata(){
			HttpUtilsFinal<String> http = new HttpUtilsFinal<String>("加载数据中。。。",this) {
			    @Override
			    protected void onStartRequest() {
			        Log.d("==","====onStartRequest==");
			    }

			    @Override
			    protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
			    	// Runs before any parsing, so the pull indicator stops even when the body is
			    	// empty or the JSON cannot be read.
			    	devicelist_view.onRefreshComplete();
			    	Log.d("==","======"+responseInfo.result);
			    	String result = responseInfo.result;
			    	if(!"".equals(result)){
			    		JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							String issuccess = jsonObject.getString("success");
				    		Log.d("==","====issuccess=="+issuccess);
				    		// success is compared as text with "true". Any other value shows the
				    		// server's msg as a tip and leaves gwList untouched.
				    		if("true".equals(issuccess)){
				    			List  homeList2 = new ArrayList();
				    			JSONArray jsonArray = jsonObject.getJSONArray("result");
			                    
			                    // Rows are built into homeList2 first. If any item lacks a field,
			                    // JSONException is thrown and the whole response is discarded
			                    // without touching gwList.
			                    for(int i=0;i<jsonArray.length();i++){
						    	  	JSONObject jsonjl = jsonArray.getJSONObject(i);
						    	  	Hashtable htjl = new Hashtable();
						    	  	htjl.put("id", jsonjl.getString("id"));
						    	  	htjl.put("device_no", jsonjl.getString("device_no"));
						    	  	htjl.put("province", jsonjl.getString("province"));
						    	  	htjl.put("city", jsonjl.getString("city"));
						    	  	htjl.put("area", jsonjl.getString("area"));
						    	  	htjl.put("village_addr", jsonjl.getString("village_addr"));
						    	  	htjl.put("discount_rate", jsonjl.getString("discount_rate"));
						    	  	htjl.put("fixed_price", jsonjl.getString("fixed_price"));
						    	  	homeList2.add(htjl);
			                    }
								devicelist_view.hideFooterView();
								
								 // A flagged response replaces the rows and clears the flag. For
								 // example, with 10 rows shown, a refresh response of 4 items
								 // leaves 4 rows, while the same response without the flag leaves
								 // 14. An empty result array on a refresh clears the list.
								 if(refresh){  
				                	  refresh = false;
				                	  gwList.clear();
				                	  	
				                  }
					              if ( homeList2.size() > 0){
					            	  	  
					            	  	  gwList.addAll(homeList2);  
					            	  	
					               }
					               clothesAdapter.setDatas(gwList);
								
				    		}else{
				    			UIHelper.showTip(activity, jsonObject.getString("msg"));
				    		}
						} catch (JSONException e) {
							Log.d("==","======"+e.toString());
							e.printStackTrace();
						}
			    		
			    	}
			    	
			    	
			    }

			    @Override
			    protected void onFailRequest(HttpException error, String msg) {
			    	devicelist_view.onRefreshComplete();
			    	Log.d("==","====onFailRequest=="+msg);
			    }
			};
			RequestParams params = new RequestParams();
			// wl_id comes from USER_ID, which LoginActivity stores after a successful login. When
			// no login has completed, the empty default is sent.
			params.addQueryStringParameter("wl_id",sharedPreferences.getString("USER_ID", ""));
			http.doPost(CaseConfig.serverUrl + "DeviceList.ashx", params);
	 }

}
