/*
 * A compound button with an icon and a text that opens a full-screen dropdown popup. The
 * two-argument constructor reads four resource ids from XML (normal and pressed backgrounds and
 * icons), inflates the layout and applies the normal look. setPopupView must be called before a
 * click shows anything. The popup is built on the first click, the button then switches to the
 * pressed look and the popup opens below it. Every dismissal goes through onDismiss, which
 * restores the normal look and notifies the listener.
 */
package com.renmenix.popwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.util.Util;

public class PopupButton extends LinearLayout implements PopupWindow.OnDismissListener  {

	/**
	 * Kept for inflation, color lookups and building the popup.
	 */
	private Context context;
	//按钮的出现时需要图片和背景
	private int normalIcon;
	private int normalBg;
	//按钮的按下时需要图片和背景
	private int pressIcon;
	private int pressBg;
	//layout相关信息
	private int paddingTop;
	private int paddingLeft;
	private int paddingRight;
	private int paddingBottom;
	private ImageView img;
	private TextView tv;
	private PopupWindow popupWindow;
	/**
	 * Display size in pixels, used as both the popup's size and the height of the content view.
	 */
	private int screenWidth;
	private int screenHeight;
	private PopupButtonListener listener;
	
	/**
	 * Stores only the context. Inflation, attribute reading and the normal look are applied only
	 * by the two-argument constructor.
	 */
	public PopupButton(Context context) {
		super(context);
		this.context = context;
	}
	
	public PopupButton(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context;
		// Order matters: attributes come first so setNormal sees the resource ids, and initView
		// comes before initBtn because setNormal writes to img and tv.
		initAttrs(context, attrs);
		initView();
		initBtn(context);
	}
	
	private void initAttrs(Context context, AttributeSet attrs){
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.popupbtn);
		// Indices 0 to 3 follow the attribute order in the styleable. A default of -1 means unset,
		// and setPress and setNormal skip it.
		normalBg = typedArray.getResourceId(0, -1);
		pressBg = typedArray.getResourceId(1, -1);
		normalIcon = typedArray.getResourceId(2, -1);
		pressIcon = typedArray.getResourceId(3, -1);
		typedArray.recycle();
	}
	
	private void initView(){
		LayoutInflater.from(context).inflate(R.layout.l_layout_pop, this, true);
		img = (ImageView) findViewById(R.id.img);
		tv = (TextView) findViewById(R.id.tv);
	}
	/**
	 * 保留接口
	 * @param resid 图片id
	 */
	public void setImageViewBackground(int resid){
		img.setBackgroundResource(resid);
	}
	//初始化button,粗条设置
	private void initBtn(Context context){
		//设置paddingInfo
		paddingTop = this.getPaddingTop();
		paddingLeft = this.getPaddingLeft();
		paddingRight = this.getPaddingRight();
		paddingBottom = this.getPaddingBottom();
		setNormal();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = wm.getDefaultDisplay().getWidth();
		screenHeight = wm.getDefaultDisplay().getHeight();

	}
	
	//主动收起popupWindow
	public void hidePopup(){
		// Dismissing also triggers onDismiss, which runs setNormal, so the text color is reset
		// there as well.
		if(popupWindow != null){
			if(popupWindow.isShowing()){
				popupWindow.dismiss();
				tv.setTextColor(context.getResources().getColor(R.color.gray_8C8C8C));
			}
		}
	}

	public void setListener(PopupButtonListener mListener){
		this.listener = mListener;
	}
	
	//设置view
	public void setPopupView(final View view,final int titleheight){
		//设置当前点击事件
		this.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(popupWindow == null){
					//分类点击统计
					Util.sendEventToUmen(context,"下午茶点单页_分类");
					LinearLayout ll = new LinearLayout(context);
					// The content view is given the full screen height, matching the popup's
					// height.
					LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, screenHeight);
					view.setLayoutParams(params);
					ll.addView(view);
					popupWindow = new PopupWindow(ll,screenWidth,screenHeight);
					popupWindow.setFocusable(true);
					// A non-null background together with outside touchability lets a touch
					// outside the popup dismiss it.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.setOutsideTouchable(true);
					popupWindow.setOnDismissListener(PopupButton.this);
					// A tap on the wrapper that the content view does not consume closes the
					// popup.
					ll.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							popupWindow.dismiss();
						}
					});
				}
				if(listener != null){
					// The listener is told before the popup is shown.
					listener.onShow();
				}
				//更改当前的显示内容，同时刷新图片
				setPress();
				popupWindow.showAsDropDown(PopupButton.this);
			}
		});
	}





	
	/**
	 * 设置主要显示文字
	 * @param text 显示的text
	 */
	public void setPopText(String text){
		tv.setText(text);
	}
	/**
	 * 设置按下时文字改变等
	 */
	@SuppressLint("NewApi") private void setPress(){
		if(pressBg != -1){
			//进行相关背景的设置
			this.setBackgroundResource(pressBg);
			// The padding saved in initBtn is applied again because setting a background resource
			// can replace the view's padding with the drawable's.
			this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
		if(pressIcon != -1){
			Drawable drawable = getResources().getDrawable(pressIcon);
			// setBounds gives the drawable its intrinsic minimum size.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			img.setBackground(drawable);
		}
		tv.setTextColor(context.getResources().getColor(R.color.select_green));
	}
	/**
	 * 设置正常状态文字等
	 */
	@SuppressLint("NewApi") private void setNormal(){
		if(normalBg != -1){
			this.setBackgroundResource(normalBg);
			this.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
		if(normalIcon != -1){
			Drawable drawable = getResources().getDrawable(normalIcon);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			img.setBackground(drawable);
		}
		tv.setTextColor(context.getResources().getColor(R.color.gray_8C8C8C));
	}


	@Override
	public void onDismiss() {
		setNormal();
		if(listener != null){
			listener.onHide();
		}
	}
	
}
