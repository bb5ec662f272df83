/*
 * Shows two pull-to-refresh lists for the logged-in card holder, recharges and expenses, switched
 * by two tab buttons. The selrecharge field records which tab is visible, and onRefresh uses it to
 * call either getMydata or getDetail. Both loaders post the saved login name as card_no and turn
 * each JSON row into a Hashtable fed to the same adapter class. The recharge list loads when the
 * screen opens, the expense list only the first time its tab is shown. Both loaders share the
 * refresh flag, which is cleared by the success handler that processes it.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrevio.clothes.R;
import com.zalrevio.clothes.activity.base.BaseActivity;
import com.zalrevio.clothes.config.CaseConfig;
import com.zalrevio.clothes.adapter.recharge_detail_r_Adapter;
import com.zalrevio.clothes.frame.HttpUtilsFinal;
import com.zalrevio.clothes.ui.PullToRefreshListView;
import com.zalrevio.clothes.ui.UIHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值记录和消费记录
 */
public class RechargeAndDetailActivity extends BaseActivity implements View.OnClickListener, PullToRefreshListView.OnRefreshListener{
	@ViewInject(R.id.recharge_btn)
	private Button recharge_btn;//充值记录
	@ViewInject(R.id.expenses_btn)
	private Button expenses_btn;//消费记录
	
	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn;//返回
	@ViewInject(R.id.detaillist_view)
	private PullToRefreshListView detaillist_view;
	@ViewInject(R.id.rechargelist_view)
	private PullToRefreshListView rechargelist_view;
	
	private Activity activity = this;
	private recharge_detail_r_Adapter rechargedetailAdapter;
	private recharge_detail_r_Adapter detailAdapter;
	
	private Button footerMoreBtn;
	private View footerView;
	
	private SharedPreferences sharedPreferences;
	@ViewInject(R.id.laydetail)
	private LinearLayout laydetail;//明细
	@ViewInject(R.id.layrecharge)
	private LinearLayout layrecharge;//充值
	/**
	 * Rows shown by the recharge list; replaced on each successful getMydata.
	 */
	private List gwList = new ArrayList();//记录
	/**
	 * Rows shown by the expense list, filled by getDetail.
	 */
	private List rechargeList = new ArrayList();//记录
	
	private int pageIndex = 1;
	private String numperpage = "10";
	private boolean refresh = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.recharge_detail);
		super.onCreate(savedInstanceState); 

		// USER_LOGINNAME from this preference file supplies card_no for both requests.
		sharedPreferences = this.getSharedPreferences("CLOTHES_APP", Context.MODE_PRIVATE);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The footer is inflated with no parent and its button gets this activity as listener;
		// both lists hide their footer views after setup.
		footerView = inflater.inflate(R.layout.footer_view, null);
		footerMoreBtn = (Button) footerView.findViewById(R.id.footer_more_btn);
		footerMoreBtn.setOnClickListener(this);
        //充值
        rechargelist_view.setOnRefreshListener(this);
        rechargedetailAdapter = new recharge_detail_r_Adapter(this);
        rechargelist_view.setAdapter(rechargedetailAdapter);
        rechargelist_view.hideFooterView();
        // Triggers onRefresh while selrecharge is still its initial "1", so the first load goes to
        // getMydata.
        rechargelist_view.requestRefresh();	//绑定数据
        
        //消费
        detailAdapter = new recharge_detail_r_Adapter(this);
        detaillist_view.setOnRefreshListener(this);
        detaillist_view.setAdapter(detailAdapter);
        // No refresh is requested here; the expense list first loads from expenses_btnClick.
        detaillist_view.hideFooterView();
	}
	//返回
	@OnClick(R.id.xiyi_back_btn)
	public void backbtnClick(View v){
		activity.finish();
	}
	/**
	 * "1" while the recharge tab shows and "0" while the expense tab shows; onRefresh reads it to
	 * pick the loader.
	 */
	private String selrecharge = "1";
	//充值记录
	@OnClick(R.id.recharge_btn)
	public void recharge_btnClick(View v){
		selrecharge = "1";
		recharge_btn.setBackgroundResource(R.drawable.fenzu_p_bg);
		expenses_btn.setBackgroundResource(R.drawable.fenzu_c_bg);
		layrecharge.setVisibility(View.VISIBLE);
		laydetail.setVisibility(View.GONE);
	}
	//消费记录
	private String isfirst="0";
	@OnClick(R.id.expenses_btn)
	public void expenses_btnClick(View v){
		selrecharge = "0";
		recharge_btn.setBackgroundResource(R.drawable.fenzu_c_bg);
		expenses_btn.setBackgroundResource(R.drawable.fenzu_p_bg);
		layrecharge.setVisibility(View.GONE);
		laydetail.setVisibility(View.VISIBLE);
		
		// requestRefresh runs after selrecharge became "0", so the resulting onRefresh calls
		// getDetail.
		if(("0").equals(isfirst))
			detaillist_view.requestRefresh();
		isfirst="1";
	}
	
	@Override
	public void onClick(View v) {
		
	}
	boolean isClear = true;
	@Override
	public void onRefresh() {
		// Resets paging state and marks the next successful response as a refresh before choosing
		// the loader for the visible tab.
		isClear = true;
		pageIndex = 1;
		refresh = true;
		if(("0").equals(selrecharge)){
			getDetail();
		}else{
			getMydata();
		}
	}
	
	public void getMydata(){
        
		/*
		 * 充值
		 */
		Log.d("==", "====getMydata==");
		HttpUtilsFinal<String> http = new HttpUtilsFinal<String>("加载数据中。。。",this){
			
			@Override
			protected void onStartRequest() {
				Log.d("==", "====onStartRequest==");
			}

			@Override
			protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
				// Completes the pull-to-refresh before parsing so the indicator stops even when
				// the body is empty or malformed.
				rechargelist_view.onRefreshComplete();
				Log.d("==", "======"+responseInfo.result);
				String result = responseInfo.result;
				
				if(!"".equals(result)){
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
		                String issuccess = jsonObject.getString("success");
		                Log.d("==", "====issuccess=="+issuccess);
		                if("true".equals(issuccess)){
		                	List gwList2 = new ArrayList();
		                	// gwList is replaced here, so after the clear and addAll below, the
		                	// adapter holds only this response's rows.
		                	gwList = new ArrayList();
		                	JSONArray jsonArray = jsonObject.getJSONArray("result");
	                		// Any row missing one of the keys read below makes getString throw,
	                		// and the catch then skips the adapter update for the whole response.
	                		for(int i=0;i<jsonArray.length();i++){
	                			JSONObject jsonjl = jsonArray.getJSONObject(i);
	                			Hashtable htjl = new Hashtable();
	                			htjl.put("id", jsonjl.getString("id"));	//充值记录编号
	                			htjl.put("created_dt", jsonjl.getString("created_dt"));//添加时间
	                			htjl.put("money", jsonjl.getString("money"));	//充值金额
	                			htjl.put("operate_dt", jsonjl.getString("operate_dt"));//受理时间
	                			htjl.put("operate_jobno", jsonjl.getString("operate_jobno"));//受理用户
	                			htjl.put("operate_cname", jsonjl.getString("operate_cname"));//受理人
	                			htjl.put("type", jsonjl.getString("type"));//状态
	                			// showtype tells the shared adapter this row is a recharge;
	                			// getDetail uses "0".
	                			htjl.put("showtype", "1");//1表示充值
	                			
	                			String temp = "";
	                			// recharge_type "1", "2" or "3" maps to a display label; any other
	                			// value, or no key at all, leaves the label empty.
	                			if(jsonjl.has("recharge_type")){
	                				if(("1").equals(jsonjl.getString("recharge_type"))){
	                					temp = "支付宝充值";
	                				}
	                				if(("2").equals(jsonjl.getString("recharge_type"))){
	                					temp = "充值卡充值";
	                				}
	                				if(("3").equals(jsonjl.getString("recharge_type"))){
	                					temp = "商家在线充值";
	                				}
	                			}
	                			htjl.put("rechargetype", temp);	//充值方式
	                			
	                			gwList2.add(htjl);
	                			
	                		}
	                		
	                		rechargelist_view.hideFooterView();
	                		
	                		// The flag is shared with getDetail, so whichever success handler runs
	                		// first clears it.
	                		if(refresh){
	                			refresh=false;
	                			gwList.clear();
	                		}
	                		if(gwList2.size()>0){
	                			gwList.addAll(gwList2);//拼接每次添加的数据
	                		}
	                		rechargedetailAdapter.setDatas(gwList);
	                		
		                }else{
		                	// When success is not "true", the server's msg is shown and the list
		                	// keeps its current rows.
		                	UIHelper.showTip(activity, jsonObject.getString("msg"));
		                }
					} catch (JSONException e) {
						Log.d("==", "======"+e.toString());
						e.printStackTrace();
					}
				}
				
			}
			
			@Override
			protected void onFailRequest(HttpException error, String msg) {
				rechargelist_view.onRefreshComplete();
				Log.d("==", "====onFailRequest=="+msg);
			}
		};
		RequestParams params = new RequestParams();
		// An empty string is sent as card_no when no login name is stored.
		params.addQueryStringParameter("card_no", sharedPreferences.getString("USER_LOGINNAME", ""));
		http.doPost(CaseConfig.serverUrl + "GetRecharge.ashx", params);
	}
	
	public void getDetail(){
        
		/*
		 * 消费
		 */
		Log.d("==", "====getDetail==");
		HttpUtilsFinal<String> http = new HttpUtilsFinal<String>("加载数据中。。。",this){
			
			@Override
			protected void onStartRequest() {
				Log.d("==", "====onStartRequest==");
			}

			@Override
			protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
				detaillist_view.onRefreshComplete();
				Log.d("==", "======"+responseInfo.result);
				String result = responseInfo.result;
				
				if(!"".equals(result)){
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(result);
		                String issuccess = jsonObject.getString("success");
		                Log.d("==", "====issuccess=="+issuccess);
		                if("true".equals(issuccess)){
		                	List detaillist = new ArrayList();
		                	rechargeList = new ArrayList();
		                	JSONArray jsonArray = jsonObject.getJSONArray("result");
	                		for(int i=0;i<jsonArray.length();i++){
	                			JSONObject jsonjl = jsonArray.getJSONObject(i);
	                			Hashtable htjl = new Hashtable();
	                			// Expense rows get a constant id and reuse the created_dt and
	                			// money keys, so the shared adapter can show them the same way as
	                			// recharge rows.
	                			htjl.put("id", "1");	//固定编号
	                			htjl.put("created_dt", jsonjl.getString("out_date"));//出账日期
	                			htjl.put("money", jsonjl.getString("discount_price"));	//消费金额
	                			String temp = "";
	                			if(jsonjl.has("recharge_type")){
	                				if(("1").equals(jsonjl.getString("recharge_type"))){
	                					temp = "支付宝充值";
	                				}
	                				if(("2").equals(jsonjl.getString("recharge_type"))){
	                					temp = "充值卡充值";
	                				}
	                				if(("3").equals(jsonjl.getString("recharge_type"))){
	                					temp = "商家在线充值";
	                				}
	                			}
	                			htjl.put("rechargetype", temp);	//充值方式
	                			htjl.put("showtype", "0");//0表示消费
	                			detaillist.add(htjl);
	                		}
	                		
	                		detaillist_view.hideFooterView();
	                		
	                		if(refresh){
	                			refresh=false;
	                			rechargeList.clear();
	                		}
	                		if(detaillist.size()>0){
	                			rechargeList.addAll(detaillist);//拼接每次添加的数据
	                		}
	                		detailAdapter.setDatas(rechargeList);
	                		
		                }else{
		                	UIHelper.showTip(activity, jsonObject.getString("msg"));
		                }
					} catch (JSONException e) {
						Log.d("==", "======"+e.toString());
						e.printStackTrace();
					}
				}
				
			}
			
			@Override
			protected void onFailRequest(HttpException error, String msg) {
				// A failed request also stops the refresh indicator and leaves the previous rows
				// in place.
				detaillist_view.onRefreshComplete();
				Log.d("==", "====onFailRequest=="+msg);
			}
		};
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("card_no", sharedPreferences.getString("USER_LOGINNAME", ""));
		http.doPost(CaseConfig.serverUrl + "GetExpend.ashx", params);
	}
}
