/*
 * Builds a home-screen block of three discount goods from one inflated layout. init binds each
 * slot's widgets into a DiscountView holder and registers the three slot containers as click
 * targets, both in the same order. setDiscountData then fills holder i and tags container i from
 * list item i. Only the first item gets a state callback, which sets isLiving; the buy button's
 * tap reaches the outside listener only while that flag is true. Tapping a tagged slot opens the
 * detail screen for the goods in its tag.
 */
package com.renmenix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.DiscountBean;
import com.renmenix.image.LXImageLoader;
import com.renmenix.ui.activity.CakeDetailActivity;
import com.renmenix.util.LXDateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页三个商品
 */
public class HomeDiscountView extends LinearLayout implements View.OnClickListener{

	/**
	 * Holders in slot order: index 0 is the sg slot, and indexes 1 and 2 are the qg_1 and qg_2
	 * slots. setDiscountData fills them by list index.
	 */
	private List<DiscountView> discountViews = new ArrayList<DiscountView>();
	
	/**
	 * Slot containers, in the same order as discountViews. Each one gets the bean at its index as
	 * its tag, and onClick reads that tag back.
	 */
	private List<View> enableClickView = new ArrayList<View>();


	/**
	 * Root of the inflated layout. The slot widgets are looked up through it.
	 */
	private View view;

	private int mWidth = 0;

	
	/**
	 * Written only by the first item's state callback. It stays false until that callback runs, so
	 * the buy button forwards nothing before then.
	 */
	private boolean isLiving;
	
	
	public HomeDiscountView(Context context) {
		super(context);
		init();
	}

	public HomeDiscountView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public HomeDiscountView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Inflated with a null parent, so the root gets no layout params from the XML. The
		// explicit full-width, wrap-height params below supply them.
		view = View.inflate(getContext(), R.layout.view_home_discount, null);
		@SuppressWarnings("deprecation")
		LayoutParams params = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		addView(view, params);
		DiscountView discountView = new DiscountView();
		discountView.mStateNameTv = (TextView) view.findViewById(R.id.jieShu);
		discountView.mTimeView = (TimeView) view.findViewById(R.id.sgTimeTv);
		discountView.mTimeView.setBackground(R.drawable.countdown_bg1);
		discountView.mTimeView.setTextSize(18);
		discountView.mImageView = (ImageView) view.findViewById(R.id.sgImg);
		discountView.mNameTv = (TextView) view.findViewById(R.id.sgTitleTv);
		// Text fields start invisible and setData makes them visible, so a slot that never gets
		// data shows no placeholder text.
		discountView.mNameTv.setVisibility(View.INVISIBLE);
		discountView.mShengyuTv = (TextView) view
				.findViewById(R.id.sgShengyuTv);
		discountView.mShengyuTv.setVisibility(View.INVISIBLE);
		discountView.mSalePrice = (TextView) view
				.findViewById(R.id.sgNowPriceTv);
		discountView.mSalePrice.setVisibility(View.INVISIBLE);
		discountView.mMarketPrice = (LineThroughTextView) view
				.findViewById(R.id.sgPriceTv);
		discountView.mMarketPrice.setVisibility(View.INVISIBLE);
		discountView.mCartImg = (ImageView) view.findViewById(R.id.sgLiji);
		discountViews.add(discountView);

		discountView = new DiscountView();
		discountView.mStateNameTv = (TextView) view
				.findViewById(R.id.qgShengyuTime_1);
		discountView.mTimeView = (TimeView) view
				.findViewById(R.id.qgTimeTv_1);
		discountView.mTimeView.setBackground(R.drawable.countdown_bg2);
		discountView.mTimeView.setTextSize(12);
		discountView.mImageView = (ImageView) view.findViewById(R.id.qgImg_1);
		discountView.mNameTv = (TextView) view
				.findViewById(R.id.qgTitleTv_1);
		discountView.mNameTv.setVisibility(View.INVISIBLE);
		discountView.mShengyuTv = (TextView) view
				.findViewById(R.id.qgShengyuTv_1);
		discountView.mShengyuTv.setVisibility(View.INVISIBLE);
		discountView.mSalePrice = (TextView) view
				.findViewById(R.id.qgNowPriceTv_1);
		discountView.mSalePrice.setVisibility(View.INVISIBLE);
		discountView.mMarketPrice = (LineThroughTextView) view
				.findViewById(R.id.qgPriceTv_1);
		discountView.mMarketPrice.setVisibility(View.INVISIBLE);
		discountView.mCartImg = (ImageView) view
				.findViewById(R.id.qgCart_1);
		discountViews.add(discountView);

		discountView = new DiscountView();
		discountView.mStateNameTv = (TextView) view
				.findViewById(R.id.qgShengyuTime_2);
		discountView.mTimeView = (TimeView) view
				.findViewById(R.id.qgTimeTv_2);
		discountView.mTimeView.setBackground(R.drawable.countdown_bg2);
		discountView.mTimeView.setTextSize(12);
		discountView.mImageView = (ImageView) view.findViewById(R.id.qgImg_2);
		discountView.mNameTv = (TextView) view
				.findViewById(R.id.qgTitleTv_2);
		discountView.mNameTv.setVisibility(View.INVISIBLE);
		discountView.mShengyuTv = (TextView) view
				.findViewById(R.id.qgShengyuTv_2);
		discountView.mShengyuTv.setVisibility(View.INVISIBLE);
		discountView.mSalePrice = (TextView) view
				.findViewById(R.id.qgNowPriceTv_2);
		discountView.mSalePrice.setVisibility(View.INVISIBLE);
		discountView.mMarketPrice = (LineThroughTextView) view
				.findViewById(R.id.qgPriceTv_2);
		discountView.mMarketPrice.setVisibility(View.INVISIBLE);
		discountView.mCartImg = (ImageView) view
				.findViewById(R.id.qgCart_2);
		discountViews.add(discountView);

		// findViewById on this view finds these ids only because the inflated layout was already
		// added above; before addView it would return null.
		View model = findViewById(R.id.shanGou);
		model.setOnClickListener(this);
		enableClickView.add(model);
		
		model = findViewById(R.id.qianGou_1);
		model.setOnClickListener(this);
		enableClickView.add(model);
		
		model = findViewById(R.id.qianGou_2);
		model.setOnClickListener(this);
		enableClickView.add(model);

		setBackgroundResource(R.color.white);
	}

	/**
	 * Returns early on null or empty input and leaves the current content. Items beyond the third
	 * are skipped by the size check. With two items, slots 0 and 1 are filled, and slot 2 keeps
	 * its hidden text and any earlier tag.
	 */
	public void setDiscountData(List<DiscountBean> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		
		// Same widget as the first holder's mCartImg. The tag and listener are replaced on every
		// call, so the tag always holds the current first bean.
		final ImageView sgLiji = (ImageView) findViewById(R.id.sgLiji);
		sgLiji.setTag(list.get(0));
		sgLiji.setClickable(true);
		sgLiji.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Needs both a registered listener and isLiving. Otherwise the tap is dropped and
				// no analytics event is sent.
				if (listener != null && isLiving) {
					listener.onClickSgLiji(v);
					MobclickAgent.onEvent(getContext(), "index_event_buy");
				}
			}
		});
		for (int i = 0; i < list.size(); i++) {
			if(discountViews.size() > i){
				if (i == 0) {
					// Only the first item's dates drive isLiving and the button image; the other
					// slots only get their countdown through setData.
					LXDateUtil.onStateChange(list.get(i)
							.getDiscuont_date_start(), list.get(i)
							.getDiscuont_date_end(), new LXDateUtil.CallBack() {
						@Override
						public void onCallBack(boolean living) {
							isLiving = living;
							sgLiji.setClickable(true);
							sgLiji.setImageResource(R.drawable.btn_panicbuying);
						}
					});
				}
				discountViews.get(i).setData(list.get(i));
				// Tag index i matches holder i because both lists were appended in the same order
				// in init.
				enableClickView.get(i).setTag(list.get(i));
			}
		}
	}
	
	/**
	 * Holder for one slot's widgets. Every field is assigned once in init and read in setData;
	 * mCartImg is not touched there.
	 */
	class DiscountView{
		/**
		 * 倒计时
		 */
		public TimeView mTimeView;
		/**
		 * 状态名称
		 */
		public TextView mStateNameTv;
		public ImageView mImageView;
		public TextView mNameTv;
		/**
		 * 剩余多少个
		 */
		public TextView mShengyuTv;
		/**
		 * 现价
		 */
		public TextView mSalePrice;
		/**
		 * 原价
		 */
		public LineThroughTextView mMarketPrice;
		public ImageView mCartImg;
		
		/**
		 * Starts the countdown with the slot's state label, loads the image through ImageLoader
		 * with option set 0, then fills and reveals the fields hidden in init. For example, a
		 * stock of 5 shows "还剩5个", and prices get a "￥" prefix.
		 */
		public void setData(DiscountBean aBean){
			mTimeView.setTime(aBean.getDiscuont_date_start(),
					aBean.getDiscuont_date_end(), mStateNameTv);
			mTimeView.setVisibility(View.VISIBLE);

			ImageLoader.getInstance().displayImage(
					aBean.getImage(),
					mImageView,
					LXImageLoader.getDisplayImageOptions(0));

			mNameTv.setText(aBean.getGoods_name());
			mNameTv.setVisibility(View.VISIBLE);
			mShengyuTv.setText("还剩"+
					aBean.getStock_number()+"个");
			mShengyuTv.setVisibility(View.VISIBLE);

			mSalePrice.setText("￥" + aBean.getSales_price());
			mSalePrice.setVisibility(View.VISIBLE);
			
			mMarketPrice.setText("￥" + aBean.getMarket_price());
			mMarketPrice.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// The tag is null for a slot that was never filled, so tapping it does nothing.
		DiscountBean discount = (DiscountBean)v.getTag();
		if (discount != null) {
			LXDateUtil.getState(discount.getDiscuont_date_start(),
					discount.getDiscuont_date_end());
			// Opens the detail screen with the tagged goods id and two fixed flags.
			CakeDetailActivity.launch(getContext(), discount.getGoods_id(),false,true);
		}
	}
	
	/**
	 * Set through setOnClickSgLijiListener or directly. While it is null, the buy button is inert.
	 */
	public OnClickSgLijiListener listener;
	
	public interface OnClickSgLijiListener{
		public void onClickSgLiji(View v);
	}
	
	public void setOnClickSgLijiListener(OnClickSgLijiListener l){
		this.listener = l;
	}
}
