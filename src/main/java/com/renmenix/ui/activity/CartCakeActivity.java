/*
 * Shows the cake cart kept in the local CakeInfo store and hands its contents to order creation.
 * afterViews builds the adapter over dataList and registers an UpdataCarts callback with it. It
 * then calls getData, which copies every stored row into dataList as a CategoryItem and shows the
 * summed quantity and price. The callback re-reads the store for its totals instead of reading
 * dataList. Submitting sends a JSON array of goods_number and size_id pairs to
 * GenerateOrderActivity, or asks the user to log in first.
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
import com.renmenix.database.CakeInfo;
import com.renmenix.database.DBUtilsCakeInfo;
import com.renmenix.ui.adapter.CartCakeAdapter;
import com.renmenix.util.UserInfo;
import com.renmenix.view.LXTitleBarView;
import com.fenterel.client.widget.dialog.PJDialogFragment;
import com.fenterel.client.widget.dialog.PJDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_cake_cart)
public class CartCakeActivity extends MobclickAgentActivity {

    @ViewById(R.id.price)
    TextView PriceTv;
    @ViewById(R.id.list_view)
    ListView listViews;
    @ViewById(R.id.submit)
    Button submitBtn;
    @ViewById(R.id.number)
    TextView numberTv;

    @ViewById(R.id.titleBar)
    LXTitleBarView titleBar;

    private CartCakeAdapter cakeAdapter = null;
    private DBUtilsCakeInfo dbUtils = null;
    /**
     * The adapter receives this same list, and getData fills it only after setAdapter, so the
     * adapter has to be told through notifyDataSetChanged.
     */
    private List<CategoryItem> dataList = new ArrayList<CategoryItem>();

    @AfterViews
    void afterViews() {
        dbUtils = new DBUtilsCakeInfo(this);
        cakeAdapter = new CartCakeAdapter(dataList, this);
        listViews.setAdapter(cakeAdapter);
        // Totals come from dbUtils.allData() rather than from dataList, so they match the store at
        // the moment of the call. Example: stored rows 2 × "12.5" and 1 × "30" give total 3 and
        // totalPrice 55.0, shown as "￥ 55.0" and "3份蛋糕".
        cakeAdapter.updateData(new CartCakeAdapter.UpdataCarts() {

            @Override
            public void updata() {

                List<CakeInfo> cakeList = dbUtils.allData();
                int total = 0;
                double totalPrice = 0;

                for (CakeInfo item : cakeList) {
                    total += item.getGoods_number();
                    totalPrice += item.getGoods_number()
                            * Double.valueOf(item.getSales_price());
                }
                // A quantity sum of zero hides both labels instead of showing zero values.
                if (total > 0) {
                    PriceTv.setText("￥ " + totalPrice);
                    numberTv.setText(total + "份蛋糕");
                } else {
                    PriceTv.setVisibility(View.GONE);
                    numberTv.setVisibility(View.GONE);
                }

            }

            @Override
            public void deleteAll() {
                cakeAdapter.notifyDataSetChanged();
            }
        });
        getData();
    }

    /**
     * Appends to dataList without clearing it. A null or empty store only sets the default title
     * and shows a toast, so both labels keep their layout text. A sales price that is not a number
     * makes Double.valueOf throw NumberFormatException.
     */
    private void getData() {
        List<CakeInfo> list = dbUtils.allData();
        int count = 0;
        double price = 0;
        
        if (list == null || list.size() == 0) {
            titleBar.setTitle("购物车");
            showToast("购物车没有数据");
        } else {
            JSONArray arrays = new JSONArray();
            for (CakeInfo goodsInfo : list) {
                count += goodsInfo.getGoods_number();
                price += (double) goodsInfo.getGoods_number()
                        * Double.valueOf(goodsInfo.getSales_price());
                
                JSONObject object = new JSONObject();
                try {
                    object.put("goods_number", goodsInfo.getGoods_number());
                    object.put("size_id", goodsInfo.getSize_id());
                    arrays.put(object);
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
            }
            
            // The title uses the brand of the first stored row; the other rows are not compared
            // with it.
            titleBar.setTitle(list.get(0).getBrand_name());
            
            cakeAdapter.notifyDataSetChanged();
            numberTv.setText(count+"份蛋糕");
            PriceTv.setText("￥ "+price);

        }
        cakeAdapter.notifyDataSetChanged();
    }
    
    
	/**
	 * Builds the array that submitClick sends, with one goods_number and size_id object per stored
	 * row. A null or empty store shows a toast and returns the text "[]".
	 */
	private String getJsonStr() {
		
		List<CakeInfo> list = dbUtils.allData();
		JSONArray arrays = new JSONArray();
		
		if (list == null || list.size() == 0) {
			showToast("购物车为空");
		} else{
			for (CakeInfo goodsInfo : list) {
				JSONObject object = new JSONObject();
				try {
					object.put("goods_number", goodsInfo.getGoods_number());
					object.put("size_id", goodsInfo.getSize_id());
					arrays.put(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} 
		return arrays.toString();
		
	}
	
	@Click(R.id.submit)
	void submitClick() {
		if (UserInfo.isLogin()) {
			String jsonStr = getJsonStr();
			// Matches the exact text getJsonStr returns for an empty store, so no order screen
			// opens; the toast has already been shown.
			if ("[]".equals(jsonStr)) {
				return;
			}
			// The cake cart passes no shop id.
			GenerateOrderActivity.launch(this, jsonStr, null);
		}else {
			showLoginDialog();
		}
	}
	
	/**
	 * Only the positive button acts, by opening LoginActivity; nothing resubmits afterwards, so
	 * the user has to tap submit again. setCancelable(false) keeps the dialog from being dismissed
	 * without a choice.
	 */
	public void showLoginDialog() {
		PJDialogFragment.PJDialogOnClickListener mListener = new PJDialogFragment.PJDialogOnClickListener() {

			@Override
			public void onPositiveClick() {
				LoginActivity.launch(CartCakeActivity.this);
			}

			@Override
			public void onNegativeClick() {

			}
		};
		PJDialogUtils.showDialog(this, "您未登录，请先登录", "去登录", "稍后", mListener)
				.setCancelable(false);
	}

	public static void launch(Context context) {
		Intent intent = new Intent(context, CartCakeActivity_.class);
		context.startActivity(intent);
	}
}
