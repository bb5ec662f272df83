/*
 * Lets a user request an SMS verification code for a mobile number, then submit that number with
 * the entered code to reset the password. Both click handlers run the same phone check, build a
 * form request through HttpUtilsFinal and parse a JSON reply keyed by success and msg. A
 * successful code request disables the code button and starts a countdown. In it, updateThread and
 * updateHandler schedule each other once a second through the shared time field until it reaches
 * zero and the button is restored. onDestroy drops any countdown posts still pending.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
 * 忘记密码
 */
public class RePasswordActivity  extends BaseActivity{

	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;//返回
	@ViewInject(R.id.smsmobile)
	private EditText smsmobile;//用户号码
	@ViewInject(R.id.sms)
	private EditText sms;//密码
	@ViewInject(R.id.sms_btn)
	private Button sms_btn;//获取验证码
	@ViewInject(R.id.add_btn)
	private Button add_btn;//重置密码
	
	private Activity activity = this;
	private SharedPreferences sharedPreferences;
	/**
	 * Seconds left before another code may be requested. It is set to 120 on each code click,
	 * decremented by updateThread and read by updateHandler to label the button.
	 */
	private int time;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before the base onCreate, and the annotated view fields are used later
		// without ever being assigned here, so keep this order.
		setContentView(R.layout.repassword);
		super.onCreate(savedInstanceState);
	}
	//返回
	@OnClick(R.id.xiyi_back_btn)
	public void backbtnClick(View v){
		activity.finish();
	}
	//获取验证码
	@OnClick(R.id.sms_btn)
	public void smsbtnClick(View v){
		// Reset before the phone check; this has no effect if the request fails, because the
		// countdown only starts in the success callback.
		time = 120;
		String mobile = smsmobile.getText().toString();
		if(NullUtils.isEmpty(mobile)){
			UIHelper.showTip(RePasswordActivity.this, "手机号码不能为空!");
			smsmobile.requestFocus();
		}else{
			// Requires 11 characters after trimming and a leading '1' in the raw text, so input
			// with a leading space passes the length test but fails the prefix test.
			if(mobile.trim().length()!=11 || mobile.indexOf("1")!=0){
				UIHelper.showTip(RePasswordActivity.this, "请填写手机号码!");
				smsmobile.requestFocus();
				return;
			}
			HttpUtilsFinal<String> http = new HttpUtilsFinal<String>("加载数据中。。。",this){
				
				@Override
				protected void onStartRequest() {
					Log.d("==", "====onStartRequest==");
				}

				@Override
				protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
					Log.d("==", "======"+responseInfo.result);
					String result = responseInfo.result;
					
					// An empty body is ignored. A body without success makes getString throw,
					// which is only logged, so the button stays enabled.
					if(!"".equals(result)){
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
			                String issuccess = jsonObject.getString("success");
			                Log.d("==", "====issuccess=="+issuccess);
			                if("true".equals(issuccess)){
			                	sms_btn.setEnabled(false);
			                	// The button is disabled first so no second request can start
			                	// while counting; the first tick runs one second from now.
			                	updateHandler.postDelayed(updateThread, 1000);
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
			params.addQueryStringParameter("telephone", mobile);
			http.doPost(CaseConfig.serverUrl + "SendSMS.ashx", params);
		}
	}
	//重置密码
	@OnClick(R.id.add_btn)
	public void addbtnClick(View v){
		
		String mobile = smsmobile.getText().toString();
		if(NullUtils.isEmpty(mobile)){
			UIHelper.showTip(RePasswordActivity.this, "手机号码不能为空!");
			smsmobile.requestFocus();
		}else{
			// Same phone check as the code request, done before the code field is looked at.
			if(mobile.trim().length()!=11 || mobile.indexOf("1")!=0){
				UIHelper.showTip(RePasswordActivity.this, "请填写手机号码!");
				smsmobile.requestFocus();
				return;
			}
			
			String yzm = sms.getText().toString();
			if(NullUtils.isEmpty(yzm)){
				UIHelper.showTip(RePasswordActivity.this, "验证码不能为空!");
				sms.requestFocus();
				return;
			}
			
			HttpUtilsFinal<String> http = new HttpUtilsFinal<String>("加载数据中。。。",this){
				
				@Override
				protected void onStartRequest() {
					Log.d("==", "====onStartRequest==");
				}

				@Override
				protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
					Log.d("==", "======"+responseInfo.result);
					String result = responseInfo.result;
					
					if(!"".equals(result)){
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
			                String issuccess = jsonObject.getString("success");
			                Log.d("==", "====issuccess=="+issuccess);
			                
			                // The server's msg is shown whatever success says, so the outcome of
			                // the reset reaches the user only through that text.
			                UIHelper.showTip(activity, jsonObject.getString("msg"));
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
			params.addQueryStringParameter("telephone", mobile);
			// The code typed in the sms field is sent under the pwd parameter name.
			params.addQueryStringParameter("pwd", yzm);
			http.doPost(CaseConfig.serverUrl + "RePwd.ashx", params);
		}
		
	}
	
	
	/*
     * ----------------------- 实现获取验证码倒计时 -------------------------
     */

    Runnable updateThread = new Runnable() {

        // Each tick decrements time and hands a message to updateHandler, which updates the button
        // and decides whether to schedule the next tick. Trace: 120 becomes 119, the button reads
        // 119秒后可获取, and after 120 ticks time is 0.
        public void run() {
            Message msg = updateHandler.obtainMessage();
            if (time >= 0) {
                time--;
            } 
            updateHandler.sendMessage(msg);
            // At zero any queued tick is removed; updateHandler then sees 0 and does not repost,
            // so the chain ends.
            if (time == 0) { 	
            	updateHandler.removeCallbacks(updateThread);
            }
        }
    };
    
    Handler updateHandler = new Handler() {
        public void handleMessage(Message msg) {
            if(time>0){
            	sms_btn.setText(time+"秒后可获取");
            	sms_btn.setEnabled(false);
            }
            // At zero the default label and the enabled state come back; a value below zero
            // changes nothing.
            if(time==0){
            	sms_btn.setText("短信验证码");
            	sms_btn.setEnabled(true);
            }
            // 倒计时未结束时继续刷新
            if(time>0){
            	updateHandler.postDelayed(updateThread, 1000);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Removes every pending tick and message so the countdown stops touching sms_btn once the
        // activity is gone.
        updateHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
