/*
 * Shows cart rows from a shared list of CategoryItem, with name, quantity and quantity × sales
 * price for each. The add and subtract buttons load the stored GoodsInfo by size_id and change its
 * count. They write the new count to both the stored row and the list item, then report through
 * the Cart callback. When the count reaches zero, the stored row and the list entry are removed
 * and delCart is called. Both button listeners call cartNumber without a null check, so setNumber
 * has to be called before the list is clickable.
 */
package com.renmenix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.CategoryItem;
import com.renmenix.database.DBUtilsGoodsInfo;
import com.renmenix.database.GoodsInfo;

import java.util.List;

/**
 * 当前显示数据实现类
 */
public class CartXiaWuAdapter extends BaseAdapter {

    private Context context;

    /**
     * Held by reference, not copied, so removing an item here also removes it from the caller's
     * list.
     */
    private List<CategoryItem> list = null;
    private LayoutInflater inflater = null;

    /**
     * Stores cart quantities keyed by size_id; every button click reads and writes through it.
     */
    private DBUtilsGoodsInfo dbUtils = null;

    /**
     * View holder kept in the row's tag, so findViewById runs only once per inflated row.
     */
    static class Item {
        TextView brandName;
        TextView numberEt;
        TextView addBtn;
        TextView plusBtn;
        TextView totalPrice;
    }

    /**
     * 修改购物车数目
     */
    public interface Cart {
        /**
         * Called at the end of every add or subtract click, including the click that deletes the
         * row.
         */
        void updateCart();

        /**
         * Called only when subtracting drops the count to zero, after the row is gone from the
         * database and the list.
         */
        void delCart();
    }

    public com.renmenix.ui.adapter.CartXiaWuAdapter.Cart cartNumber;

    /**
     * Registers the receiver of cart changes; it replaces any earlier one.
     */
    public void setNumber(Cart cartNumber) {
        this.cartNumber = cartNumber;
    }

    public CartXiaWuAdapter(Context context, List<CategoryItem> list) {
        this.context = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);

        dbUtils = new DBUtilsGoodsInfo(context);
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        final Item item;

        if (convertView == null) {
            // Inflated without a parent, so the layout's root layout params are not applied.
            convertView = inflater.inflate(R.layout.item_cart, null, false);
            item = new Item();
            item.addBtn = (TextView) convertView
                    .findViewById(R.id.add_cart);
            item.plusBtn = (TextView) convertView.findViewById(R.id.plus_cart);
            item.brandName = (TextView) convertView.findViewById(R.id.brand_name);
            item.numberEt = (TextView) convertView.findViewById(R.id.inputEt);
            item.totalPrice = (TextView) convertView.findViewById(R.id.total_price);

            convertView.setTag(item);
        } else {

            item = (Item) convertView.getTag();
        }

        // Captured by both listeners, so a click always updates the item that was bound last to
        // this recycled view.
        final CategoryItem cateItem = list.get(position);

        // size_id is held as a string; Integer.valueOf throws NumberFormatException if it is not
        // numeric.
        final int size_id = Integer.valueOf(cateItem.getSize_id());


        item.brandName.setText(cateItem.getGoods_name());
        item.numberEt.setText(cateItem.getGoods_number() + "");
        // For example, a sales price of "12.5" and a count of 3 shows "￥ 37.5".
        item.totalPrice.setText("￥ " + Double.valueOf(cateItem.getSales_price()) * cateItem.getGoods_number());
        item.addBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The count comes from the stored row, not from the list item; if no row exists,
                // nothing changes but updateCart still fires.
                GoodsInfo goodInfo = dbUtils.getSingleGoods(size_id);
                if (goodInfo != null) {
                    // 添加一次数量
                    int gNumber = goodInfo.getGoods_number();
                    // For example, a stored count of 2 becomes 3, and the list item, the row and
                    // the labels all get 3.
                    gNumber++;
                    cateItem.setGoods_number(gNumber);
                    goodInfo.setGoods_number(gNumber);
                    item.numberEt.setText(gNumber + "");
                    item.totalPrice.setText("￥ " + gNumber * Double.valueOf(cateItem.getSales_price()));
                    dbUtils.update(goodInfo);
                }

                cartNumber.updateCart();
            }
        });
        // This listener lowers the count by one.
        item.plusBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                GoodsInfo goodInfo = dbUtils.getSingleGoods(size_id);
                int gNumber = goodInfo.getGoods_number();
                gNumber--;
                cateItem.setGoods_number(gNumber);

                // At zero the visible labels are not reset, because the row is about to leave the
                // list; for example, 1 becomes 0 and the row is deleted.
                if (gNumber == 0) {
                    dbUtils.delGoodsInfo(goodInfo);
                    list.remove(cateItem);
                    cartNumber.delCart();
                } else {
                    // 减少一次数量
                    goodInfo.setGoods_number(gNumber);
                    item.numberEt.setText(gNumber + "");
                    item.totalPrice.setText("￥ " + gNumber * Double.valueOf(cateItem.getSales_price()));
                    dbUtils.update(goodInfo);
                }

                // Runs after both branches, so a deletion triggers delCart and then updateCart.
                cartNumber.updateCart();
            }
        });
        return convertView;
    }

}
