/*
 * Shows the payment methods that the caller allows and returns the code of the one the user picks.
 * launch passes the allowed codes as strings under "pay_source", together with date/time lists and
 * goodsType, and starts the screen for a result. initViews reads the extras and makes visible the
 * rows whose code appears in the list, then registers this activity as the click listener for the
 * four rows. onClick records the tapped row's code and swaps the check images, and commitPay
 * returns that code or shows a toast when nothing is chosen.
 */
package com.renmenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.base.BaseActivity;
import com.renmenix.base.MobclickAgentActivity;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Implements View.OnClickListener so one switch in onClick handles all four rows.
 */
@EActivity(R.layout.activity_select_pay_way)
public class LXSelectPayWayActivity extends MobclickAgentActivity implements View.OnClickListener {
    
    @ViewById
    RelativeLayout rl_weixin_pay_layout;
    
    @ViewById
    RelativeLayout rl_zhifubao_layout;
    
    @ViewById
    RelativeLayout rl_zhifubao_web_layout;
    
    @ViewById
    RelativeLayout rl_cod_layout;
    
    @ViewById
    TextView tv_weixin_pay;
    
    @ViewById
    TextView tv_zhifubao_pay;
    
    @ViewById
    TextView tv_zhifubao_web;
    
    @ViewById
    ImageView img_weixin_select;
    
    @ViewById
    ImageView img_zhifubao;
    
    @ViewById
    ImageView img_zhifubao_web;
    
    @ViewById
    ImageView img_cod;
    
    /**
     * Codes arrive as strings and are matched with contains in showPayWays.
     */
    private List<String> paySource;
    
    private ArrayList<String> selectionData;
    
    private ArrayList<String> selectionTimes;
    
    /**
     * Read from the Intent, defaulting to 0 when absent.
     */
    private int goodsType = 0;
    
    /**
     * -1 means no method chosen yet. Otherwise it holds the tapped row's code, the same number as
     * its string in paySource. For example, tapping rl_cod_layout stores 4, which matches "4".
     */
    private int selectedTvIndex = -1;
    
    
    @AfterViews
    void initViews() {
        
        if (getIntent() != null) {
            paySource = getIntent().getStringArrayListExtra("pay_source");
            selectionData = getIntent().getStringArrayListExtra("selection_data");
            selectionTimes = getIntent().getStringArrayListExtra("selection_time");
            goodsType = getIntent().getIntExtra("goodsType", 0);
            // showPayWays runs only when an Intent is present. A null list leaves every row's
            // visibility as the layout defines it.
            showPayWays(paySource);
        }
        
        // Listeners are set on all four rows whether or not they were made visible.
        setLinstener();
    }
    
    /**
     * Each code is checked on its own, so the order of the list and any duplicates have no effect.
     * A code not among the four listed is ignored.
     */
    private void showPayWays(List<String> mpaySource) {
        if (mpaySource != null) {
            if (mpaySource.contains("1")) {
                rl_zhifubao_layout.setVisibility(View.VISIBLE);
            }
            if (mpaySource.contains("2")) {
                rl_zhifubao_web_layout.setVisibility(View.VISIBLE);
            }
            if (mpaySource.contains("4")) {
                rl_cod_layout.setVisibility(View.VISIBLE);
            }
            
            if (mpaySource.contains("7")) {
                rl_weixin_pay_layout.setVisibility(View.VISIBLE);
            }
        }
    }
    
    private void setLinstener() {
        rl_weixin_pay_layout.setOnClickListener(this);
        rl_zhifubao_layout.setOnClickListener(this);
        rl_zhifubao_web_layout.setOnClickListener(this);
        rl_cod_layout.setOnClickListener(this);
    }
    
    
    /**
     * The context is cast to BaseActivity, and the result comes back with request code 2. Null
     * lists are skipped rather than stored.
     */
    public static void launch(Context context, ArrayList<String> paySource,
            ArrayList<String> selectDate, ArrayList<String> selectTime, int goodsType) {
        Intent i = new Intent(context, LXSelectPayWayActivity_.class);
        if (paySource != null)
            i.putStringArrayListExtra("pay_source", paySource);
        if (selectDate != null)
            i.putStringArrayListExtra("selection_data", selectDate);
        if (selectTime != null)
            i.putStringArrayListExtra("selection_time", selectTime);
        i.putExtra("goodsType", goodsType);
        ((BaseActivity) context).startActivityForResult(i, 2);
    }
    
    @Override
    public void onClick(View v) {
        // Each case stores one code and shows btn_select_s on its own image and btn_select_n on
        // the other three. As a result, at most one row ever looks selected. Ids not listed fall
        // to default and change nothing.
        switch (v.getId()) {
            case R.id.rl_weixin_pay_layout:
                selectedTvIndex = 7;
                img_weixin_select.setImageResource(R.drawable.btn_select_s);
                img_zhifubao.setImageResource(R.drawable.btn_select_n);
                img_zhifubao_web.setImageResource(R.drawable.btn_select_n);
                img_cod.setImageResource(R.drawable.btn_select_n);
                break;
            case R.id.rl_zhifubao_layout:
                selectedTvIndex = 1;
                img_weixin_select.setImageResource(R.drawable.btn_select_n);
                img_zhifubao.setImageResource(R.drawable.btn_select_s);
                img_zhifubao_web.setImageResource(R.drawable.btn_select_n);
                img_cod.setImageResource(R.drawable.btn_select_n);
                
                break;
            case R.id.rl_zhifubao_web_layout:
                selectedTvIndex = 2;
                img_weixin_select.setImageResource(R.drawable.btn_select_n);
                img_zhifubao.setImageResource(R.drawable.btn_select_n);
                img_zhifubao_web.setImageResource(R.drawable.btn_select_s);
                img_cod.setImageResource(R.drawable.btn_select_n);
                
                break;
            case R.id.rl_cod_layout:
                selectedTvIndex = 4;
                img_weixin_select.setImageResource(R.drawable.btn_select_n);
                img_zhifubao.setImageResource(R.drawable.btn_select_n);
                img_zhifubao_web.setImageResource(R.drawable.btn_select_n);
                img_cod.setImageResource(R.drawable.btn_select_s);
                
                break;
            default:
                break;
        }
    }
    
    @Click(R.id.commit)
    void commitPay() {
        Bundle bundle = new Bundle();
        // Until a row is tapped, the value stays -1 and commit only shows the toast without
        // finishing.
        if (selectedTvIndex != -1) {
            bundle.putInt("selectIndex", selectedTvIndex);
            Intent i = new Intent();
            // The caller reads getBundleExtra("data").getInt("selectIndex").
            i.putExtra("data", bundle);
            setResult(Activity.RESULT_OK, i);
            finish();
        } else {
            showToast("请选择支付方式");
        }
    }
}
