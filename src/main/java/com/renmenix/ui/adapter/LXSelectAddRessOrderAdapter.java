/*
 * Binds a list of ShopBean records to shop rows, reusing row views through a ViewHolder kept in
 * each view's tag. Each row shows the brand name, the minimum order price, the sales count and the
 * logo. When isShow is true, getView also shows or hides the first-order, discount and delivery
 * badges, then picks the open or unopened footer from how many badges are hidden and from the
 * bean's isOpen flag. After that, the shop state field can override both footers with a sleep
 * layout.
 */
package com.renmenix.ui.adapter;

import android.annotation.SuppressLint;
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

public class LXSelectAddRessOrderAdapter extends BaseAdapter{
	private List<ShopBean> list;
	private Context _context;
	private LayoutInflater inflater;

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public LXSelectAddRessOrderAdapter(Context mContext, List<ShopBean> mData){
		this._context = mContext;
		this.list = mData;
		this.inflater = LayoutInflater.from(_context);
	}
	
	/**
	 * The two-argument constructor leaves this true; false skips all badge logic and applies only
	 * the state field.
	 */
	private boolean isShow = true;
	
	public LXSelectAddRessOrderAdapter(List<ShopBean> list, Context context,boolean isShow) {
		this.list = list;
		this._context = context;
		this.isShow = isShow;
		this.inflater = LayoutInflater.from(_context);
	}
	
	@SuppressLint("ResourceAsColor") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView==null){
			// With a null parent, the root layout params from the item XML are not applied.
			convertView = inflater.inflate(R.layout.item_select_address_order_list, null, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		ShopBean bean = list.get(position);
		if(bean!=null){
			holder.brandName.setText(bean.getBrand_name());
			holder.brandNum.setText(bean.getMin_send_price()+"元起送"+"|"+"最近销售"+bean.getSales_number()+"份");
			holder.img_story.setVisibility(View.GONE);
			LXImageLoader.displayImage(bean.getLogo(), holder.image, LXImageLoader.getDisplayImageOptions(0));
			if(isShow){
				//未提供的优惠数量
				int count = 0;
				
				// count tallies badges hidden below. If StringUtils.isEmpty reports the reduction
				// empty, neither count nor the first-order views change, so a recycled row keeps
				// its earlier visibility. Otherwise the string must parse as an integer.
				String fistMoneyAct = bean.getReduction_price();
				if(!StringUtils.isEmpty(fistMoneyAct)){
					int reduction = Integer.valueOf(fistMoneyAct);
					if(reduction>0){
						holder.firstBill.setText("新用户首单立减"+reduction+"元");
						holder.firstLayout.setVisibility(View.VISIBLE);
						holder.mini_first.setVisibility(View.VISIBLE);
					}else{
						count++;
						holder.firstLayout.setVisibility(View.GONE);
						holder.mini_first.setVisibility(View.GONE);
					}
					
				}
				
				String thFull = bean.getIs_discount();
				// TextUtils.equals accepts null, so a missing flag counts as a hidden badge.
				if(TextUtils.equals(thFull, "1")){
					holder.thLayout.setVisibility(View.VISIBLE);
					holder.mini_th.setVisibility(View.VISIBLE);
					holder.th_tv.setText(bean.getDiscount_desc());
				}else{
					count++;
					holder.thLayout.setVisibility(View.GONE);
					holder.mini_th.setVisibility(View.GONE);
				}
				
				String mailState = bean.getFreight();
				String mailValue = bean.getFreight_free();
				// Both freight strings are parsed before the branch, so each must be an integer
				// string even when only one is used; Integer.valueOf throws NumberFormatException
				// otherwise.
				int eMail = Integer.valueOf(mailState);
				int eMailValue = Integer.valueOf(mailValue);
				// Zero freight shows the free-delivery label. Otherwise freight_free is a
				// threshold: freight 5 with freight_free 30 shows the 满30元 text, and freight_free
				// 0 hides the badge and adds to count.
				if(eMail==0){
					holder.isMiall.setText("免邮");
					holder.mailImage.setVisibility(View.VISIBLE);
					holder.mailLayout.setVisibility(View.VISIBLE);
					holder.mini_mail.setVisibility(View.VISIBLE);
				}else{ //存在的情况下
					holder.mailLayout.setVisibility(View.GONE);
					holder.mini_mail.setVisibility(View.GONE);
					int sinl = holder.firstLayout.getVisibility();
					if(eMailValue>0){
						holder.isMiall.setText("订单金额满"+eMailValue+"元免配送费");
						holder.mailImage.setVisibility(View.VISIBLE);
						holder.mailLayout.setVisibility(View.VISIBLE);
						holder.mini_mail.setVisibility(View.VISIBLE);
					}else{
						count++;
						holder.mailLayout.setVisibility(View.GONE);
						holder.mini_mail.setVisibility(View.GONE);
					}
				}
				// With all three badges hidden, only the unopened footer is hidden, and
				// layout_open keeps whatever the recycled row had. With two hidden, the open
				// footer is forced; for example, reduction 0, is_discount 1, freight 5 and
				// freight_free 0 give count 2. With fewer hidden, bean.isOpen decides.
				if(count==3){
					holder.layout_unopen.setVisibility(View.GONE);
				}else if(count==2){
					holder.layout_unopen.setVisibility(View.GONE);
					holder.layout_open.setVisibility(View.VISIBLE);
				}else if(!bean.isOpen){
					holder.layout_unopen.setVisibility(View.VISIBLE);
					holder.layout_open.setVisibility(View.GONE);
				}else{
					holder.layout_unopen.setVisibility(View.GONE);
					holder.layout_open.setVisibility(View.VISIBLE);
				}
				
				holder.isSleepTv.setText("营业时间 "+bean.getShop_hours());
				// State 2 hides both footers after they were chosen above, so it overrides the
				// badge count. State 1 hides the sleep views, and any other value leaves them as
				// the recycled row had them.
				int isLogoutSleep  = Integer.valueOf(bean.getState());//休眠
				if(isLogoutSleep==2){
					holder.layout_sleep.setVisibility(View.VISIBLE);
					holder.isSleepTv.setVisibility(View.VISIBLE);
					
					holder.layout_unopen.setVisibility(View.GONE);
					holder.layout_open.setVisibility(View.GONE);
					
				}else if(isLogoutSleep==1){
					holder.isSleepTv.setVisibility(View.GONE);
					holder.layout_sleep.setVisibility(View.GONE);
				}
			}else{
				// Without badges, only the state decides, and the shop hours text is set only for
				// state 2.
				int isLogoutSleep = Integer.valueOf(bean.getState()); //休眠
				if(isLogoutSleep==2){
					holder.isSleepTv.setText("营业时间 "+bean.getShop_hours());
					holder.layout_sleep.setVisibility(View.VISIBLE);
					holder.isSleepTv.setVisibility(View.VISIBLE);
					holder.layout_unopen.setVisibility(View.GONE);
					holder.layout_open.setVisibility(View.GONE);
				}else if(isLogoutSleep==1){
					holder.isSleepTv.setVisibility(View.GONE);
					holder.layout_sleep.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Holds the findViewById results once per inflated row; getView reads it back from the tag on
	 * reuse.
	 */
	class ViewHolder{
		ImageView image;
		TextView brandName,brandNum,tv_address;
		TextView firstBill,isMiall,isSleepTv;
		LinearLayout firstLayout,mailLayout,layout_unopen,layout_open,thLayout,layout_sleep;
		TextView mailImage;
		TextView mini_first,mini_mail,mini_th,th_tv;
		ImageView img_story;
		
		public ViewHolder(View view){
			brandName = (TextView) view.findViewById(R.id.brand_name);
			mini_first = (TextView) view.findViewById(R.id.mini_first);
			mini_mail = (TextView) view.findViewById(R.id.mini_mail);
			mini_th = (TextView) view.findViewById(R.id.mini_th);
			image = (ImageView) view.findViewById(R.id.image);
			brandNum = (TextView) view.findViewById(R.id.brand_number);
			tv_address = (TextView) view.findViewById(R.id.tv_address);
			firstBill = (TextView) view.findViewById(R.id.first);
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
