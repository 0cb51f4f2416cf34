/*
 * Shows up to eight brand logos in a white panel of two rows with four square cells each, and
 * draws thin gray divider lines over the grid. init sizes the cells from the screen width and
 * builds both rows at construction, so getImageView works at once; setData loads each logo into
 * its cell and stores the item as the cell's tag, which onClick reads back to open the brand
 * detail screen.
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
import com.renmenix.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomeBrandView extends LinearLayout implements View.OnClickListener {
	private Paint paint = null;
	private static final float LINE_WIDHT = 1; // 分割
	private static final int IMAGEVIEW_MARGIN = 5;
	private int width;
	private int imageViewWidth;
	private int margin;

	public HomeBrandView(Context context) {
		super(context);
		init();
	}

	public HomeBrandView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressLint("NewApi")
	public HomeBrandView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		paint = new Paint();
		width = this.getResources().getDisplayMetrics().widthPixels;
		paint.setColor(getResources().getColor(R.color.gray_DFE1E3));
		paint.setAntiAlias(true);
		paint.setStrokeWidth(LINE_WIDHT);

		margin = (int) AbViewUtil.dip2px(getContext(), IMAGEVIEW_MARGIN);
		// Ten margins are subtracted: two for the panel's own padding and two around each of the
		// four cells. With a 1080 px screen and a 10 px margin, (1080 - 100) / 4 gives 245 px
		// cells.
		imageViewWidth = (width - margin * 2 * 5) / 4;

		this.setOrientation(LinearLayout.VERTICAL);
		this.setPadding(margin, margin, margin, margin);

		for (int i = 0; i < 2; i++) {
			this.addView(createImageViews());
		}

		this.setBackgroundResource(R.color.white);

		// ViewGroups skip onDraw by default; this turns drawing back on so the divider lines
		// appear.
		setWillNotDraw(false);
	}

	private LinearLayout createImageViews() {
		LinearLayout layout = new LinearLayout(this.getContext());
		layout.setPadding(0, 0, 0, 0);
		layout.setOrientation(LinearLayout.HORIZONTAL);
		layout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		for (int i = 0; i < 4; i++) {
			LinearLayout.LayoutParams imageLp = new LinearLayout.LayoutParams(imageViewWidth, imageViewWidth);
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
		canvas.drawLine(0, LINE_WIDHT, getWidth(), LINE_WIDHT, paint);
		canvas.drawLine(0, getHeight() - LINE_WIDHT, getWidth(), getHeight() - LINE_WIDHT, paint);
		// Quarter boundaries of the content sit at lWidth * k / 4 + margin. With width 1080 and
		// margin 10, lWidth is 1060 and the boundaries fall at 275, 540 and 805, so the middle
		// column line can use getWidth() / 2. The row line is drawn in four pieces, here 20 to
		// 265, 285 to 530, 550 to 795 and 815 to 1060, leaving gaps where the column lines cross.
		int lWidth = getWidth() - getPaddingLeft() - getPaddingRight();
		canvas.drawLine(margin * 2, getHeight() / 2, lWidth / 4, getHeight() / 2, paint);
		canvas.drawLine(lWidth / 4 + margin * 2, getHeight() / 2, lWidth / 2, getHeight() / 2, paint);
		canvas.drawLine(lWidth / 2 + margin * 2, getHeight() / 2, lWidth * 3 / 4, getHeight() / 2, paint);
		canvas.drawLine(lWidth * 3 / 4 + margin * 2, getHeight() / 2, lWidth, getHeight() / 2, paint);

		canvas.drawLine(lWidth / 4 + margin, margin * 2, lWidth / 4 + margin, getHeight() / 2 - margin, paint);
		canvas.drawLine(lWidth / 4 + margin, getHeight() / 2 + margin, lWidth / 4 + margin, getHeight()
				- margin * 2, paint);

		canvas.drawLine(getWidth() / 2, margin * 2, getWidth() / 2, getHeight() / 2 - margin, paint);
		canvas.drawLine(getWidth() / 2, getHeight() / 2 + margin, getWidth() / 2, getHeight() - margin * 2, paint);

		canvas.drawLine(lWidth * 3 / 4 + margin, margin * 2, lWidth * 3 / 4 + margin, getHeight() / 2 - margin, paint);
		canvas.drawLine(lWidth * 3 / 4 + margin, getHeight() / 2 + margin, lWidth * 3 / 4 + margin, getHeight()
				- margin * 2, paint);
	}

	public ImageView getImageView(int index) {
		ImageView cell = null;
		// Indexes 0 to 3 map to the first row and 4 to 7 to the second; an index past 7 gives null
		// because getChildAt returns null out of range.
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
		// A null or empty list leaves the cells as they were, and with fewer than eight items the
		// remaining cells keep their old image and tag.
		if (list != null && list.size() != 0) {
			int size = list.size();
			if (size > 8) {
				size = 8;
			}
			for (int i = 0; i < size; i++) {
				BrandItem item = new BrandItem();
				list.set(size - 1, item);
				BrandItem brand = list.get(i);
				// An item with no brand name gets the placeholder drawable as background instead
				// of a loaded logo, and onClick ignores it.
				if (StringUtils.isEmpty(brand.getBrand_name())) {
					getImageView(i).setBackgroundResource(R.drawable.brand);
				}else{
					ImageLoader.getInstance().displayImage(brand.getLogo(), getImageView(i),
							LXImageLoader.getDisplayImageOptions(0));

				}
				getImageView(i).setTag(brand);
			}
		}

	}

	@Override
	public void onClick(View view) {
		BrandItem brand = (BrandItem) view.getTag();
		if (brand!= null && !StringUtils.isEmpty(brand.getBrand_name())) {
			Intent intent = new Intent(getContext(), BrandDetailActivity_.class);
			intent.putExtra("data", brand);
			intent.putExtra("type", 2);
			getContext().startActivity(intent);
		}
	}
}
