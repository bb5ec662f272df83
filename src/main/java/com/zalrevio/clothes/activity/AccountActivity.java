/*
 * Runs the account screen: it shows the name and login from the CLOTHES_APP preferences, fetches
 * balance, coin count, user type and head image from the server on every resume, and opens other
 * screens from the row clicks. A new head image goes from the photo dialog through the camera or
 * gallery, then ImageCutActivity, then onActivityResult, which base64-encodes the cut file and
 * posts it on a background thread through doPostimg, getValues and post. getValues reports back
 * through handlerhead. The local file xiyihead.jpg is shared state: getData and getValues write
 * it, and onResume and handlerhead read it into the head view. A broadcast receiver, registered in
 * onCreate and unregistered in onDestroy, keeps the shown name current.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.zalrevio.clothes.utils.DataProcessListener;
import com.zalrevio.clothes.utils.FileUtils;
import com.zalrevio.clothes.utils.ImageAndBase64;
import com.zalrevio.clothes.utils.LocalImg;
import com.zalrevio.clothes.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivity extends BaseActivity {
	// 声明变量
	private Activity activity = this;
	/**
	 * Base64 text of the last cut head image. It is set on the main thread before the upload
	 * thread starts, and getValues reads it on that thread to write xiyihead.jpg only after the
	 * server accepts the upload.
	 */
	private String xiyihead = "";
	// 加载布局控件 userinfo用户信息 myorder我的订单 myaddress我的地址 mypassword我的密码
	// myaccount我的账户 myaccountzfb支付宝帐号 appservice体验客户专属服务 servicefw服务范围
	// connectionservice联系客服 about关于 consumption查看消费记录及充值记录 defhead头像
	@ViewInject(R.id.userinfo)
	private LinearLayout userinfo;
	@ViewInject(R.id.myorder)
	private LinearLayout myorder;
	@ViewInject(R.id.myaddress)
	private LinearLayout myaddress;
	@ViewInject(R.id.mypassword)
	private LinearLayout mypassword;
	@ViewInject(R.id.myaccount)
	private LinearLayout myaccount;
	@ViewInject(R.id.myaccountzfb)
	private LinearLayout myaccountzfb;
	@ViewInject(R.id.appservice)
	private LinearLayout appservice;
	@ViewInject(R.id.servicefw)
	private LinearLayout servicefw;
	@ViewInject(R.id.connectionservice)
	private LinearLayout connectionservice;
	@ViewInject(R.id.about)
	private LinearLayout about;
	@ViewInject(R.id.defhead)
	private ImageView defhead;
	@ViewInject(R.id.consumption)
	private LinearLayout consumption;
	@ViewInject(R.id.btnrelogin)
	private Button btnrelogin;
	@ViewInject(R.id.username)
	private TextView username;
	@ViewInject(R.id.usertype)
	private TextView usertype;
	@ViewInject(R.id.usertel)
	private TextView usertel;
	@ViewInject(R.id.btnvalue)
	private Button btnvalue;
	@ViewInject(R.id.userye)
	private TextView userye;
	@ViewInject(R.id.lanren)
	private TextView lanren;
	@ViewInject(R.id.modifypwd)
	private LinearLayout modifypwd;
	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;

	// requestCode 是请求的时候使用的code
	public static final int REQUEST_TAKE_PHOTO = 1;// 拍照
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult. Each must
	 * stay distinct, since the branch taken there depends only on this value.
	 */
	public static final int REQUEST_SELECT_IMAGE = 3;// 选择图片
	public static final int REQUEST_CUT_IMAGE = 2;
	/**
	 * Results that come back with this code are skipped entirely by onActivityResult.
	 */
	public static final int REQUEST_MODIFY = 100;
	// 调用照相机返回图片文件
	private File tempFile;
	// 加载共享变量
	private SharedPreferences sharedPreferences;
	// 用户信息更新广播过滤器
	private IntentFilter intentFilter_upu = new IntentFilter(
			"com.zalrevio.clothes.Updateuser");
	/** 接收用户信息更新广播 */
	private BroadcastReceiver broadcastUpdateuserR = new BroadcastReceiver() {
		// Replaces the shown name with the "myuname" extra. The action check repeats what
		// intentFilter_upu already limits.
		public void onReceive(Context context, Intent intent) {
			// 得到该广播的Action
			String action = intent.getAction();
			// 判断广播的Action
			if ("com.zalrevio.clothes.Updateuser".equals(action)) {
				String myuname = intent.getStringExtra("myuname");
				username.setText(myuname);
			}
		}
	};

	// 选择照片上载
	private Dialog selectPhotoDialog;
	/**
	 * Created on the main thread with the activity, so dataProcessListener can post progress text
	 * from any thread and have it applied on the UI thread.
	 */
	private Handler handler = new Handler();

	// 进度监听变量
	private DataProcessListener dataProcessListener = new DataProcessListener() {

		@Override
		public void onProcessChange(final float percent) {
			handler.post(new Runnable() {

				@Override
				public void run() {
					UIHelper.updateProgressDialog("已完成"
							+ StringUtil.getPercentDesc(percent) + "%");
				}
			});

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.accountcenter);
		// The layout is set before super.onCreate because the injected view fields are used right
		// after that call returns.
		super.onCreate(savedInstanceState);
		// This is the same preference file the logout dialog clears. Missing keys read as empty
		// strings, so the views show blank text.
		sharedPreferences = getSharedPreferences("CLOTHES_APP", MODE_PRIVATE);
		username.setText(sharedPreferences.getString("NAME", ""));
		usertel.setText(sharedPreferences.getString("USER_LOGINNAME", ""));
		xiyi_back_btn.setVisibility(View.GONE);

		// The logout button appears only when USERTYPE is exactly "1". Any other value, or a
		// missing key, hides it.
		if ("1".equals(sharedPreferences.getString("USERTYPE", ""))) {
			btnrelogin.setVisibility(View.VISIBLE);
		} else {
			btnrelogin.setVisibility(View.GONE);
		}
		// 初始化选择照片的选择框
		initDialog();
		// 注册广播接收者
		registerReceiver(broadcastUpdateuserR, intentFilter_upu);

	}

	@Override
	public void onResume() {
		// Refreshes server data each time the screen returns. Meanwhile the cached xiyihead.jpg is
		// shown, so the previous head image appears before the request finishes; a null bitmap
		// leaves the default image in place.
		getData();

		Bitmap bmp = ImageAndBase64
				.getLoacalBitmap(AccountActivity.this, "xiyihead.jpg");
		if (bmp != null) {
			defhead.setImageBitmap(bmp);
		}
		super.onResume();
	}

	// 注销广播接收者
	@Override
	public void onDestroy() {
		// Unregisters the receiver that onCreate registered, keeping the pair balanced over the
		// activity's life.
		super.onDestroy();
		// 注销广播
		unregisterReceiver(broadcastUpdateuserR);
	}

	public void getData() {
		// Anonymous HttpUtilsFinal subclass whose callbacks handle the response; the string passed
		// in is the loading text for the request.
		HttpUtilsFinal<String> http = new HttpUtilsFinal<String>("加载数据中。。。",
				this) {

			@Override
			protected void onStartRequest() {

				Log.d("==", "====onStartRequest==");
			}

			@Override
			protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
				Log.d("==", "======" + responseInfo.result);
				String token = responseInfo.result;
				// An empty body is ignored, so every field keeps its previous text.
				if ("".equals(token)) {
				} else {
					String msg;
					try {
						// Expects JSON whose "success" reads as the text "true" and whose "result"
						// holds balance, looncoin, typeCname and head. For example, a balance of
						// "12.5" shows "余额:12.5". If a key is missing, getString throws, the
						// exception is logged, and the remaining views stay unchanged.
						JSONObject jsonobj = new JSONObject(token);
						String issuccess = jsonobj.getString("success");
						Log.d("==", "====issuccess==" + issuccess);
						if ("true".equals(issuccess)) {
							JSONObject jsonjl = jsonobj.getJSONObject("result");
							userye.setText("余额:" + jsonjl.getString("balance"));
							lanren.setText("懒人币:" + jsonjl.getString("looncoin"));
							usertype
									.setText(jsonjl.getString("typeCname"));
							// An empty head keeps the current image. Otherwise the base64 text is
							// written to xiyihead.jpg and read back from that file, so the cached
							// copy used by onResume follows the server.
							String headimg = jsonjl.getString("head");
							if ("".equals(headimg)) {

							} else {
								ImageAndBase64.base64ToBitmap(
										AccountActivity.this, headimg,
										"xiyihead.jpg");
								Bitmap bmp = ImageAndBase64.getLoacalBitmap(
										AccountActivity.this, "xiyihead.jpg");
								if (bmp != null) {
									defhead.setImageBitmap(bmp);
								}
							}
						} else {
							// When success is not "true", the server's own msg is shown as a tip.
							msg = jsonobj.getString("msg");
							UIHelper.showTip(activity, msg);
						}

					} catch (JSONException e) {
						Log.d("==", "======" + e.toString());
						e.printStackTrace();
					}

				}
			}

			@Override
			protected void onFailRequest(HttpException error, String msg) {
				// A failed request is only logged, and the shown values stay as they were.
				Log.d("==", "====onFailRequest==" + msg);

			}
		};
		RequestParams params = new RequestParams();
		// USER_ID is sent as a query parameter on the POST. It is an empty string when no user is
		// stored.
		params.addQueryStringParameter("id",
				sharedPreferences.getString("USER_ID", ""));
		// The endpoint name is appended directly to CaseConfig.serverUrl.
		http.doPost(CaseConfig.serverUrl + "GetCustomerDetail.ashx", params);
	}

	@OnClick(R.id.myaddress)
	public void addressClick(View v) {
		Intent intent = new Intent(activity, AddressListActivity.class);
		activity.startActivity(intent);
	}

	@OnClick(R.id.myorder)
	public void orderClick(View v) {
		Intent intent = new Intent(activity, OrderListActivity.class);
		activity.startActivity(intent);
	}

	@OnClick(R.id.userinfo)
	public void userinfoClick(View v) {
		Intent intent = new Intent(activity, UserinfoActivity.class);
		activity.startActivity(intent);
	}

	@OnClick(R.id.mypassword)
	public void mypasswordClick(View v) {
		// The mypassword row opens PriceSearchActivity, while password change is reached from the
		// modifypwd row.
		Intent intent = new Intent(activity, PriceSearchActivity.class);
		activity.startActivity(intent);
	}

	@OnClick(R.id.myaccount)
	public void myaccountClick(View v) {
		Intent intent = new Intent(activity, RechargeCarActivity.class);
		activity.startActivity(intent);
	}

	@OnClick(R.id.myaccountzfb)
	public void myaccountzfbClick(View v) {
		Intent intent = new Intent(activity, AddPayActivity.class);
		activity.startActivity(intent);
	}

	@OnClick(R.id.appservice)
	public void appserviceClick(View v) {
		Intent intent = new Intent(activity, ServiceActivity.class);
		activity.startActivity(intent);
	}

	@OnClick(R.id.servicefw)
	public void servicefwClick(View v) {
		Intent intent = new Intent(activity, ServiceRangeActivity.class);
		activity.startActivity(intent);
	}

	@OnClick(R.id.connectionservice)
	public void connectionserviceClick(View v) {
		// ACTION_CALL places the call directly instead of opening the dialer, which requires the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ "4000000000"));
		startActivity(intent);
	}

	@OnClick(R.id.modifypwd)
	public void modifypwdClick(View v) {
		Intent intent = new Intent(activity, RePasswordActivity.class);
		activity.startActivity(intent);
	}

	@OnClick(R.id.consumption)
	public void consumptionClick(View v) {
		Intent intent = new Intent(activity, RechargeAndDetailActivity.class);
		activity.startActivity(intent);
	}

	@OnClick(R.id.about)
	public void aboutClick(View v) {
		Intent intent = new Intent(activity, AboutActivity.class);
		activity.startActivity(intent);
	}

	@OnClick(R.id.btnvalue)
	public void btnvalueClick(View v) {
		// The btnvalue button opens the same AddPayActivity as the myaccountzfb row.
		Intent intent = new Intent(activity, AddPayActivity.class);
		activity.startActivity(intent);
	}

	@OnClick(R.id.defhead)
	public void defheadClick(View v) {
		// The isShowing check prevents repeated taps from showing the same dialog again.
		if (!selectPhotoDialog.isShowing()) {
			selectPhotoDialog.show();
		}
	}

	@OnClick(R.id.btnrelogin)
	public void reloginClick(View v) {
		// Logout needs confirmation. The negative button does nothing beyond the dialog's default
		// dismissal.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("注销确认");
		builder.setMessage("你确定要注销登录吗？");
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {// 设置取消按钮

					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {// 设置确定按钮

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Removes the four login keys from the same file onCreate reads. commit
						// writes synchronously, so LoginActivity starts with them cleared, and
						// finish removes this screen from the back stack.
						SharedPreferences systemSharedPreferences = getSharedPreferences(
								"CLOTHES_APP", MODE_PRIVATE);
						SharedPreferences.Editor editor = systemSharedPreferences
								.edit();
						editor.remove("USER_ID");
						editor.remove("NAME");
						editor.remove("USER_LOGINNAME");
						editor.remove("USERTYPE");
						editor.commit();
						Intent intent = new Intent(activity,
								LoginActivity.class);
						activity.startActivity(intent);
						activity.finish();

					}
				});
		builder.create().show();// 让弹出框显示

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Only RESULT_OK is handled, so a cancelled camera, gallery or cut step does nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode != REQUEST_MODIFY) {
				// Gallery result: any missing intent, Uri or resolved path ends the flow silently.
				// Otherwise the file path goes to ImageCutActivity under "PATH".
				if (requestCode == REQUEST_SELECT_IMAGE) {
					if (intent == null) {
						return;
					}

					Uri data = intent.getData();
					if (data == null) {
						return;
					}

					String path = LocalImg.getPath(this, data);
					if (path == null) {
						return;
					}

					Intent editIntent = new Intent(this, ImageCutActivity.class);
					editIntent.putExtra("PATH", path);
					startActivityForResult(editIntent, REQUEST_CUT_IMAGE);

				} else {
					if (requestCode == REQUEST_TAKE_PHOTO) {

						// Camera result: the camera writes to the file given in EXTRA_OUTPUT, so
						// the returned intent is not read. The file must exist before tempFilePath
						// is passed on to the cutter.
						if (tempFile != null && tempFile.exists()) {
							String path = tempFilePath;
							Intent editIntent = new Intent(this,
									ImageCutActivity.class);
							editIntent.putExtra("PATH", path);
							startActivityForResult(editIntent, REQUEST_CUT_IMAGE);
						}

					} else {
						// Cut result: the cropped file path comes back as "RESULT_PATH". It is
						// encoded into xiyihead and uploaded together with the stored user id and
						// type.
						if (requestCode == REQUEST_CUT_IMAGE) {
							String resultPath = intent
									.getStringExtra("RESULT_PATH");
							Log.d("==", "=====resultPath=" + resultPath);
							Map<String, Object> params = new HashMap<String, Object>();
							xiyihead = ImageAndBase64.imgToBase64(resultPath);
							// Every value here must be a String, because post casts each map value
							// to String when it builds the form.
							params.put("byteStr", xiyihead);
							params.put("userId", sharedPreferences
									.getString("USER_ID", ""));
							params.put("type", sharedPreferences.getString(
									"USERTYPE", ""));
							// 提交HTTP POST请求
							doPostimg(CaseConfig.serverUrl + "UploadImage.ashx", params);
						}
					}
				}
			}
		}
	}

	/**
	 * 初始化dialog
	 */
	private void initDialog() {
		// Item index 0 starts the camera and any other index opens the gallery. The camera path
		// needs an SD card; without one, a tip is shown instead.
		selectPhotoDialog = new AlertDialog.Builder(this)
				.setTitle("选择照片")
				.setItems(
						new String[] {
								"相机拍摄",
								"从相册选取" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								if (which == 0) {
									if (FileUtils.existSDcard()) {
										takePhoto();
									} else {
										UIHelper
												.showTip(
														AccountActivity.this,
														AccountActivity.this
																.getResources()
																.getString(
																		R.string.no_sdcard_tip));
									}
								} else {
									selectImage();
								}
							}
						}).create();
	}

	/**
	 * 选择图片
	 */

	private void selectImage() {
		// ACTION_GET_CONTENT with CATEGORY_OPENABLE asks for an image Uri that can be opened as a
		// stream, which LocalImg.getPath later turns into a file path.
		Intent getImage = new Intent(Intent.ACTION_GET_CONTENT);
		getImage.addCategory(Intent.CATEGORY_OPENABLE);
		getImage.setType("image/*");
		startActivityForResult(getImage, REQUEST_SELECT_IMAGE);
	}

	// 选择照片路径
	private String tempFilePath = "";

	/**
	 * 拍照
	 */
	private void takePhoto() {
		// The temp file's path is kept in tempFilePath so the REQUEST_TAKE_PHOTO branch can pass
		// it on. A failure in createNewFile is only printed, and the camera still starts.
		tempFilePath = FileUtils.createSdTempJPG();
		tempFile = new File(tempFilePath);
		if (!tempFile.exists()) {
			try {
				tempFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri u = Uri.fromFile(tempFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
		this.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
	}

	public void doPostimg(final String url, final Map<String, Object> params) {
		// The upload runs on a new thread because HttpClient.execute blocks. Its outcome reaches
		// the UI only through handlerhead.
		new Thread(new Runnable() {
			public void run() {
				getValues(params, url);

			}
		}).start();
	}

	/**
	 * Created on the main thread, so messages sent by the upload thread run there. what 0 shows a
	 * failure tip; what 1 shows success and reloads xiyihead.jpg, which getValues wrote before
	 * sending 1.
	 */
	Handler handlerhead = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				UIHelper.showTip(AccountActivity.this, "上传头像失败");
				break;
			case 1:
				UIHelper.showTip(AccountActivity.this, "上传头像成功");
				Bitmap bmp = ImageAndBase64.getLoacalBitmap(
						AccountActivity.this, "xiyihead.jpg");
				if (bmp != null) {
					defhead.setImageBitmap(bmp);
				}
				break;

			}
		}
	};
	private File headFile = null;

	// 上传头像并解析返回结果
	public String getValues(Map<String, Object> params, String url) {
		// Returns the raw response body, or "" when there is none. Each failure sends message 0,
		// but a successful response with an empty body sends no message at all, so no tip appears.
		String token = "";
		HttpResponse response = post(params, url);
		if (response != null) {
			try {
				token = EntityUtils.toString(response.getEntity()); // 解析返回的内容
				Log.d("==", "=============response==token=" + token);
				if ("".equals(token)) {
				} else {
					try {
						JSONObject jsonobj = new JSONObject(token);
						String issuccess = jsonobj.getString("success");
						Log.d("==", "====issuccess==" + issuccess);
						if ("true".equals(issuccess)) {
							// Writes the uploaded base64 text, not server data, into xiyihead.jpg
							// before signalling 1, so the handler shows the new image.
							ImageAndBase64.base64ToBitmap(this, xiyihead,
									"xiyihead.jpg");
							handlerhead.sendEmptyMessage(1);
						} else {
							handlerhead.sendEmptyMessage(0);
						}
					} catch (JSONException e) {
						handlerhead.sendEmptyMessage(0);
						Log.d("==", "======" + e.toString());
						e.printStackTrace();
					}

				}
				response.removeHeaders("operator");
			} catch (ParseException e) {
				handlerhead.sendEmptyMessage(0);
				e.printStackTrace();
			} catch (IOException e) {
				handlerhead.sendEmptyMessage(0);
				e.printStackTrace();
			}
		} else {
			handlerhead.sendEmptyMessage(0);
		}
		return token;
	}

	// 以表单方式提交post请求
	public static HttpResponse post(Map<String, Object> params, String url) {
		// Builds a new DefaultHttpClient for every call and sends the map as a UTF-8 url-encoded
		// form.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost httpPost = new HttpPost(url);
		httpPost.addHeader("charset", HTTP.UTF_8);
		httpPost.setHeader("Content-Type",
				"application/x-www-form-urlencoded; charset=utf-8");
		HttpResponse response = null;
		// A null or empty map sends the POST with no body.
		if (params != null && params.size() > 0) {
			List<NameValuePair> nameValuepairs = new ArrayList<NameValuePair>();
			for (String key : params.keySet())
				nameValuepairs.add(new BasicNameValuePair(key, (String) params
						.get(key)));
			try {
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuepairs,
						HTTP.UTF_8));
				// Any exception is printed and null is returned, which getValues turns into
				// failure message 0.
				response = httpClient.execute(httpPost); // 使用HttpClient发起请求
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}

		} else {
			try {
				response = httpClient.execute(httpPost);
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return response;
	}
}
