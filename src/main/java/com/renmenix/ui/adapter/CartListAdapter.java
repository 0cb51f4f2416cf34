/*
 * Backs a swipeable cart list of CartBean rows, each of which may carry an activity item shown
 * beneath it. generateView inflates a row and stores an ItemView holder in its tag, and fillValues
 * binds a bean to a row through ItemView.setData. Checking a row adds it to checkedList and adds
 * count × sales price to the running totals that getTotalCount and getTotalPrice report;
 * clearRcord resets all three. The quantity, check and delete controls change the bean and report
 * to the OnListStateListener. While setScrollState(true) is in effect, both checkbox listeners
 * return at once.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.CartBean;
import com.renmenix.image.LXImageLoader;
import com.renmenix.view.swaplayout.swipe.SwipeAdapter;
import com.renmenix.view.swaplayout.swipe.SwipeLayout;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CartListAdapter extends SwipeAdapter {
	
	private Context mContext;
	/**
	 * The shown rows; setData replaces this list outright and does not notify the view.
	 */
	private List<CartBean> list = new ArrayList<CartBean>();
	/**
	 * Beans checked through the row checkbox, in the order they were checked; getCheckedList
	 * returns this same live list.
	 */
	private List<CartBean> checkedList = new ArrayList<CartBean>();
	/**
	 * The totals cover checked rows and change only on checkbox events and clearRcord; later
	 * quantity edits do not adjust them.
	 */
	private int totalCount;
	private BigDecimal totalPrice;
	private OnListStateListener mOnDelListener;
	private boolean isScrolling;
	
	public interface OnListStateListener {
		public void onDel(View view);
		public void onChangeNumber(CartBean cart);
		public void onChangeChecked(boolean isChecked);
	}

	public CartListAdapter(Context context) {
		this.mContext = context;
		// Built from the string "0" so that sums stay exact BigDecimal arithmetic.
		totalPrice = new BigDecimal("0");
	}
	
	public void setData(List<CartBean> list) {
		this.list = list;
	}
	
	public List<CartBean> getCheckedList() {
		return checkedList;
	}
	
	public int getTotalCount() {
		return totalCount;
	}
	
	public void clearRcord(){
		checkedList.clear();
		totalCount = 0;
		totalPrice = new BigDecimal("0");
	}
	
	public String getTotalPrice() {
		// The total is converted to float before formatting, and the pattern has no leading zero
		// digit: for example, 0.5 gives "￥.50" and 12 gives "￥12.00".
		float price = totalPrice.floatValue();
		DecimalFormat df = new DecimalFormat("￥#.00");
		return df.format(price);
	}
	
	/**
	 * While this is true, both checkbox listeners ignore changes, so the bean, checkedList and
	 * totals stay as they are.
	 */
	public void setScrollState(boolean isScrolling) {
		this.isScrolling = isScrolling;
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public CartBean getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	@Override
	public void fillValues(int position, View convertView) {
		// The view must come from generateView, because the cast expects the ItemView stored in
		// its tag.
		ItemView cartItem = (ItemView) convertView.getTag();
		cartItem.setData(list.get(position));
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		View view = View.inflate(mContext, R.layout.fragment_cart_item, null);
		// position is used only to look up the swipe layout id, which is R.id.swipe for every
		// position.
		ItemView cartItem = new ItemView(view,position);
		view.setTag(cartItem);
		return view;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe;
	}
	
	class ItemView {
		public CheckBox checkBtn;// 选择按钮
		public ImageView imageView;// 套装图片
		public TextView nameTv;// 套装名称
		public TextView sizeTv;// 套装尺寸
		public TextView subBtn;// 减少
		public TextView addBtn;// 增加
		public EditText numberEt;//数字编辑框
		public TextView priceTv;// 套装价格

		public View line;//两个商品间的间隔线
		public CheckBox disCheckBtn;// 选择活动按钮
		public ImageView disImageView;
		public TextView disNameTv;
		public TextView disSizeTv;
		public TextView disCount;
		public TextView disPriceTv;
		public RelativeLayout activityLayout;//活动布局
		public SwipeLayout swipeLayout;//滑动布局
        public Button delBtn;//删除按钮
        
        public ImageView overView;
        
  		public RelativeLayout item;//背景布局

		public ItemView(View view,int position) {
			checkBtn = (CheckBox) view.findViewById(R.id.checkBtn);
			imageView = (ImageView) view.findViewById(R.id.imageView);
			nameTv = (TextView) view.findViewById(R.id.nameTv);
			sizeTv = (TextView) view.findViewById(R.id.sizeTv);
			subBtn = (TextView) view.findViewById(R.id.subBtn);
			addBtn = (TextView) view.findViewById(R.id.addBtn);
			numberEt = (EditText) view.findViewById(R.id.numberEt);
			priceTv = (TextView) view.findViewById(R.id.priceTv);
			
			line = view.findViewById(R.id.line);
			disCheckBtn = (CheckBox) view.findViewById(R.id.disCheckBtn);
			disImageView = (ImageView) view.findViewById(R.id.disImageView);
			disNameTv = (TextView) view.findViewById(R.id.disNameTv);
			disSizeTv = (TextView) view.findViewById(R.id.disSizeTv);
			disCount = (TextView) view.findViewById(R.id.disCount);
			disPriceTv = (TextView) view.findViewById(R.id.disPriceTv);
			activityLayout = (RelativeLayout) view.findViewById(R.id.activityLayout);
			
			swipeLayout = (SwipeLayout) view.findViewById(getSwipeLayoutResourceId(position));
			delBtn = (Button)view.findViewById(R.id.delBtn);
			
			overView = (ImageView)view.findViewById(R.id.overView);
			item = (RelativeLayout)view.findViewById(R.id.item);

			// Every callback is empty, so swiping itself changes no data; deletion goes through
			// delBtn.
			swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
				
				@Override
				public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {
					
				}
				
				@Override
				public void onOpen(SwipeLayout layout) {
				}
				
				@Override
				public void onHandRelease(SwipeLayout layout, float xvel, float yvel) {
				}
				
				@Override
				public void onClose(SwipeLayout layout) {
				
				}
			});
		}

		public void setData(final CartBean cartBean) {
			// 设置选择按钮状态
			
			overView.setVisibility(View.GONE);
			
			// Order matters here: the state is set before the tag and listener are replaced, so a
			// reused row's listener from its previous binding still receives this change unless
			// isScrolling is set.
			checkBtn.setChecked(cartBean.isSelected());
			checkBtn.setTag(cartBean);
			checkBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isScrolling) return;
					CartBean cartBean = (CartBean) buttonView.getTag();
					cartBean.setSelected(isChecked);
					disCheckBtn.setEnabled(isChecked);
					// The count comes from the edit box, not the bean: a box reading "3" with
					// price "12.50" adds 3 to totalCount and 37.50 to totalPrice.
					int count = Integer.parseInt(numberEt.getText().toString().trim());
					if (isChecked) {
						checkedList.add(cartBean);
						totalCount = totalCount + count;
						totalPrice = totalPrice.add(new BigDecimal(cartBean.getSales_price())
									.multiply(new BigDecimal(count)));
					} else {
						checkedList.remove(cartBean);
						// The count is lowered only while totalCount is positive, but the price is
						// always subtracted.
						if (totalCount > 0) {// 自己控制非负
							totalCount = totalCount - count;
						}
						totalPrice = totalPrice.subtract(new BigDecimal(cartBean.getSales_price())
										.multiply(new BigDecimal(count)));
					}
					if (mOnDelListener != null) {
						mOnDelListener.onChangeChecked(isChecked);
					}

				}
			});
            
			LXImageLoader.displayImage(cartBean.getImage(),
					imageView , LXImageLoader.getDisplayImageOptions(0));
			nameTv.setText(cartBean.getGoods_name());
			sizeTv.setText(cartBean.getSize_name());
			numberEt.setText(cartBean.getGoods_number());
			// Restores the focus and cursor position that the focus listener below saved on the
			// bean, so a rebind keeps the edit position.
			if (cartBean.isFoucs()) {
				numberEt.requestFocus();
				numberEt.setCursorVisible(true);
				numberEt.setSelection(cartBean.getCursorIndex());
			}
			numberEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					cartBean.setFoucs(hasFocus);
					if (hasFocus) {
						cartBean.setCursorIndex(numberEt.getSelectionEnd());
					}
				}
			});
			// 设置减少按钮
			subBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						String numberStr = numberEt.getText().toString().trim();
						int number = Integer.parseInt(numberStr);
						// The quantity never goes below 1 here; a parse failure is caught and only
						// printed.
						if (number > 1 ) {
							number--;
							numberEt.setText(number + "");
							cartBean.setGoods_number(number + "");
							CartBean activity = cartBean.getActivityBean();
							if (activity != null) {//活动数量变更
								disCount.setText(number + "");
								activity.setGoods_number(number + "");
							}
							if (mOnDelListener != null) {
								MobclickAgent.onEvent(mContext,"cart_plus_count_goodsId_");//友盟统计
								mOnDelListener.onChangeNumber(cartBean);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			// 设置增加按钮
			addBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						String numberStr = numberEt.getText().toString().trim();
						int number = Integer.parseInt(numberStr);
						// A stock of -1 means no limit. With stock 5, a count of 4 becomes 5, and
						// at 5 nothing happens.
						if (number < cartBean.getStock_number() 
								|| cartBean.getStock_number() == -1) {
							number++;
							numberEt.setText(number + "");
							cartBean.setGoods_number(number + "");
							CartBean activity = cartBean.getActivityBean();
							if (activity != null) {//活动数量变更
								// The activity count follows only while the new count stays below
								// the activity's own stock: with activity stock 5 and a new count
								// of 5, the activity is left unchanged.
								if (number < activity.getStock_number()
										|| activity.getStock_number() == -1) {//判断活动商品是否在库存范围内
									disCount.setText(number + "");
									activity.setGoods_number(number + "");
								}
							}
							if (mOnDelListener != null) {
								MobclickAgent.onEvent(mContext,"cart_add_count_goodsId_");//友盟统计
								mOnDelListener.onChangeNumber(cartBean);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				}
			});
			// This shows the unit price string as it is, not multiplied by the count.
			priceTv.setText(cartBean.getSales_price());
			if (cartBean.getActivityBean() != null) {//绑定套装活动
				final CartBean activity = cartBean.getActivityBean();
				line.setVisibility(View.VISIBLE);
				activityLayout.setVisibility(View.VISIBLE);
				disCheckBtn.setChecked(activity.isSelected());
				disCheckBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The activity checkbox changes only the activity bean; checkedList and
						// the totals are not touched.
						if (isScrolling) return;
						activity.setSelected(isChecked);
						if (mOnDelListener != null) {
							mOnDelListener.onChangeChecked(isChecked);
						}
					}
				});
				LXImageLoader.displayImage(activity.getImage(),
						disImageView, LXImageLoader.getDisplayImageOptions(0));
				disNameTv.setText(activity.getGoods_name());
				disSizeTv.setText(activity.getSize_name());
				disCount.setText(activity.getGoods_number());
				disPriceTv.setText(activity.getSales_price());
				
			} else {
				line.setVisibility(View.GONE);
				activityLayout.setVisibility(View.GONE);
			}
			// The bean goes on the button so that an onDel receiver can read it from v.getTag().
			delBtn.setTag(cartBean);
			delBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mOnDelListener != null) {
						mOnDelListener.onDel(v);
					}
				}
			});
			
		}
	}

	/**
	 * Besides delete clicks, this listener also receives quantity changes and checkbox changes.
	 */
	public void setOnListStateListener(OnListStateListener onDelListener) {
		mOnDelListener = onDelListener;
	}
}
