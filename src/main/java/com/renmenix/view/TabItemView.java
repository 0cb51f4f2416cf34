/*
 * Single tab cell that shows an icon, a label and a tip dot. newInstance gives the cell an index
 * and its selected and unselected drawables. setSelectedBackground compares a passed index with
 * the cell's own index and sets either the highlighted or the plain icon and text color.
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

public class TabItemView extends LinearLayout{

	private Context context;
	private int id,bg_select,bg_unselect;
	private String name;
	private ImageView img ,img_mine_tip;
	private TextView tv;
	public TabItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init() {
		LayoutInflater.from(context).inflate(R.layout.l_layout_tabitem, this, true);
		initView();
	}
	
	/***
	 * 初始化view 布局
	 * */
	private void initView() {
		img=(ImageView) findViewById(R.id.img);
		tv=(TextView) findViewById(R.id.tv);
		img_mine_tip = (ImageView) findViewById(R.id.img_mine_tip);
	}

	/**
	 * 设置小红点的状态
	 * */
	public void setTipVisibility(boolean isVisable) {
		System.out.println("-----------isVisable = "+isVisable);
		// GONE is used instead of INVISIBLE, so a hidden dot takes no space.
		img_mine_tip.setVisibility(isVisable?View.VISIBLE:View.GONE);
	}
	
	/***
	 * @param id 数据id，根据id对比判断是否是选中状态
	 * @param bg1 选中背景图片
	 * @param bg2 未选中背景图片
	 * @param name 标签名称
	 * 
	 * **/
	public void newInstance(int id,int bg1,int bg2,String name){
		this.id = id;
		// The drawables must be stored before setSelectedBackground uses them. Because it passes
		// its own id, each item starts highlighted until the owner calls setSelectedBackground
		// with the real selection.
		setBackground(bg1, bg2);
		setSelectedBackground(id);
		setName(name);
	}
	
	/***
	 * 设置标签名称
	 * @param name 标签名称
	 * **/
	private void setName(String name){
		tv.setText(name);
	}
	
	public void setBackground(int bg1, int bg2){
		this.bg_select=bg1;
		this.bg_unselect=bg2;
	}
	
	/***
	 * 选中状态 前景颜色的处理
	 * @param id 数据id 与传入的id进行对比判断
	 * **/
	public void setSelectedBackground(int id){
		// An item with id 1 given 1 uses bg_select and the green color; given 0, it uses
		// bg_unselect and the gray color.
		if(this.id == id ){
			img.setBackgroundResource(bg_select);
			tv.setTextColor(context.getResources().getColor(R.color.select_green));
		}else{
			img.setBackgroundResource(bg_unselect);
			tv.setTextColor(context.getResources().getColor(R.color.gray_8E8E8E));
		}
	}

}
