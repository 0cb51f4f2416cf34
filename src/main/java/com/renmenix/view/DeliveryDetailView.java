/*
 * Shows an order's four-step delivery progress track. setView keeps the location bean and calls
 * setViewData, which copies the four timestamps into their text views. It then paints each step's
 * name box, time box and icon with a selected (_s) or normal (_n) drawable, chosen by the order
 * state. State 5 also sets isLight, which starts a loop in which lightRun and the Handler
 * alternate the third icon. onAttachedToWindow restarts that loop while isLight is set, and
 * onDetachedFromWindow clears everything queued on the Handler. setCourierVisible and
 * setOrderFinishText change other parts of the layout independently of the state.
 */
package com.renmenix.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.OrderDetail;
import com.renmenix.bean.OrderLocationBean;

public class DeliveryDetailView extends LinearLayout{

	private RelativeLayout layout_dstate1_name,layout_dstate2_name,layout_dstate3_name,layout_dstate4_name;
	private RelativeLayout layout_dstate1_time,layout_dstate2_time,layout_dstate3_time,layout_dstate4_time;
	private TextView tv_dstate1_time,tv_dstate2_time,tv_dstate3_time,tv_dstate4_time,tv_order_finish;
	private ImageView img_progress1,img_progress2,img_progress3,img_progress4;
	private LinearLayout ll_courier_layout;
	private LinearLayout layout_delivery;
	private Context context;
	private OrderLocationBean location_info;
	/**
	 * state holds the value last passed through setViewData and is read by the click listener;
	 * isSpeed is parsed from getIs_speed on every setViewData call.
	 */
	private int state,isSpeed;
	/**
	 * True only after setViewData has handled state 5; handleMessage checks it before every
	 * reschedule, so it is the switch that keeps the blink loop running.
	 */
	private boolean isLight;
	/**
	 * Counts blink ticks; lightRun uses its parity to pick the next icon.
	 */
	private int lightcount=0;
	
	/**
	 * Only the XML-inflation constructor exists, so this view is built from a layout file.
	 */
	public DeliveryDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		// attachToRoot is true, so the inflated children become children of this LinearLayout;
		// that is why initView can call findViewById on this, and why init must run before
		// initView.
		LayoutInflater.from(context)
				  .inflate(R.layout.layout_deliverydetail, this, true);
		this.context=context;
		initView();
	}
	
	/**
	 * orderDetail must be non-null. Its getIs_speed value must parse as an int, or setViewData
	 * throws NumberFormatException before any view is updated.
	 */
	public void setView(OrderDetail orderDetail,OrderLocationBean location_info){
		this.location_info=location_info;
		setViewData(orderDetail);
	}
	
	private void initView(){
		layout_dstate1_name=(RelativeLayout) findViewById(R.id.layout_dstate1_name);
		layout_dstate2_name=(RelativeLayout) findViewById(R.id.layout_dstate2_name);
		layout_dstate3_name=(RelativeLayout) findViewById(R.id.layout_dstate3_name);
		layout_dstate4_name=(RelativeLayout) findViewById(R.id.layout_dstate4_name);
		layout_dstate1_time=(RelativeLayout) findViewById(R.id.layout_dstate1_time);
		layout_dstate2_time=(RelativeLayout) findViewById(R.id.layout_dstate2_time);
		layout_dstate3_time=(RelativeLayout) findViewById(R.id.layout_dstate3_time);
		layout_dstate4_time=(RelativeLayout) findViewById(R.id.layout_dstate4_time);
		tv_dstate1_time=(TextView) findViewById(R.id.tv_dstate1_time);
		tv_dstate2_time=(TextView) findViewById(R.id.tv_dstate2_time);
		tv_dstate3_time=(TextView) findViewById(R.id.tv_dstate3_time);
		tv_dstate4_time=(TextView) findViewById(R.id.tv_dstate4_time);
		tv_order_finish=(TextView) findViewById(R.id.tv_order_finish);
		img_progress1=(ImageView) findViewById(R.id.img_progress1);
		img_progress2=(ImageView) findViewById(R.id.img_progress2);
		img_progress3=(ImageView) findViewById(R.id.img_progress3);
		img_progress4=(ImageView) findViewById(R.id.img_progress4);
		ll_courier_layout=(LinearLayout) findViewById(R.id.ll_courier_layout);
		layout_delivery=(LinearLayout) findViewById(R.id.layout_delivery);
		layout_delivery.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(state!=5 && state==6){
				}
			}
		});
		
		
	}
	
	// Toggles the third progress icon every 500 ms while isLight is set
	private Handler handler = new Handler(){

		// The Handler is created with its no-argument constructor, so it runs on the Looper of the
		// thread that built the view, normally the UI thread.
		@Override
		public void handleMessage(Message msg) {
			// Message 1 shows the selected icon and message 2 the normal one; each case
			// reschedules lightRun only while isLight is still true.
			switch (msg.what) {
			case 1:
				if(isLight){
					img_progress3.setBackgroundResource(R.drawable.icon_progress_s);
					handler.postDelayed(lightRun,500);
				}
				break;
			case 2:
				if(isLight){
					img_progress3.setBackgroundResource(R.drawable.icon_progress_n);
					handler.postDelayed(lightRun,500);
				}
				break;
			}
			super.handleMessage(msg);
		}
		
	};
	
	/**
	 * Each run increments lightcount and sends 1 when the result is even, otherwise 2. Starting at
	 * 0, the first run makes it 1 and shows the normal icon; the second makes it 2 and shows the
	 * selected icon, and so on.
	 */
	private Runnable lightRun=new Runnable() {
		
		@Override
		public void run() {
			lightcount++;
			handler.sendEmptyMessage(lightcount%2==0?1:2);
		}
	};

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Pending work is cleared before posting so that a loop already started by setViewData and
		// this restart do not run side by side at double speed.
		if(isLight){
			handler.removeCallbacksAndMessages(null);
			handler.postDelayed(lightRun, 500);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Queued messages and the lightRun callback refer to this view through the inner classes;
		// clearing them stops icon changes while detached and keeps the view from staying
		// reachable.
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	private void setViewData(OrderDetail orderDetail){
		state=orderDetail.getState();
		isSpeed=Integer.parseInt(orderDetail.getIs_speed());
		// A null date leaves whatever text the view held before, so reusing this view for another
		// order can keep an earlier order's time.
		if(orderDetail.getPay_date()!=null)
			tv_dstate1_time.setText(orderDetail.getPay_date());
		if(orderDetail.getConfirm_date()!=null)
			tv_dstate2_time.setText(orderDetail.getConfirm_date());
		if(orderDetail.getDelivery_date()!=null)
			tv_dstate3_time.setText(orderDetail.getDelivery_date());
		if(orderDetail.getFinish_date()!=null)
			tv_dstate4_time.setText(orderDetail.getFinish_date());
		// States 0 and 8 light no step; 1, 2, 9 and 10 light step 1; 3 and 4 light steps 1 and 2;
		// 5 lights steps 1 to 3; 6 lights all four. Any other value repaints nothing and leaves
		// isLight unchanged, so a blink already running continues.
		switch (orderDetail.getState()) {
		case 0:
		case 8:
			layout_dstate1_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_n);
			layout_dstate2_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_n);
			layout_dstate3_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_n);
			layout_dstate4_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_n);
			layout_dstate1_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_n);
			layout_dstate2_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_n);
			layout_dstate3_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_n);
			layout_dstate4_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_n);
			img_progress1.setBackgroundResource(R.drawable.icon_progress_n);
			img_progress2.setBackgroundResource(R.drawable.icon_progress_n);
			img_progress3.setBackgroundResource(R.drawable.icon_progress_n);
			img_progress4.setBackgroundResource(R.drawable.icon_progress_n);
			// Clearing isLight ends the blink: a lightRun already queued still fires once, but
			// handleMessage then leaves the icon as this case set it.
			isLight=false;
			break;
		
		case 1:
		case 2:
		case 9:
		case 10:
			layout_dstate1_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_s);
			layout_dstate2_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_n);
			layout_dstate3_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_n);
			layout_dstate4_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_n);
			layout_dstate1_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_s);
			layout_dstate2_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_n);
			layout_dstate3_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_n);
			layout_dstate4_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_n);
			img_progress1.setBackgroundResource(R.drawable.icon_progress_s);
			img_progress2.setBackgroundResource(R.drawable.icon_progress_n);
			img_progress3.setBackgroundResource(R.drawable.icon_progress_n);
			img_progress4.setBackgroundResource(R.drawable.icon_progress_n);
			isLight=false;
			break;
		case 3:
		case 4:
			layout_dstate1_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_s);
			layout_dstate2_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_s);
			layout_dstate3_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_n);
			layout_dstate4_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_n);
			layout_dstate1_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_s);
			layout_dstate2_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_s);
			layout_dstate3_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_n);
			layout_dstate4_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_n);
			img_progress1.setBackgroundResource(R.drawable.icon_progress_s);
			img_progress2.setBackgroundResource(R.drawable.icon_progress_s);
			img_progress3.setBackgroundResource(R.drawable.icon_progress_n);
			img_progress4.setBackgroundResource(R.drawable.icon_progress_n);
			isLight=false;
			break;
		case 5:
				layout_dstate1_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_s);
				layout_dstate2_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_s);
				layout_dstate3_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_s);
				layout_dstate4_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_n);
				layout_dstate1_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_s);
				layout_dstate2_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_s);
				layout_dstate3_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_s);
				layout_dstate4_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_n);
				img_progress1.setBackgroundResource(R.drawable.icon_progress_s);
				img_progress2.setBackgroundResource(R.drawable.icon_progress_s);
				img_progress3.setBackgroundResource(R.drawable.icon_progress_s);
				img_progress4.setBackgroundResource(R.drawable.icon_progress_n);
				isLight=true;
				// Removing pending work first keeps a single loop when setView is called again
				// while the state stays 5. The icon starts selected, so the first tick 500 ms
				// later shows the normal one.
				handler.removeCallbacksAndMessages(null);
				handler.postDelayed(lightRun, 500);
			break;
		case 6:
			layout_dstate1_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_s);
			layout_dstate2_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_s);
			layout_dstate3_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_s);
			layout_dstate4_name.setBackgroundResource(R.drawable.peisongxiangqing_bg1_s);
			layout_dstate1_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_s);
			layout_dstate2_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_s);
			layout_dstate3_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_s);
			layout_dstate4_time.setBackgroundResource(R.drawable.peisongxiangqing_bg2_s);
			img_progress1.setBackgroundResource(R.drawable.icon_progress_s);
			img_progress2.setBackgroundResource(R.drawable.icon_progress_s);
			img_progress3.setBackgroundResource(R.drawable.icon_progress_s);
			img_progress4.setBackgroundResource(R.drawable.icon_progress_s);
			isLight=false;
			break;
		}
	}
	
	/**
	 * Passing true hides both the delivery layout and the courier layout; passing false shows
	 * both.
	 */
	public void setCourierVisible(boolean isVisible){
		if(isVisible){
			layout_delivery.setVisibility(View.GONE);
			ll_courier_layout.setVisibility(View.GONE);
		}
		else{	
			layout_delivery.setVisibility(View.VISIBLE);
			ll_courier_layout.setVisibility(View.VISIBLE);
		}
	}
	
	public void setOrderFinishText() {
		// Sets a fixed literal string directly rather than one from string resources.
		tv_order_finish.setText("已提货");
	}
}
