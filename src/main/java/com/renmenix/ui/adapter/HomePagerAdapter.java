/*
 * Feeds a looping banner pager with ad images. Each page is an ImageView whose click logs two
 * analytics events and then opens a screen chosen by the ad type. getCount gets a loop count from
 * the base class, and getView maps the pager position back to a list entry with getLoopPosition.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renmenix.bean.AdBean;
import com.renmenix.bean.BrandItem;
import com.renmenix.image.LXImageLoader;
import com.renmenix.ui.activity.BrandDetailActivity_;
import com.renmenix.ui.activity.CakeDetailActivity;
import com.renmenix.ui.activity.SpeedActivity_;
import com.renmenix.ui.activity.WebActivity;
import com.renmenix.view.atuorecycleviewpager.RecyclingPagerAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class HomePagerAdapter extends RecyclingPagerAdapter {
	private Context mContext;
	private List<AdBean> mlist;

	public HomePagerAdapter(Context mContext, List<AdBean> mlist) {
		this.mContext = mContext;
		this.mlist = mlist;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup container) {

		ImageView view = null;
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
		// With a null or empty list the page is returned as an ImageView with no image or listener
		// set here.
		if (mlist != null && mlist.size() != 0) {
			final AdBean ad = mlist.get(getLoopPosition(position));
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MobclickAgent.onEvent(mContext,"index_event_ad_" + ad.getType());
					// The banner index in this event uses the raw pager position plus one, not the
					// list index from getLoopPosition.
					MobclickAgent.onEvent(mContext,"下午茶首页_banner" + String.valueOf(position + 1));
					// Type 1 opens brand detail with a BrandItem built from the ad's name and key
					// and a type extra of 2. Type 2 opens cake detail, type 3 a collection screen
					// with the key as collection_id, and type 4 a web page for the key. Other
					// types only log the events.
					switch (ad.getType()) {
					case 1:
						// 品牌
						BrandItem b = new BrandItem();
						b.setBrand_name(ad.getName());
						b.setId(ad.getAd_key());
						Intent brandIntent = new Intent(mContext,
								BrandDetailActivity_.class);
						brandIntent.putExtra("data", b);
						brandIntent.putExtra("type", 2);
						mContext.startActivity(brandIntent);
						break;
					case 2:
						// 蛋糕
						CakeDetailActivity.launch(mContext, ad.getAd_key(),
								false, true);
						break;
					case 3:
						// 商品分类
						Bundle data = new Bundle();
						data.putInt("type", 3);
						data.putString("collection_id", ad.getAd_key());
						Intent collectionIntent = new Intent(mContext,
								SpeedActivity_.class);
						collectionIntent.putExtra("data", data);
						mContext.startActivity(collectionIntent);
						break;
					case 4:
						// 链接
						WebActivity.launch(mContext, String.valueOf(ad.getAd_key()), ad.getName(),
								null);
						break;
					default:
						break;
					}
				}
			});
			LXImageLoader.displayImage(ad.getImage(), view,
					LXImageLoader.getDisplayImageOptions(0));
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return getLoopCount(mlist.size());
	}

	@Override
	public int getItemViewType(int position) {

		return super.getItemViewType(position);
	}
}
