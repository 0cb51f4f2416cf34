/*
 * Binds ShopBean entries to shop list rows: the name, the minimum-order and sales line, the logo,
 * and, when isShow is true, up to three promotion rows (first-order reduction, discount, delivery
 * fee) plus the open, closed, resting and reservation indicators. The number of promotion rows
 * found absent decides which of the open and closed layouts shows, and a resting state overrides
 * both. With isShow false, only the resting and reservation indicators are updated. Each row keeps
 * its looked-up views in a ViewHolder tag for reuse.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.ShopBean;
import com.renmenix.image.LXImageLoader;
import com.renmenix.util.StringUtils;

import java.util.List;

public class PmAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ShopBean> list;

    /**
     * The two-argument constructor leaves this true; false skips all promotion and open/closed
     * handling in getView.
     */
    private boolean isShow=true;
    public PmAdapter(List<ShopBean> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    
    public PmAdapter(List<ShopBean> list, Context context,boolean isShow) {
        this.list = list;
        this.context = context;
        this.isShow = isShow;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The adapter reads the given list directly, so the host must call notifyDataSetChanged
        // after changing it.
        return list.size();


    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so ids do not stay with a shop when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows reuse their tagged holder, so any view not set below keeps the state of
        // the shop it last showed.
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.xiawutea_item, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopBean shopBean = list.get(position);
        holder.brandName.setText(shopBean.getBrand_name());
        holder.brandNum.setText(shopBean.getMin_send_price() + "元起送|最近销售" + shopBean.getSales_number() + "份");
        holder.img_story.setVisibility(View.GONE);
        LXImageLoader.displayImage(shopBean.getLogo(), holder.image, LXImageLoader.getDisplayImageOptions(0));
        
        if (isShow) {
        	 // count tallies promotions found absent: reduction_price of 0 or less, is_discount
        	 // not "1", and nonzero freight with freight_free of 0 or less.
        	 int count = 0;
        	 // An empty reduction_price hides the first-order row and leaves the count unchanged.
        	 if(!StringUtils.isEmpty(shopBean.getReduction_price())){
        		 // Integer.valueOf throws NumberFormatException on a non-numeric value here, and
        		 // likewise below for freight, freight_free and state.
        		 int priceReduction = Integer.valueOf(shopBean.getReduction_price());
                 if (priceReduction > 0) {
                     holder.firstBill.setText("新用户首单立减" + priceReduction + "元");
                     holder.firstLayout.setVisibility(View.VISIBLE);
                     holder.mini_first.setVisibility(View.VISIBLE);
                 } else {
                	 count ++;
                     holder.firstLayout.setVisibility(View.GONE);
                     holder.mini_first.setVisibility(View.GONE);
                 }
        	 } else {
        		 holder.firstLayout.setVisibility(View.GONE);
        		 holder.mini_first.setVisibility(View.GONE);
        	 }
        	int freight = Integer.valueOf(shopBean.getFreight());
        	if (TextUtils.equals(shopBean.getIs_discount(), "1")) {
        	   holder.thLayout.setVisibility(View.VISIBLE);
        	   holder.mini_th.setVisibility(View.VISIBLE);
        	   holder.th_tv.setText(shopBean.getDiscount_desc());
			} else {
                count ++;
                holder.thLayout.setVisibility(View.GONE);
                holder.mini_th.setVisibility(View.GONE);
			}
        	int priceFree = Integer.valueOf(shopBean.getFreight_free());
        	// Zero freight shows the free-delivery row. Otherwise a positive freight_free shows a
        	// spend threshold; for example, freight_free 30 puts 30 into the label. A value of 0
        	// or less hides the row and counts as absent.
        	if (freight == 0) {
        		//免邮 
        		holder.isMiall.setText("免邮");
        		holder.mailImage.setVisibility(View.VISIBLE);
        		holder.mailLayout.setVisibility(View.VISIBLE);
        		holder.mini_mail.setVisibility(View.VISIBLE);
			}else{
				//免邮费 金额 
				 holder.mailLayout.setVisibility(View.GONE);
				 holder.mini_mail.setVisibility(View.GONE);
				 if (holder.firstLayout.getVisibility() == View.VISIBLE) {
		        	  
				 }
				  if (priceFree > 0) {
					  holder.isMiall.setText("订单金额满" + priceFree + "元免配送费");
					  holder.mailImage.setVisibility(View.VISIBLE);
					  holder.mailLayout.setVisibility(View.VISIBLE);
					  holder.mini_mail.setVisibility(View.VISIBLE);
		          } else {
		        	  //不邮
		        	  count ++;
		        	  holder.mailLayout.setVisibility(View.GONE);
		        	  holder.mini_mail.setVisibility(View.GONE);
		        	  if (holder.firstLayout.getVisibility() == View.VISIBLE) {
		        		  
		        	  }

		          }
			 
			}
        	// Example: reduction_price "0", is_discount "0", freight 5 and freight_free 0 give
        	// count 3, which hides layout_unopen but leaves layout_open as the recycled row had
        	// it. Count 2 shows layout_open. With 0 or 1, the shop's isOpen picks between the two
        	// layouts.
        	if (count == 3) {
        		holder.layout_unopen.setVisibility(View.GONE);
			}else if (count == 2) {
        		holder.layout_unopen.setVisibility(View.GONE);
                holder.layout_open.setVisibility(View.VISIBLE);
			}else if(!shopBean.isOpen){
        		holder.layout_unopen.setVisibility(View.VISIBLE);
                holder.layout_open.setVisibility(View.GONE);
        	}else{
        		holder.layout_unopen.setVisibility(View.GONE);
                holder.layout_open.setVisibility(View.VISIBLE);
        	}
        	holder.isSleepTv.setText("营业时间 " + shopBean.getShop_hours());
        	
        	// State 2 shows the resting layout with the hours text and hides both the open and
        	// closed layouts, overriding the choice above. State 1 hides the resting views. Any
        	// other value leaves them as they were.
        	int state = Integer.valueOf(shopBean.getState());
        	int book = shopBean.getBook();
        	
        	if (state == 2) {//线上休息
        		holder.layout_sleep.setVisibility(View.VISIBLE);
        		holder.isSleepTv.setVisibility(View.VISIBLE);
        		holder.layout_unopen.setVisibility(View.GONE);
                holder.layout_open.setVisibility(View.GONE);
        	}else if (state == 1) {
				
        		holder.isSleepTv.setVisibility(View.GONE);
        		holder.layout_sleep.setVisibility(View.GONE);
        	}
        	// Here any book value other than 2 hides the reservation tag.
        	if (book == 2) {//可以预定
        		holder.tv_reserve.setVisibility(View.VISIBLE);
        	}else {
				holder.tv_reserve.setVisibility(View.GONE);
			} 
        	
		}else{
			// Without promotions the same resting and reservation rules apply, with two
			// differences. The hours text is set only for state 2. Only book 1 hides the
			// reservation tag, so other book values keep the recycled visibility.
			int state = Integer.valueOf(shopBean.getState());
			int book = shopBean.getBook();
			if (state == 2) {//线上休息
        		holder.isSleepTv.setText("营业时间 " + shopBean.getShop_hours());
				holder.layout_sleep.setVisibility(View.VISIBLE);
        		holder.isSleepTv.setVisibility(View.VISIBLE);
        		
        		holder.layout_unopen.setVisibility(View.GONE);
                holder.layout_open.setVisibility(View.GONE);
        	}else if (state == 1) {
				
        		holder.isSleepTv.setVisibility(View.GONE);
        		holder.layout_sleep.setVisibility(View.GONE);
			}
        	if (book == 2) {//可以预定
        		holder.tv_reserve.setVisibility(View.VISIBLE);
        	}else if (book == 1) {
				holder.tv_reserve.setVisibility(View.GONE);
			} 
		}
        return convertView;
    }

    /**
     * Looks up each view of an xiawutea_item row once, in its constructor, so rebinding in getView
     * makes no findViewById calls.
     */
    class ViewHolder {
        TextView brandName;
        TextView mini_first,mini_mail,mini_th;
        TextView isMiall;
        TextView firstBill,th_tv;
        TextView brandNum,isSleepTv,tv_reserve;
        TextView mailImage;
        LinearLayout firstLayout,mailLayout;
        LinearLayout layout_unopen,layout_sleep,thLayout;
        LinearLayout layout_open;
        ImageView image,img_story;
        public ViewHolder(View view) {
        	brandName= (TextView) view.findViewById(R.id.brand_name);
        	mini_first = (TextView) view.findViewById(R.id.mini_first);
        	mini_mail = (TextView) view.findViewById(R.id.mini_mail);
        	mini_th = (TextView) view.findViewById(R.id.mini_th);
        	
            image = (ImageView) view.findViewById(R.id.image);
            brandNum = (TextView) view.findViewById(R.id.brand_number);
            firstBill = (TextView) view.findViewById(R.id.first);
            tv_reserve = (TextView) view.findViewById(R.id.tv_reserve);
            isMiall = (TextView) view.findViewById(R.id.post_mail);
            firstLayout = (LinearLayout) view.findViewById(R.id.first_layout);
            mailLayout = (LinearLayout) view.findViewById(R.id.mail_layout);
            
            layout_unopen = (LinearLayout) view.findViewById(R.id.layout_unopen);
            layout_open = (LinearLayout) view.findViewById(R.id.layout_open);
            thLayout = (LinearLayout) view.findViewById(R.id.th_layout);
            mailImage = (TextView) view.findViewById(R.id.mail_image);
            isSleepTv = (TextView) view.findViewById(R.id.is_sleep);
            img_story = (ImageView) view.findViewById(R.id.img_story);
            th_tv = (TextView) view.findViewById(R.id.th_tv);
            layout_sleep = (LinearLayout) view.findViewById(R.id.layout_sleep);
        }
    }
}
