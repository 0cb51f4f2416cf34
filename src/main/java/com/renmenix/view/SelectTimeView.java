/*
 * A grid of selectable time slots. initTimeView keeps the full list in timeListAll. Each
 * setTimeList call rebuilds the shown timeList from it, trimming around a marker entry "1"
 * according to isToday and type, then clears the current pick. Tapping a cell selects it in the
 * adapter and stores its text for getTime.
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
import com.renmenix.ui.adapter.SelectTimeAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectTimeView extends LinearLayout {


    private Context context;
    private CustomGridView gridView;
    private SelectTimeAdapter adapter;
    private String time;
    private List<String> timeList = new ArrayList<>();
    private List<String> timeListAll = new ArrayList<>();
    private int type;

    public CustomGridView getGridView() {
        return gridView;
    }

    public void setGridView(CustomGridView gridView) {
        this.gridView = gridView;
    }



    public SelectTimeView(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_select_time, this, true);
        initView();
    }

    /**
     * 设置时间列表动态生成逻辑
     * @param isToday
     */
    public void setTimeList(boolean isToday) {
        // Rebuilding the list makes any earlier pick stale, so both the stored time and the
        // adapter's selection are reset.
        addTimeList(isToday);
        setTime(null);
        adapter.setSelectPosition(-1);

    }

    private void addTimeList(boolean isToday) {
        // index is the first entry equal to "1", or -1 if there is none. For today with a type
        // other than 2, that entry and everything before it are dropped, so
        // ["8-10","10-12","1","14-16"] becomes ["14-16"]. In every other case only the marker is
        // removed. Without a marker, the list is shown unchanged.
        int index = -1;
        for (int i = 0;i < timeListAll.size();i++) {
            if (TextUtils.equals(timeListAll.get(i),"1")) {
                index = i;
                break;
            }
        }
        // The list is refilled in place, so timeList stays the same object that was handed to the
        // adapter.
        timeList.clear();
        timeList.addAll(timeListAll);

        if (isToday) {
            if (index != -1) {
                if (type != 2) {
                    for (int i = 0;i <=index;i++ ) {
                        timeList.remove(0);
                    }
                } else {
                    timeList.remove(index);
                }
            }
        } else {
            if (index !=-1)
            timeList.remove(index);
        }



        adapter.notifyDataSetChanged();
    }

    public void initTimeView(List<String> timeList ,int type,boolean isToday) {
        timeListAll.clear();
        timeListAll.addAll(timeList);
        this.type=type;
        setTimeList(isToday);
        adapter.notifyDataSetChanged();
    }

    private void initView() {
        gridView = (CustomGridView) findViewById(R.id.gridView);
        adapter = new SelectTimeAdapter(timeList, context);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                adapter.setSelectPosition(position);
                String stb = (String) adapter.getItem(position);
                setTime(stb);
                adapter.notifyDataSetChanged();
            }
        });
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
