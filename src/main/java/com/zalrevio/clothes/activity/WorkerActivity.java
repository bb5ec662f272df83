/*
 * Menu for store staff in which each tile opens another screen. The two order tiles share
 * RechargeListActivity and tell it which list to show through the orderflag extra: 2 for the tile
 * labelled my orders and 3 for finished ones. The sign-out tile asks for confirmation first. Only
 * the positive button clears the login keys from the CLOTHES_APP preferences and returns to
 * LoginActivity.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrevio.clothes.R;
import com.zalrevio.clothes.activity.base.BaseActivity;

//=====门店工作人员=======
public class WorkerActivity extends BaseActivity {
		

	@ViewInject(R.id.myorder)
	private LinearLayout  myorder; //订单
	
	@ViewInject(R.id.myorderover)
	private LinearLayout  myorderover;  //完成订单
	
	@ViewInject(R.id.device)
	private LinearLayout  device;  //设备
	
	
	@ViewInject(R.id.signout)
	private LinearLayout  signout; //注销
	
	private Activity activity=this;
	
	private SharedPreferences sharedPreferences;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.worker);
		super.onCreate(savedInstanceState);
		
		// Stored here, but the sign-out handler opens its own handle on the same preferences file.
		sharedPreferences=this.getSharedPreferences("CLOTHES_APP", Context.MODE_PRIVATE);
	}
	
	@OnClick(R.id.myorder)
	public void orderClick(View v){   //我的单
	  Intent intent = new Intent(activity, RechargeListActivity.class);
	  intent.putExtra("orderflag","2");
	  activity.startActivity(intent);		
	}
	
	@OnClick(R.id.myorderover)
	public void orderoverClick(View v){ //完成单
	  Intent intent = new Intent(activity, RechargeListActivity.class);
	  intent.putExtra("orderflag","3");
	  activity.startActivity(intent);		
	}
	
	@OnClick(R.id.device)
	public void deviceClick(View v){ //设备
	  Intent intent = new Intent(activity, DeviceActivity.class);
	  activity.startActivity(intent);		
	}
	
	@OnClick(R.id.signout)
	public void signoutClick(View v){  //注销
		
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);

		builder.setTitle("注销确认");
		builder.setMessage("你确定要注销登录吗？");
		// The negative button has an empty listener, so the dialog just closes.
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  

            @Override  
            public void onClick(DialogInterface dialog, int which) {  

            }  

        });  
		
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {  

	             @Override
	             public void onClick(DialogInterface dialog, int which) {  
	        	 
		 			SharedPreferences sharedPreferences = getSharedPreferences("CLOTHES_APP", Context.MODE_PRIVATE);

		 			SharedPreferences.Editor editor = sharedPreferences.edit();
		 			// Removes exactly these four keys; other entries in CLOTHES_APP, such as
		 			// ORGID, stay.
		 			editor.remove("USER_ID");
		 			editor.remove("NAME");
		 			editor.remove("USER_LOGINNAME");
		 			editor.remove("USERTYPE");
		 			// commit writes synchronously, so the keys are gone before LoginActivity
		 			// starts, and WelcomeActivity will later route to login because USER_ID reads
		 			// as empty.
		 			editor.commit();
 
			 		Intent intent = new Intent(activity, LoginActivity.class);
			 		activity.startActivity(intent);		
			 		// Finishing removes this menu from the back stack, so pressing back on the
			 		// login screen does not return here.
			 		activity.finish();
	             }    
	             
	        });  

	        builder.create().show();  
	}
	
	
	
}
