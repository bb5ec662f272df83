/*
 * Shows the profile of the person handling an order, fetched once when the screen opens. onCreate
 * reads the orderid extra, posts it as order_id to SeeShipperMessage.ashx, and on success fills
 * seven labelled TextViews from the result object. There is no refresh, and the back button closes
 * the screen.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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
import com.zalrevio.clothes.frame.HttpUtilsFinal;
import com.zalrevio.clothes.ui.UIHelper;
import com.zalrevio.clothes.utils.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class JobUserinfoActivity extends BaseActivity {
	
	@ViewInject(R.id.jobphone)
	private TextView jobphone;
	@ViewInject(R.id.jobtel)
	private TextView jobtel;
	@ViewInject(R.id.jobname)
	private TextView jobname;
	@ViewInject(R.id.jobnum)
	private TextView jobnum;
	@ViewInject(R.id.jobnumb)
	private TextView jobnumb;
	@ViewInject(R.id.jobsex)
	private TextView jobsex;
	@ViewInject(R.id.jobage)
	private TextView jobage;
	
	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;
	/**
	 * Held so the anonymous callback can pass the activity to UIHelper.showTip and the back
	 * handler can finish it.
	 */
	private Activity activity = this;
	private SharedPreferences sharedPreferences;
	private String orderid;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.jobuserinfo);
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("CLOTHES_APP", MODE_PRIVATE);
        if(getIntent().getExtras() != null){
        	// orderid stays null when the intent has no extras.
        	orderid = StringUtil.formatTrimString(getIntent().getExtras().getString("orderid"));          
        }
        // The request starts directly in onCreate after the layout and views are set, so it runs
        // every time this activity is created.
        HttpUtilsFinal<String> http = new HttpUtilsFinal<String>("加载数据中。。。",this) {
		    @Override
		    protected void onStartRequest() {
		        Log.d("==","====onStartRequest==");
		    }

		    @Override
		    protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
		    	Log.d("==","======"+responseInfo.result);
		    	String result = responseInfo.result;
		    	if(!"".equals(result)){
		    		JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
						String issuccess = jsonObject.getString("success");
			    		Log.d("==","====issuccess=="+issuccess);
			    		if("true".equals(issuccess)){
			    			// Here result is read as a single object, not as an array as in the
			    			// device lists.
			    			JSONObject jsonjobuser = jsonObject.getJSONObject("result");
			    			// Each text is a fixed label plus the trimmed field value. The fields
			    			// are read in order, so a missing key such as idcard throws after
			    			// phone, telephone, name and job number are already set, and the
			    			// remaining labels keep their layout text.
			    			jobphone.setText("工作电话："+StringUtil.formatTrimString(jsonjobuser.getString("mobile")));
			    			jobtel.setText("客服电话："+StringUtil.formatTrimString(jsonjobuser.getString("telphone")));
			    			jobname.setText("姓名："+StringUtil.formatTrimString(jsonjobuser.getString("name")));
			    			jobnum.setText("工号："+StringUtil.formatTrimString(jsonjobuser.getString("jobNo")));
			    			jobnumb.setText("身份证号："+StringUtil.formatTrimString(jsonjobuser.getString("idcard")));
			    			jobsex.setText("性别："+StringUtil.formatTrimString(jsonjobuser.getString("sex")));
			    			jobage.setText("年龄："+StringUtil.formatTrimString(jsonjobuser.getString("age")));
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
		    	// A failed request is only logged; the labels keep their layout text and nothing
		    	// is retried.
		    	Log.d("==","====onFailRequest=="+msg);
		    }
		};
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("order_id",orderid);
		http.doPost(CaseConfig.serverUrl + "SeeShipperMessage.ashx", params);
	}
	
	 @OnClick(R.id.xiyi_back_btn)
	public void backbtnClick(View v){
		activity.finish();
	}

}
