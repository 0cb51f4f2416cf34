/*
 * Displays a shop's details from a ShopInfoBean passed as a serializable intent extra. When the
 * bean has a brand story, the title bar gets a right-hand action that opens the story in
 * WebActivity. afterView reads the bean and, if present, calls showData. showData fills the text
 * views and shows or hides the description, free-shipping, discount and first-order reduction rows
 * based on the bean's string fields.
 */
package com.renmenix.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.ShopInfoBean;
import com.renmenix.image.LXImageLoader;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LXTitleBarView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_shopdetail)
public class ShopDetailActivity extends MobclickAgentActivity implements
		LXTitleBarView.OnClickTitleBarChildListener {

	@ViewById(R.id.shop_detail)
	LinearLayout shopDetailLayout;

	@ViewById
	LXTitleBarView titleBar;

	@ViewById
	ImageView image;

	@ViewById(R.id.brand_name)
	TextView brandName;

	@ViewById(R.id.price)
	TextView price;

	@ViewById(R.id.distance)
	TextView distance;

	@ViewById(R.id.short_Profile)
	TextView explain;

	@ViewById(R.id.goods_time)
	TextView onLineTime;

	@ViewById(R.id.first_bill_discount)
	LinearLayout firstBill;

	@ViewById(R.id.note)
	TextView firstTv;

	@ViewById(R.id.free_transport)
	LinearLayout freeTrans;

	@ViewById(R.id.transport)
	TextView freeTransport;

	@ViewById(R.id.trans_price)
	TextView trans_price;

	@ViewById
	LinearLayout thLayout;

	private ShopInfoBean infoBean;

	@SuppressLint("NewApi")
	@AfterViews
	void afterView() {
		titleBar.setTitle("品牌详情");
		titleBar.setBackVisiable(true);
		titleBar.setOnClickTitleBarChildListener(this);
		// Without the extra, infoBean stays null, showData is skipped and the views keep their
		// layout defaults.
		infoBean = (ShopInfoBean) getIntent().getSerializableExtra("shop_info");
		if (infoBean != null) {
			showData(infoBean);
			if (!TextUtils.isEmpty(infoBean.getBrand_story())) {
				titleBar.setRightText("品牌故事");
			}
		}
	}

	private void showData(ShopInfoBean infoBean) {
		LXImageLoader.displayImage(infoBean.getLogo(), image,
				LXImageLoader.getDisplayImageOptions(0));
		brandName.setText(infoBean.getShop_name());
		onLineTime.setText("营业时间:" + infoBean.getShop_hours());
		distance.setText(infoBean.getRadius() + "公里");
		price.setText(infoBean.getMin_send_price() + "元");
		trans_price.setText(infoBean.getFreight() + "元");
		// An empty description hides the whole detail section, not just its text.
		if (!StringUtils.isEmpty(infoBean.getShop_desc())) {
			explain.setText(infoBean.getShop_desc());
		} else {
			shopDetailLayout.setVisibility(View.GONE);
		}

		// Freight and the free-shipping threshold must parse as integers, because Integer.valueOf
		// throws NumberFormatException on other text and nothing here catches it. Example: freight
		// "0" sets the free-shipping label; "5" with freight_free "30" shows the row with 30 as
		// the threshold; "5" with "0" leaves the row hidden. Empty freight leaves the row as the
		// layout defines it.
		if (!StringUtils.isEmpty(infoBean.getFreight())) {
			int freight = Integer.valueOf(infoBean.getFreight());
			if (freight == 0) {
				freeTransport.setText("免邮");
			} else {
				freeTrans.setVisibility(View.GONE);
				int freightFree = Integer.valueOf(infoBean.getFreight_free());
				if (freightFree > 0) {
					freeTrans.setVisibility(View.VISIBLE);
					freeTransport.setText("满" + freightFree + "元免邮费");
				}
			}
		}
		// Only the exact string "1" shows the discount layout; null or any other value hides it.
		if (TextUtils.equals(infoBean.getIs_discount(), "1")) {
			thLayout.setVisibility(View.VISIBLE);
		} else {
			thLayout.setVisibility(View.GONE);
		}
		if (!StringUtils.isEmpty(infoBean.getReduction_price())) {
			int discount = Integer.valueOf(infoBean.getReduction_price());
			if (discount > 0) {
				// The raw reduction string is shown, not the parsed number. Zero, a negative value
				// or an empty string hides the first-order row.
				firstTv.setText("每日首单减免" + infoBean.getReduction_price() + "元");
			} else {
				firstBill.setVisibility(View.GONE);
			}
		} else {
			firstBill.setVisibility(View.GONE);
		}
	}

	public static void launch(Context context, ShopInfoBean shop_info) {
		Intent intent = new Intent(context, ShopDetailActivity_.class);
		if (shop_info != null) {
			intent.putExtra("shop_info", shop_info);
		}
		context.startActivity(intent);
	}

	@Override
	public void onClickTitleBarChild(LXTitleBarView.Child child) {
		// Only a tap on the right text opens the story; the + "" turns a null story into the text
		// "null".
		if (child.compareTo(LXTitleBarView.Child.RIGHT_TEXT) == 0) {
			WebActivity.launch(this,
					infoBean.getBrand_story() + "", infoBean.getBrand_name(), null);
		}
	}
}
