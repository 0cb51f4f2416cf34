/*
 * Shows BrandItem entries as rows with a brand name and a logo loaded through LXImageLoader. Each
 * logo is sized as a square whose side is one third of the screen width left after taking away
 * three body_padding_medium margins. The size is worked out again on every bind from the display
 * metrics.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.util.AbAppUtil;
import com.renmenix.R;
import com.renmenix.bean.BrandItem;
import com.renmenix.image.LXImageLoader;

import java.util.List;

/**
 * 分类品牌
 */
public class CategoryRanageAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference, so changes the caller makes show after the adapter is notified.
     */
    private List<BrandItem> list = null;
    private LayoutInflater inflater = null;

    static class Item {
        TextView cateName;
        ImageView brandImage;
    }

    public CategoryRanageAdapter(Context context, List<BrandItem> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
    }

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Item item;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.brand_cate_item, null,
                    false);
            item = new Item();
            item.cateName = (TextView) convertView
                    .findViewById(R.id.brand_name);
            item.brandImage = (ImageView) convertView.findViewById(R.id.brand_image);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }

        BrandItem cate = list.get(position);

        item.cateName.setText(cate.getBrand_name());

        // Starts an asynchronous load into the logo view; the layout params set below size the
        // view whatever the image's own size.
        LXImageLoader.displayImage(cate.getLogo(), item.brandImage, LXImageLoader.getDisplayImageOptions(0));

        ViewGroup.LayoutParams params = item.brandImage.getLayoutParams();
        int widthPixels = AbAppUtil.getDisplayMetrics(context).widthPixels;

        // The name rightPadding holds the width left after three margins. For example, 1080 px
        // wide with a 16 px margin gives 1080 − 48 = 1032, so each side is 344.
        int rightPadding = widthPixels - context.getResources().getDimensionPixelSize(R.dimen.body_padding_medium) * 3;
        int left_width = rightPadding / 3;
        // Width and height are equal, so each logo cell is square.
        params.width = left_width;
        params.height = left_width;
        item.brandImage.setLayoutParams(params);

        return convertView;
    }

}
