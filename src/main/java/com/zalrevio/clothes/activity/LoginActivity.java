/*
 * Signs a user in as one of two account types and opens MainTabActivity. onCreate skips the form
 * entirely when USER_ID is already stored in the CLOTHES_APP preferences. The login button checks
 * both fields, then posts type, account and password to Login.ashx. On success it writes the
 * user's id and profile fields to the same preferences, starts the main screen and finishes
 * itself.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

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

public class LoginActivity extends BaseActivity {

	@ViewInject(R.id.xiyiyh)
	private RadioButton xiyiyh;
    @ViewInject(R.id.wuliu)
    private RadioButton wuliu;
    @ViewInject(R.id.user_name)
    private EditText user_name;
	@ViewInject(R.id.password)
	private EditText password;
	@ViewInject(R.id.login_ok)
	private Button login_ok;
	@ViewInject(R.id.reg_add)
	private Button reg_add;
	@ViewInject(R.id.repwd)
	private Button repwd;
	private String relogin;
	private Activity activity = this;
	private SharedPreferences sharedPreferences;
	private String unread="0";
	
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.login);
        super.onCreate(savedInstanceState);
        sharedPreferences = getSharedPreferences("CLOTHES_APP", MODE_PRIVATE);
        // A non-empty stored USER_ID, written by an earlier successful login, counts as signed in;
        // the empty default means no login has completed.
        String userid =sharedPreferences.getString("USER_ID", "");
		if(!"".equals(userid)){
			Intent intent = new Intent(activity, MainTabActivity.class);
			// list is passed as "0" both here and after login, so both entry paths open the main
			// screen the same way.
			intent.putExtra("list", "0");
	        activity.startActivity(intent);
			activity.finish();
		}
	}
	 
	
	@OnClick(R.id.reg_add)
    public void regAddClick(View v){
		Intent intent = new Intent(activity, RegisterActivity.class);
		activity.startActivity(intent);
	}
	
	@OnClick(R.id.repwd)
    public void repwdClick(View v){
		Intent intent = new Intent(activity, RePasswordActivity.class);
		activity.startActivity(intent);
	}
	
	
	@OnClick(R.id.login_ok)
    public void loginokClick(View v){
		String u = user_name.getText().toString();
		String p = password.getText().toString();
		String yhlx;
		// The username is checked first, so with both fields empty only the username tip shows and
		// focus moves there.
		if(NullUtils.isEmpty(u)){
			UIHelper.showTip(this, "用户名不能为空!");
			user_name.requestFocus();
		}
		else if(NullUtils.isEmpty(p)){
			UIHelper.showTip(this, "密码不能为空!");
			password.requestFocus();
		}
		else{
			// type is "1" when xiyiyh is checked and "2" otherwise, so both wuliu and no selection
			// send 2.
			yhlx="2";			
			if(xiyiyh.isChecked()){
			    yhlx="1";
			}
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
				    			UIHelper.showTip(activity, "登录成功");
				    			JSONObject jsonresult = jsonObject.getJSONObject("result");
				    			SharedPreferences.Editor editor = sharedPreferences.edit();
								editor.putString("USER_ID", jsonresult.getString("id"));
								editor.putString("SEX", jsonresult.getString("sex"));
								editor.putString("ORGID", jsonresult.getString("organ_id"));
								// The radio button is read again when the response arrives instead
								// of taking yhlx. It decides which name and login fields are
								// stored and whether USERTYPE is 1 or 2.
								if(xiyiyh.isChecked()){
									editor.putString("NAME", jsonresult.getString("cname"));
									editor.putString("USER_LOGINNAME", jsonresult.getString("cardNo"));
									editor.putString("TYPECNAME", jsonresult.getString("typeCname"));
									editor.putString("USERTYPE", "1");
								}else{
									editor.putString("NAME", jsonresult.getString("name"));
									editor.putString("USER_LOGINNAME", jsonresult.getString("jobNo"));
									editor.putString("USERTYPE", "2");
								}								
								// commit writes synchronously, so USER_ID is saved before
								// MainTabActivity starts. A missing field above throws
								// JSONException before this line, so nothing is saved and the
								// screen stays open.
								editor.commit();
								
								Intent intent = new Intent(activity, MainTabActivity.class);
								intent.putExtra("list", "0");
						        activity.startActivity(intent);
								activity.finish();
				    		}else{
					    		// A failed login shows the server's msg and keeps the form as
					    		// typed.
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
			    	Log.d("==","====onFailRequest=="+msg);
			    }
			};
			RequestParams params = new RequestParams();
			params.addQueryStringParameter("type",yhlx);
			params.addQueryStringParameter("account",u);
			params.addQueryStringParameter("password",p);
			http.doPost(CaseConfig.serverUrl + "Login.ashx", params);
		}
	}

}
