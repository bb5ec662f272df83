// Stand-in for xUtils 2's HttpUtils (not served by a registry): the request runs off the main thread,
// the callbacks run on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** No response cache here: every request goes to the server. */
	public void configCurrentHttpCacheExpiry(long expiry) {
	}

	public <T> void send(final HttpRequest.HttpMethod method, final String url,
			final RequestParams params, final RequestCallBack<T> callBack) {
		mainHandler.post(new Runnable() {
			public void run() {
				callBack.onStart();
			}
		});
		new Thread(new Runnable() {
			@SuppressWarnings("unchecked")
			public void run() {
				try {
					String query = params == null ? "" : params.getQueryString();
					HttpURLConnection conn = (HttpURLConnection) new URL(
							query.isEmpty() ? url : url + "?" + query).openConnection();
					conn.setRequestMethod(method.name());
					conn.setConnectTimeout(15000);
					conn.setReadTimeout(15000);
					int code = conn.getResponseCode();
					if (code >= 300) throw new java.io.IOException("HTTP " + code);
					InputStream in = conn.getInputStream();
					ByteArrayOutputStream out = new ByteArrayOutputStream();
					byte[] buf = new byte[4096];
					for (int n; (n = in.read(buf)) > 0;) out.write(buf, 0, n);
					in.close();
					final ResponseInfo<T> info = new ResponseInfo<T>((T) out.toString("UTF-8"));
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onSuccess(info);
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						public void run() {
							callBack.onFailure(new HttpException(e.getMessage(), e), e.toString());
						}
					});
				}
			}
		}).start();
	}
}
