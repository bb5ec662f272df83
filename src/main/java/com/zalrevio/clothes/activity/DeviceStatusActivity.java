/*
 * Lists the per-item status rows of one device, whose id arrives as the deviceid extra from
 * DeviceActivity. onCreate reads that id, wires a PullToRefreshListView to a devicestatusAdapter
 * and asks for a refresh. onRefresh sets the refresh flag and calls getMydata, which posts
 * device_id to DeviceStatus.ashx. Each result item becomes a Hashtable whose status text is
 * wrapped in a font tag for two known values. The rows then replace or extend gwList before going
 * to the adapter.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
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
import com.zalrevio.clothes.adapter.devicestatusAdapter;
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

public class DeviceStatusActivity extends BaseActivity implements View.OnClickListener,PullToRefreshListView.OnRefreshListener{
		
	private Activity activity = this;
    private devicestatusAdapter clothesAdapter;
    @ViewInject(R.id.devicelist_view)
    private PullToRefreshListView devicelist_view;
    private SharedPreferences sharedPreferences;
    private List  gwList = new ArrayList();
	private int pageIndex = 1;
	private String numperpage="10";
	private boolean refresh = false;
	boolean isClear=true;
	private View footerView;
    private Button footerMoreBtn;
    /**
     * Trimmed device id from the launching intent. It stays null when the intent carries no extras
     * and is sent as it stands in that case.
     */
    private String deviceid;
    
	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // As in DeviceActivity, the layout is set first, and devicelist_view must already be
        // injected when super.onCreate returns.
        setContentView(R.layout.devicestatus_list);
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("CLOTHES_APP", MODE_PRIVATE);
        if(getIntent().getExtras() != null){
        	deviceid = StringUtil.formatTrimString(getIntent().getExtras().getString("deviceid"));          
        }
        LayoutInflater flater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        footerView= flater.inflate(R.layout.footer_view, null);
        footerMoreBtn=(Button)footerView.findViewById(R.id.footer_more_btn);
        footerMoreBtn.setOnClickListener(this);
        // Only the refresh listener is set, so rows on this screen are not clickable.
        devicelist_view.setOnRefreshListener(this);
        devicelist_view.addFooterView(footerView);
        clothesAdapter = new devicestatusAdapter(this);
        devicelist_view.setAdapter(clothesAdapter);
        devicelist_view.hideFooterView();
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
			    	// Stops the pull indicator before parsing, so it ends even if the body is
			    	// empty or malformed.
			    	devicelist_view.onRefreshComplete();
			    	Log.d("==","======"+responseInfo.result);
			    	String result = responseInfo.result;
			    	if(!"".equals(result)){
			    		JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							String issuccess = jsonObject.getString("success");
				    		Log.d("==","====issuccess=="+issuccess);
				    		if("true".equals(issuccess)){
				    			List  homeList2 = new ArrayList();
				    			JSONArray jsonArray = jsonObject.getJSONArray("result");
			                    
			                    for(int i=0;i<jsonArray.length();i++){
						    	  	JSONObject jsonjl = jsonArray.getJSONObject(i);
						    	  	Hashtable htjl = new Hashtable();
						    	  	// Both id and num hold the item's num value; no separate id
						    	  	// field is read from the item.
						    	  	htjl.put("id", jsonjl.getString("num"));
						    	  	htjl.put("num", jsonjl.getString("num"));
						    	  	String statust = jsonjl.getString("status");
						    	  	// unwashed shown in red, washed in green
						    	  	if("未洗".equals(statust))statust = "<font color='red'>"+statust+"</font>";
						    	  	// Any other status text is stored unchanged, without a font
						    	  	// tag. After the first check wraps the text, it no longer
						    	  	// equals the second value, so at most one wrapper is applied.
						    	  	if("已洗".equals(statust))statust = "<font color='green'>"+statust+"</font>";
						    	  	htjl.put("status", statust);
						    	  	homeList2.add(htjl);
			                    }
								devicelist_view.hideFooterView();
								
								 // A refresh response replaces the old rows. For example, with 6
								 // rows on screen and 3 returned, 3 are left, and an empty array
								 // clears the screen.
								 if(refresh){  
				                	  refresh = false;
				                	  gwList.clear();
				                	  	
				                  }
					              if ( homeList2.size() > 0){
					            	  	  
					            	  	  gwList.addAll(homeList2);  
					            	  	
					               }
					               clothesAdapter.setDatas(gwList);
								
				    		}else{
				    			// When success is not the text true, the server's msg is shown and
				    			// the current rows stay.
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
			params.addQueryStringParameter("device_id",deviceid);
			http.doPost(CaseConfig.serverUrl + "DeviceStatus.ashx", params);
	 }

}
