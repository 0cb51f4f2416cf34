/*
 * Compound LinearLayout that inflates l_layout_allshop into itself and shows a fixed "more brands"
 * label in its count TextView. launchBrand opens BrandActivity with the arguments "0" and "". Both
 * constructors share init, so the bar works from XML or from code.
 */
package com.renmenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.ui.activity.BrandActivity;

/**
 * 品牌入口View
 */
public class AllShopBar extends LinearLayout {
	private Context context;
	private TextView tv_allshop_count;
	
	public AllShopBar(Context c, AttributeSet attrs) {
		super(c, attrs);
		context = c;
		init();
	}
	public AllShopBar(Context c){
		super(c);
		context = c;
		init();
	}

	private void init() {
		LayoutInflater.from(context).inflate(R.layout.l_layout_allshop, this,
				true);
		initView();
		// Setting even an empty listener makes the view clickable, so taps are consumed here and
		// do nothing.
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
			}
		});
	}

	/**
	 * 进入品牌列表
	 */
	public void launchBrand() {
		BrandActivity.launch(context, "0", "");
	}

	private void initView() {
		tv_allshop_count = (TextView) findViewById(R.id.tv_allshop_count);
	}

	public void setBar(String count) {
		tv_allshop_count.setText("查看更多品牌");
	}
}
