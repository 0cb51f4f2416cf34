/*
 * A two-image rating control in which one image sets the rating to 5 and the other sets it to 1.
 * Each click stores the new value, passes it with the caller-set position to the listener, then
 * redraws the images. setStar redraws without notifying the listener.
 */
package com.renmenix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renmenix.R;

public class RatingView extends LinearLayout implements View.OnClickListener{
	private Context context;
	private final int DEFAULTSTAR = 0;
	private ImageView[] img;
	/**
	 * Only 5 and 1 get a selected image; 0 and any other value show both images unselected.
	 */
	private int star = DEFAULTSTAR;
	
	/**
	 * The view never changes position itself; it only echoes the value back in onChanged.
	 */
	private int position;//点击的item的position;
	
	private onChangeRatingLinstener linstener;
	
	public interface onChangeRatingLinstener {
		public void onChanged(int star, int position);
	}

	public RatingView(Context context) {
		super(context);
		init(context);
	}

	public RatingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public onChangeRatingLinstener getLinstener() {
		return linstener;
	}

	public void setLinstener(onChangeRatingLinstener linstener) {
		this.linstener = linstener;
	}



	private void init(Context context) {
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.layout_rating, this, true);
		initView();
	}

	private void initView() {
		img = new ImageView[2];
		img[0] = (ImageView) findViewById(R.id.img_rating);
		img[1] = (ImageView) findViewById(R.id.img_rating1);
		for (int i = 0; i < 2 ; i++) {
			img[i].setOnClickListener(this);
		}
		// star is still 0 at this point, so both images start unselected.
		setStarView();
	}
	
	private void setStarView() {
		// For example, setStar(3) falls through to the last branch and shows neither image
		// selected.
		if (star == 5) {
			img[0].setBackgroundResource(R.drawable.rb_comment_good_s);
			img[1].setBackgroundResource(R.drawable.rb_comment_bad_n);
		} else if (star == 1) {
			img[0].setBackgroundResource(R.drawable.rb_comment_good_n);
			img[1].setBackgroundResource(R.drawable.rb_comment_bad_s);
		} else {
			img[0].setBackgroundResource(R.drawable.rb_comment_good_n);
			img[1].setBackgroundResource(R.drawable.rb_comment_bad_n);
		}
	}

	public int getStar() {
		return star;
	}
	
	public void setStar(int star) {
		this.star = star;
		setStarView();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_rating:
			star = 5;
			System.out.println("-----------Rating star5 = " + star);
			break;
		case R.id.img_rating1:
			star = 1;
			System.out.println("-----------Rating star1 = " + star);
			break;
		default:
			break;
		}
		
		// The listener fires on every click, including a repeat click on the image that is already
		// selected.
		if (linstener != null) {
			linstener.onChanged(star, position);
		}
		
		setStarView();
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}
	
}
