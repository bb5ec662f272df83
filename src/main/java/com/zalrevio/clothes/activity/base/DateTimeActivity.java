/*
 * Date-and-time picker screen started for a result: it seeds the pickers from the DATA_VALUE extra
 * (pattern yyyy-MM-dd HH:mm) or from the current time, keeps the chosen values in fields that the
 * picker listeners update, and on OK returns them as the requestTime extra. Passing
 * IS_SHOW_DATE_VALUE as false hides the date picker so only the time is chosen.
 */
package com.zalrevio.clothes.activity.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalrevio.clothes.R;
import com.zalrevio.clothes.utils.DateUtil;
import com.zalrevio.clothes.utils.NullUtils;

import java.util.Calendar;
import java.util.Date;

public class DateTimeActivity extends Activity implements View.OnClickListener {
    private Button btnOk, btnCancel, btnNowDate;
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private TextView textView;
    /**
     * Holds the value returned on OK; showDate always leaves it in year-month-day hour:minute
     * form.
     */
    private String strTime;
    public static final String DATA_VALUE_KEY = "DATA_VALUE";
    public static final String IS_SHOW_DATE_KEY = "IS_SHOW_DATE_VALUE";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.date_time_dialog);
        DatePicker datapicker = (DatePicker) findViewById(R.id.datepicker); // 日期
        TimePicker timepicker = (TimePicker) findViewById(R.id.timepicker); // 时间
        btnOk = (Button) findViewById(R.id.btn_ok); // 确认按钮
        btnCancel = (Button) findViewById(R.id.btn_cancel); // 取消按钮
        btnNowDate = (Button) findViewById(R.id.btn_now_date); // 当前日期按钮
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnNowDate.setOnClickListener(this);
        timepicker.setIs24HourView(true);
        textView = (TextView) findViewById(R.id.et);
        Calendar c = Calendar.getInstance();
        Intent intent = getIntent();
        final String dataValue = intent.getStringExtra(DATA_VALUE_KEY);
        final boolean isShowDate = intent.getBooleanExtra(IS_SHOW_DATE_KEY, true);
        // An empty or absent value leaves c at the current date and time.
        if (NullUtils.isNotEmpty(dataValue)) {
            Date date = DateUtil.parse(dataValue, "yyyy-MM-dd HH:mm");
            c.setTime(date);
        }
        // 默认取系统当前日期和时间，有传入值时取传入值
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);
        timepicker.setCurrentHour(hour);
        timepicker.setCurrentMinute(minute);
        datapicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            /**
             * 监听日期则进行时间处理和显示
             */
            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // The parameters shadow the fields; month and day in the showDate call below refer
                // to the fields just updated, so all three values match.
                DateTimeActivity.this.year = year;
                DateTimeActivity.this.month = monthOfYear;
                DateTimeActivity.this.day = dayOfMonth;
                showDate(year, month, day, hour, minute);
            }
        });

        timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            /**
             * 监听时间则进行日期处理和显示
             */
            @Override
            public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
                DateTimeActivity.this.hour = hourOfDay;
                DateTimeActivity.this.minute = minute;
                // hour here is the field just set, while minute is the parameter, which equals the
                // updated field.
                showDate(year, month, day, hour, minute);
            }
        });

        // Called once up front so strTime is set even when OK is pressed without touching either
        // picker.
        showDate(year, month, day, hour, minute);
        if (!isShowDate) {
            datapicker.setVisibility(View.GONE);
        }

    }

    // 显示日期和时间

    private void showDate(int year, int month, int day, int hour, int minute) {
        // Calendar months are zero-based, hence month + 1. The display text is built first, then
        // strTime is overwritten with the form returned to the caller; numbers are not
        // zero-padded, so hour 9 and minute 5 end in "9:5".
        strTime = year + "年" + (month + 1) + "月" + day + "日" + hour + "时" + minute + "分";
        textView.setText(strTime);
        strTime = year + "-" + (month + 1) + "-" + day + " " + hour + ":" + minute;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok: // 点击确定时返回当前选择的时间
                Intent i = new Intent();
                i.putExtra("requestTime", strTime);
                DateTimeActivity.this.setResult(Activity.RESULT_OK, i);
                finish();
                break;
            // Cancel finishes without setResult, so the caller receives RESULT_CANCELED and no
            // requestTime.
            case R.id.btn_cancel: // 点击取消则离开Activity
                finish();
                break;
        }

    }
}
