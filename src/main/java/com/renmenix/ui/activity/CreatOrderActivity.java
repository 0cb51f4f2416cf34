/*
 * Collects everything needed to place an order and then submits it: a pre-order summary is fetched
 * from the REST service, either from cart ids or from a single size id and quantity, and it fills
 * in goods, totals, freight, an address and the delivery mode. Network calls run in @Background
 * methods, and each hands its response to a @UiThread method that updates fields and views. The
 * loaded orderPreBean gates most actions. confirm() reads the chosen address, send date, delivery
 * mode, coupon, wallet balance and the PayWayBean stored as payWayName's tag. Picks made on other
 * screens come back through EventBus handlers registered in afterViews(), and a successful order
 * is passed to a payment flow chosen by the pay-way id.
 */
package com.renmenix.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.android.Alipay;
import com.alipay.android.AlipayWeb;
import com.alipay.android.OrderInfoBean;
import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.AddressBean;
import com.renmenix.bean.CheckCouponeBean;
import com.renmenix.bean.GoodsBean;
import com.renmenix.bean.OrderPreBean;
import com.renmenix.bean.PayWayBean;
import com.renmenix.bean.request.CheckAddressRequest;
import com.renmenix.bean.request.OrderCreateRequest;
import com.renmenix.bean.request.OrderPreRequest;
import com.renmenix.bean.request.OrderPreRightRequest;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.response.CheckAddressResponse;
import com.renmenix.bean.response.OrderCreateResponse;
import com.renmenix.bean.response.OrderPreResponse;
import com.renmenix.event.CancelPayEvent;
import com.renmenix.event.SendDateEvent;
import com.renmenix.image.LXImageLoader;
import com.renmenix.rest.RestLouxia;
import com.renmenix.util.StringUtils;
import com.renmenix.view.ChosePayView;
import com.renmenix.view.InputBalanceView;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.LoadingView;
import com.fenterel.client.widget.dialog.PJDialogFragment;
import com.fenterel.client.widget.dialog.PJDialogUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;

/**
 * Declared as the base of an AndroidAnnotations-generated subclass, which is why launch() starts
 * CreatOrderActivity_ rather than this class.
 */
@EActivity(R.layout.activity_create_order)
public class CreatOrderActivity extends MobclickAgentActivity {

    @ViewById
    LXTitleBarView titleBar;
    @ViewById
    RelativeLayout addressLayout;

    @ViewById
    TextView consignee;
    @ViewById
    TextView phone;
    @ViewById
    TextView address;
    @ViewById
    TextView aHourArrived;

    @ViewById
    RelativeLayout choseTimeLayou;
    @ViewById
    TextView choseTimeShow;

    @ViewById
    RelativeLayout cashCouponLayou;
    @ViewById
    TextView cashCouponPrice;

    @ViewById
    RelativeLayout balanceLayout;
    @ViewById
    TextView balance;

    @ViewById
    RelativeLayout payWayLayout;
    @ViewById
    TextView payWayName;

    @ViewById
    TextView jishuPeiSong;

    @ViewById
    TextView totalCount;
    @ViewById
    TextView totalPrice;
    @ViewById
    TextView freightPrice;
    @ViewById
    TextView payTotalPrice;

    @ViewById
    LinearLayout goodsList;

    @ViewById
    LoadingView loadingView;

    /**
     * Replaced in afterViews() by PayWayBean.getPayWayBeans(). The list's first entry becomes the
     * default pay way.
     */
    private List<PayWayBean> payWayBeans = new ArrayList<PayWayBean>();
    //选中的支付方式
    private int selectedPayWay = 1;

    @Bean
    Alipay mAlipay;

    @Bean
    AlipayWeb mAlipayWeb;

    //立即购买订单 数据传参
    private String mCart_id;
    private String mSize_id;
    private String mGoods_number;

    //送货时间
    private String send_date;
    //是否极速配送 1:是；2:否
    private int is_speed = 2;
    @RestService
    RestLouxia mLouxia;
    /**
     * Null until a pre-order response with code 0 arrives. onResume(), balanceLayout() and
     * confirm() all test it before doing anything.
     */
    private OrderPreBean orderPreBean;
    private AddressBean mAddressBean;

    //抵用券选择情况
    private CheckCouponeBean checkCouponeBean;

    //使用钱包余额
    private String mBalance;

    @Override
    protected void onResume() {
        // The pre-order is fetched only while nothing has loaded yet, so coming back from the
        // address, time or login screens does not reload it. If both a cart id and a size id are
        // present, both requests are sent.
        super.onResume();
        if (orderPreBean == null) {
            if (!StringUtils.isEmpty(mCart_id)) {
                OrderPreRequest orderPreRequest = new OrderPreRequest();
                orderPreRequest.setCart_id(mCart_id);
                getOrderPre(orderPreRequest);
            }

            if (!StringUtils.isEmpty(mSize_id)) {
                OrderPreRightRequest orderPreRightRequest = new OrderPreRightRequest();
                orderPreRightRequest.setSize_id(mSize_id);
                orderPreRightRequest.setGoods_number(mGoods_number);
                getOrderPre(orderPreRightRequest);
            }
        }
    }

    @Click
    void addressLayout() {
        // The chosen address is not returned here. It arrives as an AddressBean event in
        // onResultAddressEvent(), which validates it on the server first.
        AddressListActivity.launch(this, null, null, null, false);
    }

    @Click
    void choseTimeLayou() {
        ChoseTimeActivity.launch(this, orderPreBean);
    }

    @Click
    void cashCouponLayou() {
    }

    @Click
    void balanceLayout() {
        if (orderPreBean != null) {
            // The dialog is bound to the balance TextView and the user's wallet balance from the
            // pre-order. The picked amount is written back as prefixed text so that setPrice() can
            // parse it.
            InputBalanceView inputBalanceView = new InputBalanceView(this, balance, orderPreBean.getUser_balance());
            inputBalanceView.setOnSelectedBalanceListener(new InputBalanceView.OnSelectedBalanceListener() {
                @Override
                public void onSelectedBalance(String b) {
                    balance.setText("-\uffe5" + b);
                    // Recalculates totals from the current text of the coupon and balance views,
                    // not from stored numbers.
                    setPrice();
                }
            });
        }
    }

    @Click
    void payWayLayout() {

        ChosePayView chosePayView = new ChosePayView(this, titleBar, payWayBeans, selectedPayWay);
        chosePayView.setOnSelectedPayWayListener(new ChosePayView.OnSelectedPayWayListener() {
            @Override
            public void onSelectedPayWay(PayWayBean p) {
                selectedPayWay = p.getId();
                payWayName.setText(p.getName());
                // The bean is kept as the view's tag because confirm() and dealOrderCreate() read
                // the pay way from there.
                payWayName.setTag(p);
            }
        });
    }

    @Click
    void confirm() {
        if (orderPreBean != null) {
            OrderCreateRequest oRequest = new OrderCreateRequest();
            // A cart id equal to the literal text "null" is treated as absent, the same as null or
            // empty.
            if (mCart_id != null && !mCart_id.equals("") && !mCart_id.equals("null")) {
                oRequest.setCart_id(mCart_id);
            } else {
                oRequest.setCart_id("");
            }
            String coupon_id = "";
            if (checkCouponeBean != null) {
                coupon_id = checkCouponeBean.getCoupon_id();
            }
            // An empty coupon id becomes "0", so the request always carries a value.
            if (StringUtils.isEmpty(coupon_id)) {
                coupon_id = "0";
            }
            oRequest.setCoupon_id(coupon_id);
            oRequest.setIs_speed(is_speed);
            PayWayBean payWayBean = (PayWayBean) payWayName.getTag();
            if (payWayBean != null) {
                oRequest.setPay_source(payWayBean.getId());
            }

            if (mAddressBean != null) {

                // The full address is the area name followed by the street address, the same text
                // used for display and for checkAddress().
                oRequest.setReceiver_address(mAddressBean.getArea_name() + mAddressBean.getReceiver_address());
                oRequest.setReceiver_mobile(mAddressBean.getReceiver_mobile());

                // Normal delivery (is_speed 2) needs a chosen time. Express delivery falls back to
                // a fixed text when none was chosen.
                if (is_speed == 2 && StringUtils.isEmpty(send_date)) {
                    showDialog("您还没选择送货时间，快去选择吧", 1);
                } else {
                    oRequest.setReceiver_name(mAddressBean.getReceiver_name());

                    // Express delivery has no chosen time, so the request carries the fixed
                    // "delivered within an hour" text instead of an empty date.
                    String sendDate = send_date;
                    if (StringUtils.isEmpty(sendDate)) {
                        sendDate = "下单后一小时送达";
                    }
                    // A missing size id or quantity is sent as 0. A non-numeric value here would
                    // make Integer.valueOf throw.
                    if (!TextUtils.isEmpty(mSize_id)) {
                        oRequest.setSize_id(Integer.valueOf(mSize_id));
                    } else {
                        oRequest.setSize_id(0);
                    }

                    if (!TextUtils.isEmpty(mGoods_number)) {
                        oRequest.setGoods_number(Integer.valueOf(mGoods_number));
                    } else {
                        oRequest.setGoods_number(0);
                    }

                    oRequest.setSend_date(sendDate);
                    oRequest.setUsed_balance(StringUtils.isEmpty(mBalance) ? "0" : mBalance);
                    // Runs in the background. The result comes back through dealOrderCreate().
                    getOrderCreate(oRequest);
                }
            } else {
                // Type 0 has no positive action in showDialog(), so this dialog only informs the
                // user.
                showDialog("您还没选择收货人信息，快去选择吧", 0);
            }
        }
    }

    private void showDialog(String text, int type) {
        // A final copy lets the anonymous listener read the type.
        final int typeTemp = type;
        PJDialogFragment.PJDialogOnClickListener pjDialogOnClickListener = new PJDialogFragment.PJDialogOnClickListener() {
            @Override
            public void onPositiveClick() {
                // Only type 1, a missing delivery time, opens ChoseTimeActivity on the positive
                // button. Other types do nothing there.
                switch (typeTemp) {
                    case 1:
                        ChoseTimeActivity.launch(CreatOrderActivity.this, orderPreBean);
                        break;
                }
            }

            @Override
            public void onNegativeClick() {

            }
        };

        PJDialogUtils.showDialog(this, text, "去选择", "稍后再", pjDialogOnClickListener);

    }

    /**
     * Assumes orderPreBean is loaded. It starts from goods money, subtracts the coupon, clamps at
     * zero, adds freight unless the coupon covers it, and then applies the wallet balance. For
     * example, goods 100, coupon 10, freight 8 and balance 30 give a total of 98 and a payable
     * amount of 68.
     */
    private void setPrice() {


        DecimalFormat decimalFormat = new DecimalFormat("\uffe50.00");
        BigDecimal goods_total_money = new BigDecimal(orderPreBean.getGoods_total_money());//订单金额

        String coupon_price = cashCouponPrice.getText().toString().trim();
        if (coupon_price.contains("-\uffe5")) {
            // The coupon text has the form minus sign, currency sign, amount, so substring(2)
            // takes the amount. A coupon of 120 on goods of 100 gives -20, which is clamped to 0.
            goods_total_money = goods_total_money.subtract(new BigDecimal(coupon_price.substring(2, coupon_price.length())));
            BigDecimal zero = new BigDecimal("0");
            if (goods_total_money.compareTo(zero) == -1) {
                goods_total_money = zero;
            }
        }

        // An is_freight value of 1 means the coupon covers freight. Freight then shows as zero and
        // is not added.
        if (checkCouponeBean != null && checkCouponeBean.getIs_freight() == 1) {
            //抵用券抵用运费

            freightPrice.setText(decimalFormat.format(0));
        } else {

            //订单金额+运费
            goods_total_money = goods_total_money.add(new BigDecimal(orderPreBean.getFreight()));
            freightPrice.setText(decimalFormat.format(orderPreBean.getFreight()));
        }
        totalPrice.setText(decimalFormat.format(goods_total_money.floatValue()));

        String userBalance = balance.getText().toString().trim();
        BigDecimal balanceDecimal = new BigDecimal("0");
        if (userBalance.contains("-\uffe5")) {
            // An empty balance text, or one without the prefix, counts as zero.
            balanceDecimal = balanceDecimal.add(new BigDecimal(userBalance.substring(2, userBalance.length())));
        }
        int compare = goods_total_money.compareTo(balanceDecimal);

        // If the balance exceeds the total, only the total is used. With a total of 98 and a
        // balance of 120, mBalance becomes "98.0", the view shows the total, and the payable
        // amount is 0.
        if (compare == -1) {        //总金额 小于  余额
            if (!"".equals(userBalance)) {
                mBalance = "" + goods_total_money.floatValue();
                // A used amount of exactly 0 clears the balance text. Because the cleared text has
                // no prefix, later recalculations treat it as no balance.
                balance.setText(goods_total_money.floatValue() == 0 ? "" : "-" + decimalFormat.format(goods_total_money.floatValue()));
            }
            payTotalPrice.setText(decimalFormat.format(0));
        } else {                    //其他情况
            if (!"".equals(userBalance)) {
                mBalance = "" + balanceDecimal.floatValue();
                balance.setText(balanceDecimal.floatValue() == 0 ? "" : "-" + decimalFormat.format(balanceDecimal.floatValue()));
            }
            // Otherwise the whole balance is applied. A total of 98 with a balance of 30 leaves 68
            // to pay.
            goods_total_money = goods_total_money.subtract(balanceDecimal);
            if (goods_total_money.floatValue() == 0) {
                payTotalPrice.setText(decimalFormat.format(0));
            } else {
                payTotalPrice.setText(decimalFormat.format(goods_total_money.doubleValue()));
            }
        }
    }

    @Override
    protected LoadingView getLoadingView() {
        return loadingView;
    }

    @AfterViews
    void afterViews() {
        // Each handler is registered by method name, so renaming any of the four on* methods below
        // would stop it from receiving events.
        EventBus.getDefault().register(this, "onResultAddressEvent");
        EventBus.getDefault().register(this, "onResultSendDateEvent");
        EventBus.getDefault().register(this, "onResultCouponeEvent");
        EventBus.getDefault().register(this, "onResultCancelPayEvent");
        // Missing extras come back as null. launch() omits empty values, so null and "not
        // provided" mean the same here.
        mCart_id = getIntent().getStringExtra("cart_id");
        mSize_id = getIntent().getStringExtra("size_id");
        mGoods_number = getIntent().getStringExtra("goods_number");
        payWayBeans = PayWayBean.getPayWayBeans();
        // The first pay way is the default. Order creation reads this tag, so it must be set
        // before confirm() can run.
        payWayName.setTag(payWayBeans.get(0));
        payWayName.setText(payWayBeans.get(0).getName());
        // Retry repeats the same requests as onResume(). The error text is shown only after
        // getOrderPre() fails.
        loadingView.setOnClickErrorTextListener(new LoadingView.OnClickErrorTextListener() {
            @Override
            public void onClickErrorText() {
                if (!StringUtils.isEmpty(mCart_id)) {
                    OrderPreRequest orderPreRequest = new OrderPreRequest();
                    orderPreRequest.setCart_id(mCart_id);
                    getOrderPre(orderPreRequest);
                }

                if (!StringUtils.isEmpty(mSize_id)) {
                    OrderPreRightRequest orderPreRightRequest = new OrderPreRightRequest();
                    orderPreRightRequest.setSize_id(mSize_id);
                    orderPreRightRequest.setGoods_number(mGoods_number);
                    getOrderPre(orderPreRightRequest);
                }
            }
        });

    }

    /**
     * Runs off the UI thread. A null response or an exception shows the retry text.
     */
    @Background
    void getOrderPre(Request oRequest) {
        // Loading is removed after both the success path and the exception path. The UI work in
        // dealOrderPre() is posted to the UI thread and may run after this.
        showLoading();
        OrderPreResponse oResponse = null;
        try {
            // The request type picks the endpoint: cart-based requests call getOrderPre, and
            // direct size/quantity requests call getOrderPreRight.
            if (oRequest instanceof OrderPreRequest) {
                oResponse = mLouxia.getOrderPre(oRequest);
            } else if (oRequest instanceof OrderPreRightRequest) {
                oResponse = mLouxia.getOrderPreRight(oRequest);
            }
            if (oResponse == null) {
                showErrorView("加载失败\n请点此重试");
            } else {
                dealOrderPre(oResponse);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showErrorView("加载失败\n请点此重试");
        }
        removeLoading();
    }

    @SuppressLint("NewApi")
    @UiThread
    void dealOrderPre(OrderPreResponse oResponse) {
        if (oResponse != null) {
            if (oResponse.getCode() == 0) {
                orderPreBean = oResponse.getData();
                // The server's cart id is preferred. When it is empty, the ids of the listed goods
                // are joined instead.
                mCart_id = orderPreBean.getCart_id();
                String cartId = "";
                int goodsNum = 0;
                for (GoodsBean v : orderPreBean.getGoods_list()) {
                    cartId += "," + v.getCart_id();
                    // An empty goods_number counts as 0. A non-numeric one would throw from
                    // parseInt.
                    goodsNum = goodsNum + (StringUtils.isEmpty(v.getGoods_number()) ? 0 : Integer.parseInt(v.getGoods_number()));
                }
                if (!StringUtils.isEmpty(cartId))
                    cartId = cartId.substring(1, cartId.length());
                if (StringUtils.isEmpty(mCart_id)) {
                    mCart_id = cartId;
                }
                totalCount.setText("共" + goodsNum + "件商品");
                // The first totals are goods money plus freight with no coupon or balance. For
                // example, 100 plus 8 shows 108 as both the total and the payable amount.
                BigDecimal totalPriceNum = new BigDecimal(orderPreBean.getGoods_total_money()).add(new BigDecimal(orderPreBean.getFreight()));
                DecimalFormat decimalFormat = new DecimalFormat("\uffe50.00");
                totalPrice.setText(decimalFormat.format(totalPriceNum.floatValue()));
                payTotalPrice.setText(decimalFormat.format(totalPriceNum.floatValue()));
                List<AddressBean> addressBeans = orderPreBean.getUser_address_list();
                if (addressBeans != null) {
                    boolean getDefaultAddress = false;
                    for (AddressBean v : addressBeans) {
                        // An address whose state is "1" is taken as the default. Without one, the
                        // first address in the list is used. An empty list leaves mAddressBean
                        // null, and confirm() will then ask for an address.
                        if (v.getState().equals("1")) {
                            mAddressBean = v;
                            setAddress(v);
                            getDefaultAddress = true;
                            break;
                        }
                    }
                    if (!getDefaultAddress) {
                        if (addressBeans.size() > 0) {
                            mAddressBean = addressBeans.get(0);
                            setAddress(mAddressBean);
                        }

                    }
                }

                // Express delivery is chosen only when both the goods and the address support it,
                // that is, when both flags are 1.
                if (orderPreBean.getDelivery_goods() == 1 && orderPreBean.getDelivery_address() == 1) {
                    setDeInfo(true);
                } else {
                    setDeInfo(false);
                }
                freightPrice.setText(decimalFormat.format(orderPreBean.getFreight()));


                List<GoodsBean> goodsBeans = orderPreBean.getGoods_list();

                // One row is inflated and appended per item. Tapping a row opens that item's
                // detail screen.
                for (final GoodsBean goodsBean : goodsBeans) {
                    View view = View.inflate(this, R.layout.view_creatorder_goods, null);
                    LXImageLoader.displayImage(goodsBean.getImage(), (ImageView) view.findViewById(R.id.imageView), LXImageLoader.getDisplayImageOptions(0));
                    ((TextView) view.findViewById(R.id.name)).setText(goodsBean.getGoods_name());
                    ((TextView) view.findViewById(R.id.brand)).setText(goodsBean.getBrand_name());
                    ((TextView) view.findViewById(R.id.size)).setText(goodsBean.getSize_name());
                    ((TextView) view.findViewById(R.id.count)).setText("X" + goodsBean.getGoods_number());
                    ((TextView) view.findViewById(R.id.price)).setText(decimalFormat.format(goodsBean.getSales_price()));

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CakeDetailActivity.launch(CreatOrderActivity.this, goodsBean.getGoods_id(), false, true);
                        }
                    });
                    goodsList.addView(view);
                }
            } else if (oResponse.getCode() == -1) {
                // Code -1 is handled as not logged in. Any other non-zero code shows the server's
                // error text.
                showLoginDialog();
            } else {
                Toast.makeText(this, oResponse.getError(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void showLoginDialog() {
        PJDialogFragment.PJDialogOnClickListener pjDialogOnClickListener = new PJDialogFragment.PJDialogOnClickListener() {
            @Override
            public void onPositiveClick() {
                LoginActivity.launch(CreatOrderActivity.this);
            }

            @Override
            public void onNegativeClick() {
                finish();
            }
        };
        // The dialog cannot be cancelled, so the user must either go to login or leave this screen
        // with the negative button.
        PJDialogUtils.showDialog(this, "您未登录，请先登录", "去登录", "稍后", pjDialogOnClickListener).setCancelable(false);
    }

    private void setDeInfo(Boolean isCanJJPS) {
        // Express maps to 1 and normal delivery to 2, the values confirm() sends as is_speed.
        is_speed = isCanJJPS ? 1 : 2;
        choseTimeShow.setVisibility(View.VISIBLE);
        if (isCanJJPS) {
            jishuPeiSong.setText("极速配送");
            choseTimeShow.setText("付款后1小时送达");
            int foregroundColor = Color.parseColor("#FF8283");
            choseTimeShow.setTextColor(foregroundColor);
            // With express delivery the time row is not clickable, because the time is fixed.
            choseTimeLayou.setClickable(false);
        } else {
            jishuPeiSong.setText("普通配送");
            // Switching back to normal delivery clears only the express text. A time the user
            // already chose stays visible, and send_date is not touched.
            if (choseTimeShow.getText().toString().trim().equals("付款后1小时送达")) {
                choseTimeShow.setText("");
            }
            int foregroundColor = Color.parseColor("#929292");
            choseTimeShow.setTextColor(foregroundColor);
            choseTimeLayou.setClickable(true);
        }
    }


    private void setAddress(AddressBean addressBean) {
        consignee.setText("收件人：" + addressBean.getReceiver_name());
        consignee.setVisibility(View.VISIBLE);
        phone.setText(addressBean.getReceiver_mobile());
        phone.setVisibility(View.VISIBLE);
        address.setText("收货地址：" + addressBean.getArea_name() + addressBean.getReceiver_address());
        address.setVisibility(View.VISIBLE);
    }

    @Background
    void checkAddress(String address, AddressBean addressBean) {
        showLoading();
        try {
            CheckAddressRequest checkAddressRequest = new CheckAddressRequest();
            checkAddressRequest.setAddress(address);
            CheckAddressResponse res = mLouxia.getCheckAddress(checkAddressRequest);
            checkAddressResult(res, addressBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
        removeLoading();
    }

    @UiThread
    void checkAddressResult(CheckAddressResponse ca, AddressBean addressBean) {
        if (ca != null) {
            if (ca.getCode() == 0) {
                mAddressBean = addressBean;
                setAddress(addressBean);
                // Express is chosen only if the loaded pre-order supports express for the goods
                // and the checked address reports delivery_address 1. A missing pre-order or
                // missing data means normal delivery.
                setDeInfo(orderPreBean == null || orderPreBean.getDelivery_goods() != 1 || ca.getData() == null || ca.getData().getDelivery_address() != 1 ? false : true);
            } else if (!StringUtils.isEmpty(ca.getError())) {
                Toast.makeText(CreatOrderActivity.this, ca.getError(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Background
    void getOrderCreate(Request oRequest) {
        showLoading();
        try {
            OrderCreateResponse ocr = mLouxia.getOrderCreate(oRequest);
            if (ocr != null) {
                dealOrderCreate(ocr);
            } else {
                showToast("订单提交失败，请重试");
                removeLoading();
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast("订单提交失败，请重试");
            removeLoading();
        }
    }

    @Override
    @UiThread
    public void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    @UiThread
    void dealOrderCreate(OrderCreateResponse ocr) {
        if (ocr.getCode() == 0) {
            PayWayBean payWayBean = (PayWayBean) payWayName.getTag();

            // A total of exactly "0.00" needs no payment, so the order list opens and this screen
            // closes.
            if (ocr.getData().getTotal_price().equals("0.00")) {
                OrderActivity.launch(CreatOrderActivity.this, 1);
                finish();
            } else {
                // The branch depends on the tagged pay way id. Id 1 starts the mAlipay payment
                // with the order number, notify service path, amount and order id. Id 2 opens
                // AlipaywebActivity.
                if (payWayBean.getId() == 1) {
                    removeLoading();
                    MobclickAgent.onEvent(this, "create_order_pay_alipay");
                    OrderInfoBean bean = new OrderInfoBean();
                    bean.setOutTradeNo(ocr.getData().getOrder_sn());
                    bean.setService("payment/alipay/app/notify");
                    bean.setTotalFee(ocr.getData().getTotal_price());
                    mAlipay.startPay(bean, ocr.getData().getOrder_id());

                } else if (payWayBean.getId() == 2) {
                    MobclickAgent.onEvent(this, "create_order_pay_webalipay");
                    removeLoading();
                    AlipaywebActivity.launch(this, ocr.getData().getOrder_sn(), ocr.getData().getOrder_sn(),
                            ocr.getData().getTotal_price(), ocr.getData().getOrder_id());

                } else if (payWayBean.getId() == 7) {
                    removeLoading();
                    MobclickAgent.onEvent(this, "create_order_pay_weixinpay");
                }
            }
        } else if (!StringUtils.isEmpty(ocr.getError())) {
            removeLoading();
            Toast.makeText(CreatOrderActivity.this, ocr.getError(), Toast.LENGTH_SHORT).show();
        } else {
            removeLoading();
            showToast("订单提交失败，请重试");
        }
    }


    public void onResultAddressEvent(AddressBean addressBean) {
        // The address is adopted only after the server check in checkAddress(), which also decides
        // the delivery mode.
        checkAddress(addressBean.getArea_name() + addressBean.getReceiver_address(), addressBean);
    }

    public void onResultSendDateEvent(SendDateEvent sendDateEvent) {
        // Stores the time confirm() needs for normal delivery and shows it in the time row.
        send_date = sendDateEvent.getSendDate();
        choseTimeShow.setText(sendDateEvent.getSendDate());
        MobclickAgent.onEvent(this, "create_order_time");
    }

    public void onResultCouponeEvent(CheckCouponeBean ccb) {
        checkCouponeBean = ccb;
        // The coupon amount is written with the prefix that setPrice() parses, and totals are
        // recalculated right away.
        cashCouponPrice.setText("-\uffe5" + ccb.getCoupon_price());
        setPrice();

    }

    /**
     * A cancelled payment closes this screen.
     */
    public void onResultCancelPayEvent(CancelPayEvent cancelPayEvent) {
        finish();
    }

    public static void launch(Context context, String cart_id, String size_id, String goods_number) {
        Intent intent = new Intent(context, CreatOrderActivity_.class);
        // Empty arguments are left out of the intent, so the activity receives null for them.
        if (!StringUtils.isEmpty(cart_id)) {
            intent.putExtra("cart_id", cart_id);
        }
        if (!StringUtils.isEmpty(size_id)) {
            intent.putExtra("size_id", size_id);
        }
        if (!StringUtils.isEmpty(goods_number)) {
            intent.putExtra("goods_number", goods_number);
        }
        context.startActivity(intent);
    }
}
