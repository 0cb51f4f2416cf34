/*
 * Bottom tab bar made of four TabItemViews, each inside a clickable container layout.
 * Initialization inflates the bar, hooks every container to onClick, and gives the items indexes 0
 * to 3 with their icons and labels. A click maps the container to an index and reports it to the
 * OnTabBarSelectedListener. It then calls setSelect, which passes the index to every item so that
 * only the matching item highlights.
 */
package com.renmenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.renmenix.R;

public class TabBar extends LinearLayout implements View.OnClickListener {
	private Context context;
	private TabItemView item_cake,item_order,item_xiawu,item_personal;
	private LinearLayout layout_xiawu,layout_cake,layout_order,layout_personal;
	/**
	 * Index of the last clicked tab; it starts at 0, so the first tab shows as selected after
	 * initView.
	 */
	private int selectid;
	private OnTabBarSelectedListener onTabBarSelectedListener;
	public interface OnTabBarSelectedListener{
		public void onTabBarSelectedLinstener(int selectedId);
	}
	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	private void init() {
		LayoutInflater.from(context).inflate(R.layout.l_layout_tabbar, this, true);
		initView();
	}
	
	/***
	 * 初始化view 布局
	 * */
	private void initView() {
		layout_xiawu = (LinearLayout) findViewById(R.id.layout_xiawu);
		layout_cake = (LinearLayout) findViewById(R.id.layout_cake);
		layout_order = (LinearLayout) findViewById(R.id.layout_order);
		layout_personal = (LinearLayout) findViewById(R.id.layout_personal);
		layout_xiawu.setOnClickListener(this);
		layout_cake.setOnClickListener(this);
		layout_order.setOnClickListener(this);
		layout_personal.setOnClickListener(this);
		
		item_xiawu = (TabItemView) findViewById(R.id.item_xiawu);
		item_cake = (TabItemView) findViewById(R.id.item_cake);
		item_order = (TabItemView) findViewById(R.id.item_order);
		item_personal = (TabItemView) findViewById(R.id.item_personal);
		item_xiawu.newInstance(0, R.drawable.tab_hightea_h,R.drawable.tab_hightea_n, "下午茶");
		item_cake.newInstance(1, R.drawable.tab_cake_h,R.drawable.tab_cake_n, "蛋糕");
		item_order.newInstance(2, R.drawable.tab_order_h,R.drawable.tab_order_n, "订单");
		item_personal.newInstance(3, R.drawable.tab_userprofiles_h,R.drawable.tab_userprofiles_n, "我的");
		// Each newInstance call leaves its own item highlighted, and this call turns off every
		// item except index 0.
		setSelect(selectid);
	}
	
	public void setPersonalVisbility(boolean isVisable){
		item_personal.setTipVisibility(isVisable);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// An id that is not listed keeps the previous selectid, and the listener is still notified
		// with that value.
		case R.id.layout_xiawu:
			selectid = 0;
			break;
		case R.id.layout_cake:
			selectid = 1;
			break;
		case R.id.layout_order:
			selectid = 2;
			break;
		case R.id.layout_personal:
			selectid = 3;
			break;
		default:
			break;
		}
		if(onTabBarSelectedListener!=null){
			onTabBarSelectedListener.onTabBarSelectedLinstener(selectid);
		}
		setSelect(selectid);
	}
	
	/**
	 * The parameter shadows the field, so this only changes the visuals; the stored selectid
	 * changes only in onClick. For example, setSelect(2) highlights only item_order, whose id is
	 * 2.
	 */
	public void setSelect(int selectid){
		item_xiawu.setSelectedBackground(selectid);
		item_cake.setSelectedBackground(selectid);
		item_order.setSelectedBackground(selectid);
		item_personal.setSelectedBackground(selectid);
	}

	public OnTabBarSelectedListener getOnTabBarSelectedListener() {
		return onTabBarSelectedListener;
	}

	public void setOnTabBarSelectedListener(
			OnTabBarSelectedListener onTabBarSelectedListener) {
		this.onTabBarSelectedListener = onTabBarSelectedListener;
	}


}
