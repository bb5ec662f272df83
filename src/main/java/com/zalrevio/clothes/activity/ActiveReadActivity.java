/*
 * Shows one promotion's detail page in a WebView and reports it as read. onCreate takes the id
 * from the "activeid" extra and loads the detail page for it. When the page finishes,
 * MyWebViewClient hides the progress bar and calls getMydata, which posts the read to the server.
 * A successful reply broadcasts "com.zalrevio.clothes.active" with the same id, which the list
 * screen's receiver uses to update its adapter.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;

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

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveReadActivity extends BaseActivity {
	@ViewInject(R.id.web_view)
	private WebView web_view;
	@ViewInject(R.id.progress_bar)
	private ProgressBar progress_bar;
	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;

	private Activity activity = this;
	private String activity_id;
	private SharedPreferences sharedPreferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activeread);
		super.onCreate(savedInstanceState);
		sharedPreferences = getSharedPreferences("CLOTHES_APP", MODE_PRIVATE);
		Bundle extras = this.getIntent().getExtras();
		if (extras != null) {
			// Without extras, activity_id stays null and is concatenated into the URL and the
			// request parameters as the text null.
			activity_id = extras.getString("activeid");
		}
		WebSettings webSettings =web_view.getSettings();
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);  //添加支持放大功能
		web_view.setWebViewClient(new MyWebViewClient());
		web_view.loadUrl(CaseConfig.serversite + "Activity/Activity-detail.aspx?activity_id="+activity_id);

	}

	@OnClick(R.id.xiyi_back_btn)
	public void backClick(View view){
		this.finish();
	}

	// 标记活动为已读，成功后通知列表页
	public void getMydata(){
		HttpUtilsFinal<String> http = new HttpUtilsFinal<String>("加载数据中。。。", this) {
			@Override
			protected void onStartRequest() {
				Log.d("==", "====onStartRequest==");
			}

			@Override
			protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
				Log.d("==", "======" + responseInfo.result);
				String result = responseInfo.result;
				if (!"".equals(result)) {
					try {
						JSONObject jsonObject = new JSONObject(result);
						String issuccess = jsonObject.getString("success");
						Log.d("==", "====issuccess==" + issuccess);
						// Only a success reply sends the broadcast. Otherwise the server's msg is
						// shown, and a reply without msg lands in the catch below with no tip.
						if("true".equals(issuccess)){
							Intent bi = new Intent("com.zalrevio.clothes.active");
							// 传递参数
							bi.putExtra("id", activity_id);
							// 发送广播
							activity.sendBroadcast(bi);
						}else{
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
		params.addQueryStringParameter("customer_id", sharedPreferences.getString("USER_ID",""));
		params.addQueryStringParameter("customer_cname", sharedPreferences.getString("NAME",""));
		params.addQueryStringParameter("activity_id",activity_id);
		String url = CaseConfig.serverUrl + "ReadActivity.ashx";
		http.doPost(url, params);
	}

	private class  MyWebViewClient extends WebViewClient{
		// 页面内链接交给外部浏览器打开
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				Uri uri = Uri.parse(url);
				Intent it = new Intent(Intent.ACTION_VIEW, uri);
				ActiveReadActivity.this.startActivity(it);
			}catch (Exception e){
			}
			return true;
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progress_bar.setVisibility(View.GONE);  //网页加载完成，progressBar隐藏
			// This runs once per finished page load, so every load of the detail page posts
			// another read request.
			getMydata();
		}
	}
}
