/*
 * Supplies full-size image pages for a looping pager of goods images. getCount asks the base class
 * for a loop count derived from the list size. getView maps each pager position back to a list
 * index with getLoopPosition, then loads that image into a reused ImageView.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renmenix.bean.GoodsImage;
import com.renmenix.image.LXImageLoader;
import com.renmenix.view.atuorecycleviewpager.RecyclingPagerAdapter;

import java.util.List;

public class DetailPagerAdapter extends RecyclingPagerAdapter {
	private Context mContext;
	private List<GoodsImage> mlist;

	@Override
	public int getCount() {
		return getLoopCount(mlist.size());
	}

	public DetailPagerAdapter(Context mContext, List<GoodsImage> mlist) {
		this.mContext = mContext;
		this.mlist = mlist;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {

		ImageView view = null;
		// A new page is a plain ImageView that fills the pager and is stretched with FIT_XY;
		// recycled pages keep these settings and only get a new image.
		if (convertView == null) {
			view = new ImageView(mContext);
			ViewPager.LayoutParams parmas = new ViewPager.LayoutParams();
			parmas.width = ViewGroup.LayoutParams.MATCH_PARENT;
			parmas.height = ViewGroup.LayoutParams.MATCH_PARENT;
			view.setLayoutParams(parmas);
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			convertView = view;
		} else {
			view = (ImageView) convertView;
		}
		GoodsImage ad = mlist.get(getLoopPosition(position));
		LXImageLoader
				.displayImage(ad.getImage(), view,
						LXImageLoader.getDisplayImageOptions(0));

		return convertView;
	}

	@Override
	public int getItemViewType(int position) {

		return super.getItemViewType(position);
	}
}
