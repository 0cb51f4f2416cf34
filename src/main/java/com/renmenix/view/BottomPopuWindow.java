/*
 * Share popup built from activity_share_payresult. The close icon dismisses it, and the three
 * share entries send their clicks to the caller's listener. setTextStr fills the price text. The
 * window fills the screen width, wraps its content height and does not take focus. The constructor
 * does not show it.
 */
package com.renmenix.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmenix.R;

public class BottomPopuWindow extends PopupWindow {

	private View view;
	private ImageView clsoeIv;
	private LinearLayout weixinShareLayout, weixinFriendLayout ,sinaLayout;
	private TextView priceTvSingleTv;

	
	public BottomPopuWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.activity_share_payresult, null);
		clsoeIv = (ImageView) view.findViewById(R.id.close_Iv);
		weixinShareLayout = (LinearLayout) view.findViewById(R.id.weixin_share);
		weixinFriendLayout = (LinearLayout) view.findViewById(R.id.weixin_friend);
		sinaLayout = (LinearLayout) view.findViewById(R.id.share_sina);
		priceTvSingleTv = (TextView) view.findViewById(R.id.priceTvSingle);
		// 关闭按钮
		clsoeIv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// 销毁弹出框
				dismiss();
			}
		});
		// One listener serves all three entries, so the caller has to tell them apart, for example
		// by view id.
		weixinShareLayout.setOnClickListener(itemsOnClick);
		weixinFriendLayout.setOnClickListener(itemsOnClick);
		sinaLayout.setOnClickListener(itemsOnClick);
		// 设置弹出窗体的View
		this.setContentView(view);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体不可获取焦点
		this.setFocusable(false);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);
	}
	
	/**
	 * Safe to call any time after construction, because the TextView is looked up in the
	 * constructor.
	 */
	public void setTextStr(String content){
		priceTvSingleTv.setText(content);
	}

}
