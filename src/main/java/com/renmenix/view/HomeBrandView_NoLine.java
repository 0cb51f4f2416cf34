/*
 * Lays out the same two rows of four square brand cells as the lined grid, but draws no divider
 * lines and sizes the cells smaller. setData binds each item as a cell's tag and loads its logo;
 * onClick opens the brand detail screen for any cell that has received an item.
 */
package com.renmenix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ab.util.AbViewUtil;
import com.renmenix.R;
import com.renmenix.bean.BrandItem;
import com.renmenix.image.LXImageLoader;
import com.renmenix.ui.activity.BrandDetailActivity_;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeBrandView_NoLine extends LinearLayout implements
		View.OnClickListener {
	private Paint paint = new Paint();
	private static final float LINE_WIDHT = 1.5f; // 分割
	private static final int IMAGEVIEW_MARGIN = 5;
	private int width;
	private int imageViewWidth;
	private int margin;

	public HomeBrandView_NoLine(Context context) {
		super(context);
		init();
	}

	public HomeBrandView_NoLine(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public HomeBrandView_NoLine(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		width = this.getResources().getDisplayMetrics().widthPixels;
		paint.setColor(getResources().getColor(R.color.gray));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(LINE_WIDHT);

		margin = (int) AbViewUtil.dip2px(getContext(), IMAGEVIEW_MARGIN);
		// Beyond the ten margins, a tenth of the screen width is also taken off, leaving spare
		// room in each row. With a 1080 px screen and a 10 px margin, (1080 - 100 - 108) / 4 gives
		// 218 px cells.
		imageViewWidth = (width - margin * 2 * 5 - width/10) / 4;

		this.setOrientation(LinearLayout.VERTICAL);
		this.setPadding(margin, margin, margin, margin);

		for (int i = 0; i < 2; i++) {
			this.addView(createImageViews());
		}
		this.setBackgroundResource(R.color.white);
		setWillNotDraw(false);
	}

	private LinearLayout createImageViews() {
		LinearLayout layout = new LinearLayout(this.getContext());
		layout.setPadding(0, 0, 0, 0);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < 4; i++) {
			LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(
					imageViewWidth, imageViewWidth);
			imageLp.setMargins(margin, margin, margin, margin);
			ImageView brandImgView = new ImageView(this.getContext());
			brandImgView.setOnClickListener(this);
			layout.addView(brandImgView, imageLp);
		}
		return layout;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	/**
	 * Cells 0 to 3 come from the first row and 4 to 7 from the second; other indexes give null.
	 */
	public ImageView getImageView(int index) {
		ImageView cell = null;
		if (index < 4) {
			LinearLayout child1 = (LinearLayout) getChildAt(0);
			cell = (ImageView) child1.getChildAt(index);
		} else {
			LinearLayout child2 = (LinearLayout) getChildAt(1);
			cell = (ImageView) child2.getChildAt(index - 4);
		}

		return cell;
	}

	public void setData(List<BrandItem> list) {
		// Null or empty lists change nothing; items past the eighth are ignored and unfilled cells
		// keep their old content.
		if (list != null && list.size() != 0) {
			int size = list.size();
			if (size > 8) {
				size = 8;
			}
			for (int i = 0; i < size; i++) {
				BrandItem brand = list.get(i);
				// The tag is set for every item, with no check on the brand name, so every filled
				// cell is clickable.
				getImageView(i).setTag(brand);
				ImageLoader.getInstance().displayImage(brand.getLogo(),
						getImageView(i),
						LXImageLoader.getDisplayImageOptions(0));
			}
		}

	}

	@Override
	public void onClick(View view) {
		// Cells never filled by setData have no tag, so tapping them does nothing.
		BrandItem brand = (BrandItem) view.getTag();
		if (brand != null) {
			Intent intent = new Intent(getContext(), BrandDetailActivity_.class);
			intent.putExtra("data", brand);
			intent.putExtra("type", 2);
			getContext().startActivity(intent);
		}
	}
}
