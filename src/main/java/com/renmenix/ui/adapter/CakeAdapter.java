/*
 * Fills grid cells from BoutiqueItem entries, and each cell switches its layout by the item's
 * type: a boutique brand tile, a fixed "more" tile, an invisible placeholder, or a product card
 * with image, name, brand and price. Views are reused through a ViewHolder kept in the tag, so
 * each branch sets the visibility of the containers it depends on. Product fields are bound for
 * every non-null item whatever its type, and the type decides only which container is shown.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.BoutiqueItem;
import com.renmenix.image.LXImageLoader;

import java.util.List;

public class CakeAdapter extends BaseAdapter {
	private Context mContext;

	private List<BoutiqueItem> mDatas;

	public CakeAdapter(Context context, List<BoutiqueItem> datas) {
		super();
		this.mContext = context;
		this.mDatas = datas;

	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Inflated with a null parent, so the inflater does not apply the root's layout_width and
		// layout_height attributes.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_gridview_cake, null);
			holder.rl_layout = (RelativeLayout) convertView
					.findViewById(R.id.rl_layout);
			holder.rl_layout_content = (RelativeLayout) convertView
					.findViewById(R.id.rl_layout_content);
			holder.rl_layout_more_or_boutique = (RelativeLayout) convertView
					.findViewById(R.id.rl_layout_more_or_boutique);
			holder.iv = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.ItemText = (TextView) convertView
					.findViewById(R.id.ItemText);

			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			holder.iv_cake_boutique = (ImageView) convertView
					.findViewById(R.id.iv_cake_boutique);
			holder.tv_boutique = (TextView) convertView
					.findViewById(R.id.tv_boutique);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		BoutiqueItem b = mDatas.get(position);
		// A null entry skips all binding and returns the view as it came in.
		if (b != null) {

			// 0: boutique brand, 100: "more" entry, 99: empty placeholder
			if (b.getType() == 0) {
				// The brand tile shows the brand image and name, and the product content is
				// hidden.
				holder.rl_layout_more_or_boutique.setVisibility(View.VISIBLE);
				holder.rl_layout_content.setVisibility(View.GONE);
				holder.rl_layout.setVisibility(View.VISIBLE);
				LXImageLoader.displayImage(b.getImage(), holder.iv_cake_boutique, LXImageLoader.getDisplayImageOptions(0));
				holder.tv_boutique.setVisibility(View.VISIBLE);
				holder.tv_boutique.setText(b.getBrand_name());
			} else if (b.getType() == 100) {
				// The "more" tile puts a fixed icon in the brand image view and hides the brand
				// name, which a recycled type 0 cell would otherwise still show.
				holder.rl_layout_more_or_boutique.setVisibility(View.VISIBLE);
				holder.rl_layout_content.setVisibility(View.GONE);
				holder.rl_layout.setVisibility(View.VISIBLE);

				holder.tv_boutique.setVisibility(View.GONE);
				holder.iv_cake_boutique.setImageDrawable(mContext
						.getResources().getDrawable(R.drawable.icon_more));

			} else if (b.getType() == 99) {
				holder.rl_layout_more_or_boutique.setVisibility(View.GONE);
				// INVISIBLE keeps the placeholder's space in the grid while drawing nothing.
				holder.rl_layout.setVisibility(View.INVISIBLE);

			} else {
				// Any other type is a product card.
				holder.rl_layout_more_or_boutique.setVisibility(View.GONE);
				holder.rl_layout_content.setVisibility(View.VISIBLE);
				holder.rl_layout.setVisibility(View.VISIBLE);
			}

			// Runs for every type, so product views are filled even while hidden; for type 0 the
			// same getImage URL also feeds the brand tile above.
			LXImageLoader.displayImage(b.getImage(), holder.iv, LXImageLoader.getDisplayImageOptions(0));
			holder.ItemText.setText(b.getGoods_name());
			holder.tv_desc.setText(b.getBrand_name());
			holder.tv_price.setText("￥"+b.getSales_price());
		}

		return convertView;
	}

	class ViewHolder {
		RelativeLayout rl_layout_more_or_boutique, rl_layout_content, rl_layout;

		ImageView iv, iv_cake_boutique;

		TextView ItemText, tv_desc, tv_price, tv_boutique;
	}

}
