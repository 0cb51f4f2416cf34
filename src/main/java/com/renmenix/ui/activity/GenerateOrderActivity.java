/*
 * Builds the order-confirmation screen for afternoon tea (goods type 1, which needs a shop id) or
 * cake (goods type 2). A preview request runs on a background thread, and the UI thread then fills
 * in the address, delivery mode, time, coupon, balance and price rows. Child screens return the
 * user's choices as activity results, which update shared fields such as send_date, payWay,
 * coupleId, receivedBalance and maillPrice; the distribution-way, balance and coupon results also
 * call judge() to recompute the payable total. Pressing pay checks those fields, posts a
 * create-order request and passes a non-zero total to Alipay, the web Alipay screen, offline
 * payment or WeChat pay; a zero total opens the order detail screen instead. WeChat pay finishes
 * through a receiver set up in afterView, and isRequest stops a late pay-parameter reply from
 * starting WeChat pay after onDestroy.
 */
package com.renmenix.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.android.Alipay;
import com.alipay.android.AlipayWeb;
import com.alipay.android.AlipayWeiXin;
import com.alipay.android.OrderInfoBean;
import com.renmenix.R;
import com.renmenix.base.MobclickAgentActivity;
import com.renmenix.bean.ActivityContentBean;
import com.renmenix.bean.AddressBean;
import com.renmenix.bean.CouponMoneyBean;
import com.renmenix.bean.CreateOrderBean;
import com.renmenix.bean.OrderBean;
import com.renmenix.bean.OrderLocationBean;
import com.renmenix.bean.OrderLocationDetailBean;
import com.renmenix.bean.OrderPreViewItemBean;
import com.renmenix.bean.OrderPreviewBean;
import com.renmenix.bean.SelectAddRessListBean;
import com.renmenix.bean.TimeBean;
import com.renmenix.bean.request.CreateOrderRequest;
import com.renmenix.bean.request.OrderCakeRequest;
import com.renmenix.bean.request.OrderPreviewRequest;
import com.renmenix.bean.request.PayRequest;
import com.renmenix.bean.response.CreateOrderResponse;
import com.renmenix.bean.response.OrderCreateResponse;
import com.renmenix.bean.response.OrderPreviewResponse;
import com.renmenix.receiver.WeixinPayEventReceiver;
import com.renmenix.rest.RestLouxia;
import com.renmenix.util.LXPhoneUtils;
import com.renmenix.util.ManagerLog;
import com.renmenix.util.PreferenceUtil;
import com.renmenix.util.ScreenUtils;
import com.renmenix.util.StringUtils;
import com.renmenix.view.LXTitleBarView;
import com.renmenix.view.LoadingView;
import com.renmenix.wxapi.WXLoginHandler;
import com.fenterel.client.widget.dialog.PJDialogFragment;
import com.fenterel.client.widget.dialog.PJDialogUtils;
import com.zcw.togglebutton.ToggleButton;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.rest.RestService;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName:GenerateOrderActivity
 * @Description:生成订单
 */
@EActivity(R.layout.activity_generaterorder)
public class GenerateOrderActivity extends MobclickAgentActivity {

    /**
     * Hidden for afternoon tea with home delivery, where the time row is fixed, and shown in the
     * other cases that showData and selectDistributionWay handle.
     */
    @ViewById
    ImageView img_delivery;
    /**
     * Visible only when the shop offers both delivery modes (type 3) and the order is not a
     * reservation (book is not 2).
     */
    @ViewById
    ImageView img_distr;
    /**
     * Arrow icon that totalPrice() swaps when the goods detail list is expanded or collapsed.
     */
    @ViewById(R.id.subbfix)
    ImageView subffix;
    @ViewById
    LXTitleBarView titleBar;

    /**
     * 收货人地址相关控件
     */
    @ViewById(R.id.phone)
    TextView addPhone;// 手机号码
    @ViewById(R.id.name)
    TextView addName;// 名字
    @ViewById(R.id.tv_detail_address)
    TextView addTv;// 地址

    /**
     * Shows the applied balance as "- ￥ x"; setBalanceVisibility(false) resets it to 0.
     */
    @ViewById(R.id.balanceTv) // 余额
    TextView balanceTv;

    /**
     * Shows either the freight or the free-shipping text in green, chosen by the preview's freight
     * or by a coupon with isfreight 1.
     */
    @ViewById(R.id.freight) // 运费
    TextView freigthTv;

    @ViewById(R.id.tea_detail_list)
    LinearLayout detail_list;// 下午茶详情列表

    @ViewById(R.id.chooseAddress)
    TextView textViewAdd; // 选择收货地址

    @ViewById(R.id.pay_way)
    TextView payWayTv; // 选择支付方式

    @ViewById(R.id.pay_way_date)
    TextView payWayDataTv; // 送达时间

    /**
     * Holds the payable total. AccountFree parses this text back into a number after stripping
     * "￥", so it must stay "￥" followed by a plain decimal; Double.valueOf also trims the leading
     * space left by "￥ ".
     */
    @ViewById(R.id.whole_price)
    TextView wholePriceTv; // 总计

    @ViewById(R.id.totalPrice)
    RelativeLayout totalPriceContent; // 总计

    @ViewById(R.id.account)
    RelativeLayout accountFree;

    @ViewById(R.id.fee)
    RelativeLayout fee; // 运费

    @ViewById(R.id.goods_type)
    TextView goodsTypeTv; // 商品总计

    @ViewById(R.id.total_Price)
    TextView totalPriceTv; // 总金价

    @ViewById(R.id.data)
    RelativeLayout payAndDate; // 支付方式及时间

    /**
     * First-order discount toggle: on sets firstBill to money, off sets it to 0, and each change
     * reruns judge().
     */
    @ViewById(R.id.slip_btn)
    ToggleButton slipBtn;

    /**
     * Receiver block, shown for home delivery and hidden for store pickup.
     */
    @ViewById(R.id.receiver)
    LinearLayout nonAddress; // 请选择地址

    /**
     * Empty text means no pickup shop has been chosen yet, which createOrders checks before
     * sending a pickup order.
     */
    @ViewById
    TextView tv_shop_address; // 门店地址

    @ViewById
    RelativeLayout rl_date_layout; // 配送，自提时间布局

    /**
     * Prompt row for choosing a pickup shop; while it is VISIBLE, Date() treats the shop as not
     * yet chosen.
     */
    @ViewById
    RelativeLayout rl_select_address; // 门店地址布局

    @ViewById
    RelativeLayout rl_distribution_way; // 配送方式布局

    /**
     * 活动
     */
    @ViewById(R.id.activityTv)
    TextView activityTv;

    @ViewById(R.id.activitys)
    RelativeLayout activitysRel;

    /**
     * This row and the two below show at most the first three entries of the coupon activity list.
     */
    @ViewById
    LinearLayout ll_activity_01;

    @ViewById
    LinearLayout ll_activity_02;

    @ViewById
    LinearLayout ll_activity_03;

    @ViewById
    TextView mini_first;

    @ViewById
    TextView mini_th;

    @ViewById
    TextView mini_mail;

    @ViewById
    TextView tv_mini_mail;

    @ViewById
    TextView tv_mini_th;

    @ViewById
    TextView distribution_way; // 配送方式

    @ViewById(R.id.line1)
    View line1_fee; // 线1

    @ViewById(R.id.line3)
    View lines; // 线3
    /**
     * 优惠券相关
     */
    @ViewById(R.id.couple_ticket)
    RelativeLayout coupleTicket;
    @ViewById(R.id.couple_money)
    TextView coupleTv;

    /**
     * Shows money plus coupleMoney as the total discount.
     */
    @ViewById
    TextView tv_discount_money;

    /**
     * Its clickability guards against double submission: createOrders turns it off, and enablePay,
     * onResume or a code-1 reply turn it back on.
     */
    @ViewById(R.id.pay_money)
    TextView payBtn;

    @ViewById
    LinearLayout ll_receiver_info; // 收货人信息布局

    /**
     * Available-balance hint, hidden once a balance amount has been applied.
     */
    @ViewById
    TextView tv_balance;

    @ViewById
    TextView tv_distribution_time;

    @RestService
    RestLouxia louxia;

    @Bean
    Alipay mAlipay;

    @Bean
    AlipayWeb mAlipayWeb;
    @ViewById
    RelativeLayout layout_remark;

    @ViewById
    TextView tv_remark;

    @ViewById(R.id.loading_view)
    LoadingView loadingView;

    /**
     * First address from the preview, or the one returned by the address list; null means no
     * receiver has been chosen.
     */
    private AddressBean addressBean;
    /**
     * Set only after pay parameters are fetched successfully; the WeChat pay receiver reads it to
     * open the order detail.
     */
    private String orderId;
    /**
     * True while the first-order discount is in use; coupleTicket then refuses to open the coupon
     * screen.
     */
    private boolean isSelected;
    /**
     * Null or empty means no coupon, and the create request then sends "0" as the coupon id.
     */
    private String coupleId = null;
    /**
     * Coupon value that judge() subtracts from the goods total.
     */
    private double coupleMoney;
    private CouponMoneyBean mCouponBean;
    /**
     * Starts at 0, and only the value 1 waives freight in judge(); each coupon result overwrites
     * it, defaulting to 2.
     */
    private int isFreight; // 1 包邮， 2 不包邮

    /**
     * Comes from the intent, then is replaced by the id of the chosen pickup shop, which changes
     * the shop_id sent when the order is created.
     */
    private String shopId;

    /**
     * Either a chosen time string or one of two prompt texts; createOrders compares it with those
     * exact texts, so the prompts here and there must match character for character.
     */
    private String send_date;

    private int goodsType;

    /**
     * JSON array of goods lines, passed unchanged to the preview, create and coupon requests.
     */
    private String json_goods_size;

    /**
     * Date options from the preview, refilled in place on each load and passed to the date-time
     * picker.
     */
    private ArrayList<TimeBean> select_date = new ArrayList<TimeBean>();

    /**
     * Defaults to 7, the WeChat branch of gotoPay; createOrders treats 0 as not chosen.
     */
    private int payWay = 7; // 付款方式

    /**
     * User balance parsed from the preview; shown as a hint and passed to the balance screen as
     * its limit.
     */
    private double balance;

    /**
     * First-order discount amount from the coupon block; firstBill mirrors it while the toggle is
     * on.
     */
    private double money;

    /**
     * Balance the user chose to apply; judge() takes it off the goods amount before adding
     * freight.
     */
    private double receivedBalance = 0;// 用了多少余额

    /**
     * Stops the balance screen from opening twice before the user comes back; onResume clears it.
     */
    private boolean isClickAccount;

    /**
     * 支付方式
     */
    private ArrayList<String> paySource;

    private OrderPreviewBean orderBean;

    SelectAddRessListBean mSelectAddRessBean;

    /**
     * 送货时间
     */
    private ArrayList<String> selectionData;

    /**
     * 自取时间
     */
    private ArrayList<String> selectionTimes;

    /**
     * Passed to the date-time picker; see the note where showData sets it.
     */
    private int section_date_number;
    /**
     * Freight currently charged: the preview freight for home delivery and 0 for pickup.
     */
    private double maillPrice = 0;

    /**
     * Goods total from the preview; judge() starts from it each time.
     */
    private double totalPrice = 0;

    private WeixinPayEventReceiver weixinPayEventReceiver;

    private boolean canPay;

    /**
     * First-order discount applied in judge(); 0 when the toggle is off.
     */
    private double firstBill = 0;

    private LayoutInflater inflater = null;

    /**
     * 0 means no mode chosen, 1 home delivery, 2 pickup; the server's 3 (both offered) is stored
     * as 1 by distributionwayType3.
     */
    private int distributionwayType = 0; // 默认配送方式

    /**
     * Sent as the order_type of afternoon tea orders; the value 2 forces home delivery and a
     * choosable time in showData.
     */
    private int book;

    @ViewById(R.id.ll_take_layout)
    LinearLayout ll_take_layout;

    private boolean isRequest = true; // 界面未销毁时为 true，才发起微信支付

    private String remark = "";

    /**
     * Runs after view injection: it wires the title bar, toggle and WeChat receiver, reads the
     * intent (or a link), then starts the preview request that matches the goods type.
     */
    @AfterViews
    void afterView() {
        titleBar.setTitle("确认订单");
        inflater = LayoutInflater.from(this);
        titleBar.setOnClickTitleBarChildListener(new LXTitleBarView.OnClickTitleBarChildListener() {

            @Override
            public void onClickTitleBarChild(LXTitleBarView.Child child) {
                if (child.equals(LXTitleBarView.Child.BACK)) {
                    finish();
                }
            }
        });
        // The coupon and the first-order discount are exclusive: once a coupon id exists, any
        // toggle is undone and the toggle is disabled instead of changing firstBill.
        slipBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                if (!StringUtils.isEmpty(coupleId)) {
                    showToast("每天首单减免和优惠券不可同时使用");
                    slipBtn.setToggleOff();
                    slipBtn.setEnabled(false);
                } else {
                    if (on) {
                        isSelected = true;
                        firstBill = money;
                        judge();
                    } else {
                        isSelected = false;
                        firstBill = 0;
                        judge();
                    }
                }
            }
        });

        // Whatever resultCode arrives, the callback opens the order detail for orderId and closes
        // this screen, so orderId must be set before WeChat pay starts.
        weixinPayEventReceiver = new WeixinPayEventReceiver(this,
                new WeixinPayEventReceiver.onWeixinPayEventReceiverListener() {
                    @Override
                    public void onResult(int resultCode) {
                        OrderDetailActivity.launch(GenerateOrderActivity.this, orderId, 2);
                        finish();
                    }
                });

        // When the intent's goods type is missing (0), the type falls back to the stored
        // preference; a link below can still force it to 2.
        if (getIntent() != null) {
            // 商品类型（1：下午茶，2：生日蛋糕）
            goodsType = getIntent().getIntExtra("goodstype", 0);
            if (goodsType == 0) {
                goodsType = PreferenceUtil.getGoodsType(this);
            } else {
                goodsType = getIntent().getIntExtra("goodstype", 0);
            }

            // "data" carries the goods JSON and "shopId" the shop; both are null when opened from
            // a link.
            json_goods_size = getIntent().getStringExtra("data");
            shopId = getIntent().getStringExtra("shopId");

            // 通过链接打开时，从链接参数中解析商品
            if (!StringUtils.isEmpty(getIntent().getDataString()) && getIntent().getDataString().contains("=")) {

                // A link must contain "?" followed by two "&"-separated parameters, size id first
                // and goods number second.
                String sResult = getIntent().getDataString();
                String[] resultStr = sResult.split("\\?");

                String arg1 = resultStr[1];
                String[] params = arg1.split("&");
                // The offsets 8 and 13 equal the lengths of "size_id=" and "goods_number=", so
                // only the values remain; for example "?size_id=12&goods_number=3" becomes
                // [{"size_id":"12","goods_number":"3"}].
                String size_id = params[0].substring(8);
                String goods_number = params[1].substring(13);
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("size_id", size_id);
                    jsonObject.put("goods_number", goods_number);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                JSONArray jsonArray = new JSONArray();
                jsonArray.put(jsonObject);

                json_goods_size = jsonArray.toString();
                // A link always opens the cake flow, whatever goods type the intent carried.
                goodsType = 2;

            }

        }
        // Any other goods type loads nothing and leaves the screen empty.
        if (goodsType == 1) {
            goodsTypeTv.setText("下午茶总价");
            // 获取下午茶数据
            getTeaData(json_goods_size);
        } else if (goodsType == 2) {
            goodsTypeTv.setText("蛋糕总价");
            // 获取蛋糕数据
            getCakeData(json_goods_size);
        }

    }

    /**
     * 下蛋糕网络数据
     *
     * @param json_goods
     */
    private void getCakeData(String json_goods) {
        ManagerLog.d("json_goods==>" + json_goods);
        getData(json_goods);

    }

    /**
     * Cake preview on a background thread: an empty goods JSON stops before any request, a
     * non-zero code shows the server error, and any exception ends in the network-failure toast.
     */
    @Background
    void getData(String json_data) {
        showLoading();
        try {
            if (StringUtils.isEmpty(json_data)) {
                removeLoading();
                return;
            }
            OrderCakeRequest preview = new OrderCakeRequest();
            preview.setJson_goods_size(json_data);
            OrderPreviewResponse res = louxia.orderCakePreview(preview);
            if (res != null) {
                if (res.getCode() != 0) {
                    showToastInThread(res.getError());
                    removeLoading();
                    return;
                }
                // These time lists are stored before showData runs; showData then replaces
                // selectionData with the shop's send times but replaces selectionTimes only for
                // tea, so cake keeps this response's section_time.
                selectionData = (ArrayList<String>) res.getData().getSection_date();
                selectionTimes = (ArrayList<String>) res.getData().getSection_time();
                select_date.clear();
                select_date.addAll((ArrayList<TimeBean>) res.getData().getSelect_date());
                showData(res);
            } else {
                showToastInThread("请求数据为空");
            }

        } catch (Exception e) {
            ManagerLog.d("Exceptions==>" + e.getMessage());
            showToastInThread("网络连接失败");
            e.printStackTrace();
        }
        removeLoading();
    }

    private void getTeaData(String json_goods_size) {
        generateOrders(shopId, json_goods_size);

    }

    /**
     * Afternoon-tea preview; both the shop id and the goods JSON are required, and the response
     * code is checked in showData rather than here.
     */
    @Background
    void generateOrders(String shopId, String jsonData) {
        showLoading();
        if (StringUtils.isEmpty(shopId) || StringUtils.isEmpty(jsonData)) {
            showToastInThread("没有商品信息");
            removeLoading();
            return;
        }
        try {
            OrderPreviewRequest previewRequest = new OrderPreviewRequest();
            previewRequest.setShop_id(shopId);
            previewRequest.setJson_goods_size(jsonData);
            ManagerLog.d("shopId-->" + shopId);
            ManagerLog.d("jsonData-->" + jsonData);
            OrderPreviewResponse response = louxia.orderPreview(previewRequest);
            if (response != null) {
                showData(response);
            } else {
                showToastInThread("请求数据为空");
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToastInThread("网络连接失败");
        }
        removeLoading();
    }

    @Override
    protected LoadingView getLoadingView() {
        return loadingView;
    }

    /**
     * Fills the whole screen from a preview: code 0 loads the data, 1 shows the server error, and
     * -1 asks the user to log in.
     */
    @UiThread
    void showData(OrderPreviewResponse res) {
        if (res != null) {

            int code = res.getCode();

            if (code == 0) {

                orderBean = res.getData();

                // user_balance arrives as text and must be numeric for Double.valueOf.
                balance = Double.valueOf(orderBean.getUser_balance());

                paySource = (ArrayList<String>) orderBean.getPay_source();

                send_date = orderBean.getSend_date();

                showAddress(orderBean.getUser_address_list());

                ManagerLog.d("新增的 --- >" + orderBean.getShop_info().toString());
                select_date.clear();
                select_date.addAll((ArrayList<TimeBean>) res.getData().getSelect_date());
                // The shop's send-time list serves as the delivery time options for both goods
                // types.
                selectionData = (ArrayList<String>) orderBean.getShop_info().getSection_time_send();

                // Only afternoon tea takes its pickup times from the shop here; cake keeps those
                // set by getData.
                if (goodsType == 1) {

                    selectionTimes = (ArrayList<String>) orderBean.getShop_info().getSection_time_take();
                }

                // 当天需要约单的时间，如果为0表示可以立即购买
                section_date_number = orderBean.getSection_date_number();

                // 配送方式, 1 上门 ，2自提 ，3 均有
                distributionwayType = Integer.parseInt(orderBean.getShop_info().getDelivery_type());

                // Both icons are set here first; the reservation branch below may override them.
                if (distributionwayType != 3) {
                    img_distr.setVisibility(View.INVISIBLE);

                    // 配送方式,默认是上门
                    if (distributionwayType == 1) {
                        if (goodsType == 1) {
                            img_delivery.setVisibility(View.INVISIBLE);
                        } else {
                            img_delivery.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    img_distr.setVisibility(View.VISIBLE);
                    if (goodsType == 1) {
                        img_delivery.setVisibility(View.INVISIBLE);
                    } else {
                        img_delivery.setVisibility(View.VISIBLE);
                    }
                }

                // 是否可立即送达 1 可立即购买 2 预约购买
                book = orderBean.getShop_info().getBook();

                // A reservation forces home delivery whatever delivery_type says, so freight is
                // charged below and a time must be picked.
                if (book == 2) {
                    rl_date_layout.setEnabled(true);
                    img_distr.setVisibility(View.INVISIBLE);
                    send_date = "请选择配送时间";

                    distributionwayType1();

                    img_delivery.setVisibility(View.VISIBLE);

                } else {

                    if (distributionwayType == 1) {
                        distributionwayType1();
                    } else if (distributionwayType == 2) {
                        distributionwayType2();
                    } else if (distributionwayType == 3) {
                        distributionwayType3();
                    }
                }

                // 商品总价
                totalPrice = orderBean.getGoods_total_money();
                totalPriceTv.setText("￥ " + totalPrice);

                // 上门自提的 运费为 0
                if (distributionwayType == 2) {
                    // Pickup charges no freight, but the label below still follows the preview
                    // freight, so "免邮" appears only when that freight is 0.
                    maillPrice = 0;
                } else {
                    maillPrice = orderBean.getFreight();
                }
                if (orderBean.getFreight() == 0) {
                    freigthTv.setText("免邮");
                    freigthTv.setTextColor(getResources().getColor(R.color.select_green));
                } else {
                    freigthTv.setText("￥ " + maillPrice);
                }

                // Preliminary total; judge() at the end overwrites it with coupons, discount and
                // balance applied.
                wholePriceTv.setText("￥ " + (totalPrice + maillPrice));

                /**
                 * 优惠券
                 */
                mCouponBean = orderBean.getCoupon();
                // money and firstBill are set only when the coupon list is non-empty; with no
                // coupon block both stay at their previous values.
                if (mCouponBean != null) {

                    if (mCouponBean.getList().size() > 0) {
                        lines.setVisibility(View.VISIBLE);
                        activitysRel.setVisibility(View.VISIBLE);

                        money = mCouponBean.getAmount();
                        firstBill = money;

                        // Entries beyond the third have no row and are skipped.
                        for (int j = 0; j < mCouponBean.getList().size(); j++) {

                            ActivityContentBean activityBean = (ActivityContentBean) mCouponBean.getList().get(j);

                            if (activityBean != null) {

                                String icon = activityBean.getIcon();

                                String content = activityBean.getDesc();

                                if (j == 0) {
                                    ll_activity_01.setVisibility(View.VISIBLE);

                                    mini_first.setText(icon);

                                    activityTv.setText(content);

                                }

                                if (j == 1) {
                                    ll_activity_02.setVisibility(View.VISIBLE);

                                    mini_mail.setText(icon);

                                    tv_mini_mail.setText(content);

                                }

                                if (j == 2) {

                                    ll_activity_03.setVisibility(View.VISIBLE);

                                    mini_th.setText(icon);

                                    tv_mini_th.setText(content);

                                }
                            }

                        }
                    }
                    // Only the branch where used is not 1 marks isSelected, which then blocks the
                    // coupon screen.
                    if (mCouponBean.getUsed() == 1) {
                        slipBtn.setToggleOn(false);
                    } else {
                        slipBtn.setToggleOn(true);
                        isSelected = true;
                    }
                }

                // Uses money even when the toggle is off, so it shows the offered first-order
                // discount plus the coupon.
                tv_discount_money.setText("已优惠￥" + (money + coupleMoney) + "");

                tv_balance.setText("(可用余额￥" + balance + ")");
                // 详情
                List<OrderPreViewItemBean> detailList = orderBean.getGoods_list();

                if (detailList != null && detailList.size() != 0) {

                    showDetailList(detailList);
                }

                // Both labels are rendered from send_date and payWay, which must be settled before
                // this point.
                ScreenUtils.payWay(send_date, payWayTv, payWay);

                ScreenUtils.payWayData(send_date, payWayDataTv, payWay);

                // Recomputes the payable total from totalPrice, maillPrice, coupleMoney, firstBill
                // and receivedBalance set above.
                judge();
            } else if (code == 1) {
                showToast(res.getError() + "");
            } else if (code == -1) {
                showLoginDialog();
            }
        }
    }

    // type 1 配送
    private void distributionwayType1() {
        // Home-delivery layout: shows the receiver block and hides both shop rows. For cake,
        // send_date is reset to the delivery prompt so a time must be chosen; for tea, the
        // server's send_date is kept.
        distributionwayType = 1;

        rl_date_layout.setVisibility(View.VISIBLE);

        rl_distribution_way.setEnabled(false);

        distribution_way.setText("送货上门");

        tv_distribution_time.setText("配送时间");

        nonAddress.setVisibility(View.VISIBLE);
        rl_select_address.setVisibility(View.GONE);
        ll_take_layout.setVisibility(View.GONE);

        if (goodsType == 2) {
            send_date = "请选择配送时间";
            rl_date_layout.setEnabled(true);
        }
    }

    /**
     * Pickup layout: hides the freight rows and requires both a shop and a pickup time. It does
     * not set distributionwayType, so it is called only when the type is already 2.
     */
    private void distributionwayType2() {
        fee.setVisibility(View.GONE);
        line1_fee.setVisibility(View.GONE);

        rl_date_layout.setVisibility(View.VISIBLE);
        rl_date_layout.setEnabled(true);

        rl_distribution_way.setEnabled(false);

        distribution_way.setText("门店自提");

        tv_distribution_time.setText("自提时间");
        // createOrders refuses to submit while send_date still equals this prompt.
        send_date = "请选择自提时间";

        nonAddress.setVisibility(View.GONE);

        ll_take_layout.setVisibility(View.GONE);

        rl_select_address.setVisibility(View.VISIBLE);
    }

    /**
     * Both modes are offered, so the mode row becomes tappable and home delivery is the default.
     * The time row is disabled, which keeps the server time for tea; cake re-enables it with the
     * delivery prompt.
     */
    private void distributionwayType3() {

        rl_distribution_way.setEnabled(true);

        rl_date_layout.setEnabled(false);

        distribution_way.setText("送货上门");

        rl_select_address.setVisibility(View.GONE);
        ll_take_layout.setVisibility(View.GONE);
        distributionwayType = 1; // 默认上门


        if (goodsType == 2) {
            send_date = "请选择配送时间";
            rl_date_layout.setEnabled(true);
        }
    }

    /**
     * Adds one inflated row per goods line to detail_list without clearing it first. Each row
     * price is quantity times unit price; for example 3 × 12.5 shows "￥37.5".
     */
    private void showDetailList(List<OrderPreViewItemBean> detailList) {

        for (OrderPreViewItemBean itemBean : detailList) {

            View itemView = inflater.inflate(R.layout.xiawu_tea, null, false);

            TextView nameTv = (TextView) itemView.findViewById(R.id.goods_name);
            TextView numberTv = (TextView) itemView.findViewById(R.id.goods_number);
            TextView priceTv = (TextView) itemView.findViewById(R.id.goods_price);
            TextView unitTv = (TextView) itemView.findViewById(R.id.goods_unit);

            nameTv.setText(itemBean.getGoods_name());
            numberTv.setText("x " + itemBean.getGoods_number());

            double totalPrice = Double.valueOf(itemBean.getGoods_number())
                    * Double.valueOf(itemBean.getSales_price());

            priceTv.setText("￥" + totalPrice);
            unitTv.setText(itemBean.getSize_name());

            detail_list.addView(itemView);
        }

    }

    /**
     * A null or empty list hides the receiver block; otherwise the first address becomes
     * addressBean.
     */
    private void showAddress(List<AddressBean> addList) {

        if (addList != null) {

            if (addList.size() == 0) {
                setAddress(false, null);
            } else {
                addressBean = addList.get(0);
                setAddress(true, addressBean);
            }

        } else {
            setAddress(false, null);
        }
    }

    /**
     * Opens the delivery-mode picker; its choice comes back through selectDistributionWay.
     */
    @Click(R.id.rl_distribution_way)
    void distributionWay() {
        LXDistributionWayActivity.launch(this, 1);
    }

    /**
     * Needs orderBean from a successful preview, because it reads the shop's brand id.
     */
    @Click(R.id.rl_select_address)
    void selectAddress() {
        LXSelectStoreAddRessActivity.launch(this, orderBean.getShop_info()
                .getBrand_id(), goodsType);
    }

    /**
     * Same shop picker as the prompt row, used to change a shop that has already been chosen.
     */
    @Click(R.id.ll_take_layout)
    void takeInfo() {
        LXSelectStoreAddRessActivity.launch(this, orderBean.getShop_info()
                .getBrand_id(), goodsType);
    }

    /**
     * Opens the payment-method picker with the pay sources and both time lists; the chosen index
     * comes back through receiveData.
     */
    @Click(R.id.data)
    void payOnDate() {
        LXSelectPayWayActivity.launch(this, paySource, selectionData, selectionTimes, goodsType);
    }

    /**
     * Chooses which time picker to open. Pickup needs a shop first. Tea with home delivery and no
     * reservation opens nothing, because its time is fixed by the server.
     */
    @Click(R.id.rl_date_layout)
    void Date() {

        if (goodsType == 2) {
            if (distributionwayType == 1) {

                LXSelectDateTimeActivity.launch(this, selectionData, selectionTimes, section_date_number,
                        "请选择配送时间", goodsType, select_date);

            } else if (distributionwayType == 2) {

                // A visible prompt row means no pickup shop has been chosen yet.
                if (rl_select_address.getVisibility() == View.VISIBLE) {
                    showToast("请先选择取货信息");
                } else {

                    LXSelectDateTimeActivity.launch(this, selectionData, selectionTimes, section_date_number,
                            "请选择自提时间", goodsType, select_date);
                }
            }
        } else if (goodsType == 1) {

            if (distributionwayType == 2) {

                if (rl_select_address.getVisibility() == View.VISIBLE) {
                    showToast("请先选择取货信息");
                    return;
                }

                LXSelectDateTimeActivity.launch(this, selectionData, selectionTimes, section_date_number,
                        "请选择自提时间", goodsType, select_date);
            }

            // The reservation picker for tea gets selectionData for both list arguments, so
            // delivery times fill both lists.
            if (book == 2) { // 预约订单
                LXSelectDateTimeActivity.launch(this, selectionData, selectionData, section_date_number,
                        "请选择配送时间", goodsType, select_date);
            }
        }

    }

    /**
     * Coupons cannot be picked while the first-order discount is selected; the coupon block's tips
     * are shown instead, so mCouponBean must be loaded.
     */
    @Click(R.id.couple_ticket)
    void coupleTicket() {

        if (isSelected) {
            showToast(mCouponBean.getTips());
        } else {

            if (!StringUtils.isEmpty(json_goods_size))
                CouponeActivity.launch(this, shopId, json_goods_size);
            else
                showToast("请求参数错误");
        }

    }

    /**
     * Coming back from any child screen re-arms the balance-screen guard and the pay button.
     */
    @Override
    protected void onResume() {
        isClickAccount = false;
        payBtn.setClickable(true);
        super.onResume();
    }

    /**
     * The balance screen gets the amount the balance may cover: the displayed total plus the
     * balance already applied. For example, "￥30.00" with 10 applied passes 40.
     */
    @Click(R.id.account)
    void AccountFree() {

        if (!isClickAccount) {
            isClickAccount = true;
            double discountPrice = Double.valueOf(wholePriceTv.getText()
                    .toString().replace("￥", ""));
            AccountActivity.launch(this, balance, discountPrice + receivedBalance);
        }

    }

    /**
     * Expands or collapses the goods detail list and swaps the arrow icon to match.
     */
    @Click
    void totalPrice() {

        if (detail_list.getVisibility() == View.VISIBLE) {
            subffix.setBackgroundResource(R.drawable.btn_arrow_n);
            detail_list.setVisibility(View.GONE);
        } else {
            subffix.setBackgroundResource(R.drawable.btn_more_arrow_s);
            detail_list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the choices for the goods type, builds the create request and hands it to the
     * matching background call. Each failed check shows a toast and returns before the pay button
     * is disabled.
     */
    @Click(R.id.pay_money)
    void createOrders() {

        // Only afternoon tea with home delivery insists on an address; cake accepts a missing one
        // and sends empty receiver fields.
        if (distributionwayType == 1 && goodsType == 1) { // 下午茶
            if (addressBean == null) {
                showToast("请选择配送地址");
                return;
            }
        }

        if (goodsType == 1) {

            CreateOrderRequest request = new CreateOrderRequest();

            // Tea needs an explicit mode; 0 means the preview never set one.
            if (distributionwayType == 0) {
                showToast("请选择配送方式");
                return;
            } else {
                request.setDelivery_type(distributionwayType);
                if (distributionwayType == 2 && tv_shop_address.getText().toString().equals("")) {
                    showToast("请选择门店地址");
                    return;
                }
            }

            // Expects send_date to be set by now, because it is compared against the two prompt
            // texts.
            if (send_date.equals("请选择配送时间")) {
                showToast("请选择配送时间");
                return;
            }

            if (send_date.equals("请选择自提时间")) {
                showToast("请选择自提时间");
                return;
            }

            if (payWay == 0) {
                showToast("请选择支付方式");
                return;
            } else {
                request.setPay_source(payWay);
            }
            request.setOrder_type(book);
            request.setSend_date(send_date);
            request.setJson_goods_size(json_goods_size);
            request.setShop_id(shopId);
            // The receiver fields are copied only when all three are non-empty; a bean with a
            // blank field leaves the request's receiver fields unset.
            if (addressBean != null) {
                if (!TextUtils.isEmpty(addressBean.getReceiver_name())
                        && !TextUtils.isEmpty(addressBean.getReceiver_mobile())
                        && !TextUtils.isEmpty(addressBean.getReceiver_address())) {
                    request.setReceiver_name(addressBean.getReceiver_name());
                    request.setReceiver_mobile(addressBean.getReceiver_mobile());
                    request.setReceiver_address(addressBean.getReceiver_address());
                }
            } else {
                request.setReceiver_name("");
                request.setReceiver_mobile("");
                request.setReceiver_address("");
            }
            // "0" tells the server no coupon is used.
            if (StringUtils.isEmpty(coupleId)) {
                request.setCoupon_id("0");
            } else {
                request.setCoupon_id(coupleId);

            }

            if (receivedBalance != 0) {
                request.setUsed_balance(receivedBalance);
            } else {
                request.setUsed_balance(0);
            }

            // Disabled before the background call to block double submission; enablePay turns it
            // back on in the background call's finally block.
            payBtn.setClickable(false);
            ManagerLog.d("创建下午茶订单--》" + request.toString());
            // Tea orders go through the getData overload that takes CreateOrderRequest and
            // attaches the remark there.
            getData(request);

        } else if (goodsType == 2) {

            // Cake does not check for mode 0 or a missing address; pickup still needs a shop.
            if (distributionwayType == 2 && tv_shop_address.getText().toString().equals("")) { // 自取
                showToast("请选择门店地址");
                return;
            }
            CreateOrderRequest request = new CreateOrderRequest();
            if (payWay == 0) {
                showToast("请选择支付方式");
                return;
            }

            if (send_date.equals("请选择配送时间")) {
                showToast("请选择配送时间");
                return;
            }

            if (send_date.equals("请选择自提时间")) {
                showToast("请选择自提时间");
                return;
            }

            request.setSend_date(send_date);
            request.setPay_source(payWay);
            request.setDelivery_type(distributionwayType);
            request.setShop_id(shopId);

            request.setJson_goods_size(json_goods_size);

            // address
            if (addressBean != null) {
                if (!TextUtils.isEmpty(addressBean.getReceiver_name())
                        && !TextUtils.isEmpty(addressBean.getReceiver_mobile())
                        && !TextUtils.isEmpty(addressBean.getReceiver_address())) {
                    request.setReceiver_name(addressBean.getReceiver_name());
                    request.setReceiver_mobile(addressBean.getReceiver_mobile());
                    // Unlike the tea branch, cake prefixes the area name to the street address,
                    // matching what setAddress displays.
                    request.setReceiver_address(addressBean.getArea_name() + addressBean.getReceiver_address());
                }
            } else {
                request.setReceiver_name("");
                request.setReceiver_mobile("");
                request.setReceiver_address("");
            }
            if (StringUtils.isEmpty(coupleId)) {
                request.setCoupon_id("0");
            } else {
                request.setCoupon_id(coupleId);
            }

            if (receivedBalance == 0) {
                request.setUsed_balance(0);
            } else {
                request.setUsed_balance(receivedBalance);
            }

            // Cake sets the remark here; tea sets it inside the background getData.
            request.setOrder_remark(remark);
            ManagerLog.d("创建下蛋糕订单--》" + request.toString());
            payBtn.setClickable(false);
            createCakeOrders(request);
        }

    }

    /**
     * Creates a cake order in the background. The finally block makes the pay button clickable
     * again and removes the loading view on every outcome, including success.
     */
    @Background
    void createCakeOrders(CreateOrderRequest request) {
        showLoading();
        try {
            CreateOrderResponse res = louxia.orderCakeCreate(request);
            if (res != null) {
                showCakeData(res);
            } else {
                showToastInThread("加载数据失败!");
                canPay = false;

            }
        } catch (Exception e) {
            showToastInThread("网络加载失败!");
            canPay = false;
        } finally {
            enablePay();
            removeLoading();
        }

    }

    @UiThread
    void enablePay() {
        payBtn.setClickable(true);
    }

    /**
     * Handles the create reply on the UI thread: code 0 pays or, for a total of 0, opens the
     * detail; 1 shows the error; -1 asks for login.
     */
    @UiThread
    void showCakeData(CreateOrderResponse response) {
        if (response != null) {
            int code = response.getCode();
            if (code == 0) {
                CreateOrderBean orderBean = response.getData();
                String order_id = orderBean.getOrder_id(); // 订单id
                String order_sn = orderBean.getOrder_sn(); // 订单流水号
                String total_price = String.valueOf(orderBean.getTotal_price()); // 总共
                // A zero total needs no payment, so gotoPay is skipped.
                if (orderBean.getTotal_price() == 0) {
                    OrderDetailActivity.launch(GenerateOrderActivity.this, order_id, 2);
                } else {
                    gotoPay(order_id, order_sn, total_price);
                }

            } else if (code == 1) {
                showToast("" + response.getError());
                payBtn.setClickable(true);
            } else if (code == -1) {
                showLoginDialog();
            }
        }

    }

    @Click(R.id.layout_remark)
    void setRemark() {
        RemarkActivity.launch(this, remark);
    }

    /**
     * Stores and shows the returned remark, which later goes into both order requests.
     */
    @OnActivityResult(55)
    void remarkData(Intent intent) {
        if (intent != null) {
            remark = intent.getStringExtra("remark");
            tv_remark.setText(remark);
        }
    }

    /**
     * Applies the chosen delivery mode. It expects a "data" bundle, since getInt is called on it
     * directly. A type other than 1 or 2 changes only the stored type and the time row's
     * visibility.
     */
    @OnActivityResult(100)
    void selectDistributionWay(Intent intent) {
        if (intent != null) {

            Bundle bundle = intent.getBundleExtra("data");
            int selectType = bundle.getInt("selectType");
            distributionwayType = selectType;

            rl_date_layout.setVisibility(View.VISIBLE);

            if (distributionwayType == 1) { // 1 配送
                distribution_way.setText("送货上门");
                tv_distribution_time.setText("配送时间");

                // Tea delivery falls back to the preview's fixed send time with the row disabled;
                // cake switches to the preview's section_time and asks for a time again.
                if (goodsType == 1) {
                    rl_date_layout.setEnabled(false);
                    send_date = orderBean.getSend_date();
                    img_delivery.setVisibility(View.INVISIBLE);
                } else {
                    selectionTimes = (ArrayList<String>) orderBean.getSection_time();
                    send_date = "请选择配送时间";
                    rl_date_layout.setEnabled(true);
                    img_delivery.setVisibility(View.VISIBLE);
                }

                nonAddress.setVisibility(View.VISIBLE);
                rl_select_address.setVisibility(View.GONE);
                ll_take_layout.setVisibility(View.GONE);

                // Clearing the shop text means a later switch back to pickup requires a shop
                // again.
                tv_shop_address.setText("");

                ScreenUtils.payWayData(send_date, payWayDataTv, payWay);


                fee.setVisibility(View.VISIBLE);
                line1_fee.setVisibility(View.VISIBLE);

                // Restores the preview freight that pickup had set to 0.
                maillPrice = orderBean.getFreight();
                // The total is recomputed with the new freight, discounts and balance.
                judge();

            } else if (distributionwayType == 2) { // 2是自提
                // Pickup resets the time to the prompt, shows the shop prompt row, hides freight
                // and sets maillPrice to 0 before recomputing.
                distribution_way.setText("门店自提");
                tv_distribution_time.setText("自提时间");

                img_delivery.setVisibility(View.VISIBLE);

                send_date = "请选择自提时间";
                payWayDataTv.setText("请选择自提时间");
                rl_date_layout.setEnabled(true);
                nonAddress.setVisibility(View.GONE);
                rl_select_address.setVisibility(View.VISIBLE);
                ll_take_layout.setVisibility(View.GONE);

                tv_shop_address.setText("");

                fee.setVisibility(View.GONE);
                line1_fee.setVisibility(View.GONE);
                maillPrice = 0;
                judge();
            }
        }

        ManagerLog.d("选择的配送方式==>" +
                distributionwayType);
    }

    /**
     * Applies the chosen pickup shop and swaps the prompt row for the shop info row, which Date()
     * and createOrders rely on.
     */
    @OnActivityResult(1001)
    void selectTakeAddress(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("data");

            if (bundle != null) {

                mSelectAddRessBean = (SelectAddRessListBean) bundle.getSerializable("address");

                // The shop's numeric id becomes the shop_id of the order, so a pickup order is
                // created against the chosen shop.
                shopId = mSelectAddRessBean.getId() + "";
                // Pickup time options now come from the chosen shop.
                selectionTimes = mSelectAddRessBean.getTime_take(); // 取的时间

                tv_shop_address.setText(mSelectAddRessBean.getShop_address());

                rl_select_address.setVisibility(View.GONE);
                ll_take_layout.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Reads mSelectAddRessBean, so it needs a pickup shop to have been chosen first.
     */
    @Click(R.id.tel_phone_number)
    void callPhone() {
        LXPhoneUtils.callDial(GenerateOrderActivity.this, mSelectAddRessBean.getContact());
    }

    /**
     * Opens the map with only the chosen shop's position; lat and lng are stored as text and must
     * parse as doubles.
     */
    @Click(R.id.maps_img)
    void addressMap() {

        OrderLocationBean address = new OrderLocationBean();
        OrderLocationDetailBean shop = new OrderLocationDetailBean();
        shop.setLat(Double.parseDouble(mSelectAddRessBean.getLat()));
        shop.setLng(Double.parseDouble(mSelectAddRessBean.getLng()));
        address.setShop(shop);

        OrderLocationDetailBean receiver = new OrderLocationDetailBean();
        // Receiver and delivery points have no position on this screen and are set to 0,0.
        receiver.setLat(0d);
        receiver.setLng(0d);
        address.setReceiver(receiver);

        OrderLocationDetailBean delivery = new OrderLocationDetailBean();
        delivery.setLat(0d);
        delivery.setLng(0d);
        address.setDelivery(delivery);

        DeliveryMapActivity.launch(GenerateOrderActivity.this, address);

    }

    /**
     * Opens the address list; a chosen address returns through getResult.
     */
    @Click
    void receiveAddress() {
        AddressListActivity.launch(GenerateOrderActivity.this, orderBean, shopId, null, false);
    }

    /**
     * Creates an afternoon-tea order in the background and passes the reply, even a null one, to
     * showData(CreateOrderResponse).
     */
    @Background
    void getData(CreateOrderRequest request) {

        showLoading();

        try {
            // Set here, just before sending, so the latest remark from remarkData is included.
            request.setOrder_remark(remark);
            CreateOrderResponse response = louxia.orderCreate(request);
            showData(response);
        } catch (Exception e) {
            showToastInThread("网络加载失败!");
            e.printStackTrace();
            removeLoading();
            canPay = false;
        } finally {
            // Runs on success and on failure, so the pay button is clickable again either way.
            enablePay();
        }

        removeLoading();
    }

    /**
     * The overload is picked by parameter type, separate from the preview showData.
     */
    @UiThread
    void showData(CreateOrderResponse res) {

        // A null reply only sets canPay to false, with no toast.
        if (res == null) {
            canPay = false;
        } else {

            int code = res.getCode();

            if (code == 0) {

                CreateOrderBean orderBean = res.getData();

                String order_id = orderBean.getOrder_id(); // 订单id
                String order_sn = orderBean.getOrder_sn(); // 订单流水号
                String total_price = String.valueOf(orderBean.getTotal_price()); // 总共

                // A zero total, for example after coupon and balance, skips payment.
                if (orderBean.getTotal_price() == 0) { // 无需支付
                    OrderDetailActivity.launch(GenerateOrderActivity.this, order_id, 2);
                } else {
                    gotoPay(order_id, order_sn, total_price);
                }
            } else if (code == 1) {
                showToast("" + res.getError());
                canPay = false;
                payBtn.setClickable(true);
            } else if (code == -1) {
                showLoginDialog();
            }
        }
    }

    /**
     * Dispatches the created order by payWay. Any value not listed does nothing after the order
     * has been created.
     */
    private void gotoPay(String order_id, String order_sn, String total_price) {

        switch (payWay) {
            case 1: // 支付宝
                // The order serial number is the trade number, and the order id goes to the Alipay
                // helper separately.
                OrderInfoBean orderInfoBean = new OrderInfoBean();
                orderInfoBean.setOutTradeNo(order_sn);
                orderInfoBean.setService("payment/alipay/app/notify");
                orderInfoBean.setTotalFee(total_price);
                mAlipay.startPay(orderInfoBean, order_id);
                break;
            case 2: // 支付宝网页
                AlipaywebActivity.launch(this, order_sn, order_sn, total_price, order_id);
                break;
            case 4: // 线下
                OrderDetailActivity.launch(GenerateOrderActivity.this, order_id, 2);
                break;
            case 7: // 微信

                // Checks WeChat pay support before fetching pay parameters from the server.
                WXLoginHandler handler = new WXLoginHandler(GenerateOrderActivity.this, " ", " ");
                if (handler.isSupportWeiXin()) {
                    OrderBean order = new OrderBean();
                    order.setPay_total_money(Double.valueOf(total_price));
                    order.setOrder_sn(order_sn);
                    getPayParams(order, 7, order_id);
                } else {
                    showToast("当前版本微信不支持微信支付");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches WeChat pay parameters in the background; the total travels as String.valueOf of the
     * double, so 12.5 is sent as "12.5". A null reply throws inside the try and ends in the
     * network-error toast.
     */
    @Background
    void getPayParams(OrderBean orderBean, int id, String orderId) {
        try {
            PayRequest request = new PayRequest();
            request.setPay_source(String.valueOf(id));
            request.setTotal_fee(String.valueOf(orderBean.getPay_total_money()));
            request.setBody(orderBean.getOrder_sn());
            request.setOrder_sn(orderBean.getOrder_sn());

            OrderCreateResponse res = louxia.getOrderPay(request);
            if (res.getData() != null) {
                // orderId is stored only on success, just before the receiver may need it.
                this.orderId = orderId;
                startPay(res, orderId);
            } else {
                showToastInThread("请求数据失败");
            }

        } catch (Exception e) {
            e.printStackTrace();
            showToastInThread("网络错误");
        }

    }

    /**
     * Starts WeChat pay on the UI thread if code is 0, otherwise shows the server error.
     */
    @UiThread
    void startPay(OrderCreateResponse res, String orderId) {
        int code = res.getCode();
        if (code == 0) {
            // Skipped after onDestroy, so a slow reply cannot start WeChat pay from a closed
            // screen.
            if (isRequest) {
                PreferenceUtil.setOrderId(GenerateOrderActivity.this, orderId);
                AlipayWeiXin weiXin = new AlipayWeiXin(res.getData(), this);
                weiXin.startPay();
            }
        } else {
            showToast(res.getError() + "");
        }
    }

    /**
     * Stores the chosen pay method and refreshes its label; expects a "data" bundle.
     */
    @OnActivityResult(2)
    void receiveData(Intent intent) {
        if (intent != null) {
            payWay = intent.getBundleExtra("data").getInt("selectIndex");

            ScreenUtils.payWay(send_date, payWayTv, payWay);

        }
    }

    /**
     * Stores the chosen time; if the bundle is missing the old send_date stays, and the label is
     * refreshed either way.
     */
    @OnActivityResult(200)
    void getResultDate(Intent intent) {
        if (intent != null) {
            Bundle bundle = intent.getBundleExtra("data");
            if (bundle != null) {
                send_date = bundle.getString("selectDate");
            }

            ScreenUtils.payWayData(send_date, payWayDataTv, payWay);

        }

    }

    /**
     * Applies the chosen balance amount, hides the available-balance hint and recomputes the
     * total.
     */
    @OnActivityResult(3)
    void receiveBalance(Intent intent) {
        if (intent != null) {
            receivedBalance = (double) intent.getDoubleExtra("balance", 0);
            balanceTv.setText("- ￥ " + receivedBalance);
            setBalanceVisibility(true);
            judge();
        }
    }

    /**
     * true hides the hint; false shows it again and drops any applied balance to 0.
     */
    private void setBalanceVisibility(boolean flag) {
        if (flag == true) {
            tv_balance.setVisibility(View.GONE);
        } else {
            tv_balance.setVisibility(View.VISIBLE);
            // A new coupon changes the displayed total that the balance limit was based on, so the
            // applied balance is cleared and has to be chosen again.
            receivedBalance = 0;
            balanceTv.setText("- ￥ " + receivedBalance);
        }
    }

    /**
     * Applies the chosen coupon, clears any applied balance and recomputes.
     */
    @OnActivityResult(4)
    void getCoupleId(Intent intent) {
        if (intent != null) {
            coupleId = intent.getStringExtra("coupleId");
            // couple_price arrives as text and must parse as a double.
            coupleMoney = Double.valueOf(intent.getStringExtra("couple_price"));
            coupleTv.setText("- ￥ " + coupleMoney);
            // A missing value defaults to 2, so only an explicit 1 waives freight in judge().
            isFreight = intent.getIntExtra("isfreight", 2); // 1包邮
            if (isFreight == 1) {
                freigthTv.setText("免邮");
                freigthTv.setTextColor(getResources().getColor(R.color.select_green));
            }
            setBalanceVisibility(false);
            judge();
        }
    }

    /**
     * When address is true, bean must be non-null; the address text is area name plus street, as
     * in the cake request.
     */
    private void setAddress(boolean address, AddressBean bean) {
        ManagerLog.d("Address-->" + address);
        if (address) {
            ll_receiver_info.setVisibility(View.VISIBLE);
            addTv.setVisibility(View.VISIBLE);
            addName.setText(bean.getReceiver_name());
            addPhone.setText(bean.getReceiver_mobile());
            addTv.setText(bean.getArea_name() + bean.getReceiver_address());
        } else {
            ll_receiver_info.setVisibility(View.GONE);
            addTv.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog cannot be cancelled, and both buttons close this screen; only the positive one
     * opens login.
     */
    public void showLoginDialog() {
        PJDialogFragment.PJDialogOnClickListener listener = new PJDialogFragment.PJDialogOnClickListener() {

            @Override
            public void onPositiveClick() {
                finish();
                LoginActivity.launch(GenerateOrderActivity.this);
            }

            @Override
            public void onNegativeClick() {
                finish();
            }
        };
        PJDialogUtils.showDialog(this, "您未登录，请先登录",
                "去登录", "稍后", listener).setCancelable(false);
    }

    /**
     * An address chosen from the list replaces addressBean, which both order branches then send.
     */
    @OnActivityResult(1)
    void getResult(Intent intent) {
        if (intent != null) {
            addressBean = (AddressBean) intent.getSerializableExtra("data");
            setAddress(true, addressBean);
        }
    }

    // plus 的正负 代表是否需要支付，如果是负的，说明 不需要支付
    private void judge() {

        // Payable total: goods minus coupon and first-order discount, then minus balance, then
        // plus freight. For example goods 50, coupon 10, balance 15, freight 5 gives 30.00; with
        // balance 42 the goods amount is 2 below zero and 3 freight remains; with balance 45 the
        // total is 0.00.
        double price = totalPrice;
        double plus = price - coupleMoney - firstBill;

        // Locale.US keeps "." as the decimal separator, which AccountFree needs to parse the text
        // back.
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        double freight = 0.0; // 需要减免的运费，默认不减免
        // A free-shipping coupon subtracts the whole current freight from the total at the end.
        if (isFreight == 1) // 有优惠券，并且包邮，减免全部运费
        {
            freight = maillPrice;
        }

        //plus > 0 说明需要支付金额超过 0 ，可以支付， 和商品金额和优惠券的差的那部分的大小 判断
        if (plus > 0) {
            // Balance only counts against the goods amount left after discounts.
            plus = plus - receivedBalance;
            if (plus > 0) {
                plus += maillPrice;
                wholePriceTv.setText("￥" + df.format(plus - freight));
                tv_discount_money.setText("已优惠￥" + (money + coupleMoney) + "");
            } else {
                // 余额超出商品金额的部分小于运费，只需支付剩余运费
                if (maillPrice - Math.abs(plus) > 0) {
                    // Balance above the goods amount spills over into freight; for example balance
                    // 2 over the goods with freight 5 leaves 3.
                    plus = maillPrice - Math.abs(plus);
                } else { // 余额足够抵扣运费，不需要支付
                    plus = 0;
                }

                // Flooring at 0 keeps a free-shipping coupon from making the total negative.
                wholePriceTv.setText("￥" + df.format(Math.max(plus - freight, 0)));
                tv_discount_money.setText("已优惠￥" + (money + coupleMoney) + "");
            }
        } else {
            // 余额 大于 运费
            if (receivedBalance > maillPrice) {
                // Discounts already cover the goods, so only freight minus balance is due, floored
                // at 0, and free shipping takes it to 0. Example: 8 freight with 3 balance gives
                // 5.
                plus = 0;
            } else {
                // Example: coupon 60 on goods 50 with freight 8 and balance 3 leaves 5 to pay.
                plus = maillPrice - receivedBalance;
            }

            // The discount text is refreshed on every path with the same value.
            wholePriceTv.setText("￥" + df.format(Math.max(plus - freight, 0)));
            tv_discount_money.setText("已优惠￥" + (money + coupleMoney) + "");
        }

    }

    /**
     * 生成订单
     *
     * @param context
     * @param json_goods_size
     */
    public static void launch(Context context, String json_goods_size, String shopId) {

        // Without "goodstype", afterView reads the goods type from preferences.
        Intent intent = new Intent(context, GenerateOrderActivity_.class);
        intent.putExtra("data", json_goods_size);
        intent.putExtra("shopId", shopId);
        context.startActivity(intent);
    }

    /**
     * 生成订单
     *
     * @param context
     * @param json_goods_size
     * @param goodstype       1，表示下午茶 ，2 表示生日蛋糕
     */
    public static void launch(Context context, String json_goods_size, String shopId, int goodstype) {

        // The explicit goods type overrides the preference in afterView.
        Intent intent = new Intent(context, GenerateOrderActivity_.class);
        intent.putExtra("data", json_goods_size);
        intent.putExtra("shopId", shopId);
        intent.putExtra("goodstype", goodstype);
        context.startActivity(intent);
    }

    /**
     * Releases the WeChat pay receiver and clears isRequest, so startPay no longer launches WeChat
     * pay.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        weixinPayEventReceiver.onDestory();
        isRequest = false;
    }

}
