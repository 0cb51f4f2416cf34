/*
 * Shows one main category with a large image and name beside four smaller HomeCatCell cells on a
 * white background. init inflates the layout, wires click listeners and places the main block left
 * or right from a styled attribute; setData then fills the main block from the first list item and
 * the cells from the next four, storing each item as the view's tag.
 */
package com.renmenix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.CatBean;
import com.renmenix.image.LXImageLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeCatView extends LinearLayout implements View.OnClickListener {
	private RelativeLayout main;
	private TextView mainName;
	private ImageView mainImg;

	private RelativeLayout catCell;
	/**
	 * Holds cell_1 to cell_4 in that order; setData relies on this order to map list positions 1
	 * to 4 onto them.
	 */
	private List<HomeCatCell> homeCatCells = new ArrayList<HomeCatCell>();


	public HomeCatView(Context context) {
		super(context);
		init(null);
	}

	public HomeCatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	@SuppressLint("NewApi")
	public HomeCatView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		init(attrs);
	}

	private void init(AttributeSet attrs) {
		boolean mainInLeft = true;
		if (attrs != null) {
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.homeCat);
			// The first homeCat attribute chooses the side; without attributes the main block
			// stays on the left.
			mainInLeft = a.getBoolean(0, true);
			a.recycle();
		}

		View view = View.inflate(this.getContext(), R.layout.view_home_cat, null);
		android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		this.addView(view, params);
		main = (RelativeLayout) view.findViewById(R.id.main);
		catCell = (RelativeLayout) view.findViewById(R.id.catCell);
		mainName = (TextView) view.findViewById(R.id.mainName);
		mainImg = (ImageView) view.findViewById(R.id.mainImg);
		mainImg.setOnClickListener(this);

		HomeCatCell cell_1 = (HomeCatCell) view.findViewById(R.id.cell_1);
		cell_1.setOnClickListener(this);
		homeCatCells.add(cell_1);
		HomeCatCell cell_2 = (HomeCatCell) view.findViewById(R.id.cell_2);
		cell_2.setOnClickListener(this);
		homeCatCells.add(cell_2);
		HomeCatCell cell_3 = (HomeCatCell) view.findViewById(R.id.cell_3);
		cell_3.setOnClickListener(this);
		homeCatCells.add(cell_3);
		HomeCatCell cell_4 = (HomeCatCell) view.findViewById(R.id.cell_4);
		cell_4.setOnClickListener(this);
		homeCatCells.add(cell_4);
		
		//主类目位置
		mainInLeft(mainInLeft);
		
		this.setBackgroundResource(R.color.white);
	}

	/**
	 * 主类目在左边还是右边
	 * @param mainInLeft
	 */
	public void mainInLeft(boolean mainInLeft) {
		// Only false changes anything: it adds rules that move main to the right and the cells to
		// its left. Passing true later does not remove those rules.
		if (!mainInLeft) {
			RelativeLayout.LayoutParams param_1 = (RelativeLayout.LayoutParams) main.getLayoutParams();
			RelativeLayout.LayoutParams param_2 = (RelativeLayout.LayoutParams) catCell.getLayoutParams();
			param_1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			param_2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			param_2.addRule(RelativeLayout.LEFT_OF, R.id.main);

			// Mirrors the horizontal margins: the old left margin becomes the right margin facing
			// main and the left margin becomes 0. A left margin of 8 gives left 0, right 8; a
			// second call with false would then set right to 0.
			param_2.setMargins(0, param_2.topMargin, param_2.leftMargin, param_2.bottomMargin);
		}
	}

	public void setData(List<CatBean> list) {
		// The list must not be null. Position 0 fills the main block, 1 to 4 fill the cells, and
		// further items are skipped; cells beyond a short list keep earlier content.
		for (int i = 0; i < list.size(); i++) {
			CatBean cat = list.get(i);
			if (i == 0) {
				mainImg.setTag(cat);
				mainName.setText(cat.getCategory_name());
				ImageLoader.getInstance().displayImage(cat.getImage(), mainImg, LXImageLoader.getDisplayImageOptions(0));

			} else if (i <= homeCatCells.size()) {
				HomeCatCell homeCatCell = homeCatCells.get(i - 1);
				homeCatCell.setTag(cat);
				homeCatCell.setCatName(cat.getCategory_name());
				Log.e("catCell--image",String.valueOf(cat.getImage()));
				// The cell image starts hidden in HomeCatCell, so it is made visible here before
				// loading.
				homeCatCell.getCatImg().setVisibility(View.VISIBLE);
				LXImageLoader.displayImage(cat.getImage(), homeCatCell.getCatImg(),
						LXImageLoader.getDisplayImageOptions(0));
			}

		}
	}

	@Override
	public void onClick(View view) {
		CatBean tag = (CatBean) view.getTag();
	}
}
