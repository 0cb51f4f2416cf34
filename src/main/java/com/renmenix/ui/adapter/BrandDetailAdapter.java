/*
 * Shows a brand's goods in a list whose first two positions are header rows and whose other
 * positions are product cards. getItemViewType and getViewTypeCount declare the two kinds, so the
 * list recycles header views only into headers and card views only into cards. Each card binds
 * image, name, brand and price from the GoodsBean at the same position and opens
 * CakeDetailActivity when tapped. Cards read the list at the raw position, so list items 0 and 1
 * never appear as cards.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ab.util.AbViewUtil;
import com.renmenix.R;
import com.renmenix.bean.GoodsBean;
import com.renmenix.image.LXImageLoader;
import com.renmenix.ui.activity.CakeDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class BrandDetailAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with its argument.
     */
    private List<GoodsBean> mList = new ArrayList<>();
    private Context mContext;

    public BrandDetailAdapter(Context context, List<GoodsBean> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Positions 0 and 1 match type 0 in getItemViewType, so any convertView that arrives here
        // is a header view.
        if (position == 0 || position == 1) {
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.head_view, null);
                HeaderView headView = new HeaderView(convertView);
                convertView.setTag(headView);
            } else {
                HeaderView tag = (HeaderView) convertView.getTag();
            }
            return convertView;
        } else {
            ItemView itemView;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.activity_list_item, null);
                itemView = new ItemView(convertView);
                convertView.setTag(itemView);
            } else {
                itemView = (ItemView) convertView.getTag();
            }
            // Example: the card at position 2 shows mList.get(2), so the list must hold at least
            // as many items as the list has rows.
            final GoodsBean goodsBean = mList.get(position);
            LXImageLoader.displayImage(goodsBean.getImage(), itemView.imageView, LXImageLoader.getDisplayImageOptions(0));
            itemView.tv_1.setText(goodsBean.getGoods_name());
            itemView.tv_2.setText(goodsBean.getBrand_name());
            itemView.price.setText("￥" + goodsBean.getSales_price());
            // A new listener per bind captures this position's bean, so a recycled card opens the
            // goods it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CakeDetailActivity.launch(mContext, goodsBean.getId(), false, true);
                }
            });
            return convertView;
        }
    }

    /**
     * Must agree with the branch in getView and stay within 0 to getViewTypeCount() minus 1, which
     * the list requires of view types.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0 || position == 1) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    class HeaderView {

        private RadioButton btn_newGoods;
        private RadioButton btn_popularity;
        private TextView price_view;
        private CheckBox price_box;
        private ImageView banner;
        private TextView banner_story;

        public HeaderView(View view) {
            btn_newGoods = (RadioButton) view.findViewById(R.id.new_product);
            btn_popularity = (RadioButton) view.findViewById(R.id.popularity);
            price_view = (TextView) view.findViewById(R.id.price);
            price_box = (CheckBox) view.findViewById(R.id.checkbox);
            banner = (ImageView) view.findViewById(R.id.banner);
            banner_story = (TextView) view.findViewById(R.id.brand_story);
        }

    }

    class ItemView {

        public ImageView imageView;
        public TextView tv_1, tv_2, price;
        public View topPading;

        public ItemView(View view) {

            imageView = (ImageView) view.findViewById(R.id.imageView);
            // The image is a square of half the screen width less 30dp: 1080px at density 3 gives
            // (1080 - 90) / 2 = 495px per side; LinearLayout params mean its parent must be a
            // LinearLayout.
            int width = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - AbViewUtil.dip2px(mContext, 30)) / 2);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
            tv_1 = (TextView) view.findViewById(R.id.tv_1);
            tv_2 = (TextView) view.findViewById(R.id.tv_2);

            price = (TextView) view.findViewById(R.id.price);
        }
    }
}
