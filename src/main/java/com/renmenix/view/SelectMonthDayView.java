/*
 * A calendar-style grid of selectable delivery days. setMonthDay turns each TimeBean's
 * "-"-separated date into a SelectTimeBean in timeList. It then pads the front of the list with
 * blank entries, so the first day is shifted by its weekday value. Tapping a cell notifies the
 * OnMonthClickListener first, then marks the position selected in the adapter and stores that
 * item's date for getDate.
 */
package com.renmenix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.renmenix.R;
import com.renmenix.bean.SelectTimeBean;
import com.renmenix.bean.TimeBean;
import com.renmenix.ui.adapter.SelectMonthAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择预约送达日月
 */

public class SelectMonthDayView extends LinearLayout {

    private Context context;
    private CustomGridView gridView;
    private SelectMonthAdapter adapter;
    private String date;

    private OnMonthClickListener onMonthClickListener;
    private boolean isClose;
    private String time;
    private int type;
    private int week=0;
    private List<SelectTimeBean> timeList = new ArrayList<>();

    public CustomGridView getGridView() {
        return gridView;
    }

    public void setGridView(CustomGridView gridView) {
        this.gridView = gridView;
    }



    public SelectMonthDayView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_monthday, this, true);
        initView();
    }

    private void initView() {
        gridView = (CustomGridView) findViewById(R.id.gridView);
        // The adapter is built on timeList, which is later cleared and refilled in place rather
        // than replaced, and each change reaches the grid through notifyDataSetChanged.
        adapter = new SelectMonthAdapter(timeList, context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener gets the bean before the selection moves, so during the callback
                // getDate() still returns the previous pick.
                if (onMonthClickListener != null) {

                    onMonthClickListener.onMonthClick((SelectTimeBean) adapter.getItem(position));
                }
                adapter.setSelectPosition(position);
                SelectTimeBean stb = (SelectTimeBean) adapter.getItem(position);
                setDate(stb.getDate());
                adapter.notifyDataSetChanged();
            }
        });


    }


    /**
     * type and isClose are only stored here. A null list leaves the current entries in place.
     */
    public void setMonthDay(ArrayList<TimeBean> select_date,int type,boolean isClose) {
        this.type=type;
        this.isClose= isClose;
        if (select_date != null) {
            this.select_date.clear();
            timeList.clear();
            this.select_date.addAll(select_date);
            // Each date must contain "-". isFirst is true when its second segment is "01". Entries
            // are appended to timeList after both lists are cleared here.
            for (int i = 0; i < this.select_date.size(); i++) {
                TimeBean tb = this.select_date.get(i);
                String[] day = tb.getDate().split("-");
                boolean isFirst = (TextUtils.equals(day[1], "01"));
                timeList.add(new SelectTimeBean(day[1], day[0], tb.getDay(), isFirst, 1, tb.getCur()==1));
            }
        }
        setUnShowDay();
    }

    private ArrayList<TimeBean> select_date = new ArrayList<>();


    /**
     * 在首日之前按其星期数插入占位项
     */
    private void setUnShowDay() {
        // The first real entry's getDayForWeek() gives the number of blank type-99 entries
        // inserted before it. A value of 3 puts three blanks in front, so the first day lands in
        // the fourth cell. An empty list or a value of 0 inserts none.
        int week = timeList.isEmpty() ? 0 : timeList.get(0).getDayForWeek();
        if (week!=0)
        for (int i = 0;i < week;i++) {
            timeList.add(0,new SelectTimeBean("","",0,false,99));
        }
        adapter.notifyDataSetChanged();
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public OnMonthClickListener getOnMonthClickListener() {
        return onMonthClickListener;
    }

    public void setOnMonthClickListener(OnMonthClickListener onMonthClickListener) {
        this.onMonthClickListener = onMonthClickListener;
    }

    public interface OnMonthClickListener {
        void onMonthClick(SelectTimeBean bean);
    }


}
