/*
 * Feeds address entries to a swipe-enabled list: SwipeAdapter calls generateView to inflate a row
 * and attach an ItemView holder, then fillValues to bind the AddressBean at a position. Each row
 * shows the receiver's name, phone, and area plus street address, with a default badge when the
 * state is "1". The shared canEditiable flag, set through setState, switches every row between an
 * edit button that opens EditeAddressActivity and a selection marker that reflects the bean's
 * checked flag. setData only replaces the backing list, so the caller must trigger the refresh.
 */
package com.renmenix.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.AddressBean;
import com.renmenix.ui.activity.EditeAddressActivity;
import com.renmenix.view.swaplayout.swipe.SwipeAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends SwipeAdapter {

    private List<AddressBean> list;

    /**
     * Passed unchanged to EditeAddressActivity when a row's edit button is tapped.
     */
    private ArrayList<String> areaList;

    private Activity context;

    public AddressListAdapter(Activity context, List<AddressBean> list, ArrayList<String> areaList) {
        this.context = context;
        this.list = list;
        this.areaList = areaList;
    }

    /**
     * 设置是否显示checkbox *
     */
    private boolean canEditiable;

    /**
     * Does not refresh the list; each row picks up the new mode on its next fillValues.
     */
    public void setState(boolean canEditiable) {
        this.canEditiable = canEditiable;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public void setData(List<AddressBean> list) {
        this.list = list;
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
    public void fillValues(final int position, View convertView) {
        // Relies on the view coming from generateView, which stores the holder as the view's tag.
        ItemView itemView = (ItemView) convertView.getTag();
        final AddressBean addressBean = list.get(position);
        itemView.setData(addressBean);
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        View convertView = View.inflate(context, R.layout.view_addresslist_item, null);
        ItemView itemView = new ItemView(convertView);
        convertView.setTag(itemView);
        return convertView;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The same child id is used for every position; it tells SwipeAdapter which view in the
        // row swipes.
        return R.id.swipe;
    }

    class ItemView {

        public TextView name, phone, address;

        public ImageView editBtn;
        public ImageView img_item_select;

        public TextView tv_default;

        public ItemView(View view) {
            name = (TextView) view.findViewById(R.id.name);
            phone = (TextView) view.findViewById(R.id.phone);

            address = (TextView) view.findViewById(R.id.address);

            editBtn = (ImageView) view.findViewById(R.id.editBtn);

            img_item_select = (ImageView) view.findViewById(R.id.img_item_select);

            tv_default = (TextView) view.findViewById(R.id.tv_default);

        }

        public void setData(final AddressBean addressBean) {
            name.setText(addressBean.getReceiver_name());
            phone.setText(addressBean.getReceiver_mobile());
            // Area name and street are joined with no separator, so area "X" and address "Y" give
            // "XY"; equals is called on getIs_speed and getState, so both must be non-null.
            address.setText(formatAddress(addressBean.getArea_name() + addressBean.getReceiver_address(), addressBean.getIs_speed().equals("1"), addressBean.getState().equals("1")));
            // A new listener per bind captures the current bean, so a recycled row edits the
            // address it now shows.
            editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View views) {
                    // 编辑地址
                    EditeAddressActivity.launch(context, addressBean, areaList, false);
                }
            });
            // In selection mode the edit button is INVISIBLE, not GONE, so it keeps its space in
            // the row while the marker shows the bean's isChecked state.
            if (canEditiable) {
                editBtn.setVisibility(View.INVISIBLE);
                img_item_select.setVisibility(View.VISIBLE);
            } else {
                img_item_select.setVisibility(View.GONE);
                editBtn.setVisibility(View.VISIBLE);
            }
            img_item_select.setSelected(addressBean.isChecked());
        }

        /**
         * Besides building the text, it also sets tv_default's visibility from def, so each call
         * changes the badge.
         */
        private SpannableStringBuilder formatAddress(String address, boolean isSpeed, boolean def) {
            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(address);
            int addressLength = builder.length();
            int deLength = builder.length();
            if (isSpeed) {
                builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FC792B")), addressLength, deLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (def) {
                tv_default.setVisibility(View.VISIBLE);
            } else {
                tv_default.setVisibility(View.GONE);
            }
            return builder;

        }
    }
}
