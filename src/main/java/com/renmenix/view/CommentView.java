package com.renmenix.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renmenix.R;
import com.renmenix.bean.OrderBean;

/**
 * Rating block of an order: two ratings (star1 speed, star2 delivery) and a comment text. Every
 * change of a rating or of the text hands the position given to setView and all three values to
 * the listener.
 */
public class CommentView extends LinearLayout {

	private RatingView rv1;
	private RatingView rv2;
	private EditText editComment;
	private int position;
	/**
	 * True while setView fills the views, so that filling is not reported as a user change.
	 */
	private boolean filling;
	private onCommentRatingChangedListener listener;

	public interface onCommentRatingChangedListener {
		public void onChanged(int position, int star1, int star2, String comment);
	}

	public CommentView(Context context) {
		super(context);
		init(context);
	}

	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.layout_comment, this, true);
		rv1 = (RatingView) findViewById(R.id.rv1);
		rv2 = (RatingView) findViewById(R.id.rv2);
		editComment = (EditText) findViewById(R.id.edit_comment);
		RatingView.onChangeRatingLinstener ratingListener = new RatingView.onChangeRatingLinstener() {

			@Override
			public void onChanged(int star, int position) {
				notifyChanged();
			}
		};
		rv1.setLinstener(ratingListener);
		rv2.setLinstener(ratingListener);
		editComment.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				notifyChanged();
			}
		});
	}

	/**
	 * Shows the ratings and comment kept in the order (a recycled row gets back what was typed for
	 * its order) and remembers the position reported to the listener.
	 */
	public void setView(OrderBean order, int position) {
		this.position = position;
		filling = true;
		rv1.setStar(order.getStar1());
		rv2.setStar(order.getStar2());
		editComment.setText(order.getComment());
		filling = false;
	}

	public void setOnCommentRatingChangedListener(onCommentRatingChangedListener listener) {
		this.listener = listener;
	}

	private void notifyChanged() {
		if (!filling && listener != null) {
			listener.onChanged(position, rv1.getStar(), rv2.getStar(),
					editComment.getText().toString());
		}
	}
}
