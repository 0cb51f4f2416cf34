/*
 * Shows a shop page's bottom cart bar, built from the layout_catory_bottom layout, and reacts to
 * taps on its cart icon and order button. initBottom stores the cart database helper and a shop
 * bean, then fills the bar from the stored cart rows; setBottomView and resumeBottomView redraw it
 * later from the same rows. Each redraw sums item counts and prices, then sets the button to
 * disabled, shop-closed or ready, and may show how much is left before free delivery. A tap on the
 * order button turns the cart into a JSON list and opens order creation or a login prompt. A tap
 * on the cart icon calls a listener the host registers.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renmenix.R;
import com.renmenix.bean.ShopInfoBean;
import com.renmenix.database.DBUtilsGoodsInfo;
import com.renmenix.database.GoodsInfo;
import com.renmenix.ui.activity.GenerateOrderActivity;
import com.renmenix.ui.activity.LoginActivity;
import com.renmenix.util.UserInfo;
import com.renmenix.util.Util;
import com.fenterel.client.widget.dialog.PJDialogFragment;
import com.fenterel.client.widget.dialog.PJDialogUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CatoryDetailView extends LinearLayout implements View.OnClickListener {

    /**
     * totalPriceTv, tv_free, minSendPriceTv and operationBtn are rewritten on every redraw; which
     * are visible tells whether the cart is empty.
     */
    private TextView totalPriceTv;//总价格
    private TextView tv_free;//包邮提示
    private Button operationBtn;//提交订单按钮
    private TextView cartNumberTv;//购物车中商品的数量标签
    private ImageView cartImageIv;//购物车图标
    private DBUtilsGoodsInfo dbUtils;
    /**
     * Set by initBottom and used by the redraws and for the shop id sent with an order;
     * shopInfoBean below is a separate reference, set only by setShopInfoBean.
     */
    private ShopInfoBean shopBean;
    private TextView minSendPriceTv;
    /**
     * Read by both click branches: the order branch does nothing without it, and the cart-icon
     * branch dereferences it without a null check.
     */
    private ShopInfoBean shopInfoBean;
    private RelativeLayout bottomclose;
    private Context context;
    private RelativeLayout cover;
    private RelativeLayout layout_cart;
    /**
     * Set to true on the first order-button tap; this class never clears it, so later taps do
     * nothing until the host calls setClick(false).
     */
    private boolean isClick;

    public CatoryDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        // init must run in the constructor so the child views exist before any redraw or click
        // handler reaches them.
        init();
    }

    private void init() {
        // Inflating with attachToRoot true adds the layout's views under this LinearLayout, which
        // is why findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_catory_bottom, this, true);
        initView();
    }

    private void initView() {
        bottomclose= (RelativeLayout) findViewById(R.id.bottomclose);
        totalPriceTv= (TextView) findViewById(R.id.total_price);
        operationBtn= (Button) findViewById(R.id.operation);
        minSendPriceTv= (TextView) findViewById(R.id.minSendPrice);
        tv_free= (TextView) findViewById(R.id.tv_free);
        cartImageIv= (ImageView) findViewById(R.id.cart_imageIv);
        // Only the cart icon and the order button get this view as their click listener, matching
        // the two cases in onClick.
        cartImageIv.setOnClickListener(this);
        operationBtn.setOnClickListener(this);
        cartNumberTv= (TextView) findViewById(R.id.cart_numTv);
        layout_cart= (RelativeLayout) findViewById(R.id.layout_cart);
        cover= (RelativeLayout) findViewById(R.id.cover);
    }

    /**
     * Switches the bar to its cover state by hiding the cart area and the close area and showing
     * the cover layout.
     */
    public void initBootom(){
        layout_cart.setVisibility(GONE);
        bottomclose.setVisibility(GONE);
        cover.setVisibility(VISIBLE);
    }

    public void initBottom(DBUtilsGoodsInfo dbUtils,ShopInfoBean shopBean) {
        this.dbUtils=dbUtils;
        this.shopBean=shopBean;
        initBottomView(shopBean);
    }

    private void initBottomView(ShopInfoBean shopBean) {
        // Only when isSampleShop accepts this shop id are the stored rows summed; any other shop
        // gets the empty-cart layout.
        if (dbUtils.isSampleShop(shopBean.getShop_id())) {
            List<GoodsInfo> allData = dbUtils.allData();
            int goodsCount = 0;
            double price=0;
            for (GoodsInfo goodsInfo : allData) {
                goodsCount += goodsInfo.goods_number;
                // sales_price must parse as a double or Double.valueOf throws; each row adds
                // goods_number times its price, e.g. rows (2 at 12.5) and (1 at 10) give
                // goodsCount 3 and price 35.
                price += goodsInfo.goods_number * Double.valueOf(goodsInfo.getSales_price());
            }
            if (goodsCount > 0) {
                minSendPriceTv.setVisibility(View.GONE);
                operationBtn.setVisibility(View.VISIBLE);
                cartNumberTv.setVisibility(VISIBLE);
                totalPriceTv.setVisibility(View.VISIBLE);
                cartNumberTv.setText(String.valueOf(goodsCount));
                totalPriceTv.setText("￥ " + Util.getDoubleToPointTwo(price));
                double min_send = Double.valueOf(shopBean.getMin_send_price());
                // The shop takes orders when state is 1, or when state is 2 and book is 2; state
                // must be integer text or parseInt throws.
                if (Integer.parseInt(shopBean.getState()) == 1 || (Integer.parseInt(shopBean.getState()) == 2 && shopBean.getBook() == 2)) {
                    // With price 35 and a minimum of 40 the button is disabled and reads the 5.00
                    // shortfall, formatted by Util.getDoubleToPointTwo.
                    if (min_send > price) {
                        operationBtn.setEnabled(false);
                        operationBtn.setBackgroundResource(R.drawable.btn_4);
                        operationBtn.setText("还差￥" + Util.getDoubleToPointTwo(min_send - price) + "起送");
                    } else {
                        operationBtn.setEnabled(true);
                        operationBtn.setBackgroundResource(R.drawable.btn_bg);
                        operationBtn.setText("选好了");
                        operationBtn.setTextColor(context.getResources().getColor(R.color.white));
                    }

                } else {
                    operationBtn.setEnabled(false);
                    operationBtn.setBackgroundResource(R.drawable.btn_4);
                    operationBtn.setText("店铺休息");
                }
                // The free-delivery hint is worked out only when shop_notice is non-null and
                // non-empty; otherwise the hint is hidden.
                if(shopBean.getShop_notice()!=null){
                    if(!TextUtils.isEmpty(shopBean.getShop_notice())) {
                        // freight_free must be integer text, since Integer.valueOf throws on text
                        // such as "12.5"; with 50 and price 35 the hint shows 15.00 still needed.
                        int freight_free = Integer.valueOf(shopBean.getFreight_free());
                        // When freight_free is 0 or less this method leaves tv_free as it was,
                        // whereas setBottomView and resumeBottomView hide it.
                        if(freight_free>0){
                            if(freight_free-price>0){
                                tv_free.setText("还差￥"+Util.getDoubleToPointTwo((freight_free-price))+"包邮");
                                tv_free.setVisibility(VISIBLE);
                            }else {
                                tv_free.setVisibility(GONE);
                            }
                        }
                    }else {
                        tv_free.setVisibility(GONE);
                        tv_free.setText("购物车是空的");
                    }
                }else {
                    tv_free.setVisibility(GONE);
                    tv_free.setText("购物车是空的");
                }
            }else{
                // Empty cart: shows the minimum order amount instead of the button and keeps the
                // cart icon visible with no count or total.
                tv_free.setVisibility(VISIBLE);
                tv_free.setText("购物车是空的");
                minSendPriceTv.setVisibility(View.VISIBLE);
                operationBtn.setVisibility(View.GONE);
                minSendPriceTv.setText("￥ "+shopBean.getMin_send_price()+"起送");
                cartImageIv.setVisibility(VISIBLE);
                cartNumberTv.setVisibility(GONE);
                totalPriceTv.setVisibility(GONE);
            }
        } else {
            minSendPriceTv.setVisibility(View.VISIBLE);
            minSendPriceTv.setText("￥ "+shopBean.getMin_send_price()+"起送");
            operationBtn.setVisibility(View.GONE);
            // Only this branch changes the cart icon's background, setting it to icon_trolley.
            cartImageIv.setBackgroundResource(R.drawable.icon_trolley);
            cartNumberTv.setVisibility(GONE);
            totalPriceTv.setVisibility(GONE);
            tv_free.setVisibility(VISIBLE);
            tv_free.setText("购物车是空的");
        }
        Integer.valueOf(shopBean.getState());
    }

    public ImageView getCartImageView(){
        return cartImageIv;
    }
    /**
     * Refreshes from the stored cart without the isSampleShop check of initBottomView.
     * initBottom must have run first so that dbUtils is set.
     */
    public void setBottomView(ShopInfoBean shopBean) {
        // Sums every stored row in the same way as initBottomView, whatever shop the rows belong
        // to.
        List<GoodsInfo> allData = dbUtils.allData();
        int goodsCount = 0;
        double price=0;
        for (GoodsInfo goodsInfo : allData) {
            goodsCount += goodsInfo.goods_number;
            price += goodsInfo.goods_number * Double.valueOf(goodsInfo.getSales_price());
        }
        if (goodsCount > 0) {
            minSendPriceTv.setVisibility(View.GONE);
            operationBtn.setVisibility(View.VISIBLE);
            cartNumberTv.setVisibility(VISIBLE);
            totalPriceTv.setVisibility(View.VISIBLE);
            cartNumberTv.setText(String.valueOf(goodsCount));
            totalPriceTv.setText("￥ " + Util.getDoubleToPointTwo(price));
            double min_send = Double.valueOf(shopBean.getMin_send_price());
            // The checks come in the same order as in initBottomView, written as a negated guard:
            // closed shop first, then the minimum-order shortfall, then the enabled button.
            if (!(Integer.parseInt(shopBean.getState()) == 1 || (Integer.parseInt(shopBean.getState()) == 2 && shopBean.getBook() == 2))) {
                operationBtn.setEnabled(false);
                operationBtn.setBackgroundResource(R.drawable.btn_4);
                operationBtn.setText("店铺休息");
            } else if (min_send > price) {
                operationBtn.setEnabled(false);
                operationBtn.setBackgroundResource(R.drawable.btn_4);
                operationBtn.setText("还差￥" + Util.getDoubleToPointTwo(min_send - price) + "起送");
            } else {
                operationBtn.setEnabled(true);
                operationBtn.setBackgroundResource(R.drawable.btn_bg);
                operationBtn.setText("选好了");
                operationBtn.setTextColor(context.getResources().getColor(R.color.white));
            }
            if(shopBean.getShop_notice()!=null){
                if(!TextUtils.isEmpty(shopBean.getShop_notice())) {
                    int freight_free = Integer.valueOf(shopBean.getFreight_free());
                    // Unlike initBottomView, a zero or negative freight_free hides the hint here.
                    if(freight_free>0){
                        if(freight_free-price>0){
                            tv_free.setText("还差￥"+Util.getDoubleToPointTwo((freight_free-price))+"包邮");
                            tv_free.setVisibility(VISIBLE);
                        }else {
                            tv_free.setVisibility(GONE);
                        }
                    }else {
                        tv_free.setVisibility(GONE);
                    }
                }else {
                    tv_free.setVisibility(GONE);
                    tv_free.setText("购物车是空的");
                }
            }else {
                tv_free.setVisibility(GONE);
                tv_free.setText("购物车是空的");
            }
        }else{
            minSendPriceTv.setVisibility(View.VISIBLE);
            operationBtn.setVisibility(View.GONE);
            minSendPriceTv.setText("￥ "+shopBean.getMin_send_price()+"起送");
            cartImageIv.setVisibility(VISIBLE);
            cartNumberTv.setVisibility(GONE);
            totalPriceTv.setVisibility(GONE);
            tv_free.setVisibility(VISIBLE);
            tv_free.setText("购物车是空的");
        }
    }

    //清空购物车
    public void clean() {
        cartImageIv.setVisibility(View.VISIBLE);
        cartNumberTv.setVisibility(GONE);
        totalPriceTv.setVisibility(GONE);
    }

    //恢复底部item
    public void resumeBottomView(ShopInfoBean shopBean) {
        // Totals are computed before the shop check, so they are read even when the non-matching
        // branch below ignores them.
        List<GoodsInfo> allData = dbUtils.allData();
        int goodsCount = 0;
        double price=0;
        for (GoodsInfo goodsInfo : allData) {
            goodsCount += goodsInfo.goods_number;
            price += goodsInfo.goods_number * Double.valueOf(goodsInfo.getSales_price());
        }
        // Gated by isSampleShop like initBottomView, but the body follows setBottomView's order of
        // checks.
        if (dbUtils.isSampleShop(shopBean.getShop_id())) {
            if (goodsCount > 0) {
                minSendPriceTv.setVisibility(View.GONE);
                operationBtn.setVisibility(View.VISIBLE);
                cartNumberTv.setVisibility(VISIBLE);
                totalPriceTv.setVisibility(View.VISIBLE);
                cartNumberTv.setText(String.valueOf(goodsCount));
                totalPriceTv.setText("￥ " + Util.getDoubleToPointTwo(price));
                double min_send = Double.valueOf(shopBean.getMin_send_price());
                if (!(Integer.parseInt(shopBean.getState()) == 1 || (Integer.parseInt(shopBean.getState()) == 2 && shopBean.getBook() == 2))) {
                    operationBtn.setEnabled(false);
                    operationBtn.setBackgroundResource(R.drawable.btn_4);
                    operationBtn.setText("店铺休息");
                } else if (min_send > price) {
                    operationBtn.setEnabled(false);
                    operationBtn.setBackgroundResource(R.drawable.btn_4);
                    operationBtn.setText("还差￥" + Util.getDoubleToPointTwo(min_send - price) + "起送");
                } else {
                    operationBtn.setEnabled(true);
                    operationBtn.setBackgroundResource(R.drawable.btn_bg);
                    operationBtn.setText("选好了");
                    operationBtn.setTextColor(context.getResources().getColor(R.color.white));
                }
                if(shopBean.getShop_notice()!=null){
                    if(!TextUtils.isEmpty(shopBean.getShop_notice())) {
                        int freight_free = Integer.valueOf(shopBean.getFreight_free());
                        if(freight_free>0){
                            if(freight_free-price>0){
                                tv_free.setText("还差￥"+Util.getDoubleToPointTwo((freight_free-price))+"包邮");
                                tv_free.setVisibility(VISIBLE);
                            }else {
                                tv_free.setVisibility(GONE);
                            }
                        }else {
                            tv_free.setVisibility(GONE);
                        }
                    }else {
                        tv_free.setVisibility(GONE);
                        tv_free.setText("购物车是空的");
                    }
                }else {
                    tv_free.setVisibility(GONE);
                    tv_free.setText("购物车是空的");
                }
            } else {
                minSendPriceTv.setVisibility(View.VISIBLE);
                operationBtn.setVisibility(View.GONE);
                minSendPriceTv.setText("￥ " + shopBean.getMin_send_price() + "起送");
                cartImageIv.setVisibility(View.VISIBLE);
                cartNumberTv.setVisibility(GONE);
                totalPriceTv.setVisibility(GONE);
                tv_free.setVisibility(VISIBLE);
                tv_free.setText("购物车是空的");
            }
        } else {
            // A non-matching shop hides the button and shows the empty-cart hint; minSendPriceTv
            // keeps whatever state it had.
            tv_free.setVisibility(VISIBLE);
            tv_free.setText("购物车是空的");
            cartImageIv.setVisibility(View.VISIBLE);
            cartNumberTv.setVisibility(GONE);
            totalPriceTv.setVisibility(GONE);
            operationBtn.setVisibility(View.GONE);
        }
    }

    public void setShopInfoBean(ShopInfoBean shopInfoBean) {
        this.shopInfoBean=shopInfoBean;
    }

    /**
     * Implemented by the host to react to a cart-icon tap; it is called only when the shop is open
     * and the cart has rows for this shop.
     */
    public interface OnCartClickListener{
        void CartClick();
    }
    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.operation:
                // The flag guards against repeated submits: once set, further taps on the button
                // are ignored.
                if(!isClick) {
                    isClick=true;
                    if(shopInfoBean!=null){
                        // allData is read up to three times here; the null and size checks keep an
                        // empty cart from building an order.
                        if (dbUtils.allData()!=null&&dbUtils.allData().size() > 0) {
                            List<GoodsInfo> goodsInfos = dbUtils.allData();
                            JSONArray jsonArray = new JSONArray();
                            for (GoodsInfo info : goodsInfos) {
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    // Each row becomes one object holding only size_id and
                                    // goods_number; a put that throws is logged and that row is
                                    // left out of the array.
                                    jsonObject.put("size_id", info.getSize_id());
                                    jsonObject.put("goods_number", info.getGoods_number());
                                    jsonArray.put(jsonObject);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (UserInfo.isLogin()) {
                                // The order uses shopBean's shop id while the null check above was
                                // on shopInfoBean, so both setters must have run.
                                GenerateOrderActivity.launch(context, jsonArray.toString(), shopBean.getShop_id());
                            } else {
                                // isClick stays true after the dialog, so after logging in the
                                // button responds again only once the host calls setClick(false).
                                showLoginDialog();
                            }
                        } else {
                            Toast.makeText(context,"购物车没有商品",Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                break;
            case R.id.cart_imageIv:
                Util.sendEventToUmen(context, "下午茶点单页_购物车");
                // Uses the same open-shop rule as the redraws; a closed shop shows a toast and the
                // listener is not called.
                if (Integer.parseInt(shopInfoBean.getState()) == 1 || (Integer.parseInt(shopInfoBean.getState()) == 2 && shopInfoBean.getBook() == 2)) {
                    //判断是否显示购物车视图
                    if(dbUtils.allData()!=null&&dbUtils.allData().size()>0&&dbUtils.isSampleShop(shopInfoBean.getShop_id())){
                        if(this.onCartClickListener!=null){
                            onCartClickListener.CartClick();
                        }
                    }else{
                        Toast.makeText(context,"购物车没有商品",Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(context, "该店已休息，不接受预定哟~~", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows a dialog that cannot be cancelled; the positive button opens the login screen and the
     * negative one just closes the dialog.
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
        PJDialogUtils.showDialog(context, "您未登录，请先登录", "去登录", "稍后", listener).setCancelable(false);
    }

    public OnCartClickListener getOnCartClickListener() {
        return onCartClickListener;
    }

    public void setOnCartClickListener(OnCartClickListener onCartClickListener) {
        this.onCartClickListener = onCartClickListener;
    }

    /**
     * Stays null until setOnCartClickListener is called, and onClick checks for null before
     * calling it.
     */
    private OnCartClickListener onCartClickListener;

}
