/*
 * Shows a goods cart held in the GoodsInfo store and holds checkout back until the shop's minimum
 * order price is reached. afterViews reads that minimum from the ShopBean in the intent, wires the
 * adapter and its Cart callback, then runs getPmData. getPmData fills dataList from the store,
 * records a shop id and sets the totals and, for a shortfall, the button. The callback later
 * recomputes the totals from the store and switches the submit button between a shortfall message
 * and an enabled checkout state. onClick rebuilds the JSON order list and forwards it with shopId
 * to GenerateOrderActivity when the user is logged in, or asks for login.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.CategoryItem;
import com.renmenix.bean.ShopBean;
import com.renmenix.database.DBUtilsGoodsInfo;
import com.renmenix.database.GoodsInfo;
import com.renmenix.ui.adapter.CartXiaWuAdapter;
import com.renmenix.util.UserInfo;
import com.renmenix.view.LXTitleBarView;
import com.fenterel.client.widget.dialog.PJDialogFragment;
import com.fenterel.client.widget.dialog.PJDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_cartxiawu)
public class CartXiaWuActivity extends MobclickAgentActivity implements View.OnClickListener {

    @ViewById(R.id.submit)
    Button submitBtn;

    @ViewById(R.id.titleBar)
    LXTitleBarView titleBar;

    @ViewById
    ListView listView;

    @ViewById(R.id.price)
    TextView textViewPrice;
    @ViewById(R.id.number)
    TextView number;

    /**
     * Created in afterViews; the callback, getPmData and onClick all read through it, so none of
     * them may run before afterViews.
     */
    private DBUtilsGoodsInfo dbUtils = null;

    private ShopBean shopBean = null;
    /**
     * The order total must reach this value before submit is enabled; while it is 0, every total
     * passes the check.
     */
    private double minSendPrice = 0;
    /**
     * getPmData overwrites it for each stored row, so it ends up holding the last row's shop id,
     * or null when the store is empty. onClick passes it to GenerateOrderActivity.
     */
    private String shopId = null;
    private List<CategoryItem> dataList = new ArrayList<CategoryItem>();
    /**
     * Receives the same dataList instance, so rows that getPmData appends show up after
     * notifyDataSetChanged.
     */
    private CartXiaWuAdapter cartAdapter = null;

    @AfterViews
    void afterViews() {
        if (getIntent() != null) {
            shopBean = (ShopBean) getIntent().getSerializableExtra("shopbean");
            // min_send_price arrives as a string; Double.valueOf throws NumberFormatException when
            // it is not a number.
            minSendPrice = Double.valueOf(shopBean.getMin_send_price());
        }

        dbUtils = new DBUtilsGoodsInfo(this);
        cartAdapter = new CartXiaWuAdapter(this, dataList);
        listView.setAdapter(cartAdapter);
        submitBtn.setOnClickListener(this);
        cartAdapter.setNumber(new CartXiaWuAdapter.Cart() {

            // Runs after the adapter changes quantities. It re-reads all stored rows and sets the
            // button state, so before the first callback the button keeps its layout state unless
            // getPmData found the stored total below the minimum.
            @Override
            public void updateCart() {

                List<GoodsInfo> goods = dbUtils.allData();
                int count = 0;
                double price = 0;
                for (GoodsInfo goodsInfo : goods) {
                    count += goodsInfo.getGoods_number();
                    price += (goodsInfo.getGoods_number() * Double.valueOf(goodsInfo
                            .getSales_price()));
                }

                // Example: with a minimum of 50 and a total of 35.0, the button reads "还差￥15.0起送",
                // gets the btn_4 background and is disabled. At exactly 50, the else branch
                // restores "确认结算", btn_bg and enabled.
                if (minSendPrice > price) {
                    submitBtn.setText("还差￥" + (minSendPrice - price) + "起送");
                    submitBtn.setBackgroundResource(R.drawable.btn_4);
                    submitBtn.setEnabled(false);
                    number.setText(count + "份下午茶");
                    textViewPrice.setText("￥" + price);

                } else {
                    submitBtn.setText("确认结算");
                    submitBtn.setBackgroundResource(R.drawable.btn_bg);
                    submitBtn.setEnabled(true);

                    number.setText(count + "份下午茶");
                    textViewPrice.setText("￥" + price);
                }

            }

            @Override
            public void delCart() {
                cartAdapter.notifyDataSetChanged();
            }
        });
        getPmData();
    }

    /**
     * Appends to dataList without clearing it. A null or empty store sets the default title and
     * shows a toast, leaving the labels, the button and shopId untouched. Each row adds quantity ×
     * sales price; for example 3 × "8.5" gives count 3 and price 25.5.
     */
    private void getPmData() {
        List<GoodsInfo> data = dbUtils.allData();
        int count = 0;
        double price = 0;
        JSONArray arrays = new JSONArray();
        if (data == null || data.size() == 0) {
            titleBar.setTitle("购物车");
            showToast("购物车没有数据");
        } else {
            titleBar.setTitle(data.get(0).getBrand_name());
            for (GoodsInfo goodsInfo : data) {
                JSONObject jsonobject = new JSONObject();

                shopId = goodsInfo.getShop_id();
                
                try {
                    jsonobject.put("size_id", goodsInfo.getSize_id());
                    jsonobject.put("goods_number", goodsInfo.getGoods_number());
                    arrays.put(jsonobject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CategoryItem categoryItem = new CategoryItem();
                categoryItem.setBrand_name(goodsInfo.getBrand_name());
                categoryItem.setFreight(goodsInfo.getFreight());
                categoryItem.setGoods_name(goodsInfo.getGoods_name());
                categoryItem.setGoods_number(goodsInfo.getGoods_number());
                categoryItem.setImage(goodsInfo.getImage());
                categoryItem.setSales_price(goodsInfo.getSales_price());
                categoryItem.setShopId(goodsInfo.getShop_id());
                categoryItem.setSize_id(String.valueOf(goodsInfo.getSize_id()));
                categoryItem.setStock_number(goodsInfo.getStock_number());
                categoryItem.setUnit(goodsInfo.getUnit());

                dataList.add(categoryItem);

                count += goodsInfo.getGoods_number();
                price += (goodsInfo.getGoods_number() * Double.valueOf(goodsInfo.getSales_price()));
            }

            number.setText(count + "份下午茶");
            textViewPrice.setText("￥ " + price);
            // Only the shortfall case is applied here. When the total meets the minimum, the
            // button keeps its layout state until updateCart runs.
            if (minSendPrice > price) {
                submitBtn.setText("还差￥" + (minSendPrice - price) + "起送");
                submitBtn.setBackgroundResource(R.drawable.btn_4);
                submitBtn.setEnabled(false);
            }
            cartAdapter.notifyDataSetChanged();
        }

    }

    /**
     * The ShopBean extra is only added when non-null, and afterViews reads its minimum price from
     * it.
     */
    public static void launch(Context context, ShopBean shopBean) {
        Intent intent = new Intent(context, CartXiaWuActivity_.class);
        if (shopBean != null) {
            intent.putExtra("shopbean", shopBean);
        }
        context.startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submit:

                // Re-reads the store at click time, so the latest quantities are sent. An empty
                // store yields "[]", which is forwarded unchanged.
                List<GoodsInfo> data = dbUtils.allData();
                JSONArray arrays = new JSONArray();
                for (GoodsInfo info : data) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("size_id", info.getSize_id());
                        jsonObject.put("goods_number", info.getGoods_number());
                        arrays.put(jsonObject);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // The login check comes after the array is built; when the user is not logged in,
                // the array is dropped and only the dialog appears.
                if (UserInfo.isLogin()) {
                    GenerateOrderActivity.launch(this, arrays.toString(), shopId);
                } else {
                    showLoginDialog();
                }

                break;
        }
    }

    /**
     * Only the positive button acts, by opening LoginActivity; checkout is not retried, so the
     * user taps submit again. setCancelable(false) keeps the dialog from being dismissed without a
     * choice.
     */
    public void showLoginDialog() {
        PJDialogFragment.PJDialogOnClickListener mListener = new PJDialogFragment.PJDialogOnClickListener() {
            @Override
            public void onPositiveClick() {
                LoginActivity.launch(CartXiaWuActivity.this);
            }

            @Override
            public void onNegativeClick() {
            }
        };
        PJDialogUtils.showDialog(this, "您未登录，请先登录", "去登录", "稍后", mListener).setCancelable(
                false);
    }

}
