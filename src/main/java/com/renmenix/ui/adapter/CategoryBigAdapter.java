/*
 * Fills a list of GoodsListBean as one-line text rows and highlights the row whose position equals
 * selectItem. The selected row gets a selected background and green text. Every other row gets the
 * normal background and select_color text.
 */
package com.renmenix.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.GoodsListBean;

import java.util.List;

/**
 * 分类大类
 */
@SuppressLint("InflateParams")
public class CategoryBigAdapter extends BaseAdapter {

    private Context context;
    private List<GoodsListBean> list = null;
    private LayoutInflater inflater = null;
    /**
     * A value of -1 matches no position, so no row is highlighted until setSelectItem is called.
     */
    private int selectItem = -1;

    static class Item {
        TextView cateName;
    }

    public CategoryBigAdapter(Context context, List<GoodsListBean> list) {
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
            convertView = inflater.inflate(R.layout.simple_list_item, null,
                    false);
            item = new Item();
            item.cateName = (TextView) convertView
                    .findViewById(R.id.name_textView);
            convertView.setTag(item);
        } else {
            item = (Item) convertView.getTag();
        }

        // Both branches set the background and text color, because a recycled view would otherwise
        // keep the last row's highlight.
        if (selectItem == position) {

            convertView.setBackgroundResource(R.drawable.pm_selectedbg);
            item.cateName
                    .setTextColor(context.getResources().getColor(R.color.green));
        } else {
            item.cateName.setTextColor(context.getResources().getColor(
                    R.color.select_color));
            convertView.setBackgroundResource(R.color.item_background);
        }

        GoodsListBean cate = list.get(position);

        // The label shows the category's cat_id value, not a separate name field.
        item.cateName.setText(cate.getCat_id());

        return convertView;
    }

    /**
     * Only stores the position; the highlight appears on the next getView, for example after
     * notifyDataSetChanged.
     */
    public void setSelectItem(int selectItem) {
        this.selectItem = selectItem;
    }

}
