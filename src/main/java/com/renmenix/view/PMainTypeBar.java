/*
 * Inflates a bar of four image and label pairs, fills them from the first four brand categories of
 * a HomeXiaWuTeaResponse, and opens BrandActivity when one of the images is tapped. setBar stores
 * the response in res, and launchBrand reads it later. So setBar must be called before any image
 * can usefully be clicked.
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
import com.renmenix.bean.TypeBarBean;
import com.renmenix.bean.response.HomeXiaWuTeaResponse;
import com.renmenix.image.LXImageLoader;
import com.renmenix.ui.activity.BrandActivity;
import com.renmenix.util.Util;

/**
 * 下午茶首页的咖啡 奶茶饮品 甜品 烘焙点心 bar的类
 * @ClassName: PMainTypeBar
 */
public class PMainTypeBar extends LinearLayout implements View.OnClickListener{

	/**
	 * Kept for inflating the layout, sending events and launching BrandActivity.
	 */
	private Context context;
	
	/**
	 * Holds four labels; label i belongs to the same category as img[i].
	 */
	private TextView[] tv;
	
	private ImageView[] img;
	
	/**
	 * Stays null until setBar runs; launchBrand reads the categories from it.
	 */
	private HomeXiaWuTeaResponse res;
	
	public PMainTypeBar(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public PMainTypeBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	private void init() {
		// attachToRoot is true, so the inflated children become children of this bar, which lets
		// findViewById in initView find them.
		LayoutInflater.from(context).inflate(R.layout.l_layout_maintypebar, this, true);
		initView();
	}
	
	private void initView() {
		tv = new TextView[4];
		img = new ImageView[4];
		
		tv[0] = (TextView) findViewById(R.id.tv1);
		tv[1] = (TextView) findViewById(R.id.tv2);
		tv[2] = (TextView) findViewById(R.id.tv3);
		tv[3] = (TextView) findViewById(R.id.tv4);
		
		img[0] = (ImageView) findViewById(R.id.img1);
		img[1] = (ImageView) findViewById(R.id.img2);
		img[2] = (ImageView) findViewById(R.id.img3);
		img[3] = (ImageView) findViewById(R.id.img4);
		
		// Only the images get the click listener, so tapping a label does nothing.
		for (int i = 0; i < img.length; i++) {
			img[i].setOnClickListener(this);
			
		}
	}
	
	public void setBar(HomeXiaWuTeaResponse res) {
		this.res = res;
		// The brand_cat list must hold at least four entries. With six entries, only indexes 0 to
		// 3 are shown and the rest are ignored.
		for (int i = 0; i < 4; i++) {
			tv[i].setText(res.getData().getBrand_cat().get(i).getCategory_name());
			LXImageLoader.displayImage(res.getData().getBrand_cat().get(i).getImage(), img[i],
					LXImageLoader.getDisplayImageOptions(0));
		}
	}
	
	/**
	 * The index picks the category; its id and name are what BrandActivity receives.
	 */
	private void launchBrand(int index) {
		BrandActivity.launch(context, res.getData().getBrand_cat().get(index).getId(), res.getData()
				.getBrand_cat().get(index).getCategory_name());
	}

	public void onClick(View arg0) {
		// Each image id maps to a fixed category index from 0 to 3. The event is sent before the
		// brand screen is launched.
		switch (arg0.getId()) {
		case R.id.img1:
			Util.sendEventToUmen(context, "下午茶首页_咖啡");
			launchBrand(0);
			break;
		case R.id.img2:
			Util.sendEventToUmen(context, "下午茶首页_奶茶饮品");
			launchBrand(1);
			break;
		case R.id.img3:
			Util.sendEventToUmen(context, "下午茶首页_甜品");
			launchBrand(2);
			break;
		case R.id.img4:
			Util.sendEventToUmen(context, "下午茶首页_烘焙点心");
			launchBrand(3);
			break;
		default:
			break;
		}
	}

	
	
}
