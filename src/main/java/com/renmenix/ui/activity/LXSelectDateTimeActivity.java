/*
 * Lets the user pick a date and a time slot from two custom picker views and returns them as one
 * string. launch packs the choices into the Intent and starts the screen for a result. After the
 * views are bound, initViews reads those choices back and initGridView hands them to the month/day
 * and time pickers. Tapping a month refreshes the time slots. confirm checks both pickers, builds
 * the date string, posts it as a SendDateEvent on EventBus and also returns it as the activity
 * result.
 */
package com.renmenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.renmenix.R;
import com.renmenix.base.BaseActivity;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.SelectTimeBean;
import com.renmenix.bean.TimeBean;
import com.renmenix.event.SendDateEvent;
import com.renmenix.util.StringUtils;
import com.renmenix.view.CustomGridView;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.SelectMonthDayView;
import com.renmenix.view.SelectTimeView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations generates the subclass LXSelectDateTimeActivity_, which is the class launch
 * starts and which injects the views and wires the click handler.
 */
@EActivity(R.layout.activity_order_date_time)
public class LXSelectDateTimeActivity extends MobclickAgentActivity {
    
    private String title;
    private int day;
    private int type;
    private String date;
    private String timeString;
    
    /**
     * Copied from the Intent in initViews. select_date travels in the Serializable extras Bundle,
     * not as a string list.
     */
    ArrayList<String> selectionData;
    ArrayList<String> selectionTimes;
	ArrayList<TimeBean> select_date;
    
    @ViewById
    LXTitleBarView titleBar;
    
    private CustomGridView gridView;
    
    private int width;
    
    private SendDate sendDates;
    
    @ViewById(R.id.selectView)
    SelectMonthDayView selectView;
    
    @ViewById(R.id.selectTimeView)
    SelectTimeView selectTimeView;
    
    private int selected = -1;
    
    /**
     * Callback type that another object can register through getDate.
     */
    public interface SendDate {
        public void getDate(String date);
    }
    
    /**
     * The context is cast to BaseActivity, so it must be one. The caller receives the result in
     * onActivityResult with request code 200. Null lists are not put in, so initViews then reads
     * null for them.
     */
    public static void launch(Context context, ArrayList<String> data, ArrayList<String> times,
            int day, String title, int type, ArrayList<TimeBean> select_date) {
        // 下单日期
        Intent i = new Intent(context, LXSelectDateTimeActivity_.class);
        // select_date goes into a separate Bundle that putExtras merges in, which is why initViews
        // reads it through getExtras().getSerializable.
        Bundle bundle = new Bundle();
        if (select_date != null)
            bundle.putSerializable("select_date", select_date);
        if (data != null)
            i.putStringArrayListExtra("selection_data", data);
        if (times != null)
            i.putStringArrayListExtra("selection_time", times);
        i.putExtra("title", title);
        i.putExtra("day", day);
        i.putExtra("type", type);
        i.putExtras(bundle);
        
        ((BaseActivity) context).startActivityForResult(i, 200);
    }
    
    @SuppressWarnings("unchecked")
    @AfterViews
    void initViews() {
        
        if (getIntent() != null) {
            selectionData = getIntent().getStringArrayListExtra("selection_data");
            selectionTimes = getIntent().getStringArrayListExtra("selection_time");
            select_date = (ArrayList<TimeBean>) getIntent().getExtras().getSerializable("select_date");
            day = getIntent().getIntExtra("day", 0);
            title = getIntent().getStringExtra("title");
            titleBar.setTitle(title);
            // type falls back to 1 when the extra is absent.
            type = getIntent().getIntExtra("type", 1);
        }
        
        // Must run after the extras are read, because it depends on selectionTimes and
        // select_date.
        initGridView();
    }
    
    private void initGridView() {
        gridView = selectView.getGridView();
        selectView.setOnMonthClickListener(new SelectMonthDayView.OnMonthClickListener() {
            
            @Override
            public void onMonthClick(SelectTimeBean info) {
                // Each month click rebuilds the time slots, telling the time view whether the
                // chosen day is today.
                selectTimeView.setTimeList(info.isToday());
            }
        });
        
        // A list holding one empty string counts as no times. For example, [""] is cleared to size
        // 0, so fillTimeData is skipped and the pickers stay unfilled.
        if (selectionTimes != null && selectionTimes.size() == 1
                && TextUtils.isEmpty(selectionTimes.get(0)))
            selectionTimes.clear();
        
        if (selectionTimes != null && selectionTimes.size() > 0) {
            fillTimeData(selectionTimes);
        }
    }
    
    /**
     * A last element of "1" sets isCo, which is passed to setMonthDay. For example,
     * ["09:00-10:00", "1"] gives true. select_date must be non-null and non-empty, because its
     * element 0 is read.
     */
    private void fillTimeData(List<String> times) {
        boolean isCo;
        if (TextUtils.equals(times.get(times.size() - 1), "1"))
            isCo = true;
        else
            isCo = false;
        
        selectView.setMonthDay(select_date, type, isCo);
        selectTimeView.initTimeView(times, type, select_date.get(0).getCur() == 1);
    }
    
    @Click(R.id.ok)
    void confirm()
    {
        
        // The date is checked before the time, so only one toast shows per tap.
        if (StringUtils.isEmpty(selectView.getDate())) {
            Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(selectTimeView.getTime())) {
            Toast.makeText(this, "请选择时间段", Toast.LENGTH_SHORT).show();
            return;
        }
        // The year is the current year, or the next one when the picked month is earlier than the
        // current month. The result has the form "<year>-<trimmed date> <time slot>".
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        int year = calendar.get(Calendar.YEAR);
        String picked = selectView.getDate().trim();
        // The picked date must start with a numeric month before "-", or parseInt throws. For
        // example, in December (MONTH 11, plus 1 is 12) a pick of "01-05" gives 1 < 12, so the
        // year is incremented.
        if (Integer.parseInt(picked.split("-")[0]) < calendar.get(Calendar.MONTH) + 1)
            year++;
        String selectDate = new StringBuilder( String.valueOf(year))
                .append("-")
                .append(picked)
                .append(" ")
                .append(selectTimeView.getTime()).toString();
        
        // The same string goes both to EventBus subscribers and to the caller's onActivityResult.
        EventBus.getDefault().post(new SendDateEvent(selectDate));
        
        Bundle bundle = new Bundle();
        bundle.putString("selectDate", selectDate);
        Intent i = new Intent();
        // The caller reads the result as getBundleExtra("data").getString("selectDate").
        i.putExtra("data", bundle);
        setResult(Activity.RESULT_OK, i);
        finish();
    }
    
    /**
     * Stores the callback in sendDates, replacing any earlier one.
     */
    public void getDate(SendDate sendDates) {
        this.sendDates = sendDates;
    }
    
}
