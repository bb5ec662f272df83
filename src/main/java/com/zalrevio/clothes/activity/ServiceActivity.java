/*
 * Shows the service page of the stored organisation in an embedded WebView. The URL is
 * CaseConfig.serversite plus the page path, with organ_id taken from the ORGID preference (empty
 * if absent). Any link the page tries to follow is handed to the system through an ACTION_VIEW
 * intent instead of loading in place. The progress bar is hidden once a page finishes.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrevio.clothes.R;
import com.zalrevio.clothes.activity.base.BaseActivity;
import com.zalrevio.clothes.config.CaseConfig;

public class ServiceActivity extends BaseActivity {

	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;
	
	@ViewInject(R.id.progress_bar)
	private ProgressBar progress_bar;
	
	@ViewInject(R.id.web_view)
	private WebView web_view;
	 
	private SharedPreferences sharedPreferences;	
	
	private Activity activity=this;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.serviceapp);
		super.onCreate(savedInstanceState);
		
		sharedPreferences = this.getSharedPreferences("CLOTHES_APP", Context.MODE_PRIVATE);  
		WebSettings webSettings=web_view.getSettings();  
    
        //支持缩放    
        webSettings.setSupportZoom(true);    
        webSettings.setBuiltInZoomControls(true);    
		//==load Web=========	
        web_view.setWebViewClient(new MyWebViewClient());
        
        // Example: with ORGID 7 the URL ends in Activity-service.aspx?organ_id=7; with no stored
        // ORGID it ends in organ_id=.
        web_view.loadUrl(CaseConfig.serversite + "Activity/Activity-service.aspx?organ_id="+sharedPreferences.getString("ORGID", ""));

	}
	
	//================
	@OnClick(R.id.xiyi_back_btn)
	public void backClick(View v){
		finish();		
	}
	
	
	    //webview**********************************************************************************  
	    private class MyWebViewClient extends WebViewClient{  
	        @Override  
            //链接交给系统浏览器打开，返回true.  
            public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	        	// Returning true in every case keeps the WebView on the current page, even when
	        	// startActivity throws because nothing can open the link and the catch discards
	        	// the exception.
	        	try{  
			        Uri uri = Uri.parse(url);  
			        Intent it = new Intent(Intent.ACTION_VIEW, uri);  
			        startActivity(it);  
	        	}catch (Exception e) { 
	        		
	        	} 
        	
	            return true;  
	        }  
	          
	        @Override  
	        //页面加载完成后隐藏进度条  
            public void onPageFinished(WebView view, String url) {  
                super.onPageFinished(view, url);  
                // The bar is hidden on the first finished load and is not shown again anywhere in
                // this class.
                progress_bar.setVisibility(View.GONE);  
            }
	        
		}  
}
