/*
 * A title bar with a location row and a search icon. Tapping the row opens LocationActivity and
 * tapping the icon opens LXSearchActivity, and each tap also sends an event through
 * Util.sendEventToUmen. Callers push the address text in through setLocationAddress.
 */
package com.renmenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.ui.activity.LXSearchActivity;
import com.renmenix.ui.activity.LocationActivity;
import com.renmenix.util.Util;

/**
 * 下午茶主页的title 包括定位 和 搜索的titlebar
 *
 */
public class PmLocationTitleView extends LinearLayout implements View.OnClickListener{

	private Context context;
	
	private TextView tv_location;
	
	private ImageView img_search;
	
	private LinearLayout layout_location;
	
	public PmLocationTitleView(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PmLocationTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		// Attaches the inflated layout to this view so the lookups in initView can find the
		// children.
		LayoutInflater.from(context).inflate(R.layout.layout_pmlocationtitle, this, true);
		initView();
		
	}
	
	private void initView() {
		tv_location = (TextView) findViewById(R.id.tv_location);
		img_search = (ImageView) findViewById(R.id.img_search);
		layout_location = (LinearLayout) findViewById(R.id.layout_location);
		
		//设置监听
		img_search.setOnClickListener(this);
		// The whole location row is clickable, not just the address text.
		layout_location.setOnClickListener(this);
	}
	/**
	 * 设置定位服务提供的位置
	 * @Title: setLocationAddress
	 */
	public void setLocationAddress(String address) {
		// Only replaces the shown text; it does not affect what a tap on the row opens.
		tv_location.setText(address);
		
	}
	
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.layout_location:
			Util.sendEventToUmen(context, "下午茶首页_定位");
			LocationActivity.launch(context);
			break;
		case R.id.img_search:
			// Here the activity is launched before the event is sent, the reverse of the location
			// case.
			LXSearchActivity.launch(context);
			Util.sendEventToUmen(context, "下午茶首页_搜索");
			break;
		default:
			break;
		}
	}
	

	
}
