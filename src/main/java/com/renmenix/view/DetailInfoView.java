/*
 * Displays a product's headline information: name, brand, market and sale price taken from the
 * first size entry, an activity text and a delivery text. The favourite state is shown as the
 * selected state of collectionLayout. A tap on that area is only reported to the listener with the
 * opposite of the current state; the view does not change its own selection, so the caller must
 * call setCollectionState. drawChild adds a vertical divider at the left edge of the collection
 * area.
 */
package com.renmenix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.DetailBean;
import com.renmenix.bean.GoodsInfoBean;
import com.renmenix.bean.GoodsSizeBean;
import com.renmenix.util.StringUtils;

import java.util.List;

public class DetailInfoView extends LinearLayout {

	private LinearLayout view;

	private TextView nameTv;
	private TextView brandTv;
	private TextView marketPriceTv;
	private TextView salePriceTv;
	private TextView activityDescTv;
	private TextView deliveryDescTv;

	private LinearLayout collectionLayout;


	@SuppressLint("NewApi")
	public DetailInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DetailInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DetailInfoView(Context context) {
		super(context);
		init();
	}

	/**
	 * Field initializers run before the constructor body, so linePaint already exists when init
	 * configures it.
	 */
	private Paint linePaint = new Paint();

	private void init() {
		linePaint.setAntiAlias(true);
		linePaint.setColor(getResources().getColor(R.color.gray_DFE1E3));
		linePaint.setStrokeWidth(getResources().getDimensionPixelSize(
				R.dimen.line_width));

		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view = (LinearLayout) View.inflate(getContext(),
				R.layout.detail_info, null);
		addView(view, params);

		nameTv = (TextView) view.findViewById(R.id.goodsName);
		brandTv = (TextView) view.findViewById(R.id.brandName);
		marketPriceTv = (TextView) view.findViewById(R.id.marketPrice);
		salePriceTv = (TextView) view.findViewById(R.id.salePrice);
		activityDescTv = (TextView) view.findViewById(R.id.activityDesc);
		deliveryDescTv = (TextView) view.findViewById(R.id.deliveryDesc);

		collectionLayout = (LinearLayout) view.findViewById(R.id.collectionLayout);

		collectionLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(listener!=null) {
					// Reports the opposite of the current selection without toggling it; with no
					// listener set the tap does nothing.
					listener.onClickCollect(!collectionLayout.isSelected());
				}
			}
		});
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		// drawChild runs once per child, so the divider is drawn again after each child. Its x is
		// the full width minus the collection area's width; with a width of 720 px and 120 px for
		// the collection area, x is 600. It spans infoLayout's height minus its top and bottom
		// padding.
		boolean boo = super.drawChild(canvas, child, drawingTime);
		LinearLayout collectionLayout = (LinearLayout) view.findViewById(R.id.collectionLayout);
		RelativeLayout infoLayout = (RelativeLayout) view.findViewById(R.id.infoLayout);
		canvas.drawLine(getWidth() - collectionLayout.getWidth(), infoLayout.getPaddingTop(),
				getWidth() - collectionLayout.getWidth(),infoLayout.getHeight() - infoLayout.getPaddingBottom(),linePaint);
		return boo;
	}
	
	public void setData(DetailBean detailBean, int favorite) {
		GoodsInfoBean goodsInfo = detailBean.getGoods_info();
		List<GoodsSizeBean> goodsSizes = detailBean.getGoods_size();

		nameTv.setText(goodsInfo.getGoods_name());

		brandTv.setText(goodsInfo.getBrand_name());

		// goodsSizes must contain at least one entry, or get(0) throws; only the first entry's
		// prices are shown.
		marketPriceTv.setText("￥" + goodsSizes.get(0).getMarket_price());

		salePriceTv.setText("￥" + goodsSizes.get(0).getSales_price());

		setActivity(goodsInfo.getActivity_desc());

		setDeliveryDesc(goodsInfo.getDelivery_desc());

		// Only a favorite value of 1 selects the collection area; any other value leaves it
		// unselected.
		collectionLayout.setSelected(favorite==1);
	}

	private void setDeliveryDesc(String deliveryDesc) {
		if (deliveryDesc != null) {
			// Each full-width semicolon becomes a line break, so each clause shows on its own
			// line.
			deliveryDesc = deliveryDesc.replace("；", "\n");
			deliveryDescTv.setText(deliveryDesc);
		}
		// setData calls setActivity first, so the visibility of line_2 set here overrides the one
		// set by setActivity; the delivery text alone decides it.
		view.findViewById(R.id.deliveryLayout).setVisibility(StringUtils.isEmpty(deliveryDesc) ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.line_2).setVisibility(!StringUtils.isEmpty(deliveryDesc) ? View.VISIBLE : View.GONE);
	}

	private void setActivity(String activityDesc) {
		activityDescTv.setText(activityDesc);
		view.findViewById(R.id.activityLayout).setVisibility(StringUtils.isEmpty(activityDesc) ? View.GONE : View.VISIBLE);
		view.findViewById(R.id.line_2).setVisibility(!StringUtils.isEmpty(activityDesc) ? View.VISIBLE : View.GONE);
	}

	public void setCollectionState(boolean favorite) {
		collectionLayout.setSelected(favorite);
	}

	public interface OnDetailViewClickListener {
		public void onClickCollect(boolean isCollect);

		public void onClickLocaIcon(DetailBean detailBean);
	}

	/**
	 * Stays null until setOnDetailViewClickListener is called; taps are ignored until then.
	 */
	private OnDetailViewClickListener listener;

	public void setOnDetailViewClickListener(OnDetailViewClickListener listener) {
		this.listener = listener;
	}
}
