/*
 * A search bar built from an inflated layout holding a text field, a search icon, a clear icon and
 * a search button. Each text change shows or hides the clear icon and the button, based on the
 * trimmed text. Both the button and the keyboard's search or Enter action read the trimmed text
 * and pass it to the registered OnSearchListener. performAfterPageShowAnim slides the search icon
 * in from the right and sets the hint once the slide ends. It depends on the layout already having
 * a measured width.
 */
package com.renmenix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.util.StringUtils;

/**
 * desc: 搜索框
 *
 */
public class SearchView extends LinearLayout {


    private ImageView clearImg;
    private TextView searchBtn;
    private EditText searchEt;
    private ImageView searchImg;
    private RelativeLayout editLayout;


    /**
     * 创建搜索框
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    @SuppressLint("NewApi")
    public SearchView(Context context, AttributeSet attrs,
                      int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 创建搜索框
     *
     * @param context
     * @param attrs
     */
    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * 创建搜索框
     *
     * @param context
     */
    public SearchView(Context context) {
        super(context);
        init();
    }

    /*
     * 初始化布局
     */
    private void init() {
        // The layout is inflated with no parent, so the layout params on its XML root are not
        // applied when it is added here.
        View view= View.inflate(getContext(), R.layout.view_searchview, null);
        addView(view);
        this.editLayout=(RelativeLayout) view.findViewById(R.id.editLayout);
        searchImg=(ImageView) view.findViewById(R.id.searchImg);
        searchEt=(EditText) view.findViewById(R.id.searchEt);
        clearImg=(ImageView) view.findViewById(R.id.clearImg);
        searchBtn=(TextView) view.findViewById(R.id.searchBtn);
        // The icon starts INVISIBLE rather than GONE, so it keeps its space until the entry
        // animation shows it. The clear icon and the button stay hidden until non-blank text is
        // typed.
        searchImg.setVisibility(View.INVISIBLE);
        clearImg.setVisibility(View.GONE);
        searchBtn.setVisibility(View.GONE);
        clearImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides the clear icon and the
                // button again.
                searchEt.setText("");                // 搜索框里的内容即关键字
            }
        });
        searchBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                search();
            }
        });
        searchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                // Checking ACTION_DOWN makes a hardware Enter search once per press rather than on
                // both down and up. Returning false leaves the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search();
                }
                return false;
            }
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace-only input counts as empty: "  " hides both
                // controls, while " a" shows them.
                String keyWord=s.toString().trim();
                clearImg.setVisibility(!StringUtils.isEmpty(keyWord) ? View.VISIBLE : View.GONE);
                searchBtn.setVisibility(StringUtils.isEmpty(keyWord) ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * 执行页面显示后的动画
     */
    public void performAfterPageShowAnim() {
        // The start offset is the width inside the padding. A 600 px layout with 20 px padding on
        // each side starts the icon 560 px to the right of its laid-out place. Before layout,
        // getWidth() returns 0.
        float fromXDelta=editLayout.getWidth()-editLayout.getPaddingLeft()-editLayout.getPaddingRight();
        float toXDelta=0;
        TranslateAnimation anim=new TranslateAnimation(fromXDelta, toXDelta, 0, 0);
        anim.setDuration(300);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                searchImg.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The hint is set only once the 300 ms slide finishes.
                searchEt.setHint("请输入搜索关键字");
            }
        });
        searchImg.startAnimation(anim);
    }

    /*
     * 执行搜索
     */
    private void search() {
        // Nothing happens without a listener. The keyboard path is not gated on the text, so an
        // empty keyword can reach the listener even though the button is hidden for empty input.
        if (mOnSearchListener != null) {
            String keyWord=searchEt.getText().toString().trim();
            mOnSearchListener.onSearch(keyWord);
        }
    }


    private OnSearchListener mOnSearchListener;

    /**
     * 搜索回调
     *
     */
    public interface OnSearchListener {
        void onSearch(String keyWord);
    }

    /*
     * 设置搜索回调
     */
    public void setOnSearchListener(OnSearchListener listener) {
        // Replaces any earlier listener; passing null turns searching off.
        mOnSearchListener=listener;
    }

}
