/*
 * Second step of placing a laundry order: it loads the signed-in customer's saved addresses from
 * the server, lets the user pick a pickup and a delivery address from two spinners, and submits
 * the order with the times received from the previous screen. initadd fills three parallel arrays
 * (names, full address text, ids) that the spinner listeners index by position. The listeners copy
 * the chosen text and id into TextViews, and btnsavepreClick later reads those TextViews, so the
 * views carry the choice from selection to submission. A broadcast receiver reruns initadd
 * whenever an address broadcast arrives, and a successful submission broadcasts its own action and
 * closes the screen.
 */
package com.zalrevio.clothes.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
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
import com.zalrevio.clothes.utils.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XiyiAddtwoActivity extends BaseActivity {
    @ViewInject(R.id.xiyi_back_btn)
    private Button xiyi_back_btn;
    @ViewInject(R.id.shouyi_spinner)
    private Spinner shouyi_spinner;
    @ViewInject(R.id.songyi_spinner)
    private Spinner songyi_spinner;
    @ViewInject(R.id.shouyi_add)
    private TextView shouyi_add;
    @ViewInject(R.id.songyi_add)
    private TextView songyi_add;
    @ViewInject(R.id.shouyi_addid)
    private TextView shouyi_addid;
    @ViewInject(R.id.songyi_addid)
    private TextView songyi_addid;

    @ViewInject(R.id.xiyiliuyan)
    private EditText xiyiliuyan;

    @ViewInject(R.id.address_addone)
    private Button address_addone;

    @ViewInject(R.id.btn_ok)
    private Button btn_ok;

    @ViewInject(R.id.btn_pre)
    private Button btn_pre;
    /**
     * Alias for this, used inside the anonymous request callbacks for tips, broadcasts and finish.
     */
    private Activity activity = this;
    /**
     * Parallel arrays rebuilt on each successful initadd: index i of myaddress (the cname listed
     * in both spinners), myaddressone (full address text) and myaddressid all describe the same
     * server entry, so one spinner position indexes all three.
     */
    private String[] myaddress;
    private String[] myaddressone;
    private String[] myaddressid;
    /**
     * Times passed in from the previous screen; each stays "" when the extras are absent, and an
     * empty outtime later marks the order as having no send time.
     */
    private String intime = "";
    private String intime1 = "";
    private String outtime1 = "";
    private String outtime = "";
    /**
     * Passed through unchanged as the organ_id parameter of the SaveOrder request.
     */
    private String organ_id = "";

    private SharedPreferences sharedPreferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before super.onCreate because BaseActivity.onCreate runs the view
        // injection that fills the @ViewInject fields; in the other order those fields would find
        // no views.
        setContentView(R.layout.xiyiadd_2);
        super.onCreate(savedInstanceState);
        // Extras are optional; without them all five values keep their empty-string defaults, and
        // each present value goes through StringUtil.formatTrimString first.
        if (this.getIntent().getExtras() != null) {
            intime = StringUtil.formatTrimString(this.getIntent().getExtras()
                    .getString("intime"));
            intime1 = StringUtil.formatTrimString(this.getIntent().getExtras()
                    .getString("intime1"));
            outtime = StringUtil.formatTrimString(this.getIntent().getExtras()
                    .getString("outtime"));
            outtime1 = StringUtil.formatTrimString(this.getIntent().getExtras()
                    .getString("outtime1"));
            organ_id = StringUtil.formatTrimString(this.getIntent().getExtras()
                    .getString("organ_id"));
        }
        Log.d("==", "==intime=" + intime);
        Log.d("==", "==intime1=" + intime1);
        Log.d("==", "==outtime=" + outtime);
        Log.d("==", "==outtime1=" + outtime1);

        // Must be opened before initadd, which reads USER_ID from these preferences for its
        // request.
        sharedPreferences = getSharedPreferences(
                "CLOTHES_APP", Activity.MODE_PRIVATE);
        initadd();
        // The receiver and filter are field initializers, so they already exist here even though
        // they are declared at the bottom of the class; this registration is paired with the
        // unregisterReceiver in onDestroy.
        registerReceiver(broadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Matches the registerReceiver in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(broadcastReceiver);
    }


    /**
     * Posts the customer id to GetAddrFlagList.ashx and, on success, rebuilds the address arrays
     * and both spinner adapters; called from onCreate and again for every address broadcast.
     */
    public void initadd() {
        HttpUtilsFinal<String> http = new HttpUtilsFinal<String>("加载数据中。。。",
                this) {

            @Override
            protected void onStartRequest() {
                Log.d("==", "====onStartRequest==");
            }

            @Override
            protected void onSuccessRequest(ResponseInfo<String> responseInfo) {
                Log.d("==", "======" + responseInfo.result);
                String result = responseInfo.result;
                // An empty body is ignored, leaving the previous arrays and adapters in place.
                if (!"".equals(result)) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        String issuccess = jsonObject.getString("success");
                        Log.d("==", "====issuccess==" + issuccess);
                        // success is compared as a string, so only the exact text "true" is
                        // accepted; anything else shows the server's msg.
                        if ("true".equals(issuccess)) {
                            JSONArray jsonArray = jsonObject.getJSONArray("result");
                            myaddress = new String[jsonArray.length()];
                            myaddressone = new String[jsonArray.length()];
                            myaddressid = new String[jsonArray.length()];
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonadd = jsonArray.getJSONObject(i);
                                myaddress[i]=jsonadd.getString("cname");
                                // The parts are joined with no separator, e.g. province "A", city
                                // "B", area "C", address "D" give "ABCD".
                                myaddressone[i]= jsonadd.getString("province") + jsonadd.getString("city") + jsonadd.getString("area") + jsonadd.getString("address");
                                myaddressid[i] = jsonadd.getString("id");
                                // The first entry's full text goes into both address views at
                                // once; the id views are set only by the spinner listeners. With
                                // an empty result array the loop never runs, both texts keep their
                                // previous content and the spinners get an empty adapter.
                                if (i==0){
                                    shouyi_add.setText(myaddressone[i]);
                                    songyi_add.setText(myaddressone[i]);
                                }
                            }
                            // One adapter feeds both spinners, so they always list the same names;
                            // each spinner has its own listener writing to its own pair of
                            // TextViews.
                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                    XiyiAddtwoActivity.this,
                                    android.R.layout.simple_spinner_item, myaddress);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            shouyi_spinner.setAdapter(adapter);
                            shouyi_spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
                            songyi_spinner.setAdapter(adapter);
                            songyi_spinner.setOnItemSelectedListener(new SpinnerSelectedListenersong());
                        } else {
                            UIHelper.showTip(activity, jsonObject.getString("msg"));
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
        params.addQueryStringParameter("customer_id",sharedPreferences.getString("USER_ID", ""));
        http.doPost(CaseConfig.serverUrl + "GetAddrFlagList.ashx", params);
    }

    @OnClick(R.id.xiyi_back_btn)
    public void backClick(View view) {
        finish();
    }

    @OnClick(R.id.btn_pre)
    public void btnpreClick(View view) {
        finish();
    }
    /**
     * Builds the SaveOrder request from stored profile values, the intent times and the address
     * text and ids currently displayed, so whatever the spinner listeners last wrote is what gets
     * submitted.
     */
    @OnClick(R.id.btn_ok)
    public void btnsavepreClick(View view) {
        HttpUtilsFinal<String> http = new HttpUtilsFinal<String>("加载数据中。。。",
                this) {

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
                        // On success shows a tip, broadcasts the savexiyiover action and closes
                        // this screen; on failure the screen stays open with the server's msg
                        // shown.
                        if ("true".equals(issuccess)) {
                            UIHelper.showTip(activity, "提交洗衣成功");
                            Intent bi = new Intent("com.zalrevio.clothes.savexiyiover");
                            activity.sendBroadcast(bi);
                            activity.finish();
                        } else {
                            UIHelper.showTip(activity, jsonObject.getString("msg"));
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
        params.addQueryStringParameter("customer", sharedPreferences.getString("NAME", ""));
        params.addQueryStringParameter("customer_id", sharedPreferences.getString("USER_ID", ""));
        params.addQueryStringParameter("telphone", sharedPreferences.getString("USER_LOGINNAME", ""));
        params.addQueryStringParameter("take_dt", intime);
        params.addQueryStringParameter("take_dt_sh", intime1);
        // not_has_sendDt is "1" when no send time came in (outtime is "") and "0" otherwise;
        // send_dt and send_dt_sh are still sent, possibly empty.
        if ("".equals(outtime)) {
            params.addQueryStringParameter("not_has_sendDt", "1");
        } else {
            params.addQueryStringParameter("not_has_sendDt", "0");
        }
        params.addQueryStringParameter("send_dt", outtime);
        params.addQueryStringParameter("send_dt_sh", outtime1);
        // getText() + "" turns the CharSequence into a String; an id view that no listener has
        // written yet sends its initial text.
        params.addQueryStringParameter("take_addr_flag_id", shouyi_addid.getText() + "");
        params.addQueryStringParameter("take_address", shouyi_add.getText() + "");
        params.addQueryStringParameter("send_addr_flag_id", songyi_addid.getText() + "");
        params.addQueryStringParameter("send_address", songyi_add.getText() + "");
        Log.d("==",shouyi_addid.getText() + "");
        Log.d("==",songyi_addid.getText() + "");
        Log.d("==","=s="+songyi_add.getText());
        params.addQueryStringParameter("description", xiyiliuyan.getText() + "");
        params.addQueryStringParameter("organ_id", organ_id);

        http.doPost(CaseConfig.serverUrl + "SaveOrder.ashx", params);
    }
    /**
     * Opens AddressAddActivity with list set to "1"; this screen reloads its addresses only
     * through the address broadcast handled below, not on return.
     */
    @OnClick(R.id.address_addone)
    public void addoneClick(View view) {
        Intent intent=new Intent(activity,AddressAddActivity.class);
        intent.putExtra("list","1");
        activity.startActivity(intent);
    }
    /**
     * Listener for shouyi_spinner; position indexes the parallel arrays built in initadd, which
     * have the same length as the adapter.
     */
    class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            Log.d("","==时间==="+parent.getItemAtPosition(position).toString());
            Log.d("","==时间==="+myaddressone[position]);
            Log.d("","==时间==="+myaddressid[position]);
            shouyi_add.setText(myaddressone[position]);
            shouyi_addid.setText(myaddressid[position]);
        }
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
    /**
     * Same as the shouyi listener but writes the delivery text and id read by btnsavepreClick as
     * send_address and send_addr_flag_id.
     */
    class SpinnerSelectedListenersong implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            songyi_add.setText(myaddressone[position]);
            songyi_addid.setText(myaddressid[position]);
        }
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }
    /**
     * Admits only the address action; as a field initializer it is ready before onCreate registers
     * the receiver.
     */
    private IntentFilter intentFilter = new IntentFilter("com.zalrevio.clothes.address");
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is rechecked even though the filter admits only this one; a match reloads
            // the full address list and resets both spinners.
            if ("com.zalrevio.clothes.address".equals(intent.getAction())) {
                initadd();
            }
        }
    };
}
