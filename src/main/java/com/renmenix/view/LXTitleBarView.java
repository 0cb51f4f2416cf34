/*
 * Builds a fixed-height title bar by inflating a layout into this LinearLayout, then looks up its
 * back, search, cart, share, title, title image and right-hand button children. Taps on the
 * clickable children are sent as Child values to one optional listener. That listener is read at
 * click time, so it can be set after construction. When XML attributes are given, they choose
 * which children are shown and supply the title and button text. The context-only constructor
 * leaves the layout's own defaults.
 */
package com.renmenix.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmenix.R;

public class LXTitleBarView extends LinearLayout {

    /**
     * These child views are found in the inflated layout during init, which every constructor runs
     * before returning.
     */
    LinearLayout back;
    LinearLayout search;
    LinearLayout cart;
    LinearLayout share;
    TextView title;
    Button rightText;
    ImageView titleImg;

    public LXTitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LXTitleBarView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        View view = View.inflate(context, R.layout.view_titlebar, null);
        // The bar fills the width, and its height comes from the titleBarHeight dimension rather
        // than from this view's own layout params.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelOffset(R.dimen.titleBarHeight));
        addView(view, params);

        back = (LinearLayout) view.findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Context context = getContext();
                // Unless the view was created with an Activity context, a back tap does nothing,
                // and the listener is not told either. With an Activity, the listener hears BACK
                // before the activity handles back.
                if (context instanceof Activity) {
                    if (mOnClickTitleBarChildListener != null) {
                        mOnClickTitleBarChildListener.onClickTitleBarChild(Child.BACK);
                    }
                    Activity activity = (Activity) context;
                    activity.onBackPressed();
                }
            }
        });
        search = (LinearLayout) view.findViewById(R.id.search);
        search.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mOnClickTitleBarChildListener != null) {
                    mOnClickTitleBarChildListener.onClickTitleBarChild(Child.SEARCH);
                }
            }
        });
        cart = (LinearLayout) view.findViewById(R.id.cart);
        cart.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mOnClickTitleBarChildListener != null) {
                    mOnClickTitleBarChildListener.onClickTitleBarChild(Child.CART);
                }
            }
        });
        share = (LinearLayout) view.findViewById(R.id.share);
        share.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (mOnClickTitleBarChildListener != null) {
                    mOnClickTitleBarChildListener.onClickTitleBarChild(Child.SHARE);
                }
            }
        });
        title = (TextView) view.findViewById(R.id.title);
        titleImg = (ImageView) view.findViewById(R.id.titleImg);

        rightText = (Button) view.findViewById(R.id.rightText);
        rightText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnClickTitleBarChildListener != null) {
                    mOnClickTitleBarChildListener.onClickTitleBarChild(Child.RIGHT_TEXT);
                }
            }
        });

        // Attribute indices 0 to 8 are read by position. Back, search, cart, share, the right
        // button (4) and the title image (5) default to hidden, while the title (6) defaults to
        // shown. If the string at 7 or 8 is missing, it comes back null and clears that text.
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.titleBar);
            viewVisiable(back, typedArray.getBoolean(0, false));
            viewVisiable(search, typedArray.getBoolean(1, false));
            viewVisiable(cart, typedArray.getBoolean(2, false));
            viewVisiable(share, typedArray.getBoolean(3, false));

            viewVisiable(rightText, typedArray.getBoolean(4, false));
            viewVisiable(title, typedArray.getBoolean(6, true));
            viewVisiable(titleImg, typedArray.getBoolean(5, false));

            rightText.setText(typedArray.getString(7));
            title.setText(typedArray.getString(8));

            typedArray.recycle();
        }
    }

    /**
     * Hidden views use GONE, so they give up their space in the bar.
     */
    public void viewVisiable(View view, boolean visiable) {
        view.setVisibility(visiable ? View.VISIBLE : View.GONE);
    }

    /**
     * Unlike viewVisiable, hiding here uses INVISIBLE, so the back area keeps its width and the
     * other children do not shift.
     */
    public void setBackVisiable(boolean visiable) {
        back.setVisibility(visiable ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitle(String titleText) {
        title.setText(titleText);
    }

    public void setRightText(String rightTextStr) {
        rightText.setText(rightTextStr);
    }

    /**
     * This only toggles the enabled state; a disabled button gets no clicks, so no RIGHT_TEXT
     * event is sent.
     */
    public void setRightEnbled(boolean enabled) {
        rightText.setEnabled(enabled);
    }

    /**
     * This is the single optional receiver of child taps; while it is null, taps send no
     * callbacks.
     */
    private OnClickTitleBarChildListener mOnClickTitleBarChildListener;

    public void setOnClickTitleBarChildListener(OnClickTitleBarChildListener onClickTitleBarChildListener) {
        mOnClickTitleBarChildListener = onClickTitleBarChildListener;
    }

    /**
     * Names which child was tapped; RIGHT_TEXT stands for the right-hand button.
     */
    public enum Child {
        BACK, SEARCH, SHARE, CART, RIGHT_TEXT
    }

    public interface OnClickTitleBarChildListener {
        public void onClickTitleBarChild(Child child);
    }
}
