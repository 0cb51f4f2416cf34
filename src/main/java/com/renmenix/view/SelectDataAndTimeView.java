/*
 * A popup for picking a delivery date and a time slot. Dates fill a GridView of 3 or 4 columns,
 * chosen by screen width, whose adapter highlights the tapped cell. Time slots become radio
 * buttons in a RadioGroup. The two picks are kept in date and timeString. showAtLocation and
 * dismiss add and remove a dimming overlay on the activity window around the popup. Confirming
 * needs both picks, prefixes a year, and hands the result to the SendDate callback and to a
 * SendDateEvent on the default EventBus before dismissing.
 */
package com.renmenix.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbViewUtil;
import com.renmenix.R;
import com.renmenix.event.SendDateEvent;
import com.renmenix.util.ScreenUtils;
import com.renmenix.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 预约送达的选择时间
 *
 */
public class SelectDataAndTimeView extends PopupWindow implements View.OnClickListener {

    private Button submit;
    private GridView gridView;
    private RadioGroup group;
    private String timeString;
    private TimeAdapter timeAdapter;
    private int selected = -1;
    private Context context;
    private View view; //透明窗口
    private ImageView closeImage;
    private String date;
    private SendDate sendDates;
    private View contentView;
    private int width;

    /**
     * timess supplies the date labels for the grid and timesss the slot labels; slots are built
     * only when timess is non-null. The popup spans the full width and three quarters of the
     * display height, e.g. 1440 px on a 1920 px tall screen.
     */
    public SelectDataAndTimeView(Context context, ArrayList<String> timess, ArrayList<String> timesss) {
        super();
        this.context = context;
        contentView = View.inflate(context, R.layout.activity_chosetime,
                null);
        setContentView(contentView);

        setBackgroundDrawable(new BitmapDrawable());
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        int height = (context.getResources().getDisplayMetrics().heightPixels) * 3 / 4;
        setHeight(height);
        setAnimationStyle(R.style.PopupAnimation);// 设置动画
        init(contentView, timess, timesss);
    }

    private void init(View contentView, ArrayList<String> timess, ArrayList<String> timesss) {
        submit = (Button) contentView.findViewById(R.id.confirm);
        submit.setOnClickListener(this);
        closeImage = (ImageView) contentView.findViewById(R.id.close_image);
        closeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dismiss();

            }
        });

        gridView = (GridView) contentView.findViewById(R.id.gridView);
        group = (RadioGroup) contentView.findViewById(R.id.group);
        // Screens under 720 px wide get 3 columns and wider ones get 4. Each column is the screen
        // width minus a dp margin, divided by the count. For a 1080 px screen where dip2px gives
        // 111 px, (1080 - 111) / 4 = 242.25, which truncates to 242.
        int deviceWidth = context.getResources().getDisplayMetrics().widthPixels;
        float substaction = 0;
        int numCulume = 0;
        if (deviceWidth < 720) {
            substaction = AbViewUtil.dip2px(context, 36f);
            width = (int) ((deviceWidth - substaction) / 3f);
            gridView.setColumnWidth(width);
            gridView.setNumColumns(3);
            numCulume = 3;
        } else {
            substaction = AbViewUtil.dip2px(context, 37f);
            width = (int) ((deviceWidth - substaction) / 4f);
            gridView.setColumnWidth(width);
            gridView.setNumColumns(4);
            numCulume = 4;
        }
        // With null dates the grid gets no adapter and no slot buttons are built, so date can
        // never be set and confirm always shows the date toast.
        if (timess != null) {
            timeAdapter = new TimeAdapter(context, timess);
            gridView.setAdapter(timeAdapter);
            int numItems = gridView.getCount();
            int remainNum = numItems % numCulume;
            int numRow = 0;
            if (remainNum > 0) {
                numRow = numItems / numCulume + 1 ;
            } else {
                numRow = numItems / numCulume;
            }
            if (timesss != null) {
                fillTimeData(timesss);
            }
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // Storing the position and refreshing makes getView repaint every visible
                    // cell, so only the newly tapped one keeps the selected style.
                    date = timeAdapter.getItem(position);
                    selected = position;
                    timeAdapter.notifyDataSetChanged();

                }
            });
        } else {
            Toast.makeText(context, "没有数据", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The context must be an Activity whose decor view is a FrameLayout, or the casts fail. A
        // fresh translucent black view covering the window is added on each call, before the popup
        // itself is shown.
        Activity act = (Activity) context;
        FrameLayout parentContent = (FrameLayout) act.getWindow()
                .getDecorView();
        view = new View(act);
        view.setBackgroundColor(Color.parseColor("#55000000"));
        parentContent.addView(view);
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        // The overlay is removed only while it is attached. Both the close icon and confirm reach
        // this path.
        if (view.getParent() != null) {
            Activity act = (Activity) context;
            FrameLayout parentContent = (FrameLayout) act.getWindow()
                    .getDecorView();
            parentContent.removeView(view);
        }
        super.dismiss();
    }

    private void fillTimeData(List<String> timess) {
        for (int i = 0; i < timess.size(); i++) {
            final String text = timess.get(i);
            final RadioButton button = createBtn(text, timess);
            // The RadioGroup keeps one button checked at a time, and every change of state
            // restyles that button. The previously checked button therefore returns to a white
            // background with gray text. timeString holds the text of the last checked slot.
            button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        timeString = text;
                        button.setBackgroundResource(R.drawable.time_selectedbg);

                        button.setTextColor(context.getResources()
                                .getColor(R.color.white));

                    } else {
                        button.setBackgroundColor(context.getResources()
                                .getColor(R.color.white));
                        button.setTextColor(context.getResources().getColor(
                                R.color.gray_4F4F4F));
                    }

                }
            });
            group.addView(button);
        }

    }

    private RadioButton createBtn(String text, List<String> timess) {
        int size = timess.size();
        RadioButton radioBtn = new RadioButton(context);
        // Each slot label needs a "-" with text after it, or time[1] is out of range.
        // "09:00-11:00" is shown as three lines: "09:00", "-" and "11:00".
        String[] time = text.split("-");
        radioBtn.setText(time[0] + ("\n") + "-" + ("\n") + time[1]);
        radioBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        // The transparent button drawable hides the radio circle, so the button looks like a plain
        // tile.
        radioBtn.setButtonDrawable(android.R.color.transparent);
        radioBtn.setGravity(Gravity.CENTER);
        radioBtn.setPadding(15, 2, 15, 2);
        radioBtn.setTextColor(context.getResources().getColor(R.color.black));
        // The screen width is split evenly among all slots, minus twice the horizontal padding. On
        // a 1080 px screen with 3 slots and 16 px padding, that gives 360 - 32 = 328 px.
        int width = (ScreenUtils.getScreenWidth(context) / size)
                - context
                .getResources()
                .getDimensionPixelSize(R.dimen.global_paddingLeft_paddingRight)
                * 2;
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        radioBtn.setLayoutParams(params);
        return radioBtn;
    }

    class TimeAdapter extends ArrayAdapter<String> {
        private List<String> objects;
        private Context context;

        public TimeAdapter(Context context, List<String> objects) {
            super(context, 0, objects);
            this.context = context;
            this.objects = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView textView = null;

            // Recycled cells keep their old styling, so both branches below set the text color and
            // the background on every bind.
            if (convertView == null) {
                textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
                textView.setBackgroundColor(context.getResources().getColor(
                        R.color.white));

                textView.setGravity(Gravity.CENTER);
                textView.setPadding(10, 10, 10, 10);
                convertView = textView;
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(objects.get(position));
            // selected is the popup's field, written by the grid's click listener.
            if (selected == position) {
                textView.setTextColor(context.getResources().getColor(
                        R.color.white));
                textView.setBackgroundDrawable(context.getResources()
                        .getDrawable(R.drawable.time_selectedbg));
            } else {
                textView.setTextColor(context.getResources().getColor(
                        R.color.gray_4F4F4F));
                textView.setBackgroundColor(context.getResources().getColor(
                        R.color.white));

            }

            return convertView;
        }
    }

    @Override
    public void onClick(View arg0) {

        switch (arg0.getId()) {
            case R.id.confirm:

                confirm();

                break;
            default:
                break;
        }

    }

    void confirm() {
        // The date is checked before the time, so with neither picked only the date toast appears.
        if (StringUtils.isEmpty(date)) {
            Toast.makeText(context, "请选择日期", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(timeString)) {
            Toast.makeText(context, "请选择时间段", Toast.LENGTH_SHORT).show();
        } else {
            long currentTime = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(currentTime);
            int year = calendar.get(Calendar.YEAR);
            // The date's first "-" segment is compared with the current month. Picking 1 while the
            // clock is in month 12 moves to the next year; picking 12 in month 12 keeps the
            // current year.
            if (Integer.parseInt(date.trim().split("-")[0]) < calendar.get(Calendar.MONTH) + 1) {
                year++;
            }
            // Result has the form "<year>-<trimmed date> <time range>". The year comes from the
            // device clock, plus one when the chosen month lies before the current month.
            String aimDate = year + "-" + date.trim() + " " + timeString;
            // sendDates is called without a null check, so getDate(SendDate) must be called before
            // the user can confirm.
            sendDates.getDate(aimDate);
            EventBus.getDefault().post(new SendDateEvent(aimDate));
            dismiss();
        }
    }


    public static interface SendDate {
        public void getDate(String date);
    }

    /**
     * Registers the callback that confirm passes the final string to; a later call replaces it.
     */
    public void getDate(SendDate dates) {
        sendDates = dates;
    }

}
