/*
 * Lets the user pick a payment method and, for goods type 2, a delivery time, then returns the
 * choice to the caller. launch passes the allowed pay sources, the date and time lists and the
 * goods type as extras, and starts this screen for a result with request code 2. afterView sizes
 * the four payment views and shows and wires only those whose code is in the pay source list. Each
 * wired view stores its code in selectedTvIndex and restyles all four so that only it looks
 * selected. submitClick packs the code, plus the date for type 2, into a Bundle under "data" and
 * finishes with RESULT_OK.
 */
package com.renmenix.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.renmenix.R;
import com.renmenix.base.BaseActivity;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.SelectDataAndTimeView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_payanddate)
public class PayAndDateSelectActivity extends MobclickAgentActivity {

	@ViewById(R.id.cash)
	TextView textViewCash;
	@ViewById(R.id.alipyclient)
	TextView textViewClient;
	@ViewById(R.id.alipyweb)
	TextView textViewWeb;
	@ViewById(R.id.weixin)
	TextView textViewWX;
	@ViewById(R.id.select_time)
	RelativeLayout selectTime;
	@ViewById(R.id.submit)
	Button submitBtn;
	@ViewById(R.id.titleBar)
	LXTitleBarView titlebr;
	@ViewById(R.id.select_timetv)
	TextView selectTimeTv;

	/**
	 * Half the screen width minus 40 px, so two views fit per row; for example a 1080 px screen
	 * gives 500.
	 */
	private int btn_width;
	/**
	 * -1 means nothing is picked yet; otherwise it holds the code of the tapped view: 1, 2, 4 or
	 * 7.
	 */
	private int selectedTvIndex = -1;

	/**
	 * 1 shows a fixed delivery text and disables time picking; 2 enables the picker and makes a
	 * date required; other values do neither.
	 */
	private int goodsType;

	private SelectDataAndTimeView selectTimeView;
	/**
	 * Set only by the picker callback; submitClick requires it for goods type 2.
	 */
	private String backData;
	private List<String> paySource;
	private ArrayList<String> selectionData;
	private ArrayList<String> selectionTimes;

	@AfterViews
	void afterView() {
		titlebr.setTitle("选择支付及配送方式");

		btn_width = AbAppUtil.getDisplayMetrics(this).widthPixels / 2 - 40;

		textViewClient.setWidth(btn_width);
		textViewWeb.setWidth(btn_width);
		textViewCash.setWidth(btn_width);
		textViewWX.setWidth(btn_width);

		if (getIntent() != null) {
			paySource = getIntent().getStringArrayListExtra("pay_source");
			selectionData = getIntent().getStringArrayListExtra(
					"selection_data");
			selectionTimes = getIntent().getStringArrayListExtra(
					"selection_time");
			goodsType = getIntent().getIntExtra("goodsType", 0);
			if (goodsType == 1) {
				selectTimeTv.setText("下单后一小时送达");
				findViewById(R.id.subbfix).setVisibility(View.GONE);
			}
			// A null pay source list wires no payment view, so submitClick can only answer with
			// the prompt to choose a payment method.
			showPayWays(paySource);
		}

	}

	/**
	 * 选择配送时间
	 */
	@Click(R.id.select_time)
	void selectTime() {
		// Only goods type 2 opens the picker; a new popup is built on every click from the lists
		// passed by launch and shown at the bottom of the window.
		if (goodsType == 2) {
			selectTimeView = new SelectDataAndTimeView(this, selectionData,
					selectionTimes);
			selectTimeView.setFocusable(true);
			selectTimeView.showAtLocation(submitBtn, Gravity.BOTTOM, 0, 0);
			// The callback stores the chosen text and displays it, so a later pick overwrites an
			// earlier one.
			selectTimeView.getDate(new SelectDataAndTimeView.SendDate() {
				@Override
				public void getDate(String date) {
					backData = date;
					selectTimeTv.setText(backData);
				}
			});
		}

	}

	/**
	 * 提交
	 */
	@Click(R.id.submit)
	void submitClick() {
		// A payment choice is required first. A date is required only for goods type 2, and other
		// types return without one. Example: type 2 with code 4 and no date shows the time prompt
		// and stays open.
		Bundle bundleData = new Bundle();
		if (selectedTvIndex != -1) {
			bundleData.putInt("selectIndex", selectedTvIndex);
			if (goodsType == 2) {
				if (StringUtils.isEmpty(backData)) {
					showToast("请选择配送时间");
					return;
				}
				bundleData.putString("date", backData);
			}
			Intent intent = new Intent();
			intent.putExtra("data", bundleData);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			showToast("请选择支付方式");
		}
	}

	/***
	 * 显示支付方式
	 */
	private void showPayWays(List<String> paySource) {
		// The codes "1", "2", "4" and "7" each enable one view, whose listener stores the same
		// number in selectedTvIndex.
		if (paySource != null) {
			if (paySource.contains("1")) {
				textViewClient.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectedTvIndex = 1;
						textViewClient.setBackgroundResource(R.drawable.paybtnselected);
						textViewClient
								.setTextColor(getResources().getColor(
										R.color.white));
						textViewWeb.setBackgroundResource(R.drawable.paybtn);
						textViewWeb.setTextColor(getResources().getColor(
								R.color.gray_8C8C8C));
						textViewCash.setBackgroundResource(R.drawable.paybtn);
						textViewCash.setTextColor(getResources().getColor(
								R.color.gray_8C8C8C));
						textViewWX.setBackgroundResource(R.drawable.paybtn);
						textViewWX.setTextColor(getResources().getColor(
								R.color.gray_8C8C8C));
					}
				});
				textViewClient.setVisibility(View.VISIBLE);
			}

			if (paySource.contains("2")) {
				textViewWeb.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectedTvIndex = 2;
						textViewClient.setBackgroundResource(R.drawable.paybtn);
						textViewClient.setTextColor(getResources().getColor(
								R.color.gray_8C8C8C));
						textViewCash.setTextColor(getResources().getColor(
								R.color.gray_8C8C8C));
						textViewWX.setTextColor(getResources().getColor(
								R.color.gray_8C8C8C));
						textViewCash.setBackgroundResource(R.drawable.paybtn);
						textViewWX.setBackgroundResource(R.drawable.paybtn);
						textViewWeb.setBackgroundResource(R.drawable.paybtnselected);
						textViewWeb.setTextColor(getResources().getColor(
								R.color.white));
					}
				});
				textViewWeb.setVisibility(View.VISIBLE);
			}

			// Code "4" wires textViewCash; its listener stores 4.
			if (paySource.contains("4")) {
				textViewCash.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectedTvIndex = 4;
						textViewClient.setTextColor(getResources().getColor(
								R.color.gray_8C8C8C));
						textViewWX.setTextColor(getResources().getColor(
								R.color.gray_8C8C8C));
						textViewWeb.setTextColor(getResources().getColor(
								R.color.gray_8C8C8C));
						textViewClient.setBackgroundResource(R.drawable.paybtn);
						textViewWX.setBackgroundResource(R.drawable.paybtn);
						textViewWeb.setBackgroundResource(R.drawable.paybtn);
						textViewCash.setBackgroundResource(R.drawable.paybtnselected);
						textViewCash.setTextColor(getResources().getColor(
								R.color.white));
					}
				});
				textViewCash.setVisibility(View.VISIBLE);

			}

			// Code "7" wires textViewWX; its listener stores 7.
			if (paySource.contains("7")) {
				textViewWX.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectedTvIndex = 7;
						textViewCash.setTextColor(getResources().getColor(
								R.color.gray_8C8C8C));
						textViewWeb.setTextColor(getResources().getColor(
								R.color.gray_8C8C8C));
						textViewClient.setTextColor(getResources().getColor(
								R.color.gray_8C8C8C));
						textViewClient.setBackgroundResource(R.drawable.paybtn);
						textViewWeb.setBackgroundResource(R.drawable.paybtn);
						textViewCash.setBackgroundResource(R.drawable.paybtn);
						textViewWX.setBackgroundResource(R.drawable.paybtnselected);
						textViewWX.setTextColor(getResources().getColor(
								R.color.white));
					}
				});
				textViewWX.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * context must be a BaseActivity, because of the cast used to start for a result. Null lists
	 * are not put in the intent, so the started screen reads null for them.
	 */
	public static void launch(Context context, ArrayList<String> paySource,
			ArrayList<String> selectionData, ArrayList<String> selectionTimes, int goodsType) {
		Intent intent = new Intent(context, PayAndDateSelectActivity_.class);
		if (paySource != null) {
			intent.putStringArrayListExtra("pay_source", paySource);
		}

		if (selectionData != null) {
			intent.putStringArrayListExtra("selection_data", selectionData);
		}

		if (selectionTimes != null) {
			intent.putStringArrayListExtra("selection_time", selectionTimes);
		}

		intent.putExtra("goodsType", goodsType);

		((BaseActivity) context).startActivityForResult(intent, 2);
	}

}
