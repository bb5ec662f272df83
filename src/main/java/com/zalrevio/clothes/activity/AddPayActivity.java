/*
 * Hosts the server's payment page in a WebView with zoom and JavaScript turned on. Unlike the
 * detail screen, its MyWebViewClient keeps every followed link inside the same WebView. The
 * progress bar is hidden when a page finishes, and the back button just finishes the activity.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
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

public class AddPayActivity extends BaseActivity {
	@ViewInject(R.id.web_view)
	private WebView web_view;
	@ViewInject(R.id.progress_bar)
	private ProgressBar progress_bar;
	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;
	private Activity activity = this;
    private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.addvalue);
		super.onCreate(savedInstanceState);
		WebSettings webSettings =web_view.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);  //添加支持放大功能
		webSettings.setJavaScriptEnabled(true);    //支持脚本方法
		web_view.setWebViewClient(new MyWebViewClient());
		web_view.loadUrl(CaseConfig.serversite + "App_Aspx/APP_Pay.aspx");

	}

	@OnClick(R.id.xiyi_back_btn)
	public void backClick(View view){
		this.finish();
	}

	private class  MyWebViewClient extends WebViewClient{
		// 链接在当前WebView中打开
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				Log.d("","================url="+url);
				// Loading the URL here and returning true keeps navigation inside this view. Any
				// exception is swallowed, so that link is simply ignored.
				view.loadUrl(url);
			}catch (Exception e){
			}
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progress_bar.setVisibility(View.GONE);  //网页加载完成，progressBar隐藏
		}
	}
}
