/*
 * Declares the client's JSON API to the shop backend as annotated method signatures that
 * AndroidAnnotations turns into HTTP calls. Each method sends its argument as the body of a POST
 * to a path under the single root URL, asks for application/json, and converts the reply into the
 * declared response bean. Every call passes through RestInterceptor and the two listed converters.
 * Most endpoints take the generic Request, so the fields a call needs are set by the caller rather
 * than fixed by the signature. Several paths are bound to more than one method, sometimes with
 * different request or response types.
 */
package com.renmenix.rest;

import com.renmenix.bean.request.AddressCheckRequest;
import com.renmenix.bean.request.BindingPhoneReqeust;
import com.renmenix.bean.request.BrandRequest;
import com.renmenix.bean.request.CakeAddRessRequest;
import com.renmenix.bean.request.CategoryForBrandIdRequest;
import com.renmenix.bean.request.CategoryRequest;
import com.renmenix.bean.request.CheckCouponeRequest;
import com.renmenix.bean.request.CommentRequest;
import com.renmenix.bean.request.CreateOrderRequest;
import com.renmenix.bean.request.HelpFeedRequest;
import com.renmenix.bean.request.InviteCodeRequest;
import com.renmenix.bean.request.LoadingRequest;
import com.renmenix.bean.request.OrderCakeRequest;
import com.renmenix.bean.request.OrderCancelRequest;
import com.renmenix.bean.request.OrderDetailRequest;
import com.renmenix.bean.request.OrderEnsureRequest;
import com.renmenix.bean.request.OrderListRequest;
import com.renmenix.bean.request.OrderPreviewRequest;
import com.renmenix.bean.request.PayRequest;
import com.renmenix.bean.request.PmRequest;
import com.renmenix.bean.request.PmSearchRequest;
import com.renmenix.bean.request.RecommendRequest;
import com.renmenix.bean.request.Request;
import com.renmenix.bean.request.SearchHotRequst;
import com.renmenix.bean.request.ShareRequest;
import com.renmenix.bean.request.UserInfoRequest;
import com.renmenix.bean.request.setMessgeReadRequest;
import com.renmenix.bean.response.AboutResponse;
import com.renmenix.bean.response.AccountResponse;
import com.renmenix.bean.response.AddressListResponse;
import com.renmenix.bean.response.AttendWeixinResponse;
import com.renmenix.bean.response.BindingResponse;
import com.renmenix.bean.response.BrandResponse;
import com.renmenix.bean.response.CakeAddRessResponse;
import com.renmenix.bean.response.CakeHomeResponse;
import com.renmenix.bean.response.CartAddResponse;
import com.renmenix.bean.response.CartListResponse;
import com.renmenix.bean.response.CategoryResponse;
import com.renmenix.bean.response.CheckAddressResponse;
import com.renmenix.bean.response.CheckCouponResponse;
import com.renmenix.bean.response.CityListResponse;
import com.renmenix.bean.response.CouponeListResponse;
import com.renmenix.bean.response.CreateOrderResponse;
import com.renmenix.bean.response.DelMessageResponse;
import com.renmenix.bean.response.DetailResponse;
import com.renmenix.bean.response.DiscountResponse;
import com.renmenix.bean.response.FavoriteResponse;
import com.renmenix.bean.response.FindPasswordResponse;
import com.renmenix.bean.response.HelpFeedResponse;
import com.renmenix.bean.response.HelpResponse;
import com.renmenix.bean.response.HomeLoadingResponse;
import com.renmenix.bean.response.HomeXiaWuTeaResponse;
import com.renmenix.bean.response.InviteCodeResponse;
import com.renmenix.bean.response.ListResponse;
import com.renmenix.bean.response.LoadingResponse;
import com.renmenix.bean.response.MapResponse;
import com.renmenix.bean.response.MessageListResponse;
import com.renmenix.bean.response.MessageResponse;
import com.renmenix.bean.response.OrderCreateResponse;
import com.renmenix.bean.response.OrderDetailResponse;
import com.renmenix.bean.response.OrderPaySourceResponse;
import com.renmenix.bean.response.OrderPreResponse;
import com.renmenix.bean.response.OrderPreviewResponse;
import com.renmenix.bean.response.OrderResponse;
import com.renmenix.bean.response.PmSearchResponse;
import com.renmenix.bean.response.RecommendResponse;
import com.renmenix.bean.response.RegisterResponse;
import com.renmenix.bean.response.Response;
import com.renmenix.bean.response.SearchHotResponse;
import com.renmenix.bean.response.SetMessageReadResponse;
import com.renmenix.bean.response.ShareResponse;
import com.renmenix.bean.response.UpdateAppResponse;
import com.renmenix.bean.response.UserInfoResponse;

import org.androidannotations.annotations.rest.Accept;
import org.androidannotations.annotations.rest.Post;
import org.androidannotations.annotations.rest.Rest;
import org.androidannotations.api.rest.RestClientErrorHandling;
import org.springframework.http.converter.json.GsonHttpMessageConverter;

@Rest(rootUrl = "https://api.shop.example/app",
        interceptors = RestInterceptor.class,
        converters = {
        GsonHttpMessageConverter.class,
        RestMessageConvert.class
})
public interface RestLouxia extends RestClientErrorHandling {
    /********************************首页*****************************************************/
    @Accept("application/json")
    @Post("/start_load")
    LoadingResponse startLoad(LoadingRequest requset);

    /******************************注册登陆*****************************************************/
    @Accept("application/json")
    @Post("/user_login")
    RegisterResponse getLogin(Request request);

    // Returns RegisterResponse like getLogin and getRegister, so a password login, a registration
    // and this OAuth callback login can all be handled by the same code once the reply arrives.
    @Accept("application/json")
    @Post("/oauth/weixin/callback")
    RegisterResponse getWeixinLogin(Request request);

    /***
     * 上传 邀请码 请求
     * @param inviteCodeRequest
     * @return
     */
    @Accept("application/json")
    @Post("/user_invite_bind")
    InviteCodeResponse uploadInviteCode(InviteCodeRequest inviteCodeRequest);


    // Returns the same RegisterResponse as both login calls, so a successful sign-up can be
    // processed exactly like a login result.
    @Accept("application/json")
    @Post("/user_register")
    RegisterResponse getRegister(Request requset);

    // Decodes into the base Response only, so the caller receives no data beyond the common fields
    // and learns only whether the server accepted the request.
    @Accept("application/json")
    @Post("/user_send_checkno")
    Response getSendCheckNo(Request requset);

    // Its reply is decoded into FindPasswordResponse, a type separate from the RegisterResponse
    // that the login and register calls share.
    @Accept("application/json")
    @Post("/user_find_password")
    FindPasswordResponse getFindPassword(Request requset);

    /**************************个人信息*********************************************************/
    @Accept("application/json")
    @Post("/user_account")
    AccountResponse getAccount(Request requset);

    // Unlike getAccount, this takes the typed UserInfoRequest, so the body layout is fixed by that
    // bean rather than by whatever the caller puts into a generic Request.
    @Accept("application/json")
    @Post("/user_info")
    UserInfoResponse getUserInfo(UserInfoRequest requset);

    /***
     * 分享返还优惠券
     * @param request
     * @return
     */
    @Accept("application/json")
    @Post("/user_order_share")
    ShareResponse shareResult(ShareRequest request);

    // Posts the same request type to the same /user_account path as getAccount and decodes into
    // the same AccountResponse, so both methods produce identical calls.
    @Accept("application/json")
    @Post("/user_account")
    AccountResponse getUserAccount(Request requset);

    /*************************地址**********************************************************************/
    @Accept("application/json")
    @Post("/user_address_del")
    Response getDelAddress(Request requset);

    // Only this address call returns typed list data; the add, update and delete calls around it
    // decode just the base Response, so the current list comes from here.
    @Accept("application/json")
    @Post("/user_address_list")
    AddressListResponse getAddressList(Request requset);

    // Takes the generic Request, so the address fields sent are whatever the caller sets; no
    // created record comes back by type, only the base Response.
    @Accept("application/json")
    @Post("/user_address_add")
    Response getAddAddress(Request requset);

    // Same shape as getAddAddress on a different path, so one request type serves both creating
    // and editing and the server tells them apart by path alone.
    @Accept("application/json")
    @Post("/user_address_update")
    Response getUpadteAddress(Request requset);

    /*******************************优惠券*******************************************************************/
    @Accept("application/json")
    @Post("/user_coupon_list")
    CouponeListResponse getCouponeList(Request requset);

    // Returns only the base Response, so the updated set of coupons is available only through
    // another getCouponeList call.
    @Accept("application/json")
    @Post("/user_coupon_add")
    Response getAddCoupone(Request requset);

    /*****************************资料修改 意见反馈*************************************************************************/
    @Accept("application/json")
    @Post("/user_info_update")
    Response getUpdateInfo(Request requset);

    // Posts a generic Request to /user_feedback; userFeedBack below posts a HelpFeedRequest to the
    // same path, and both decode into the base Response.
    @Accept("application/json")
    @Post("/user_feedback")
    Response getOpinion(Request requset);

    // Overloaded with the other helpFeed, which takes a plain Request and posts to /other_help.
    // Java picks the overload from the declared type of the argument at compile time, so that type
    // alone decides whether /feedback or /other_help is called.
    @Accept("application/json")
    @Post("/feedback")
    HelpFeedResponse helpFeed(com.renmenix.bean.request.HelpFeedRequest requset);

    //意见反馈
    @Accept("application/json")
    @Post("/user_feedback")
    Response userFeedBack(com.renmenix.bean.request.HelpFeedRequest requset);
    /*****************************消息列表********************************************************************************************/
    @Accept("application/json")
    @Post("/user_message_list")
    MessageListResponse getMessageList(Request requset);

    /****
     * 获取有几条未读消息
     * @param request
     * @return
     */
    @Accept("application/json")
    @Post("/user_message_unread_count")
    MessageResponse getUnreadMessageCount(Request request);

    /***
     * 删除消息
     * @param request
     * @return
     */
    @Accept("application/json")
    @Post("/user_message_del")
    DelMessageResponse delMessage(setMessgeReadRequest request);

    /***
     * 设置消息已读
     * @param request
     * @return
     */
    @Accept("application/json")
    @Post("/user_message_read")
    SetMessageReadResponse setMessageRead(setMessgeReadRequest request);

    /*****************************商品列表********************************************************************************************/
    @Accept("application/json")
    @Post("/goods_list")
    ListResponse getGoodsList(Request requset);

    /*****************************商品列表*******************************************************************************************************/
    @Accept("application/json")
    @Post("/pm/goodslist")
    CategoryResponse getCategoryList(CategoryRequest request);

    // Returns the same CategoryResponse as getCategoryList but posts a CategoryForBrandIdRequest
    // to the brand nearby-shop path, so both results can be read with one response type.
    @Accept("application/json")
    @Post("/pm/brand_nearby_shop")
    CategoryResponse getCategoryForBrandIdList(CategoryForBrandIdRequest request);


    /*******************************商品详情***************************************************************************/
    @Accept("application/json")
    @Post("/goods_detail")
    DetailResponse getDetail(Request requset);

    /*********************************地图***************************************************************************************/
    @Accept("application/json")
    @Post("/other_map_zuobiao")
    MapResponse getMap(Request requset);

    /********************************点赞***************************************************************************************/
    @Accept("application/json")
    @Post("/goods_favorite_list")
    FavoriteResponse getFavoriteList(Request requset);

    // Returns just the base Response; getFavoriteList is the only favourite call that returns list
    // data.
    @Accept("application/json")
    @Post("/goods_favorite_add")
    Response getFavoriteAdd(Request requset);

    // Same shape as getFavoriteAdd on the opposite path; which entry is removed depends entirely
    // on what the caller puts in the generic Request.
    @Accept("application/json")
    @Post("/goods_favorite_del")
    Response getFavoriteDel(Request requset);

    /*******************************搜索**************************************************************************************/
    @Accept("application/json")
    @Post("/goods_search")
    ListResponse getSearch(Request requset);

    /*******************************商品合集*****************************************************************************************/
    @Accept("application/json")
    @Post("/goods_collection")
    ListResponse getCollection(Request requset);

    /******************************其它*****************************************************************************************/
    @Accept("application/json")
    @Post("/goods_speed")
    ListResponse getGoodsSpeed(Request requset);

    // Shares ListResponse with getGoodsList, getSearch, getCollection and the other goods calls,
    // so one list decoder serves every goods listing and only the path differs.
    @Accept("application/json")
    @Post("/goods_collection_2")
    ListResponse getGoodsSales(Request requset);

    // Identical request and response types to getGoodsSales; only the path suffix changes from _2
    // to _3.
    @Accept("application/json")
    @Post("/goods_collection_3")
    ListResponse getGoodsNews(Request requset);

    /*******************************购物车*****************************************************/
    @Accept("application/json")
    @Post("/cart_list")
    CartListResponse getCartList(Request requset);

    // Returns CartAddResponse like getCardAdd, so updating and adding an item yield the same reply
    // shape, while getCartDel yields just the base Response.
    @Accept("application/json")
    @Post("/cart_update")
    CartAddResponse getCardUpdate(Request requset);

    // Unlike add and update, this returns no CartAddResponse, so the cart contents after a removal
    // come only from getCartList.
    @Accept("application/json")
    @Post("/cart_del")
    Response getCartDel(Request requset);

    // Uses the same CartAddResponse as the update call above, so one handler can process the
    // replies of both.
    @Accept("application/json")
    @Post("/cart_add")
    CartAddResponse getCardAdd(Request requset);

    /********************************获取城市列表**************************************************************/
    @Accept("application/json")
    @Post("/city_list")
    CityListResponse getCityList(Request requset);

    /********************************使用帮助**************************************************************/
    @Accept("application/json")
    @Post("/other_help")
    HelpResponse helpFeed(Request requset);

    /******************************公司介绍  食安检承诺********************************************************/
    @Accept("application/json")
    @Post("/other_about_us")
    AboutResponse getAbout(Request requset);

    // getAbout, getPrivacy and getService all decode into AboutResponse, so the three text pages
    // share one response type and differ only in path.
    @Accept("application/json")
    @Post("/other_privacy_statement")
    AboutResponse getPrivacy(Request requset);

    // Third AboutResponse page, with the same generic Request in and AboutResponse out as getAbout
    // and getPrivacy.
    @Accept("application/json")
    @Post("/other_service_promise")
    AboutResponse getService(Request requset);
    /********************************检测是否有最新版本*****************************************************/
    @Accept("application/json")
    @Post("/check_version_android")
    UpdateAppResponse getUpdateApp(Request requset);

    /**********************************关注微信公众平台************************************************/
    @Accept("application/json")
    @Post("/other_wechat_mp")
    AttendWeixinResponse attendWeixin(Request requset);
    /******************************价格优惠活动********************************************************/
    @Accept("application/json")
    @Post("/goods_discount")
    DiscountResponse goodsDiscount(Request requset);

    /*****************************推荐********************************************************************/
    @Accept("application/json")
    @Post("/goods_recommend")
    RecommendResponse recommend(RecommendRequest request);

    // Takes a generic Request, whereas getShopListData below takes a BrandRequest, so listing
    // brands and listing a brand's shops need different request types.
    @Accept("application/json")
    @Post("/brand_list")
    BrandResponse getBrandList(Request request);

    // Loads brand shops on the dg_ path with its own typed request bean and decodes the reply into
    // CakeAddRessResponse.
    @Accept("application/json")
    @Post("/dg_brand_shoplist")
    CakeAddRessResponse getCakeAddRessList(CakeAddRessRequest request);

    // The root /home path is separate from the /pm/home path used by getXiaWuData, and each home
    // call decodes into its own response type.
    @Accept("application/json")
    @Post("/home")
    CakeHomeResponse getCakeHomeData(Request request);

    //快速下单
    @Accept("application/json")
    @Post("/order_create")
    OrderCreateResponse getOrderCreate(Request request);

    //更新订单
    @Accept("application/json")
    @Post("/order_update")
    Response getOrderUpdate(Request request);

    // The /pm/ counterpart is getPmCheckAddress, with the same Request and CheckAddressResponse
    // types, so the caller picks the product line only by which method it calls.
    @Accept("application/json")
    @Post("/order_check_address")
    CheckAddressResponse getCheckAddress(Request request);

    // Decodes into OrderPaySourceResponse from a generic Request; the calls that post to payment
    // paths are getOrderPay, OrderEnsureWeiXin and OrderEnsure.
    @Accept("application/json")
    @Post("/order_pay_source")
    OrderPaySourceResponse getOrderPaySource(Request request);

    // /order_pre is also the path of orderCakePreview, which sends an OrderCakeRequest and decodes
    // into OrderPreviewResponse; this method sends a generic Request and decodes into
    // OrderPreResponse, so the two read the reply as different types.
    @Accept("application/json")
    @Post("/order_pre")
    OrderPreResponse getOrderPre(Request request);

    // Same request and response types as getOrderPre on the /order_pre_right path, so the reply of
    // either preview is read the same way.
    @Accept("application/json")
    @Post("/order_pre_right")
    OrderPreResponse getOrderPreRight(Request request);

    //下午茶首页数据
    @Accept("application/json")
    @Post("/pm/home")
    HomeXiaWuTeaResponse getXiaWuData(PmRequest request);

    //下午茶店铺列表
    @Accept("application/json")
    @Post("/pm/shop_list")
    HomeXiaWuTeaResponse getShopListData(BrandRequest request);

    // Takes a generic Request and returns HomeLoadingResponse, whereas the non-pm startLoad takes
    // LoadingRequest and returns LoadingResponse.
    @Accept("application/json")
    @Post("/pm/home_loading")
    HomeLoadingResponse getHomeLoadingData(Request request);

    //词条搜索
    @Accept("application/json")
    @Post("/search_hot")
    SearchHotResponse getSearchHotData(SearchHotRequst requst);

    //阿里支付
    @Accept("application/json")
    @Post("/alipaywap")
    String getAlipaywap(Request request);

    //订单支付
    @Accept("application/json")
    @Post("/order/pay")
    OrderCreateResponse getOrderPay(PayRequest request);

    //绑定手机号
    @Accept("application/json")
    @Post("/user_bind_mobile")
    BindingResponse getBinDing(BindingPhoneReqeust bindingPhoneReqeust);

    //订单页
    @Accept("application/json")
    @Post("/user_order_list")
    OrderResponse getOrderList(OrderListRequest request);

    //点击订单详情页
    @Accept("application/json")
    @Post("/user_order_detail")
    OrderDetailResponse getOrderDetail(com.renmenix.bean.request.OrderDetailRequest request);

    //订单支付（微信）
    @Accept("application/json")
    @Post("/user_order_pay")
    OrderCreateResponse OrderEnsureWeiXin(OrderEnsureRequest pRequest);

    //订单支付
    @Accept("application/json")
    @Post("/user_order_pay")
    Response OrderEnsure(OrderEnsureRequest pRequest);


    //下午茶搜索
    @Accept("application/json")
    @Post("/pm/search")
    PmSearchResponse PmSearch(PmSearchRequest request);


    //下午茶订单创建
    @Accept("application/json")
    @Post("/pm/order_create")
    CreateOrderResponse orderCreate(CreateOrderRequest request);

    //检测配送方式
    @Accept("application/json")
    @Post("/pm/order_check_address")
    Response orderCreate(com.renmenix.bean.request.AddressCheckRequest request);

    //订单预览
    @Accept("application/json")
    @Post("/pm/order_pre")
    OrderPreviewResponse orderPreview(OrderPreviewRequest request);

    //蛋糕订单创建
    @Accept("application/json")
    @Post("/order_create")
    CreateOrderResponse orderCakeCreate(CreateOrderRequest request);

    //蛋糕订单预览
    @Accept("application/json")
    @Post("/order_pre")
    OrderPreviewResponse orderCakePreview(OrderCakeRequest request);

    //请求优惠券
    @Accept("application/json")
    @Post("/order_check_coupon")
    CheckCouponResponse getCheckCoupone(CheckCouponeRequest request);

    //取消订单
    @Accept("application/json")
    @Post("/order_cancel")
    Response orderCancel(OrderCancelRequest orderCancelRequest);

    //评价订单
    @Accept("application/json")
    @Post("/user_order_comment")
    Response setComment(CommentRequest commentRequest);

    //PM优惠券请求
    @Accept("application/json")
    @Post("/pm/order_check_coupon")
    CheckCouponResponse getPMCheckCoupone(CheckCouponeRequest checkCouponeRequest);

    // Posts to the same /pm/order_check_address path as orderCreate(AddressCheckRequest) above,
    // but accepts any Request and decodes the reply into CheckAddressResponse instead of the base
    // Response, so this is the method to use when the check result itself is needed.
    @Accept("application/json")
    @Post("/pm/order_check_address")
    CheckAddressResponse getPmCheckAddress(Request requset);
}
