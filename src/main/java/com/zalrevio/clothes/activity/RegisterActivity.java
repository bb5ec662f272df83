/*
 * Lets the user apply for a membership card. On creation it posts to GetCardtypeList.ashx, fills
 * the spinner with the returned card type names, keeps their prices in a parallel array and
 * pre-fills the card number from PhoneUtils. Picking a spinner entry copies its name into the
 * hidden txt_cartype and shows the activation price in regdjms. The save click posts that type
 * name and the card number to CustomerRegister.ashx, so a type name is only sent once the list has
 * loaded and an item has been selected. Both requests report back to the user only through
 * UIHelper tips.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.zalrevio.clothes.utils.NullUtils;
import com.zalrevio.clothes.utils.PhoneUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//========会员卡登记================
public class RegisterActivity extends BaseActivity{

	/**
	 * Held so the anonymous request callbacks and the listener can pass this activity as a Context
	 * without qualifying it.
	 */
	private Activity activity=this;

	/**
	 * Kept hidden; it only stores the selected type name that the save request sends as
	 * type_cname.
	 */
	@ViewInject(R.id.txt_cartype)
	private TextView txt_cartype;
	
	@ViewInject(R.id.regdjms)
	private TextView regdjms; 
	
	@ViewInject(R.id.carnum)
	private EditText carnum;
	 
	@ViewInject(R.id.spinner_regdj)
	private Spinner spinner_regdj;
	@ViewInject(R.id.btn_regsave)
	private Button btn_regsave; //保存按钮
	
	/**
	 * cartype and cardes are parallel arrays: index i of both comes from element i of the server's
	 * result array, and the spinner position indexes both.
	 */
	private String[] cartype;  //会员卡类别
	private String[] cardes;   //会员卡价格
	
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		setContentView(R.layout.register);
		super.onCreate(savedInstanceState);
		  
		//隐藏布局
		txt_cartype.setVisibility(View.GONE);
		
		//==获取下拉数据========
		 new HttpUtilsFinal<String>("加载数据中。。。",this) {
			@Override
			protected void onStartRequest() {
				Log.d("==", "====onStartRequest==");
			}

			@Override
			protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
				Log.d("==", "======" + responseInfo.result);	
				   
			    String result =responseInfo.result;
					
 			    // An empty body is dropped without any message; any other body must parse as JSON
 			    // with a success field, or the catch below only logs the error.
 			    if(!"".equals(result)){
 			    
 				try {
 					JSONObject jsonObject=new JSONObject(result);						
 					String issuccess=jsonObject.getString("success");
 					Log.d("==", "====issuccess==" + issuccess);	
 					// Only the exact text true counts as success; anything else shows the generic
 					// failure tip.
 					if("true".equals(issuccess)){

 						JSONArray jsonArray = jsonObject.getJSONArray("result");
 						Log.d("==", "====jsonArray==" + jsonArray.toString());	
 						
 						// Both arrays are reallocated at the response length, so an empty result
 						// array gives an empty spinner.
 						cartype=new String[jsonArray.length()];
 						cardes=new String[jsonArray.length()];
 						for(int i=0;i<jsonArray.length();i++){
 							JSONObject jocar=jsonArray.getJSONObject(i);
 							cartype[i]=jocar.getString("cname");
 							cardes[i]=jocar.getString("price");
 						}			
 						ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, cartype);			
 						adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);					
 						spinner_regdj.setAdapter(adapter);
 						// Attached only after both arrays are filled, so the listener can index
 						// them by position.
 						spinner_regdj.setOnItemSelectedListener(new SpinnerSelectedListener());			
 					}else{
 						UIHelper.showTip(activity,"获取服务器数据失败!");
 					}
 				} catch (JSONException e) {
 					Log.d("==", "======" + e.toString());
 					e.printStackTrace();
 				}				
 			  }				
			}

			@Override
			protected void onFailRequest(HttpException error, String msg) {
				// Network failures are only logged, and the spinner stays empty.
				Log.d("==", "====onFailRequest==" + msg);	
			}
		}.doPost(CaseConfig.serverUrl + "GetCardtypeList.ashx",null);
	
		 // The card number is pre-filled from PhoneUtils, and the user can still edit it before
		 // saving.
		 carnum.setText(PhoneUtils.getMyPhoneMunber(this));
		
	}	
 
	//=======下拉列表控制======
	class SpinnerSelectedListener implements OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			//选择到下拉列表项				
			Log.d("", "==等级==" + cartype[position]);	
			// Example: with a result element cname A and price 100 at position 0, selecting it
			// sets txt_cartype to A and regdjms to 首次充值100元即可激活使用！.
			txt_cartype.setText(cartype[position]);
			regdjms.setText("首次充值"+cardes[position]+"元即可激活使用！");
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
		
	}

	
	@OnClick(R.id.btn_regsave)
	public void btnregsaveClick(View v){
		
	   // Read once and captured as final before the request object is built, so the callback and
	   // the params use the same value.
	   final String card_no=carnum.getText().toString();
	   
	   // A blank card number stops here and focuses the field; no request is sent.
	   if(NullUtils.isEmpty(card_no)){
    		UIHelper.showTip(this, "会员卡号不能为空!");
    		this.carnum.requestFocus();
    		return;
    	}
	   
	   HttpUtilsFinal<String> http=new HttpUtilsFinal<String>("加载数据中。。。",this) {
			@Override
			protected void onStartRequest() {
				Log.d("==", "====onStartRequest==");
			}

			@Override
			protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
				Log.d("==", "======" + responseInfo.result);	
				   
			    String result =responseInfo.result;
			    if(!"".equals(result)){
			    
				try {
					JSONObject jsonObject=new JSONObject(result);						
					String issuccess=jsonObject.getString("success");
					Log.d("==", "====issuccess==" + issuccess);	
					if("true".equals(issuccess)){   //登记成功
 						UIHelper.showTip(activity,"办理会员卡成功，需充值激活后才可使用!");						
					}else{
						// On failure the server's msg field is shown as is; if msg is missing,
						// getString throws into the catch and nothing is shown.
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
				Log.d("==", "====onFailRequest==" + msg);	
			}
		};		
		RequestParams params = new RequestParams(); 
		// Sends whatever txt_cartype currently holds, which is the last spinner selection; both
		// values go as query string parameters even though the call is a POST.
		params.addQueryStringParameter("type_cname",this.txt_cartype.getText().toString()); //cname
		params.addQueryStringParameter("card_no",card_no); 

		http.doPost(CaseConfig.serverUrl + "CustomerRegister.ashx",params);
	}
	
}
