/*
 * Runs the first step of booking laundry: the user picks a pickup day, an optional delivery day, a
 * time-of-day slot for each, and a unit loaded from the server, then moves on to
 * XiyiAddtwoActivity. onCreate fills the pickup field with today, wires both date fields to
 * pickers whose listeners check the allowed range, and calls loaddata. loaddata posts the stored
 * customer id to GetOrganList.ashx and fills the unit spinner from the JSON reply. nextClick reads
 * every field and passes them as extras. The delivery date is checked against the pickup field's
 * text, so pickup must be filled first.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zalrevio.clothes.R;
import com.zalrevio.clothes.activity.base.BaseActivity;
import com.zalrevio.clothes.config.CaseConfig;
import com.zalrevio.clothes.activity.base.DateTimeActivity;
import com.zalrevio.clothes.frame.HttpUtilsFinal;
import com.zalrevio.clothes.ui.UIHelper;
import com.zalrevio.clothes.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约衣服 第一步
 */
public class XiyiAddoneActivity extends BaseActivity {
	/**
	 * Kept so the anonymous HTTP callback and click handlers can use the activity as a context
	 * without writing XiyiAddoneActivity.this.
	 */
	private Activity activity=this;
	private SharedPreferences sharedPreferences;
	/**
	 * Id of the unit currently chosen; it stays null until loaddata succeeds with at least one
	 * entry.
	 */
	private String strunitnameid;
	/**
	 * Names shown in the unit spinner; each index matches the same index in unitnameid.
	 */
	private String[] unitname;
	private String[] unitnameid;
	@ViewInject(R.id.shouyisj)
	private LinearLayout shouyisj;
	@ViewInject(R.id.unit)
	private Spinner unit;
	@ViewInject(R.id.btn_ok)
	private Button btn_ok ;
	@ViewInject(R.id.intime)
	private EditText intime ;//收衣日期
	@ViewInject(R.id.outtime)
	private EditText outtime ;//送衣日期
	@ViewInject(R.id.intime_spinner)
	private Spinner intime_spinner ;//收衣时间段
	@ViewInject(R.id.outtime_spinner)
	private Spinner outtime_spinner ;//送衣时间段
	@ViewInject(R.id.xiyi_back_btn)
	private Button xiyi_back_btn ;
	@ViewInject(R.id.noouttime)
	private RadioButton noouttime ;
	@ViewInject(R.id.yesouttime)
	private RadioButton yesouttime ;
	/**
	 * Shared by both date listeners and both dialogs, so each dialog opens on whichever day was
	 * last picked, pickup or delivery; month is zero-based as in Calendar.
	 */
	private int year ;
	private int month ;
	private int day ;
	/**
	 * A spinner position doubles as an index into this array, which is how nextClick turns a
	 * selection back into its label.
	 */
	private String[] wxzt={"全天","上午","下午"};//全天、上午、下午
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, and the annotated view fields are used straight
		// after it, so this order is relied on to have them filled.
		setContentView(R.layout.xiyiadd);
		super.onCreate(savedInstanceState);
		sharedPreferences=getSharedPreferences("CLOTHES_APP", MODE_PRIVATE); 
		// The delivery-time block stays hidden until the user chooses yesouttime.
		shouyisj.setVisibility(View.GONE);
		xiyi_back_btn.setVisibility(View.GONE);
		Calendar mycalendar=Calendar.getInstance(Locale.CHINA); 
		year=mycalendar.get(Calendar.YEAR); //获取Calendar对象中的年
		month=mycalendar.get(Calendar.MONTH);//获取Calendar对象中的月
		day=mycalendar.get(Calendar.DAY_OF_MONTH);//获取这个月的第几天
		// Pads month and day to two digits; month index 2 and day 5 give "-03-05" after the year.
		intime.setText(year+"-"+((month+1)<10?"0"+(month+1):(month+1))+"-"+(day<10?"0"+day:day));
		intime.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				DatePickerDialog dpd = new DatePickerDialog(XiyiAddoneActivity.this,Datelistener,year,month,day);
				dpd.show();//显示DatePickerDialog组件
			}
		});
		outtime.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Concatenating with "" turns the Editable into a String so an empty field can be
				// detected.
				if((intime.getText()+"").equals("")){
					UIHelper.showTip(XiyiAddoneActivity.this, "请先选收衣时间!");
					return;
				}
				DatePickerDialog dpd = new DatePickerDialog(XiyiAddoneActivity.this,Dateoutlistener,year,month,day);
				dpd.show();//显示DatePickerDialog组件
			}
		});
		//使用数组形式操作 
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, wxzt); 
		//setDropDownViewResource()方法来设置下拉菜单的样式 
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
		intime_spinner.setAdapter(adapter);
		intime_spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		outtime_spinner.setAdapter(adapter);
		outtime_spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		loaddata();
	}
	/**
	 * Handles the pickup picker: the chosen day is accepted only if it is not past the current
	 * moment plus five days and not before today; otherwise the field is cleared.
	 */
	private DatePickerDialog.OnDateSetListener Datelistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,int dayOfMonth) {
        	year =myyear;
            month = monthOfYear;
            day = dayOfMonth;
            updateDate();//更新日期
        }
        //当DatePickerDialog关闭时，更新日期显示
        private void updateDate() {
            String strday=(year+"-"+((month+1)<10?"0"+(month+1):(month+1))+"-"+(day<10?"0"+day:day));
            Log.d("==","strday="+strday);
            // The picked day is taken at midnight, so picking exactly five days ahead still falls
            // before "now plus five days" and passes.
            Date inday= DateUtil.strToDate(strday+" 00:00:00");
            Log.d("==","inday="+inday);
            Date inbzday=DateUtil.addDay(DateUtil.getCurrentDate(), 5);
            Log.d("==","inbzday="+inbzday);
            if(DateUtil.compareDate(inday, inbzday)>0){
            	UIHelper.showTip(XiyiAddoneActivity.this, "请选最多5天内的某天!");  
            	intime.setText("");
            }else if(inday.getTime()<DateUtil.getNowYmd().getTime()){
            	UIHelper.showTip(XiyiAddoneActivity.this, "收衣时间不能小于当天!");
            	intime.setText("");
            }else{
            	intime.setText(strday);
            }
        }
    };
    /**
     * Handles the delivery picker: the day must lie from one to seven days after the pickup day,
     * e.g. pickup on the 10th allows the 11th through the 17th.
     */
    private DatePickerDialog.OnDateSetListener Dateoutlistener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int myyear, int monthOfYear,
                int dayOfMonth) {
        	year =myyear;
            month = monthOfYear;
            day = dayOfMonth;
            updateDate();//更新日期
        }
        //当DatePickerDialog关闭时，更新日期显示
        private void updateDate() {
            String stroday=(year+"-"+((month+1)<10?"0"+(month+1):(month+1))+"-"+(day<10?"0"+day:day));
            Log.d("==","strday="+stroday);
            Date outday= DateUtil.strToDate(stroday+" 00:00:00");
            Log.d("==","outday="+outday);
            // The pickup field holds only a day, so midnight is appended before parsing; both
            // bounds are counted from that midnight.
            String strsday=intime.getText()+" 00:00:00";
            Date inbzday=DateUtil.addDay(DateUtil.strToDate(strsday), 7);
            Log.d("==","inbzday="+inbzday);
            if(DateUtil.compareDate(outday, inbzday)>0){
            	UIHelper.showTip(XiyiAddoneActivity.this,"请选收衣后最多7天内的某天!");
            	outtime.setText("");
            }else if(DateUtil.compareDate(outday, DateUtil.addDay(DateUtil.strToDate(strsday), 1))<0){
            	UIHelper.showTip(XiyiAddoneActivity.this, "至少选择收衣1天后的某天!");
            	outtime.setText("");
            }else{
            	outtime.setText(stroday);
            }
        }
    };
	/**
	 * Receives the date-time chosen in DateTimeActivity; request 1 validates it as a pickup time
	 * and request 2 as a delivery time, each with the same limits as the picker listeners.
	 */
	@Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
        super.onActivityResult(requestCode, resultCode, data);  
        if(requestCode==1)//返回的请求码与发送的请求相同  
        {  
            if(resultCode==RESULT_OK
            		&&data!=null)//返回的处理结果标志是成功  
            {  
            	// Seconds are appended so the returned value parses in the same full form as the
            	// other dates.
            	String strday=data.getStringExtra("requestTime")+":00";
            	Date inday= DateUtil.strToDate(strday);
            	Log.d("==","inday="+inday);
            	Date inbzday=DateUtil.addDay(DateUtil.getCurrentDate(), 5);
            	Log.d("==","inbzday="+inbzday);
            	if(DateUtil.compareDate(inday, inbzday)>0){
            		UIHelper.showTip(XiyiAddoneActivity.this, "请选最多5天内的某天!");  
            		intime.setText("");
            	}else if(DateUtil.compareDate(inday, DateUtil.getCurrentDate())<0){
            		UIHelper.showTip(XiyiAddoneActivity.this, "收衣时间不能小于当前时间!");
            		intime.setText("");
            	}else{
            		intime.setText(data.getStringExtra("requestTime"));  
            	}
            }  
        } 
        if(requestCode==2)//返回的请求码与发送的请求相同  
        {  
            if(resultCode==RESULT_OK
            		&&data!=null)//返回的处理结果标志是成功  
            {  
            	String stroday=data.getStringExtra("requestTime")+":00";
            	Date outday= DateUtil.strToDate(stroday);
            	Log.d("==","outday="+outday);
            	String strsday=intime.getText()+":00";
            	Date inbzday=DateUtil.addDay(DateUtil.strToDate(strsday), 7);
            	Log.d("==","inbzday="+inbzday);
            	if(DateUtil.compareDate(outday, inbzday)>0){
            		UIHelper.showTip(XiyiAddoneActivity.this,"请选收衣后最多7天内的某天!");
            		outtime.setText("");
            	}else if(DateUtil.compareDate(outday, DateUtil.addDay(DateUtil.strToDate(strsday), 1))<0){
            		UIHelper.showTip(XiyiAddoneActivity.this, "至少选择收衣1天后的某天!");
            		outtime.setText("");
            	}else{
            		outtime.setText(data.getStringExtra("requestTime"));  
            	}
            }  
        } 
    } 
	/**
	 * Opens DateTimeActivity with the current delivery text preloaded and request code 2, but only
	 * once a pickup value exists.
	 */
	@OnClick(R.id.outtime)
	public void endDateClick(View view){
		if((intime.getText()+"").equals("")){
			UIHelper.showTip(XiyiAddoneActivity.this, "请先选收衣时间!");
		}else{
			Intent intent = new Intent(activity, DateTimeActivity.class);
			intent.putExtra("DATA_VALUE",((EditText)view).getText().toString());
			intent.putExtra("IS_SHOW_DATE_VALUE", true);
			startActivityForResult(intent, 2);	
		}
	}
	/**
	 * The two radio buttons are kept exclusive by hand; choosing "no" also clears outtime so a
	 * stale delivery day is not sent on.
	 */
	@OnClick(R.id.noouttime)
	public void nooutClick(View view){
		shouyisj.setVisibility(View.GONE);
		yesouttime.setChecked(false);
		outtime.setText("");
	}
	@OnClick(R.id.yesouttime)
	public void yesoutClick(View view){
		shouyisj.setVisibility(View.VISIBLE);
		noouttime.setChecked(false);
	}
	/**
	 * Sends an empty outtime when no delivery day is set; strunitnameid is null if the unit list
	 * never loaded.
	 */
	@OnClick(R.id.btn_next)
	public void nextClick(View view){
		Log.d("==","intime="+intime.getText());
		// For a plain ArrayAdapter the item id equals the position, so it indexes wxzt directly;
		// position 2 gives the third label.
		Log.d("==",wxzt[Integer.parseInt(intime_spinner.getSelectedItemId()+"")]);
		Log.d("==","outtime="+outtime.getText());
		Log.d("==",wxzt[Integer.parseInt(outtime_spinner.getSelectedItemId()+"")]);
		Intent intent = new Intent(activity,XiyiAddtwoActivity.class);
		intent.putExtra("intime",intime.getText()+"");
		intent.putExtra("intime1",wxzt[Integer.parseInt(intime_spinner.getSelectedItemId()+"")]);
		intent.putExtra("outtime",outtime.getText()+"");
		intent.putExtra("outtime1",wxzt[Integer.parseInt(outtime_spinner.getSelectedItemId()+"")]);
		intent.putExtra("organ_id",strunitnameid);
		activity.startActivity(intent);
	}
	
	/**
	 * Runs once from onCreate; the spinner and the id arrays stay empty until the reply arrives.
	 */
	public void loaddata(){
		HttpUtilsFinal<String> http=new HttpUtilsFinal<String>("加载数据中。。。",this){
			@Override
			protected void onStartRequest() {
				Log.d("==","====onStartRequest==");	
			}
			@Override
			protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
				Log.d("==","======"+responseInfo.result);
				String result =responseInfo.result;
				// An empty body is ignored without any message to the user.
				if(!"".equals(result)){
					try{
						JSONObject jsonObject = new JSONObject(result);
						String issuccess = jsonObject.getString("success");
						Log.d("==","====issuccess=="+issuccess);
						if("true".equals(issuccess)){
							JSONArray jsonArray = jsonObject.getJSONArray("result");
							// Both arrays are rebuilt together so their indexes stay aligned with
							// the spinner positions.
							unitname=new String[jsonArray.length()];
							unitnameid=new String[jsonArray.length()];
							for(int i=0;i<jsonArray.length();i++){
								JSONObject jsonjl = jsonArray.getJSONObject(i);
								unitname[i]=jsonjl.getString("cname");
								unitnameid[i]=jsonjl.getString("id");
							}
							// The first id becomes the default so a value exists even before any
							// selection event fires.
							if(unitnameid.length>0){
								strunitnameid=unitnameid[0];
							}
							ArrayAdapter<String> adapterunit = new ArrayAdapter<String>(XiyiAddoneActivity.this, android.R.layout.simple_spinner_item, unitname); 
							adapterunit.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item); 
							unit.setAdapter(adapterunit);
							unit.setOnItemSelectedListener(new SpinnerUnitSelectedListener());
						}else{
							// When success is not "true", the server's msg text is shown to the
							// user.
							UIHelper.showTip(activity, jsonObject.getString("msg"));
						}
					}catch(JSONException e){
						// A malformed reply is only logged; the unit spinner keeps its previous
						// content.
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
		//参数设置
		RequestParams params = new RequestParams();
		// Falls back to an empty customer_id when no USER_ID has been stored.
		params.addQueryStringParameter("customer_id", sharedPreferences.getString("USER_ID", ""));
		http.doPost(CaseConfig.serverUrl + "GetOrganList.ashx", params);
	}
	/**
	 * Only logs the choice; the time-slot value is read from the spinner when nextClick runs.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener{  
		 @Override
		 public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {  
			Log.d("","==时间==="+parent.getItemAtPosition(position).toString());
		} 
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}  
	}  
    //Spinner unit下拉框 
	class SpinnerUnitSelectedListener implements AdapterView.OnItemSelectedListener{  
		 @Override
		 public void onItemSelected(AdapterView<?> parent, View view, int position,long id) {  
			Log.d("","==unit==="+parent.getItemAtPosition(position).toString());
			// The position indexes unitnameid, which stays aligned with unitname because the
			// adapter was built from that array.
			strunitnameid=unitnameid[position];
			Log.d("==","====strunitnameid=="+strunitnameid);
		 } 
		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}  
	}  
}
