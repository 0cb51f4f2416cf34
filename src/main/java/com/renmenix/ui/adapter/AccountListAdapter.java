/*
 * Binds AccountBean records to rows that show a time, a state label and an amount, with a
 * description line that each tap on the row shows or hides. getView reuses rows through an
 * ItemView holder stored in the view's tag and then fills that holder from the bean at the same
 * position.
 */
package com.renmenix.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.bean.AccountBean;

import java.util.List;

public class AccountListAdapter extends ArrayAdapter<AccountBean> {


    /**
     * Indexed by state minus one, so state 1 picks the first label and state 2 the second; any
     * other state makes setData throw ArrayIndexOutOfBoundsException.
     */
    private String[] stateNames = {"收入", "支出"};

    /**
     * getView reads rows straight from this reference rather than through getItem.
     */
    private List<AccountBean> mList;

    /**
     * Resource id 0 is passed because getView inflates its own row layout and never uses
     * ArrayAdapter's default view creation.
     */
    public AccountListAdapter(Context context, List<AccountBean> list) {
        super(context, 0, list);
        mList = list;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView = null;

        if (convertView == null) {
            convertView = View.inflate(getContext(), R.layout.view_accout_list_item, null);
            itemView = new ItemView(convertView);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView) convertView.getTag();
        }
        // The listener is attached again on every bind and captures this holder, so a recycled row
        // toggles its own detail line.
        final ItemView clickedItem = itemView;
        itemView.relLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("ResourceAsColor")
            public void onClick(View v) {
                if (clickedItem.detail.getVisibility() == View.GONE) {
                    clickedItem.detail.setVisibility(View.VISIBLE);
                } else if (clickedItem.detail.getVisibility() == View.VISIBLE) {
                    clickedItem.detail.setVisibility(View.GONE);
                }
            }
        });

        itemView.setData(mList.get(position));
        return convertView;
    }

    class ItemView {

        public TextView timeTv, introTv, numberTv, detail;
        public RelativeLayout relLayout;

        public ItemView(View view) {
            timeTv = (TextView) view.findViewById(R.id.timeTv);
            introTv = (TextView) view.findViewById(R.id.introTv);
            numberTv = (TextView) view.findViewById(R.id.numberTv);
            detail = (TextView) view.findViewById(R.id.detail);
            relLayout = (RelativeLayout) view.findViewById(R.id.simple_content);
        }

        public void setData(AccountBean accountBean) {
            timeTv.setText(accountBean.getCreate_date());
            introTv.setText(stateNames[accountBean.getState() - 1]);
            numberTv.setText("￥" + accountBean.getMoney());
            detail.setText(accountBean.getDescription());
        }
    }

}
