/*
 * Shows BoutiqueItem entries as grid cells inflated from item_gridview_cake, and each item's type
 * value decides which sub-layout the cell shows. onCreateViewHolder inflates a cell, and its
 * holder finds the child views once. onBindViewHolder then sets visibility, images and text for
 * the item at that position. A listener given to setOnItemClickLitener is attached to cells as
 * they are bound and gets the holder's layout position at tap time. The caller's list is kept by
 * reference, so getItemCount follows whatever that list holds.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.BoutiqueItem;
import com.renmenix.image.LXImageLoader;

import java.util.List;

public class CakeRecyclerViewAdapter extends RecyclerView.Adapter<CakeRecyclerViewAdapter.MyViewHolder>{

	private Context context;
	private LayoutInflater mInflater;
	private List<BoutiqueItem> mDatas;
	
	public interface OnItemClickLitener
	{
	    void onItemClick(View view, int position);
	    void onItemLongClick(View view , int position);
	}
	
	private OnItemClickLitener mOnItemClickLitener;
	
	/**
	 * Only cells bound after this call get a click listener, because listeners are attached in
	 * onBindViewHolder and only when this field is non-null.
	 */
	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	{
	    this.mOnItemClickLitener = mOnItemClickLitener;
	}
	
	
	public CakeRecyclerViewAdapter(Context context,List<BoutiqueItem> datas){
		this.context = context ;
		mInflater = LayoutInflater.from(context);
		mDatas = datas; 
	}
	
	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		BoutiqueItem b = mDatas.get(position);
		if (mOnItemClickLitener != null) {
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The position is read at click time instead of using the bound position, so
					// it stays right after items move without a rebind.
					int pos = holder.getLayoutPosition();
					mOnItemClickLitener.onItemClick(holder.itemView, pos);
				}
			});
		}
		// A null entry leaves the cell showing whatever the recycled holder last displayed.
		if (b != null) {
			// Type 0 is a brand tile: it shows the brand image with the brand name below it and
			// hides the content layout.
			if (b.getType() == 0) {
				holder.rl_layout_more_or_boutique.setVisibility(View.VISIBLE);
				holder.rl_layout_content.setVisibility(View.GONE);
				holder.rl_layout.setVisibility(View.VISIBLE);
				LXImageLoader.displayImage(b.getImage(), holder.iv_cake_boutique,
						LXImageLoader.getDisplayImageOptions(0));
				holder.tv_boutique.setVisibility(View.VISIBLE);
				holder.tv_boutique.setText(b.getBrand_name());
			} else if (b.getType() == 100){
				holder.rl_layout_more_or_boutique.setVisibility(View.VISIBLE);
				holder.rl_layout_content.setVisibility(View.GONE);
				holder.rl_layout.setVisibility(View.VISIBLE);
				holder.tv_boutique.setVisibility(View.GONE);
				holder.iv_cake_boutique.setImageDrawable(context.getResources().getDrawable(R.drawable.gengduopinpai));
			} else if (b.getType() == 99) {
				holder.rl_layout_more_or_boutique.setVisibility(View.GONE);
				holder.rl_layout.setVisibility(View.INVISIBLE);
			} else {
				holder.rl_layout_more_or_boutique.setVisibility(View.GONE);
				holder.rl_layout_content.setVisibility(View.VISIBLE);
				holder.rl_layout.setVisibility(View.VISIBLE);
			}
			// This runs for every non-null type, hidden ones included; for example, a sales price
			// of 12.5 shows as "￥12.5".
			LXImageLoader.displayImage(b.getImage(), holder.iv,
					LXImageLoader.getDisplayImageOptions(0));
			holder.ItemText.setText(b.getGoods_name());
			holder.tv_desc.setText(b.getBrand_name());
			holder.tv_price.setText("￥" + b.getSales_price());
		}
	}
	
	@Override
	public int getItemCount() {
		return mDatas.size();
	}
	

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the view itself, while parent still
		// supplies layout params for the XML root.
		MyViewHolder holder = new MyViewHolder(mInflater.inflate(
				R.layout.item_gridview_cake, parent, false));
		return holder;
	}

	/**
	 * Field initializers run after super(view) has set itemView, so each view is looked up once
	 * per holder.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder{
		
		RelativeLayout rl_layout = (RelativeLayout)itemView.findViewById(R.id.rl_layout);
		RelativeLayout rl_layout_content = (RelativeLayout)itemView.findViewById(R.id.rl_layout_content);
		RelativeLayout rl_layout_more_or_boutique = (RelativeLayout)itemView.findViewById(R.id.rl_layout_more_or_boutique);
		ImageView iv = (ImageView) itemView.findViewById(R.id.ItemImage) ;
		TextView ItemText = (TextView) itemView.findViewById(R.id.ItemText) ;
		TextView tv_desc = (TextView) itemView.findViewById(R.id.tv_desc) ;
		TextView tv_price = (TextView) itemView.findViewById(R.id.tv_price) ;
		ImageView iv_cake_boutique = (ImageView) itemView.findViewById(R.id.iv_cake_boutique) ;
		TextView tv_boutique = (TextView) itemView.findViewById(R.id.tv_boutique) ;
		public MyViewHolder(View view) {
			super(view);
		}
		
	}
}
