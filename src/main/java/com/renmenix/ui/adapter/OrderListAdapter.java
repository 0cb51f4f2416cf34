/*
 * Binds OrderBean rows to the order list layout, switching each row between a status layout and a
 * rating layout and showing a payment countdown for unpaid orders. A Handler loop ticks about once
 * a second, bumping a shared elapsed-second counter and rebinding all rows, so each row derives
 * its remaining time from its own remaining_date minus that counter. Row taps report pay and
 * rating submission through OnOperateOrderListener, open the order detail screen, or rebuild the
 * stored goods and open the shop page for a reorder. Call onDestory to stop the loop, and
 * notifyDataChanged after reloading data so the counter restarts.
 */
package com.renmenix.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.OrderBean;
import com.renmenix.database.DBUtilsGoodsInfo;
import com.renmenix.database.GoodsInfo;
import com.renmenix.image.LXImageLoader;
import com.renmenix.ui.activity.BrandCatoryActivity;
import com.renmenix.ui.activity.OrderDetailActivity;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.Util;
import com.renmenix.view.CommentView;

import java.util.List;

public class OrderListAdapter extends ArrayAdapter<OrderBean> {

    private Context mContext;
    private List<OrderBean> mList;
    private LinearLayout.LayoutParams params;
    private String[] state = { "未支付", "待发货","待发货", "待发货", "待发货", "待收货",
            "已完成", "申请退货", "已取消","待发货" };
    private OnOperateOrderListener mOnOperateOrderListener;

    private int order_state;

    public static final int PAY = 0;
    public static final int CANCEL = 1;
    public static final int SHARE = 2;
    public static final int COMMENT = 3;
    private String orderId = null;

    /**
     * order_state is kept for every later bind. 100 is the only value that starts the countdown
     * loop, and it is checked only here, so a later setOrder_state(100) does not start it. The
     * list is shared with ArrayAdapter, so getItem and mList read the same entries.
     */
    public OrderListAdapter(Context context, List<OrderBean> list, int state) {
        super(context, 0, list);
        mContext = context;
        order_state = state;
        mList = list;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        if (state == 100) {
            mHandler.sendEmptyMessage(0);
        }

    }

    /**
     * Removing the pending timeRunnable stops the rebind loop; without this the Handler keeps
     * reposting itself and keeps this adapter and its Context referenced.
     */
    public void onDestory() {
        mHandler.removeCallbacks(timeRunnable);
    }
    
    /**
     * Use after replacing order data. second is zeroed here so the immediate redraw shows the full
     * remaining_date values; clearing isZero makes the next tick zero it again and then increment
     * it to 1.
     */
    public void notifyDataChanged() {
    	isZero = false;
    	second = 0;
    	notifyDataSetChanged();
    }
    
    @Override
    public void notifyDataSetChanged() {
    	super.notifyDataSetChanged();
    }
    
    /**
     * Sends message 0 again, so each tick schedules the next one; the loop ends only when
     * onDestory removes this runnable.
     */
    private Runnable timeRunnable=new Runnable() {
        public void run() {
            mHandler.sendEmptyMessage(0);
        }
    };
    /**
     * isZero records that second has been reset since the last notifyDataChanged; second counts
     * ticks since then and is shared by every row's countdown.
     */
    private boolean isZero;
    private int second;
    /**
     * Created without a Looper argument, so it runs on the thread that constructs the adapter,
     * which must have a Looper. Each message 0 adds one elapsed second, rebinds all rows and posts
     * timeRunnable 1000 ms later.
     */
    Handler mHandler=new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 0:
        		if (!isZero) {
        			second = 0;
            		isZero = true;
            	}
                second++;
                notifyDataSetChanged();
                mHandler.postDelayed(timeRunnable, 1000);
                break;

            default:
                break;
            }
        }
    };
    
    private OnTimeChangedListener onTimeChangedListener;
	public OnTimeChangedListener getOnTimeChangedListener() {
		return onTimeChangedListener;
	}
	public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
		this.onTimeChangedListener = onTimeChangedListener;
	}

	public interface OnTimeChangedListener{
    	void onTimeChanged(int second);
    }
    
    /**
     * Reuses convertView and its ItemView tag when one is given, inflating and looking up views
     * only for new rows. Every call rebinds through setData, so setData has to reset each field a
     * recycled row may carry over.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemView item;
        View view = convertView;
        if (view == null) {
            view = View.inflate(mContext, R.layout.adapter_order_list, null);
            item = new ItemView();
            view.setTag(item);
            item.layout1 = (LinearLayout) view.findViewById(R.id.layout_state1);
            item.layout_jump = (LinearLayout) view.findViewById(R.id.layout_jump);
            item.image = (ImageView) view.findViewById(R.id.image);
            item.tv_name = (TextView) view.findViewById(R.id.tv_name);
            item.tv_num = (TextView) view.findViewById(R.id.tv_num);
            item.tv_money = (TextView) view.findViewById(R.id.tv_money);
            item.tv_id = (TextView) view.findViewById(R.id.tv_id);
            item.layout_state = (RelativeLayout) view.findViewById(R.id.layout_state);
            item.tv_state = (TextView) view.findViewById(R.id.tv_state);
            item.layout2 = (LinearLayout) view.findViewById(R.id.layout_state2);
            item.img_order = (ImageView) view.findViewById(R.id.img_order);
            item.cv = (CommentView) view.findViewById(R.id.cv);
            item.tv_create_time = (TextView) view.findViewById(R.id.tv_create_time);
            item.tv_comment_name = (TextView) view.findViewById(R.id.tv_comment_name);
            item.tv_comment_id = (TextView) view.findViewById(R.id.tv_comment_id);
            item.layout_send = (RelativeLayout) view.findViewById(R.id.layout_send);
            item.tv_remaining_date = (TextView) view.findViewById(R.id.tv_remaining_date);
            item.layout_remaining_date = (LinearLayout) view.findViewById(R.id.layout_remaining_date);
        } else {
            item = (ItemView) view.getTag();
        }
        item.setData(mList.get(position), position);
        
        return view;
    }

    @SuppressLint("NewApi")
	class ItemView {
        public LinearLayout layout1;
        public LinearLayout layout_remaining_date;
        public RelativeLayout layout_state;
        public LinearLayout layout_jump;
        public ImageView image;
        public TextView tv_name;
        public TextView tv_num;
        public TextView tv_money;
        public TextView tv_id,tv_create_time;
        public TextView tv_state;
        private TextView tv_remaining_date;
        public LinearLayout layout2;
        private ImageView img_order;
        public RelativeLayout layout_send;
        public TextView tv_comment_name;
        public TextView tv_comment_id;
        public CommentView cv;
        public int position;
        private TextView tv_new_num;
        private TextView tv_new_money;

        /**
         * Writes the stars and comment text that CommentView reports into the OrderBean at the
         * position it reports, so the bean carries the rating when the submit button sends it as
         * COMMENT. The position comes from cv.setView, not from this holder.
         */
        public CommentView.onCommentRatingChangedListener onCommentRatingChangedListener= new CommentView.onCommentRatingChangedListener() {
			
			@Override
			public void onChanged(int position,int count1, int count2, String comment) {
				mList.get(position).setStar1(count1);
				mList.get(position).setStar2(count2);
				mList.get(position).setComment(comment);
			}
		};

        public void setData(final OrderBean _info, final int position) {
        	// order_state 300 shows layout2, which holds the rating view, the comment name and id,
        	// and the submit button; every other order_state shows layout1 instead.
        	if (order_state == 300) {
                layout1.setVisibility(View.GONE);
                layout2.setVisibility(View.VISIBLE);
            } else {
                layout1.setVisibility(View.VISIBLE);
                layout2.setVisibility(View.GONE);
            }
        	// The countdown appears only for state 0 orders whose remaining_date is between 1 and
        	// 3600 seconds; null, zero, negative or larger values hide it. parseInt throws
        	// NumberFormatException on a non-numeric string.
        	if (_info.getState() == 0) {
        		layout_remaining_date.setVisibility(View.VISIBLE);
        		if (_info.getRemaining_date() == null) {
        			layout_remaining_date.setVisibility(View.GONE);
        		} else {
        			int remaining = Integer.parseInt(_info.getRemaining_date());
            		if (remaining <= 0) {
            			layout_remaining_date.setVisibility(View.GONE);
            		} else if (remaining > 3600){
            			layout_remaining_date.setVisibility(View.GONE);
            		} else {
            			// Example: remaining 125 and second 5 give left 120, shown as 2:00.
            			// Clamping at 0 keeps a finished countdown at 0:00. Since left is at most
            			// 3600, minutes run from 0 to 60 and no hour part is shown.
            			int left = Math.max(remaining - second, 0);
            			int hour = left / 3600;
            			int minite = left / 60;
            			int second_ = left % 60;
            			tv_remaining_date.setText(minite + ":" + (second_ < 10 ? "0" : "") + second_);
            			// At 0:00 the listener fires on this bind and again on every later rebind
            			// while the row stays at zero, which means once per tick.
            			if (minite == 0 && second_ == 0) {
            				if (onSecondToZeroListener != null) {
								onSecondToZeroListener.onZero(position);
							}
            			}
            		}
        		}
        	} else {
        		layout_remaining_date.setVisibility(View.GONE);
        	}
            // The shared rating listener is attached after setView, so rating changes for this
            // position are written back into mList.
            cv.setView(_info,position);
            cv.setOnCommentRatingChangedListener(onCommentRatingChangedListener);
            orderId = _info.getId();
            LXImageLoader.displayImage(_info.getImage(), image, LXImageLoader.getDisplayImageOptions(0));
            tv_name.setText(_info.getBrand_name());
            tv_comment_name.setText(_info.getBrand_name());
            if (_info.getIs_speed() == 1) {
            	tv_money.setText(_info.getGoods_number()+"份下午茶");
			} else {
				tv_money.setText(_info.getGoods_number()+"份蛋糕");
			}
            tv_num.setText("￥"+_info.getGoods_total_money());
            // Cancelled orders (state 8) show the price in gray; all others show it in red.
            if (_info.getState() == 8) {
            	 tv_num.setTextColor(mContext.getResources().getColor(R.color.gray_8E8E8E));
			} else {
				  tv_num.setTextColor(mContext.getResources().getColor(R.color.select_red));
			}
            tv_id.setText(_info.getOrder_sn());
            tv_comment_id.setText(_info.getOrder_sn());
            tv_create_time.setText(_info.getCreate_date());
            LXImageLoader.displayImage(_info.getImage(), img_order, LXImageLoader.getDisplayImageOptions(0));
            // State 0 gets the pay-button background and every other state a transparent one.
            // setStateText runs afterwards and replaces the background for states 1 to 5, 9, and 6
            // when is_speed is 1, so this order decides the final look.
            if (_info.getState() == 0) {
            	layout_state.setBackgroundResource(R.drawable.btn_send);
            } else {
            	layout_state.setBackgroundResource(0);
            	layout_state.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
            }
            setStateText(_info);


            // Looks the bean up again by position at tap time and opens its detail screen with
            // that id.
            layout_jump.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    OrderBean info = (OrderBean) getItem(position);
                    OrderDetailActivity.launch(mContext, info.getId(), 1, true);
                }
            });

            // Acts only for state 0 with a listener set, which reports PAY, and for state 6, which
            // reorders; taps in other states do nothing.
            layout_state.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mOnOperateOrderListener != null && _info.getState() == 0) {
                    	Util.sendEventToUmen(mContext, "下午茶我的订单页_立即支付");
                        mOnOperateOrderListener.onOperateOrder(PAY, _info, position);
                    }
                    if (_info.getState() == 6) {
                        // 再来一单：用原订单商品重建购物数据后进入店铺页
                    	Util.sendEventToUmen(mContext, "下午茶我的订单页_再来一单");
                    	
                    	if(_info.getIs_speed()==1){
                          PreferenceUtil.setGoodsType(mContext, 1);
                        }else{
                          PreferenceUtil.setGoodsType(mContext, 2);
                        }

                        // The shop id and brand name come from the first order_again entry, so an
                        // empty list throws IndexOutOfBoundsException here before the stored goods
                        // are touched.
                        String shop_id=_info.getOrder_again().get(0).getShop_id();
                        String brand_name=_info.getOrder_again().get(0).getBrand_name();

                        DBUtilsGoodsInfo db = new DBUtilsGoodsInfo(mContext);
                        // Clearing first leaves the stored goods holding only this order's items,
                        // one row per order_again entry, when the shop page opens.
                        db.delAll();
                        for (int i = 0; i < _info.getOrder_again().size(); i++) {
							db.createGoodsInfo(_info.getOrder_again().get(i));
						}

                        BrandCatoryActivity.launch(mContext,shop_id,brand_name,true);
                    }
                }
            });
            
            // Reports COMMENT with the same bean the rating listener has been updating, so the
            // host reads the stars and comment from it.
            layout_send.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                	Util.sendEventToUmen(mContext, "下午茶待评价页_提交评价");
                	if (mOnOperateOrderListener != null) {
                        mOnOperateOrderListener.onOperateOrder(COMMENT, _info, position);
                    }
                    
                }
            });

        }
        /**
         * States 1, 2 and 9 share the paid label. States 3 and 4 pick their label from
         * delivery_type, 1 versus anything else. States 7 and 8 use INVISIBLE so the row keeps its
         * height. State 6 shows the reorder button only when is_speed is 1. Any other state
         * changes nothing, so a recycled row keeps its previous status text and visibility.
         */
        private void setStateText(final OrderBean info) {
            switch (info.getState()) {
                case 0: // 刚提交订单还未付款
                    layout_state.setVisibility(View.VISIBLE);
                    tv_state.setText("立即支付");
                    tv_state.setBackground(null);
                    tv_state.setTextColor(mContext.getResources().getColor(android.R.color.white));
                    break;
                case 1:
                case 2:
                	layout_state.setVisibility(View.VISIBLE);
                	tv_state.setText("您已付款");
                	tv_state.setTextColor(mContext.getResources().getColor(R.color.select_green));
                    layout_state.setBackgroundResource(R.drawable.icon_preferential);
                	break;
                case 3:
                case 4:
                    layout_state.setVisibility(View.VISIBLE);
                    if (info.getDelivery_type() == 1) {
                        tv_state.setText("商家已接单");
                    } else {
                        tv_state.setText("待取货");
                    }
                    layout_state.setBackgroundResource(R.drawable.icon_preferential);
                    tv_state.setTextColor(mContext.getResources().getColor(R.color.select_green));
                    break;
                case 5: // 配送中
                    layout_state.setVisibility(View.VISIBLE);
                	tv_state.setText("配送中..");
                    layout_state.setBackgroundResource(R.drawable.icon_preferential);
                	tv_state.setTextColor(mContext.getResources().getColor(R.color.select_green));
                	break;
                case 6: // 已完成
                    if(info.getIs_speed()==1){
                        layout_state.setVisibility(View.VISIBLE);
                        tv_state.setText("再来一单");
                        layout_state.setBackgroundResource(R.drawable.btn_send);
                        tv_state.setTextColor(mContext.getResources().getColor(android.R.color.white));
                    }else{
                        layout_state.setVisibility(View.GONE);
                    }


                    break;
                case 7: // 申请退货
                    layout_state.setVisibility(View.INVISIBLE);
                    break;
                case 8: // 已取消
                    layout_state.setVisibility(View.INVISIBLE);
                	tv_state.setText("已取消");
                	tv_state.setTextColor(mContext.getResources().getColor(android.R.color.black));
                    break;
                case 9:
                	layout_state.setVisibility(View.VISIBLE);
                    tv_state.setText("您已付款");
                    tv_state.setTextColor(mContext.getResources().getColor(R.color.select_green));
                    layout_state.setBackgroundResource(R.drawable.icon_preferential);
                    break;
                default:
                    break;
            }
        }

        private String formatPrice(float num) {

            int integer = (int) num;
            if (num - integer > 0) {
                return String.valueOf(num);
            }

            return String.valueOf(integer);
        }

    }

    public void setOnOperateOrderListener(OnOperateOrderListener listener) {
        mOnOperateOrderListener = listener;
    }

    /**
     * In this adapter, operate is PAY from the status button or COMMENT from the submit button,
     * and position is the row's adapter position.
     */
    public interface OnOperateOrderListener {
        void onOperateOrder(int operate, OrderBean info, int position);
    }

    /**
     * setData reads order_state on every bind, so a change shows after the next
     * notifyDataSetChanged or the next tick.
     */
    public int getOrder_state() {
        return order_state;
    }

    public void setOrder_state(int order_state) {
        this.order_state = order_state;
    }
    
    private OnSecondToZeroListener onSecondToZeroListener;
    public OnSecondToZeroListener getOnSecondToZeroListener() {
		return onSecondToZeroListener;
	}
	public void setOnSecondToZeroListener(OnSecondToZeroListener onSecondToZeroListener) {
		this.onSecondToZeroListener = onSecondToZeroListener;
	}
	/**
	 * setData calls this with the row position when an unpaid order's countdown reaches 0:00; it
	 * can be called again on each later bind of that row.
	 */
	public interface OnSecondToZeroListener{
    	void onZero(int position);
    }
}
