/*
 * Wraps an inflated cell layout holding a name label, an intro label and an image, all hidden
 * until filled. The setters show a label only when its text is non-empty; the image stays hidden
 * until a caller takes it from getCatImg and makes it visible.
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
import com.renmenix.util.StringUtils;

/**
 * 陋窝首页，分类item
 * 
 */
public class HomeCatCell extends LinearLayout {

	private TextView catNametTv;
	private TextView catIntroTv;
	private ImageView catImg;

	@SuppressLint("NewApi")
	public HomeCatCell(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public HomeCatCell(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public HomeCatCell(Context context) {
		super(context);
		init();
	}

	private void init() {
		// Inflating with a null root drops the inflated root's own layout_ attributes; addView
		// then gives it this LinearLayout's default parameters.
		View view = View.inflate(this.getContext(), R.layout.view_home_cat_cell, null);
		this.addView(view);
		catNametTv = (TextView) view.findViewById(R.id.catNameTv);
		catNametTv.setVisibility(View.INVISIBLE);
		catIntroTv = (TextView) view.findViewById(R.id.introTv);
		catIntroTv.setVisibility(View.INVISIBLE);
		catImg = (ImageView) view.findViewById(R.id.catImg);
		catImg.setVisibility(View.INVISIBLE);
	}

	public void setCatName(String catName) {
		catNametTv.setText(catName);
		// INVISIBLE rather than GONE keeps the label's space, so the cell keeps its size when the
		// text is empty.
		catNametTv.setVisibility(StringUtils.isEmpty(catName) ? View.INVISIBLE : View.VISIBLE);

	}

	public void setCatIntro(String catIntro) {
		catIntroTv.setText(catIntro);
		catIntroTv.setVisibility(StringUtils.isEmpty(catIntro) ? View.INVISIBLE : View.VISIBLE);
	}

	public ImageView getCatImg() {
		return catImg;
	}

}
