/*
 * Lets the user top up a balance with a prepaid card. The user number is prefilled from the saved
 * login name. A click on the recharge button checks that card number and card password are filled
 * in, then posts all three values to the server. If the JSON reply has success "true", a
 * confirmation is shown and both card fields are cleared; otherwise the server's msg is shown. A
 * separate button opens RechargeAndDetailActivity to list past recharges and expenses.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值
 */
public class RechargeCarActivity extends BaseActivity{
	@ViewInject(R.id.detail_btn)
	private Button detail_btn;//充值明细
	
	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;//返回
	@ViewInject(R.id.usernum)
	private EditText usernum;//用户号码
	@ViewInject(R.id.cardnum)
	private EditText cardnum;//充值卡号
	@ViewInject(R.id.cardpwd)
	private EditText cardpwd;//密码
	@ViewInject(R.id.btnrecharge)
	private Button btnrecharge;//充值
	
	private Activity activity = this;
	private SharedPreferences sharedPreferences;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.recharge);
		super.onCreate(savedInstanceState);
		// Same preference file and key that the history screen sends as card_no, so both screens
		// start from the same number; the field stays editable before sending.
		sharedPreferences = this.getSharedPreferences("CLOTHES_APP", Context.MODE_PRIVATE);
		usernum.setText(sharedPreferences.getString("USER_LOGINNAME", ""));
	}
	//返回
	@OnClick(R.id.xiyi_back_btn)
	public void backbtnClick(View v){
		activity.finish();
	}
	//充值明细
	@OnClick(R.id.detail_btn)
	public void detailClick(View v){
		Intent intent = new Intent(activity, RechargeAndDetailActivity.class);
		activity.startActivity(intent);
	}
	//充值
	@OnClick(R.id.btnrecharge)
	public void rechargeClick(View v){
		// Concatenating with "" turns each Editable into a String.
		String strusernum = usernum.getText()+"";
		String strcardnum = cardnum.getText()+"";
		String strcardpwd = cardpwd.getText()+"";
		// The card number is checked before the password, and only the first empty field gets the
		// tip and focus; the user number is not checked at all.
		if(NullUtils.isEmpty(strcardnum)){
			UIHelper.showTip(RechargeCarActivity.this, "充值卡号不能为空!");
			cardnum.requestFocus();
		}else if(NullUtils.isEmpty(strcardpwd)){
			UIHelper.showTip(RechargeCarActivity.this, "充值卡密码不能为空!");
			cardpwd.requestFocus();
		}
		else{
			HttpUtilsFinal<String> http = new HttpUtilsFinal<String>("加载数据中。。。",this){
				
				@Override
				protected void onStartRequest() {
					Log.d("==", "====onStartRequest==");
				}

				@Override
				protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
					Log.d("==", "======"+responseInfo.result);
					String result = responseInfo.result;
					
					// An empty body gives no tip, and a body without success or msg only logs the
					// JSON error.
					if(!"".equals(result)){
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
			                String issuccess = jsonObject.getString("success");
			                Log.d("==", "====issuccess=="+issuccess);
			                if("true".equals(issuccess)){
			                	UIHelper.showTip(activity, "充值成功");
			                	// Fields are cleared only on success, so after a failed attempt
			                	// the card details stay filled in and need not be typed again.
			                	cardnum.setText("");
			                	cardpwd.setText("");
			                }else{
			                	UIHelper.showTip(activity, jsonObject.getString("msg"));
			                }
						} catch (JSONException e) {
							Log.d("==", "======"+e.toString());
							e.printStackTrace();
						}
					}
				}
				
				@Override
				protected void onFailRequest(HttpException error, String msg) {
					Log.d("==", "====onFailRequest=="+msg);
				}
			};
			RequestParams params = new RequestParams();
			// The user number from the first field goes out as card_no, and the prepaid card's
			// number and password go out as card_number and card_pwd.
			params.addQueryStringParameter("card_no", strusernum);
			params.addQueryStringParameter("card_number", strcardnum);
			params.addQueryStringParameter("card_pwd", strcardpwd);
			http.doPost(CaseConfig.serverUrl + "CardRecharge.ashx", params);
		}
		
	}
	
}
