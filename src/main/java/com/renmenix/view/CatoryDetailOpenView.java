/*
 * A cart panel that lists the goods rows held by DBUtilsGoodsInfo, shows their count and total,
 * and leads to checkout. On construction it inflates its layout, wires the taps and fills the list
 * from the database through getPmData. The host supplies the shop through initBottom and
 * setShopInfoBean, then calls setBottomView or resumeBottomView to redraw the bottom bar. Quantity
 * changes made in CartXiaWuAdapter call back into this view so the totals are recomputed.
 * OnCartOpenViewClickListener receives onHide when the panel should close and onUpdate after a
 * quantity change.
 */
package com.renmenix.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renmenix.R;
import com.renmenix.bean.CategoryItem;
import com.renmenix.bean.ShopInfoBean;
import com.renmenix.database.DBUtilsGoodsInfo;
import com.renmenix.database.GoodsInfo;
import com.renmenix.ui.activity.GenerateOrderActivity;
import com.renmenix.ui.activity.LoginActivity;
import com.renmenix.ui.adapter.CartXiaWuAdapter;
import com.renmenix.util.UserInfo;
import com.renmenix.util.Util;
import com.fenterel.client.widget.dialog.PJDialogFragment;
import com.fenterel.client.widget.dialog.PJDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatoryDetailOpenView extends LinearLayout implements
        View.OnClickListener {

    private RelativeLayout layout_cart, cover;
    private TextView cartNumberTv;

    private TextView totalPriceTv;

    private Button operationBtn;
    private ImageView cartImageIv;
    private TextView minSendPriceTv;

    private DBUtilsGoodsInfo dbUtils;
    /**
     * Handed to CartXiaWuAdapter as the same list instance, so getPmData refills it in place and
     * only a notifyDataSetChanged call makes the change visible.
     */
    private List<CategoryItem> dataList = new ArrayList<CategoryItem>();
    private ListView listview;
    private CartXiaWuAdapter cartAdapter = null;
    private String shopId;
    private LinearLayout layout_clear;
    private LinearLayout layout_top;
    private LinearLayout main_layout;
    private RelativeLayout bottomclose;
    /**
     * Set only by initBottom; the adapter's updateCart callback redraws from it, and checkout
     * sends its shop id to the order screen.
     */
    private ShopInfoBean shopBean;
    /**
     * Blocks repeated checkout taps: onClick sets it and never clears it, so it stays true until
     * the host calls setClick(false).
     */
    private boolean isClick;
    private Context context;
    private TextView tv_free;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.operation:
                // A second tap is ignored while the flag is set, even if the first tap only showed
                // the login dialog or the empty-cart toast.
                if (isClick) {
                    return;
                }
                isClick = true;
                // Checkout needs both shop objects: setShopInfoBean must have been called for
                // anything to happen here, and initBottom supplies the shop id passed to
                // GenerateOrderActivity.
                if (shopInfoBean != null) {
                    if (dbUtils.allData() != null
                            && dbUtils.allData().size() > 0) {
                        List<GoodsInfo> data = dbUtils.allData();
                        // Builds the order payload from every database row, for example two rows
                        // give [{"size_id":…,"goods_number":2},{"size_id":…,"goods_number":1}] as
                        // a string.
                        JSONArray arrays = new JSONArray();
                        for (GoodsInfo info : data) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("size_id", info.getSize_id());
                                jsonObject.put("goods_number",
                                        info.getGoods_number());
                                arrays.put(jsonObject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A logged-out user gets the login dialog instead of the order screen; the
                        // built array is discarded in that case.
                        if (UserInfo.isLogin()) {
                            GenerateOrderActivity.launch(context,
                                    arrays.toString(), shopBean.getShop_id());
                        } else {
                            showLoginDialog();
                        }
                    } else {
                        Toast.makeText(context, "购物车为空", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            // Taps on either of these two areas close the panel through the host's listener.
            case R.id.layout_top:
            case R.id.main_layout:
                if (onCartOpenViewClickListener != null) {
                    onCartOpenViewClickListener.onHide();
                }


                break;
            case R.id.layout_clear:

                // Clears every stored row through a separate DBUtilsGoodsInfo instance, then
                // checks the result through the field instance before asking the host to hide the
                // panel.
                DBUtilsGoodsInfo db = new DBUtilsGoodsInfo(context);
                db.delAll();
                if (dbUtils.allData() != null && dbUtils.allData().size() == 0) {
                    if (onCartOpenViewClickListener != null) {
                        onCartOpenViewClickListener.onHide();
                    }
                }
                cartAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    /**
     * Shows a dialog whose positive button opens LoginActivity and whose negative button only
     * closes the dialog.
     */
    public void showLoginDialog() {
        PJDialogFragment.PJDialogOnClickListener listener = new PJDialogFragment.PJDialogOnClickListener() {
            @Override
            public void onPositiveClick() {
                LoginActivity.launch(context);
            }

            @Override
            public void onNegativeClick() {

            }
        };

        // setCancelable(false) means the dialog can be dismissed only through one of its two
        // buttons.
        PJDialogUtils.showDialog(context, "您未登录，请先登录", "去登录", "稍后", listener).setCancelable(false);

    }

    /**
     * This is the only constructor, so the view is meant to be created from an XML layout.
     */
    public CatoryDetailOpenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    private void init() {
        // Attaching to this view makes the inflated layout its child, which is why initView can
        // find the children with findViewById.
        LayoutInflater.from(context).inflate(R.layout.layout_catory_open, this,
                true);
        initView();
    }

    private void initView() {
        bottomclose = (RelativeLayout) findViewById(R.id.bottomclose);
        totalPriceTv = (TextView) findViewById(R.id.total_price);
        operationBtn = (Button) findViewById(R.id.operation);
        minSendPriceTv = (TextView) findViewById(R.id.minSendPrice);
        tv_free = (TextView) findViewById(R.id.tv_free);
        cartImageIv = (ImageView) findViewById(R.id.cart_imageIv);

        operationBtn.setOnClickListener(this);

        cartNumberTv = (TextView) findViewById(R.id.cart_numTv);

        layout_cart = (RelativeLayout) findViewById(R.id.layout_cart);

        cover = (RelativeLayout) findViewById(R.id.cover);

        layout_top = (LinearLayout) findViewById(R.id.layout_top);
        layout_top.setOnClickListener(this);

        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        main_layout.setOnClickListener(this);

        layout_clear = (LinearLayout) findViewById(R.id.layout_clear);
        layout_clear.setOnClickListener(this);

        listview = (ListView) findViewById(R.id.listview);
        dbUtils = new DBUtilsGoodsInfo(context);
        cartAdapter = new CartXiaWuAdapter(context, dataList);
        listview.setAdapter(cartAdapter);
        // The adapter reports changes through these two callbacks rather than redrawing the bottom
        // bar itself.
        cartAdapter.setNumber(new CartXiaWuAdapter.Cart() {

            @Override
            public void updateCart() {
                // Redraws with shopBean, so initBottom must have run before any quantity change,
                // then tells the host to refresh its own state.
                initBottomView(shopBean);

                if (onCartOpenViewClickListener != null) {
                    onCartOpenViewClickListener.onUpdate();
                }


            }

            @Override
            public void delCart() {
                // Once the last row is deleted the panel asks to be hidden; otherwise the list is
                // only refreshed.
                if (dbUtils.allData() != null
                        && dbUtils.allData().size() == 0) {
                    if (onCartOpenViewClickListener != null) {
                        onCartOpenViewClickListener.onHide();
                    }
                }
                cartAdapter.notifyDataSetChanged();
            }
        });


        getPmData();
    }

    /**
     * Rebuilds dataList from the database, copying each GoodsInfo row field by field into a
     * CategoryItem.
     */
    private void getPmData() {
        dataList.clear();
        List<GoodsInfo> data = dbUtils.allData();
        JSONArray arrays = new JSONArray();
        if (data != null && data.size() != 0) {
            for (GoodsInfo info : data) {
                JSONObject jsonobject = new JSONObject();
                try {
                    shopId = info.getShop_id();
                    jsonobject.put("size_id", info.getSize_id());
                    jsonobject.put("goods_number", info.getGoods_number());

                    arrays.put(jsonobject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CategoryItem item = new CategoryItem();
                item.setBrand_name(info.getBrand_name());
                item.setFreight(info.getFreight());
                item.setGoods_name(info.getGoods_name());
                item.setGoods_number(info.getGoods_number());
                item.setImage(info.getImage());
                item.setSales_price(info.getSales_price());
                item.setShopId(info.getShop_id());
                // CategoryItem keeps size_id as a string, so the stored value is converted here.
                item.setSize_id(String.valueOf(info.getSize_id()));
                item.setStock_number(info.getStock_number());
                item.setUnit(info.getUnit());
                dataList.add(item);
            }
            // The adapter is notified only when rows exist; on an empty database the list is
            // emptied without notification, which setBottomView covers by notifying after this
            // call.
            cartAdapter.notifyDataSetChanged();

        }
    }

    /**
     * Lets the host read and reset the checkout guard, for example after returning from the order
     * or login screen.
     */
    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean isClick) {
        this.isClick = isClick;
    }

    /**
     * Stores the shop for later callback redraws, then draws the bottom bar once.
     */
    public void initBottom(ShopInfoBean shopInfoBean) {
        this.shopBean = shopInfoBean;
        initBottomView(shopInfoBean);
    }

    /**
     * Draws the bottom bar from the stored rows, but only when dbUtils.isSampleShop accepts this
     * shop's id; otherwise it shows only the minimum-order label. sales_price, min_send_price and
     * freight_free must parse as numbers, because Double.valueOf and Integer.valueOf throw
     * otherwise.
     */
    private void initBottomView(ShopInfoBean shopInfoBean) {
        if (dbUtils.isSampleShop(shopInfoBean.getShop_id())) {
            List<GoodsInfo> allGoods = dbUtils.allData();

            int count = 0;
            double totalPrice = 0;
            // Sums quantities and quantity times price, for example rows of 2 at "12.5" and 1 at
            // "30" give count 3 and total 55.0.
            for (GoodsInfo info : allGoods) {
                count += info.goods_number;
                totalPrice += info.goods_number
                        * Double.valueOf(info.getSales_price());
            }
            if (count > 0) {
                // 在购物车里增加商品
                minSendPriceTv.setVisibility(View.GONE);
                operationBtn.setVisibility(View.VISIBLE);

                cartNumberTv.setVisibility(View.VISIBLE);
                totalPriceTv.setVisibility(View.VISIBLE);

                cartNumberTv.setText(String.valueOf(count));
                totalPriceTv.setText("￥ " + Util.getDoubleToPointTwo(totalPrice));
                double minSendPrice = Double.valueOf(shopInfoBean
                        .getMin_send_price());
                // With a minimum of 60 and a total of 55 the button is disabled and shows the 5.0
                // difference formatted by Util.getDoubleToPointTwo; at 60 or more it becomes the
                // enabled confirm button.
                if (minSendPrice > totalPrice) {
                    operationBtn.setEnabled(false);
                    operationBtn.setBackgroundResource(R.drawable.btn_4);
                    operationBtn.setText("还差￥"
                            + Util.getDoubleToPointTwo(minSendPrice - totalPrice) + "起送");

                } else {
                    operationBtn.setEnabled(true);
                    operationBtn.setBackgroundResource(R.drawable.btn_bg);
                    operationBtn.setText("选好了");
                    operationBtn.setTextColor(context.getResources().getColor(
                            R.color.white));

                }
                // The free-shipping hint is evaluated only when shop_notice is non-empty; a
                // non-null but empty notice leaves tv_free as it was.
                if (shopInfoBean.getShop_notice()!=null) {
                    if (!TextUtils.isEmpty(shopInfoBean.getShop_notice())){

                // freight_free is parsed as a whole number; a value of 0 or less skips the hint,
                // and a threshold of 80 with a total of 55 shows the 25.0 remainder.
                int freight_free = Integer.valueOf(shopInfoBean.getFreight_free());
                if(freight_free>0){

                    if (freight_free-totalPrice>0){
                        tv_free.setText("还差￥"+Util.getDoubleToPointTwo(freight_free-totalPrice)
                                +"包邮");
                        tv_free.setVisibility(View.VISIBLE);
                    }else{
                        tv_free.setVisibility(View.GONE);
                    }
                }
                    }
                }else {
                    // A null notice hides the hint.
                    tv_free.setVisibility(View.GONE);
                }

            } else {
                // 在购物车里不添加商品
                minSendPriceTv.setVisibility(View.VISIBLE);
                operationBtn.setVisibility(View.GONE);
                minSendPriceTv.setText("￥ "
                        + shopInfoBean.getMin_send_price() + "起送");
                cartImageIv.setVisibility(View.VISIBLE);
                cartNumberTv.setVisibility(View.GONE);
                totalPriceTv.setVisibility(View.GONE);
                // An empty cart also asks the host to close the panel, which setBottomView and
                // resumeBottomView do not do.
                if (onCartOpenViewClickListener != null) {
                    onCartOpenViewClickListener.onHide();
                }
            }

        } else {
            // Here the cart icon is changed to icon_trolley and the total and count are hidden.
            minSendPriceTv.setVisibility(View.VISIBLE);
            minSendPriceTv.setText("￥ "
                    + shopInfoBean.getMin_send_price() + "起送");
            operationBtn.setVisibility(View.GONE);
            cartImageIv.setBackgroundResource(R.drawable.icon_trolley);
            cartNumberTv.setVisibility(View.GONE);
            totalPriceTv.setVisibility(View.GONE);


        }
        // A shop state of 2 overrides the branches above and hides the total, the button and the
        // minimum label together.
        if (Integer.valueOf(shopInfoBean.getState())==2){
            totalPriceTv.setVisibility(View.GONE);
            operationBtn.setVisibility(View.GONE);
            minSendPriceTv.setVisibility(View.GONE);
        }
    }

    /**
     * Only onClick reads it; when it is null, checkout taps do nothing but set isClick.
     */
    private ShopInfoBean shopInfoBean;// 购物车对应的店

    public void setShopInfoBean(ShopInfoBean shopInfoBean) {
        this.shopInfoBean = shopInfoBean;
    }


    /**
     * Redraws the bottom bar without the isSampleShop check and without the state check, then
     * reloads the list from the database and notifies the adapter. An empty cart shows the
     * minimum-order label without calling onHide.
     */
    public void setBottomView(ShopInfoBean shopInfoBean) {
        List<GoodsInfo> allGoods = dbUtils.allData();

        int count = 0;
        double totalPrice = 0;
        for (GoodsInfo info : allGoods) {
            count += info.goods_number;
            totalPrice += info.goods_number
                    * Double.valueOf(info.getSales_price());
        }
        if (count > 0) {
            // 在购物车里增加商品
            minSendPriceTv.setVisibility(View.GONE);

            operationBtn.setVisibility(View.VISIBLE);
            cartNumberTv.setVisibility(View.VISIBLE);
            totalPriceTv.setVisibility(View.VISIBLE);

            cartNumberTv.setText(String.valueOf(count));
            totalPriceTv.setText("￥ " + Util.getDoubleToPointTwo(totalPrice));
            double minSendPrice = Double.valueOf(shopInfoBean
                    .getMin_send_price());
            if (minSendPrice > totalPrice) {
                operationBtn.setEnabled(false);
                operationBtn.setBackgroundResource(R.drawable.btn_4);
                operationBtn.setText("还差￥"
                        + Util.getDoubleToPointTwo(minSendPrice - totalPrice) + "起送");

            } else {
                operationBtn.setEnabled(true);
                operationBtn.setBackgroundResource(R.drawable.btn_bg);
                operationBtn.setText("选好了");
                operationBtn.setTextColor(context.getResources().getColor(
                        R.color.white));

            }
            if (shopInfoBean.getShop_notice()!=null) {
                if (!TextUtils.isEmpty(shopInfoBean.getShop_notice())){
                int freight_free = Integer.valueOf(shopInfoBean.getFreight_free());
                if(freight_free>0){

                    if (freight_free-totalPrice>0){
                        tv_free.setText("还差￥"+Util.getDoubleToPointTwo(freight_free-totalPrice)
                                +"包邮");
                        tv_free.setVisibility(View.VISIBLE);
                    }else{
                        tv_free.setVisibility(View.GONE);
                    }
                }
                }
            }else {
                tv_free.setVisibility(View.GONE);
            }
        } else {
            // 在购物车里不添加商品

            minSendPriceTv.setVisibility(View.VISIBLE);
            operationBtn.setVisibility(View.GONE);
            minSendPriceTv.setText("￥ "
                    + shopInfoBean.getMin_send_price() + "起送");
            cartImageIv.setVisibility(View.VISIBLE);
            cartNumberTv.setVisibility(View.GONE);
            totalPriceTv.setVisibility(View.GONE);

        }
        // Reloading here keeps the list in step with the totals just drawn, for example after rows
        // were added outside this view.
        getPmData();
        cartAdapter.notifyDataSetChanged();

    }

    /**
     * Recomputes the totals as initBottomView does, but skips the state override and onHide and
     * does not reload the list. Use setBottomView when the rows themselves may have changed.
     */
    public void resumeBottomView(ShopInfoBean shopInfoBean) {
        List<GoodsInfo> allGoods = dbUtils.allData();

        int count = 0;
        double totalPrice = 0;
        for (GoodsInfo info : allGoods) {
            count += info.goods_number;
            totalPrice += info.goods_number
                    * Double.valueOf(info.getSales_price());
        }
        // The totals are computed before this check, so they are simply unused when isSampleShop
        // rejects the shop.
        if (dbUtils.isSampleShop(shopInfoBean.getShop_id())) {
            if (count > 0) {
                // 在购物车里增加商品
                minSendPriceTv.setVisibility(View.GONE);
                operationBtn.setVisibility(View.VISIBLE);
                cartNumberTv.setVisibility(View.VISIBLE);
                totalPriceTv.setVisibility(View.VISIBLE);

                cartNumberTv.setText(String.valueOf(count));
                totalPriceTv.setText("￥ " + Util.getDoubleToPointTwo(totalPrice));
                double minSendPrice = Double.valueOf(shopInfoBean
                        .getMin_send_price());
                if (minSendPrice > totalPrice) {
                    operationBtn.setEnabled(false);
                    operationBtn.setBackgroundResource(R.drawable.btn_4);
                    operationBtn.setText("还差￥"
                            + Util.getDoubleToPointTwo(minSendPrice - totalPrice) + "起送");

                } else {
                    operationBtn.setEnabled(true);
                    operationBtn.setBackgroundResource(R.drawable.btn_bg);
                    operationBtn.setText("选好了");
                    operationBtn.setTextColor(context.getResources().getColor(
                            R.color.white));

                }
                if (shopInfoBean.getShop_notice()!=null) {
                    if (!TextUtils.isEmpty(shopInfoBean.getShop_notice())){
                    int freight_free = Integer.valueOf(shopInfoBean.getFreight_free());
                    if(freight_free>0){

                        if (freight_free-totalPrice>0){
                            tv_free.setText("还差￥"+Util.getDoubleToPointTwo(freight_free-totalPrice)
                                    +"包邮");
                            tv_free.setVisibility(View.VISIBLE);
                        }else{
                            tv_free.setVisibility(View.GONE);
                        }
                    }
                    }
                }else {
                    tv_free.setVisibility(View.GONE);
                }
            } else {
                // 在购物车里不添加商品

                minSendPriceTv.setVisibility(View.VISIBLE);
                operationBtn.setVisibility(View.GONE);
                minSendPriceTv.setText("￥ "
                        + shopInfoBean.getMin_send_price() + "起送");
                cartImageIv.setVisibility(View.VISIBLE);
                cartNumberTv.setVisibility(View.GONE);
                totalPriceTv.setVisibility(View.GONE);

            }
        } else {
            // The minimum-order label is left as it was in this branch, unlike initBottomView,
            // which shows it.
            cartImageIv.setVisibility(View.VISIBLE);
            cartNumberTv.setVisibility(View.GONE);
            totalPriceTv.setVisibility(View.GONE);
            operationBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Left null unless the host sets it; every call site checks for null first, so the panel works
     * without a host listener.
     */
    private OnCartOpenViewClickListener onCartOpenViewClickListener;

    public OnCartOpenViewClickListener getOnCartOpenViewClickListener() {
        return onCartOpenViewClickListener;
    }

    public void setOnCartOpenViewClickListener(
            OnCartOpenViewClickListener onCartOpenViewClickListener) {
        this.onCartOpenViewClickListener = onCartOpenViewClickListener;
    }

    /**
     * onHide is sent when a tap or an emptied cart means the panel should close, and onUpdate is
     * sent after the adapter changes a quantity.
     */
    public interface OnCartOpenViewClickListener {
        void onHide();

        void onUpdate();

    }


}
