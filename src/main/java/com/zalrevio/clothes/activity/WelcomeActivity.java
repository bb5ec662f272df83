/*
 * Splash screen that checks connectivity and then routes the user. With no network it shows a
 * dialog whose button closes the activity. Otherwise a background thread waits two seconds and
 * opens LoginActivity when the stored USER_ID is empty, or MainTabActivity with extra list=0 when
 * it is not. The thread then finishes this activity.
 */
package com.zalrevio.clothes.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.zalrevio.clothes.R;
import com.zalrevio.clothes.activity.base.BaseActivity;
import com.zalrevio.clothes.utils.Networkstate;

public class WelcomeActivity extends BaseActivity {
	
	private String coder;
	
	private String dwid;
	
	private SharedPreferences sharedPreferences;		 
	@Override
	public void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		//隐藏标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Comes after requestWindowFeature, which Android requires to be called before the content
		// is set.
		setContentView(R.layout.welcome);
		
	
	sharedPreferences = this.getSharedPreferences("CLOTHES_APP",Context.MODE_PRIVATE);	
	// Read before the thread starts; an absent USER_ID reads as empty and sends the user to login.
	dwid=sharedPreferences.getString("USER_ID", "");
		//==测试网络是否链接=====================
		boolean blnnetstate = Networkstate.isNetworkAvailable(this);

		if (!blnnetstate) { // 网络不使用时

			AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("")
					.setMessage("请设置网络链接后再开启！").setNeutralButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int which) {
									WelcomeActivity.this.finish();
							}
							}).create();
				alertDialog.show();
		}else{		

		new Thread() { // 等待2秒后跳转到主页
			public void run() {
				try {
					Thread.sleep(2000);
					Intent intent = new Intent();
					
					
				//==登录判断==========				
					// 如果用户ID为空转到登陆页面
					if ("".equals(dwid)) {
						intent.setClass(WelcomeActivity.this, LoginActivity.class);
						
					}else{
						intent.setClass(WelcomeActivity.this, MainTabActivity.class);
						intent.putExtra("list", "0");
					}
					startActivity(intent);			
					WelcomeActivity.this.finish();
					
				} catch (Exception e) {
					// Any exception in the thread, including an interrupted sleep, is only logged,
					// and no screen is opened.
					Log.e(getClass().getName(), "=错误：" + e.toString());
				}
			}

		}.start();
		}
	}
}
