/*
 * Lets the user pick a delivery date from a grid of cells and a time slot from a column of radio
 * buttons, then posts the combined text as a SendDateEvent through EventBus and closes. afterViews
 * sizes the grid columns from the screen width before it builds TimeAdapter, because each cell
 * reads the shared width field. It then fills the grid from the OrderPreBean's section dates and
 * the radio group from its section times. The grid click listener sets date and selected, and the
 * radio listeners set timeString. confirm needs both date and timeString set before it builds the
 * result.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbViewUtil;
import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.OrderPreBean;
import com.renmenix.event.SendDateEvent;
import com.renmenix.util.StringUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelAdapter;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_chosetime)
public class ChoseTimeActivity extends MobclickAgentActivity {

    @ViewById
    GridView gridView;

    @ViewById(R.id.group)
    RadioGroup group;

    /**
     * Only created when the intent carries an OrderPreBean; without one the grid has no adapter,
     * so no cell can be clicked.
     */
    private TimeAdapter timeAdapter;
    private String date;
    /**
     * Cell width in pixels. It is computed in afterViews before TimeAdapter exists, because
     * getView sizes every cell with it.
     */
    private int width;
    /**
     * Replaced by the bean's section times in afterViews; WheelViewAdapter reads this field for
     * its count and labels.
     */
    private List<String> times = new ArrayList<String>();

    @Click
    void confirm() {
        if (StringUtils.isEmpty(date)) {
            Toast.makeText(this, "请选择日期", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(timeString)) {
            showToast("请选择时间段");
        } else {
            // Section dates ("MM-dd") carry no year, so the current year is prefixed, or the next
            // one when the month lies before the current month. The result reads
            // "<year>-<date> <time>", with only the date trimmed.
            long time = System.currentTimeMillis();
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(time);
            int year = calendar.get(Calendar.YEAR);
            // Example: when the calendar month is 10 and the chosen date's month part is 3, 3 <
            // 10, so the next year is used. A month part equal to the current month keeps the
            // current year. A month part that is not a number makes parseInt throw
            // NumberFormatException.
            if (Integer.parseInt(date.trim().split("-")[0]) < calendar.get(Calendar.MONTH) + 1)
                year++;
            String str = year + "-" + date.trim() + " " + timeString;
            EventBus.getDefault().post(new SendDateEvent(str));
            finish();
        }
    }

    /**
     * Grid position of the chosen date, or -1 before any click. TimeAdapter reads this field to
     * decide which cell to highlight.
     */
    private int selected = -1;
    /**
     * Set only by a radio button's listener when it becomes checked; unchecking does not clear it.
     */
    private String timeString = null;

    @AfterViews
    void afterViews() {
        int count = 0;
        int line = 0;

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Screens narrower than 720 px get 3 columns, wider ones 4, and the dp value subtracted
        // from the width differs slightly between the two cases.
        if (screenWidth < 720) {
            line = 3;
            int dp = 36;
            // If AbViewUtil.dip2px returned 54 px for 36 dp on a 480 px screen, each column would
            // be (480 − 54) / 3 = 142 px.
            width = (int) (float) ((screenWidth - AbViewUtil.dip2px(this, dp)) / 3);
            gridView.setColumnWidth(width);
            gridView.setNumColumns(3);
        } else {
            line = 4;
            int dp = 37;
            width = (int) (float) ((screenWidth - AbViewUtil.dip2px(this, dp)) / 4);
            gridView.setColumnWidth(width);
            gridView.setNumColumns(4);
        }

        if (getIntent() != null && getIntent().getSerializableExtra("orderPreBean") != null) {
            OrderPreBean preBean = (OrderPreBean) getIntent().getSerializableExtra("orderPreBean");

            List<String> dates = preBean.getSection_date();

            timeAdapter = new TimeAdapter(this, dates);
            gridView.setAdapter(timeAdapter);
            // getCount reads the adapter's count, so this is the number of section dates.
            int size = gridView.getCount();
            // A ceiling division. Example: 7 dates in 3 columns give 7 / 3 = 2 with remainder 1,
            // so 3 rows.
            if (size % line > 0) {
                count = (size / line) + 1;
            } else {
                count = size / line;
            }
            // Each cell is 35 dp tall (see TimeAdapter). Example: 3 rows give 35·3 + 17 + 2 = 124
            // dp. With no dates, count is 0 and the result is 16 dp.
            int height = 35 * count + 17 + 1 * (count - 1);
            gridView.getLayoutParams().height = (int) AbViewUtil.dip2px(this, (float) height);
            times = preBean.getSection_time();
            // With null section times no buttons are added, so confirm keeps asking for a time.
            if (times != null) {
                fillTimeData(times);
            }

        }

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                date = (String) timeAdapter.getItem(position);
                selected = position;
                // Redraws every visible cell so that getView moves the green highlight to the new
                // position.
                timeAdapter.notifyDataSetChanged();

            }
        });

    }

    /**
     * RadioGroup keeps one checked RadioButton among its children. Checking one therefore unchecks
     * the previous button, whose listener restores the grey colours. The final text variable lets
     * each listener store its own slot.
     */
    private void fillTimeData(List<String> list) {

        for (int i = 0; i < list.size(); i++) {
            final String text = list.get(i);
            final RadioButton button = createBtn(text);
            button.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean checked) {

                    if (checked) {
                        timeString = text;
                        button.setBackgroundColor(getResources().getColor(R.color.item_bg));
                        button.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        button.setBackgroundColor(getResources().getColor(R.color.gray_F5F5F5));
                        button.setTextColor(getResources().getColor(R.color.gray_4F4F4F));
                    }
                }
            });

            // Full width and the timeselect_height dimension as height, one row per time slot.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(
                            R.dimen.timeselect_height));

            group.addView(button, params);
        }
    }

    /**
     * The transparent button drawable hides the radio mark, so the whole button acts as a text
     * tile. It starts black and only changes colour through the check listener.
     */
    private RadioButton createBtn(String text) {
        RadioButton radioBtn = new RadioButton(this);
        radioBtn.setText(text);
        radioBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        radioBtn.setButtonDrawable(android.R.color.transparent);
        radioBtn.setGravity(Gravity.CENTER);
        radioBtn.setTextColor(getResources().getColor(R.color.black));
        return radioBtn;
    }

    public static void launch(Context context, OrderPreBean preBean) {
        Intent intent = new Intent(context, ChoseTimeActivity_.class);
        if (preBean != null) {
            intent.putExtra("orderPreBean", preBean);
        }
        context.startActivity(intent);
    }

    /**
     * Wheel adapter over the shared times list. Its label views are 45 dp tall with 18 sp text,
     * and only the item at its own selected index is drawn white.
     */
    class WheelViewAdapter extends AbstractWheelAdapter {

        /**
         * Shadows the activity's selected field and starts at 1. setSelectedItem changes it and
         * notifies the wheel so it redraws.
         */
        private int selected = 1;

        public void setSelectedItem(int position) {
            this.selected = position;
            notifyDataChangedEvent();
        }

        @Override
        public int getItemsCount() {
            return times.size();
        }

        @Override
        public View getItem(final int index, View convertView, ViewGroup parent) {
            TextView textView = null;
            if (convertView == null) {
                textView = new TextView(ChoseTimeActivity.this);
                textView.setTextColor(getResources().getColor(R.color.gray_4F4F4F));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                textView.setGravity(Gravity.CENTER);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                        AbsListView.LayoutParams.MATCH_PARENT, (int) AbViewUtil.dip2px(
                                ChoseTimeActivity.this, 45f));
                textView.setLayoutParams(params);
                convertView = textView;
            } else {
                textView = (TextView) convertView;
            }
            if (selected == index) {
                textView.setTextColor(getResources().getColor(R.color.white));
            } else {
                textView.setTextColor(getResources().getColor(R.color.gray_4F4F4F));
            }
            textView.setText(times.get(index));
            return convertView;
        }

    }

    /**
     * Grid adapter for the section dates. It builds plain TextView cells in code, sized from the
     * activity's width field.
     */
    class TimeAdapter extends ArrayAdapter<String> {
        private Context context;
        private List<String> objects;

        public TimeAdapter(Context context, List<String> objects) {
            // Resource id 0 is passed because getView creates its own TextViews instead of
            // inflating a layout.
            super(context, 0, objects);
            this.context = context;
            this.objects = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            TextView textView = null;
            if (convertView == null) {
                textView = new TextView(context);
                AbsListView.LayoutParams params = new AbsListView.LayoutParams(width,
                        (int) AbViewUtil.dip2px(context, 35f));

                textView.setLayoutParams(params);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                textView.setGravity(Gravity.CENTER);
                convertView = textView;
            } else {
                textView = (TextView) convertView;
            }
            textView.setText(objects.get(position));
            // This is the activity's selected field; -1 leaves every cell grey.
            if (selected == position) {
                textView.setTextColor(getResources().getColor(R.color.white));
                textView.setBackgroundColor(context.getResources().getColor(R.color.green));
            } else {
                textView.setTextColor(getResources().getColor(R.color.gray_4F4F4F));
                textView.setBackgroundColor(context.getResources().getColor(R.color.gray_F5F5F5));
            }
            return convertView;
        }

    }

}
