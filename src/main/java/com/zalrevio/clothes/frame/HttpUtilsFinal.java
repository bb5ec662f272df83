/*
 * Abstract base that sends xUtils HTTP requests and passes their results to subclass hooks, with
 * an optional progress dialog during POSTs. doPost sends from a new thread. Its callback calls
 * onStartRequest and then asks the handler to show the dialog. On success or failure it calls the
 * matching hook and then asks the handler to hide the dialog; a failure also shows a fixed message
 * on the activity. The handler touches the dialog only when isShowMsg is true, which the
 * two-argument constructor sets. getHttpStream is a separate blocking GET made with
 * HttpURLConnection.
 */
package com.zalrevio.clothes.frame;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.zalrevio.clothes.utils.AndroidUtil;
import com.zalrevio.clothes.utils.NullUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public abstract class HttpUtilsFinal<T> extends HttpUtils {
	boolean isShowMsg = false;
	
	private String message;
	protected Activity activity;
	protected ProgressDialog loadMask;
	/**
	 * Handler() binds to the looper of the thread that builds this object, so dialog show and
	 * dismiss calls are queued onto that thread rather than run inside the request callback.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:// 隐藏遮罩层
				if(isShowMsg)
					loadMask.dismiss(); // 隐藏遮罩层
				break;
			case 1:// 显示遮罩层
				if(isShowMsg)
					loadMask.show(); // 显示遮罩层
				break;
			}
		}
	};

	public HttpUtilsFinal(String message, Activity activity) {
		super();
		this.isShowMsg = true;
		this.activity = activity;
		this.message = message;
		// Cached responses expire after 10 * 1000 = 10000 ms.
		configCurrentHttpCacheExpiry(10 * 1000);
		// loadMask has not been assigned yet at this point, so the dialog is created and shown
		// immediately at construction, before any request is sent; the back key can cancel it, but
		// a touch outside cannot.
		if (NullUtils.isNull(this.loadMask)) {

			this.loadMask = ProgressDialog.show(activity, null, message);
			this.loadMask.setCancelable(true); 
			loadMask.setCanceledOnTouchOutside(false);  
		}

	}

	public HttpUtilsFinal() {
		super();
		this.configCurrentHttpCacheExpiry(10 * 1000);
		this.isShowMsg = false;
	}

	public void doPost(final String url, final RequestParams params) {

		// Only the send call runs on the new thread; dialog changes go back through the handler
		// with message 1 to show it and message 0 to hide it.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				send(HttpRequest.HttpMethod.POST, url, params,
						new RequestCallBack<T>() {

							public void onStart() {
								// 显示遮罩层
								onStartRequest();
								handler.sendEmptyMessage(1);
							}

							public void onLoading(long total, long current,
									boolean isUploading) {

							}

							public void onSuccess(ResponseInfo<T> responseInfo) {
								// 隐藏遮罩层
								onSuccessRequest(responseInfo);
								handler.sendEmptyMessage(0);
							}

							public void onFailure(HttpException error,
									String msg) {
								// The subclass hook runs before the dialog is hidden and before
								// the failure text is passed to AndroidUtil.showMessage.
								onFailRequest(error, msg);
								handler.sendEmptyMessage(0);
								AndroidUtil.showMessage(activity,
										"从服务器获取数据失败！");
							}
						});
			}
		});
		thread.start();

	}

	/**
	 * Sends on the calling thread with a callback that ignores every event, so no subclass hook
	 * runs and the dialog does not change.
	 */
	public void doGet(final String url, final RequestParams params) {
		send(HttpRequest.HttpMethod.GET, url, params,
				new RequestCallBack<T>() {

					public void onStart() {

					}

					public void onLoading(long total, long current,
							boolean isUploading) {

					}

					public void onSuccess(ResponseInfo<T> responseInfo) {

					}

					public void onFailure(HttpException error,
							String msg) {

					}
				});
	}

	protected abstract void onStartRequest();

	protected abstract void onSuccessRequest(ResponseInfo<T> responseInfo);

	protected abstract void onFailRequest(HttpException error, String msg);


	/**
	 * 以GET方式打开URL，响应码为200时返回输入流，否则返回null
	 * @param url
	 * @return InputStream
	 */

	public static InputStream getHttpStream(String url) {
		InputStream is = null;
		try {
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setDoInput(true);
			conn.setConnectTimeout(30000);
			conn.setRequestMethod("GET");
			conn.connect();
			// Any status other than 200, or any caught exception, leaves is as null; a caller that
			// gets a stream must close it.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				is = conn.getInputStream();
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();

		} catch (ProtocolException e) {
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();

		}

		return is;
	}

}
