/*
 * Lists product properties as name and content rows. init inflates an empty container, and setData
 * inflates one row per PropertyBean into it, then appends a one-pixel gray divider.
 */
package com.renmenix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.renmenix.R;
import com.renmenix.bean.PropertyBean;

import java.util.List;

public class DetailPropertyView extends LinearLayout {

	private LinearLayout view;

	@SuppressLint("NewApi")
	public DetailPropertyView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public DetailPropertyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public DetailPropertyView(Context context) {
		super(context);
		init();
	}

	private void init() {
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		view = (LinearLayout) View.inflate(getContext(),
				R.layout.view_detail_property, null);
		addView(view, params);
	}

	public void setData(List<PropertyBean> list) {
		LayoutParams params = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Rows are appended, never cleared, so a second setData call adds duplicate rows and
		// another divider. An empty list still adds the divider.
		for (PropertyBean property : list) {
			LinearLayout item = (LinearLayout) View.inflate(getContext(),
					R.layout.detail_property_item, null);
			// Expects the row layout to hold the name TextView at child index 0 and the content
			// TextView at index 1.
			TextView name = (TextView) item.getChildAt(0);
			name.setText(property.getProperty_name() + "：");

			TextView content = (TextView) item.getChildAt(1);
			content.setText(property.getProperty_content());
			view.addView(item, params);
		}

		View line = new View(getContext());
		line.setBackgroundColor(getResources().getColor(R.color.gray_DFE1E3));
		// A new params object is needed because the first one is shared by every row; the
		// divider's height is fixed at 1 pixel.
		params = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
		params.topMargin = (int) AbViewUtil.dip2px(getContext(), 10);
		view.addView(line,params);
	}
}
