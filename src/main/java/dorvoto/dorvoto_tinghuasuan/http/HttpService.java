/*
 * Declares the HTTP endpoints the app calls on its parking backend, covering login and SMS codes,
 * plates, parks and spaces, lock control, reservations, deposits, invoices, coupons, member cards,
 * messages and payments. The methods hold no state and share no state. A Retrofit instance builds
 * the implementation, and each call returns an RxJava 1 Observable that sends its request only
 * once it is subscribed to. Arguments become query parameters, form fields, path segments,
 * multipart parts or a raw body. The configured converter decodes each response into the bean type
 * that the method names.
 */
package dorvoto.dorvoto_tinghuasuan.http;

import dorvoto.dorvoto_tinghuasuan.base.entity.ActiveDetBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.AliSignResult;
import dorvoto.dorvoto_tinghuasuan.base.entity.BuyCardBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.CarpontLimitBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.CheapBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.CouponAliBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.CouponDetBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.CouponListBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.CouponOrderBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.CouponWechaBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.HasOrderBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.LogLoadResult;
import dorvoto.dorvoto_tinghuasuan.base.entity.LongRentBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.MainInfoBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.MainInfoFirstBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.NowUpLockBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.OrderDetBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.OrderingBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.ResultBea;
import dorvoto.dorvoto_tinghuasuan.base.entity.ResultBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.SetUserBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.ShowBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.UpLockTimeBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.UserInfoBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.WeChatSignBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.BindBluetoothCarlockBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.BindCarlockBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.BindNetCarlockBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.CancelShareCarportBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.CarportPackageListBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.CheckCarportDetailBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.CheckCarportUploadBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.DeposiListBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.DepositDetBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.LockType;
import dorvoto.dorvoto_tinghuasuan.carport.entity.LongRentCarportBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.LongRentCarportDetailBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.LongRentCarportRepaySignBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.MyCarportListBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkAuitBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkAuitDetBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkListBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.PublishDetBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.RequireCarportRentDetailBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.RequireCarportRentListBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.SelectParkListBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.UnbindBluetoothCarportBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.UserBluetoothCarportBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.UserGetCouponBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.UserNetCarlockBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.WebViewContent;
import dorvoto.dorvoto_tinghuasuan.carport.entity.WithDrawProgessBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CancelGateBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarCodeBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CardOrderDetBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBookBeann;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBookDetailBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBookMarketBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportServeAccountPayBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportServeAliSignBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportServeOnceBookBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportServePackageListBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CheckCardBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CheckNewBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.DDbean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.DropCarportBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.EasyBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.EasyEntity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.GateMoney;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.GateOrderBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.GateOrderDetBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LeaveUpCarlockBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LongRentCarportMarketSignBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LongRentMarketDetailBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LongRentMarketListBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberCardBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberCardPayInfoBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberCardWeChatPayInfoBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberDoLockBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberShipCardInfoBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MsgDetBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.NewUserCardBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.NewUserCardGetBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.ParkIntimeBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.ParkingOrderNewBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.ParkingResultBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.PayOrderBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.PostReturnValueBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.RebackMoneyBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.XxBean;
import dorvoto.dorvoto_tinghuasuan.charging.entity.ParkRulesBean;
import dorvoto.dorvoto_tinghuasuan.feedback.entity.FeedbackBean;
import dorvoto.dorvoto_tinghuasuan.feedback.entity.NewCustomerBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.CancelBookBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.CarportBookBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.DownLockNewBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.DropCarlockBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.FavoriteParkBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.FindNearlyParkListBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.ParkDetLongBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.ParkDetailBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.PersonCarportBookBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.PersonalCarportBookBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.ReservationDetBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.ScanParkBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.AliFkBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.AliPayOrderBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.DownLockBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.EnsurePayShareBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.ParkingOrderAlipayBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.ParkingOrderBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.PayBookInfoBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.WeChatPayBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.WeChatPayOrderBean;
import dorvoto.dorvoto_tinghuasuan.share.enity.CarportNameBean;
import dorvoto.dorvoto_tinghuasuan.update.CheckVersionNewBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.CardVoucherBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.DepositInfoBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.MemberShipCardBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.OtherOrderBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.ParkRecordBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.ParkingRecordBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.ParkingRecordDetailsBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.ParkingRecordDetailsBeanFk;
import dorvoto.dorvoto_tinghuasuan.user.entity.SendMsgBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.TransactionDetails;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserBillListBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserCarAddBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserCarAddNewBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserCarDeleteBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserCarInfoListBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserChargeAlipayBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserCouponBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserFavoriteParkBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserIconUpdateBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserIncomeListBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserInfoUploadResultBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserInvoiceRecordBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserInvoiceViewBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserMsgBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserOrderListBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserPayRecordBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserPointListBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserRentReleaseListBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserShareNewReleaseListBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserShareReleaseListBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.WaitPayDetBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.WalletInfoBean;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

public interface HttpService {

    //用户注册登陆验证接口+
    @GET("android/newApi/carUserApi/validate")
    Observable<SendMsgBean> login(@Query("mobile") String phone, @Query("validateCode") String validateCode);

    //用户提交设备信息+
    @POST("ths-api/common/sendSmsMsgA")
    Observable<SendMsgBean> sendSmsMsg(@Body RequestBody body);

    //登陆接口+
    @FormUrlEncoded
    @POST("oauth/token")
    Observable<SendMsgBean> appLogin(@Field("username") String phone,
                                     @Field("password") String validateCode,
                                     @Field("grant_type") String grant_type,
                                     @Field("scope") String scope,
                                     @Field("client_id") String client_id,
                                     @Field("client_secret") String client_secret);

    //获取验证码+
    @GET("android/newApi/carUserApi/sendMsg")
    Observable<SendMsgBean> sendMsg(@Query("mobile") String mobile);

    //获取附近车位接口（首页）+
    @GET("map/v2.0/allPeriphery")
    Observable<FindNearlyParkListBean> getNearParkList(@Query("latitude") double latitude, @Query("longitude") double longitude, @Query("meter") int meter);

    //获取用户信息（我的页面）+
    @GET("android/newApi/carUserApi/findByMobile")
    Observable<UserInfoBean> getUserInfo(@Query("mobile") String mobile);

    //进入钱包页面（未认证）+
    @FormUrlEncoded
    @POST("android/newApi/carUserApi/findByMobile")
    Observable<WalletInfoBean> getWallatInfo(@Field("mobile") String mobile);

    //联盟车位展示列表（会员专享页面）+
    @GET("android/newApi/member/getList")
    Observable<LongRentMarketListBean> getLongRentCarportMarketList(@Query("page") int page, @Query("rows") int pageSize, @Query("sort") String sort, @Query("latitude") float latitude, @Query("longitude") float longitude);

    //获取连租商品（会员专享页面）+
    @GET("android/newApi/member/detail")
    Observable<LongRentCarportDetailBean> getLongRentCarportDetail(@Query("id") int bitId);

    //我的连租车位列表（连租车位页面）
    @GET("android/newApi/member/getMyList")
    Observable<LongRentCarportBean> getLongRentCarportList(@Query("mobile") String mobile, @Query("page") int pageIndex, @Query("rows") int pageSize);


    //申请连租车位支付接口（联盟车位进入连租车位支付页面）+
    @GET("android/newApi/member/save")
    Observable<LongRentCarportMarketSignBean> getLongRentCarportMarketAliSign(@Query("memberRelPark") String id, @Query("member") String memberId, @Query("mobile") String mobile);

    //续租连租车位支付接口（连租车位点击续租后进入支付页面）
    @GET("android/newApi/member/renewal")
    Observable<LongRentCarportRepaySignBean> getLongRentCarportRepaySign(@Query("memberRelPark") String id, @Query("member") String memberId, @Query("mobile") String mobile);

    //支付宝充值（我的钱包页面）✔
    @GET("android/newApi/alipay/getAccountPayInfo")
    Observable<UserChargeAlipayBean> getUserChargeAlipaySign(@Query("mobile") String mobile, @Query("rechargeAmount") int rechargeAmount);

    //申请发票（我的-我的发票-申请发票）✔
    @FormUrlEncoded
    @POST("invoice/add")
    Observable<UserInvoiceViewBean> getInvoiceAdd(@Field("mobile") String mobile, @Field("money") String money, @Field("ivmobile") String ivmobile, @Field("ivaddress") String ivaddress, @Field("ivname") String ivname);

    //发票记录（我的-我的发票-发票记录）✔
    @GET("invoice/record")
    Observable<UserInvoiceRecordBean> getInvoiceRecord(@Query("mobile") String mobile);

    //查询发票信息（我的-我的发票-申请发票）✔
    @GET("invoice/view")
    Observable<UserInvoiceViewBean> getInvoiceView(@Query("mobile") String mobile);

    //我的余额不足欠款微信支付接口✔
    @FormUrlEncoded
    @POST("park-service/park/order/{orderNo}/preparePay")
    Observable<WeChatPayOrderBean> wecChatPay(@Path("orderNo") String orderNo, @Field("payType") String payType, @Field("payWay") String payWay, @Field("payScene") String payScene, @Field("couponDetailId") Integer couponDetailId);

    //我的余额不足欠款支付宝支付接口✔
    @FormUrlEncoded
    @POST("park-service/park/order/{orderNo}/preparePay")
    Observable<AliPayOrderBean> aliPay(@Path("orderNo") String orderNo, @Field("payType") String payType, @Field("payWay") String payWay, @Field("payScene") String payScene, @Field("couponDetailId") Integer couponDetailId);

    //余额不足欠款微信支付接口
    @POST("report-data-service/dataServer/order/callPay")
    Observable<WeChatPayOrderBean> weiChatPay(@Body RequestBody info);

    //余额不足欠款支付宝支付接口
    @POST("report-data-service/dataServer/order/callPay")
    Observable<AliPayOrderBean> aliPay(@Body RequestBody info);

    //余额不足欠款支付接口
    @POST("report-data-service/dataServer/order/callPay")
    Observable<AliFkBean> aliFkPay(@Body RequestBody info);

    //删除用户车牌号（车牌号管理页面）
    @FormUrlEncoded
    @POST("myCar/v2.1/delete")
    Observable<UserCarDeleteBean> deleteCar(@Field("carUserRelCarNoId") int carId, @Field("mobile") String phone);

    //删除用户车牌号（车牌号管理页面）-仅用于测试新服务器
    @FormUrlEncoded
    @POST("ths_proxy/ths-miniprogram/user/unbind")
    Observable<UserCarDeleteBean> deleteNewCar(@Field("userId") int carId, @Field("carNo") String carNo);

    //新增修改车牌号码（车牌号管理页面）
    @FormUrlEncoded
    @POST("myCar/v2.1/add")
    Observable<UserCarAddNewBean> addMyCar(@Field("mobile") String phone, @Field("carNo") String carNo);

    //新增修改车牌号码（车牌号管理页面）-仅用于测试新服务器
    @FormUrlEncoded
    @POST("ths_proxy/ths-miniprogram/user/bindingPlate")
    Observable<UserCarAddNewBean> addNewMyCar(@Field("userId") int userId, @Field("carNo") String carNo, @Field("isApp ") int isApp);


    //车牌号查违章（我的-车牌号管理页面-添加/修改车牌号码页面）✔
    @FormUrlEncoded
    @POST("android/newApi/myCar/add")
    Observable<UserCarAddBean> addCar(@Field("carUserRelCarNo") String carUserRelCarNo, @Field("mobile") String phone);

    //获取用户的车牌号信息（车牌号管理页面）✔
    @GET("myCar/v2.1/all")
    Observable<UserCarInfoListBean> getUserCarInfoList(@Query("mobile") String phone);

    //获取用户的车牌号信息（车牌号管理页面）-仅用于测试新服务器
    @GET("ths_proxy/ths-miniprogram/user/showPlateList")
    Observable<UserCarInfoListBean> getNewUserCarInfoList(@Query("userId") int userId);

    //获取用户的收费记录（我的→交易记录）✔
    @GET("android/newApi/payment/getPaymentRecordList")
    Observable<UserPayRecordBean> getUserPayRecord(@Query("page") int pageIndex, @Query("rows") int pageSize, @Query("mobile") String phone);

    //获取用户的账单记录（我的→账单记录）✔
    @GET("android/newApi/carUserAccount/billingDetails")
    Observable<UserBillListBean> getUserBillList(@Query("page") int pageIndex, @Query("rows") int pageSize, @Query("mobile") String phone);

    //获取用户的比例明细/获取用户收益明细✔
    @GET("android/newApi/orderApi/detailList")
    Observable<UserIncomeListBean> getUserIncomeList(@Query("mobile") String phone);

    //获取用户的积分明细✔
    @GET("android/newApi/pointsLogApi/list")
    Observable<UserPointListBean> getUserPointList(@Query("page") int pageIndex, @Query("rows") int pageSize, @Query("mobile") String phone);

    //获取用户的收藏车位(我的→我的收藏)✔
    @GET("android/newApi/favorite/getFavoriteByMobile")
    Observable<UserFavoriteParkBean> getUserFavoritePark(@Query("page") int pageIndex, @Query("rows") int pageSize, @Query("mobile") String phone);

    //获取用户的网络锁列表(网络锁车位管理）(我的网络锁车位进这个接口)
    @GET("android/newApi/myCarSpace/getSpaceDataNew")
    Observable<UserNetCarlockBean> getUserNetCarlock(@Query("mobile") String phone);

    //停车费密码查询余额或输入密码支付后查余额*通用 （计费逻辑统一服务：ththz-charging-service）
    @GET("ths-miniprogram/DzCarRecord/detail")
    Observable<DDbean> getGateOrderDert(@Query("thsBizCode") String thsBizCode, @Query("parkId") String parkId, @Query("carNo") String carNo);

    //进入门禁费用界面
    @POST("report-data-service/dataServer/order/confirmOrder")
    Observable<GateMoney> getGateMoney(@Body RequestBody info);

    //输入密码停车费密码支付接口*通用（计费逻辑统一服务：ththz-charging-service）
    @GET("miniprogram-service/parking/orderPayView/{orderNo}")
    Observable<GateOrderBean> getGateOrder(@Path("orderNo") String thsBizCode, @Query("newCarNo") String newCarNo);

    //搜索停车订单(*)
    @GET("miniprogram-service/index/getUserBiz/{id}")
    Observable<OrderingBean> getOrder(@Path("id") int userId);//id=userId

    // 跳转车位微信支付(*)
    @GET("api-service/thsOrderRecord/marketActive/{userId}/{longitude}/{latitude}")
    Observable<WeChatPayOrderBean> checkIngDet(@Path("userId") String userId, @Path("longitude") float longitude, @Path("latitude") float latitude, @Query("orderNo") String orderNo, @Query("type") String type);//id=userId

    // 跳转电子券微信支付(*)
    @GET("api-service/thsOrderRecord/marketActive/{userId}/{longitude}/{latitude}")
    Observable<CouponOrderBean> getCouponOrder(@Path("userId") String userId, @Path("longitude") String longitude, @Path("latitude") String latitude, @Query("orderNo") String orderNo, @Query("type") String type);//id=userId

    //进入门禁费用界面支付宝支付
    @GET("android/newApi/alipay/getNoPaymentPayInfo")
    Observable<ParkingOrderAlipayBean> getParkingOrderAlipay(@Query("orderNo") String orderNo, @Query("noPaymentId") String paymentId);

    //进入门禁费用界面微信支付
    @GET("android/newApi/wechatpay/wechatPayInfo")
    Observable<WeChatPayBean> getParkingOrderWeChat(@Query("type") String payType, @Query("mobile") String mobile, @Query("other") String orderNo);

    //进入反馈费用界面
    @GET("android/newApi/payment/getNoPaymentRecord")
    Observable<ParkingOrderBean> getParkingOrder(@Query("mobile") String mobile);

    //停车费余额不足记录列表✔
    @GET("carRecord/v2.0/list")
    Observable<ParkingRecordBean> getParkingRecord(@Query("mobile") String mobile);

    //欠款记录（订单详情）✔
    @GET("ths_proxy/ths-miniprogram/park/orderPayDetail")
    Observable<ParkingRecordDetailsBean> getParkingRecordDetail(@Query("type") String type, @Query("bizCode") String bizCode);

    //欠款记录（订单详情）✔
    @GET("ths_proxy/ths-miniprogram/park/orderPayDetail")
    Observable<ParkingRecordDetailsBeanFk> getParkingRecordDetailFk(@Query("type") String type, @Query("bizCode") String bizCode);

    //输入密码进入反馈费用界面
    @GET("android/newApi/shareSpaceApi/toleave")
    Observable<ParkingOrderNewBean> getParkingOrderNewBean(@Query("carCode") String carCode);

    //查询欠款园区黑名单信息
    @GET("android/newApi/homePageApi/getPay")
    Observable<HasOrderBean> getHasOrderPay(@Query("mobile") String mobile);

    //查询门禁订单（旧版停车费微信支付需要）
    @GET("miniprogram-service/rent/rentOrder/{id}")
    Observable<OrderDetBean> getOrderDet(@Path("id") String id);

    //支付宝支付
    @GET("android/newApi/payApi/payInfo")
    Observable<AliSignResult> getAliSign(@Query("orderNo") String orderNo, @Query("type") int payType);

    //密码支付门禁费用界面支付宝
    @GET("android/newApi/alipay/getMarketPayInfo")
    Observable<CarportServeAliSignBean> getCarportServeAliSign(@Query("startDate") String startDate, @Query("endDate") String endDate, @Query("id") int id, @Query("carNo") String carNo, @Query("mobile") String mobile, @Query("value") String value,@Query("num") int num);

    //获取车牌绑定车位的相关公告
    @GET("ths_proxy/ths-miniprogram/protocolApi/share")
    Observable<WebViewContent> getWebContent();

    //获取新版车牌绑定车位的相关公告
    @GET("ths_proxy/ths-miniprogram/protocolApi/queryprotocol")
    Observable<WebViewContent> getUseServerContent();

    //微信支付押金
    @FormUrlEncoded
    @POST("ths_proxy/ths-account/account/deposit/user/recharge/v2")
    Observable<WeChatSignBean> getDepositOrderId(@Field("userId") int id, @Field("payType") int payType);

    //支付宝支付押金
    @FormUrlEncoded
    @POST("ths_proxy/ths-account/account/deposit/user/recharge/v2")
    Observable<AliSignResult> getAlipayDepositOrder(@Field("userId") int id, @Field("payType") int payType);

    //查询押金信息
    @GET("ths_proxy/account-service/account/deposit/carUser/{id}/depositInfo")
    Observable<DepositInfoBean> getDepositInfo(@Path("id") String id);

    //研发用-余额不足的默认支付宝支付接口
    @FormUrlEncoded
    @POST("ths_proxy/park-service/park/reservation/payInfo")
    Observable<AliPayOrderBean> getAliPayInfo(@Field("orderNo") String thsBizCode, @Field("payType") String payType, @Field("payScene") String payScene, @Field("payWay") String payWay);

    //余额不足默认微信支付接口
    @FormUrlEncoded
    @POST("ths_proxy/park-service/park/reservation/payInfo")
    Observable<WeChatSignBean> getWechatPayInfo(@Field("orderNo") String thsBizCode, @Field("payType") String payType, @Field("payScene") String payScene, @Field("payWay") String payWay);

    //查询车位相关信息(研发用)
    @GET("ths_proxy/ths-miniprogram/index/getParks/{lat}/{lon}/{meter}")
    Observable<ParkIntimeBean> getParkListList(@Path("lat") float lat, @Path("lon") float lon, @Path("meter") int meter);

    //获取连租商品（研发版会员专享页面）+
    @GET("/ths_proxy/ths-miniprogram/rent/detail/{parkId}/{latitude}/{longitude}/{userId}")
    Observable<MemberShipCardInfoBean> getMemberShipCardInfo(@Path("parkId") int id,
                                                             @Path("latitude") double latitude,
                                                             @Path("longitude") double longitude,
                                                             @Path("userId") int userId);

    //门禁反馈提交接口
    @FormUrlEncoded
    @POST("feedback/save")
    Observable<FeedbackBean> submitFeedback(@Field("mobile") String mobile, @Field("parkId") String parkId, @Field("bizCode") String thsBizCode, @Field("carSpaceId") String bhebMd5Car, @Field("feedbackType") String feedbackType, @Field("feedbackRemark") String feedbackRemark, @Field("phone") String phone, @Field("photoUrl") String photoUrl);

    //用户反馈/建议提交接口
    @FormUrlEncoded
    @POST("android/newApi/adviseApi/complaint")
    Observable<SetUserBean> submitComplaint(@Field("type") int type, @Field("mobile") String mobile, @Field("content") String content);

    //用户更改个人信息接口
    @POST("ths_proxy/ths-miniprogram/user/updateUser")
    Observable<UserInfoUploadResultBean> uploadUserInfo(@Body RequestBody body);

    //上传图片接口
    @POST
    Observable<UserIconUpdateBean> upLoadImg(@Url String url, @Body RequestBody body);

    //用户反馈/建议提交接口(研发版）
    @FormUrlEncoded
    @POST("ths_proxy/ths-miniprogram/user/complaint")
    Observable<SetUserBean> submitNewComplaint(@Field("type") int type, @Field("mobile") String mobile, @Field("content") String content);

    //研发版我的账户界面获取交易记录接口
    @GET("ths_proxy/ths-miniprogram/user/tradeDetails/{userId}")
    Observable<TransactionDetails> getTransactionDetails(@Path("userId") int userId);

    //获取版本更新接口
    @GET("api-service/apkVersion/1")
    Observable<CheckVersionNewBean> checkVersion();

    //提交错误日志接口
    @POST("upload/")
    Observable<LogLoadResult> sendLogUpload(@Body RequestBody body);

    //提交录入车牌(使用新版记得使用extra)
    @POST("ths-api/myCarSpace/bind")
    Observable<BindCarlockBean> bindCarlock(@Body RequestBody body);

    //获取新用户卡券
    @GET("ths-miniprogram/cardVoucher/getCoupons")
    Observable<NewUserCardBean> newUserCard();

    //电子卡提交接口 (新增定金相关）
    @FormUrlEncoded
    @POST("ths-miniprogram/cardVoucher/scan")
    Observable<NewUserCardGetBean> newUserGetCard(@Field("userId") String userId, @Field("couponNumber") String couponNumber);

    //获取全部卡券
    @GET("ths_proxy/ths-miniprogram/cardVoucher/view/{userId}")
    Observable<CardVoucherBean> getAllCouponList(@Path("userId") int userId);

    //电子卡查询接口 (新增定金相关）
    @GET("ths-miniprogram/cardVoucher/view/{userId}")
    Observable<CheckCardBean> checkCard(@Path("userId") String userId);

    //车位市场列表接口
    @GET("android/newApi/share/park/v1.0/getReservationParks")
    Observable<CarportBookMarketBean> getBookMarketList(@Query("mobile") String userId, @Query("lat") double latitude, @Query("lon") double longitude, @Query("page") int pageIndex, @Query("rows") int rows, @Query("meter") int scope, @Query("sortType") String sortType);

    //获取埋点相关插入数据接口
    @POST("api-service/collect/bizLog")
    Observable<NewEasyBean> getCollect(@Body RequestBody body);

    //马上预约到车接口
    @GET("ths_proxy/miniprogram-service/parking/reservationDetailView/{id}")
    Observable<ReservationDetBean> getReservitionDet(@Path("id") String id);

    //车位预订提交接口 (旧版）
    @FormUrlEncoded
    @POST("ths_proxy/ths-park/park/reservation/reserve")
    Observable<CarportBookBean> bookCarport(@Field("parkId") int parkId, @Field("carUserId") int userId, @Field("period") int startTime, @Field("carSpaceId") Integer spaceId, @Field("carNo") String carNo);

    //车位市场预约接口
    @GET("android/newApi/share/reservation/reserve")
    Observable<CarportBookBean> bookCarport(@Query("parkId") int parkId, @Query("type") String payType, @Query("carUserRelCarNoId") int id, @Query("mobile") String phone);

    //预约未支付订单取消接口
    @GET("android/newApi/share/reservation/cancel")
    Observable<CancelBookBean> cancelBook(@Query("mobile") String phone);

    //车位市场个人预约接口
    @GET("android/newApi/share/reservation/reserve")
    Observable<CarportBookBean> bookPersonalCarport(@Query("parkId") int parkId, @Query("type") String payType, @Query("carUserRelCarNoId") int id, @Query("mobile") String phone, @Query("carSpaceCode") String carSpaceCode);

    //获取预约市场车位列表接口
    @GET("ths_proxy/ths-miniprogram/mapReservationList/getReservationParks/{lat}/{lon}/{meter}")
    Observable<CarportBookBeann> getCarportBookMarketList(@Path("lat") float latitude, @Path("lon") float longitude, @Path("meter") int meter);

    //获取预约市场车位详情接口
    @GET("android/newApi/share/park/v1.0/reservationParkDetail")
    Observable<CarportBookDetailBean> getCarportBookDetail(@Query("mobile") String userId, @Query("parkId") int parkId);

    //获取预约市场车位（个人闲置）列表接口
    @GET("android/newApi/share/park/v2.0/personal/detail")
    Observable<PersonalCarportBookBean> getCarportBookPersonalDetailList(@Query("mobile") String userId, @Query("parkId") String parkId);

    //车位市场新版车位列表接口
    @GET("android/newApis/myMarket/getAll")
    Observable<CarportPackageListBean> getCarportList(@Query("mobile") String userId);

    //车位市场新版车位预览接口
    @GET("android/newApi/market/getList")
    Observable<CarportServePackageListBean> getCarportServeList(@Query("page") int page, @Query("sortType") int sortType, @Query("rows") int rows, @Query("latitude") float latitude, @Query("longitude") float longitude);

    //获取单次车位购买支付接口
    @GET("android/newApi/market/buy")
    Observable<CarportServeAccountPayBean> getCarportServeAccountPay(@Query("startDate") String account, @Query("endDate") String couponId, @Query("id") int id, @Query("carNo") String carNo, @Query("mobile") String mobile, @Query("value") String value, @Query("num") int num);

    //新车位市场（附近车位列表接口）
    @GET("ths_proxy/miniprogram-service/park/getParks/{latitude}/{longitude}/{merter}")
    Observable<ParkListBean> getParkListData(@Path("latitude") double latitude, @Path("longitude") double longitude, @Path("merter") int meter, @Query("sortFlag") int sortFlag);

    //车位市场车牌一次性预订接口
    @GET("android/newApi/market/bookTempSpaces")
    Observable<CarportServeOnceBookBean> bookOnceCarport(@Query("carNo") String carNo, @Query("id") int parkId, @Query("mobile") String mobile);

    //新车位页面接口
    @GET("ths_proxy/miniprogram-service/rent/getAll/{latitude}/{longitude}/{meter}/0")
    Observable<LongRentBean> getNowLongRentList(@Path("latitude") float latitude, @Path("longitude") float longitude, @Path("meter") String meter);

    //新车位限制车位页面接口
    @GET("ths_proxy/miniprogram-service/rent/getAll/{latitude}/{longitude}/{meter}/1")
    Observable<CarpontLimitBean> getNowLongLimitList(@Path("latitude") float latitude, @Path("longitude") float longitude, @Path("meter") String meter);

    //获取历史订单列表接口
    @GET("android/newApi/orderApi/getOrderList")
    Observable<UserOrderListBean> getOrderList(@Query("mobile") String phone);

    //获取当前代付订单接口
    @GET("android/newApi/orderApi/getOrderStatus")
    Observable<ShowBean> getWeChatPayResult(@Query("orderNo") String orderNo);

    //车位市场取消预约接口(新版）
    @FormUrlEncoded
    @POST("ths_proxy/ths-park/park/reservation/reserve/cancel")
    Observable<CancelBookBean> cancelNewBook(@Field("recid") Integer recid);

    //获取微信支付订单信息接口
    @GET("android/newApi/payApi/payInfo")
    Observable<WeChatSignBean> getWeChatSign(@Query("orderNo") String orderNo, @Query("type") int payType);

    //审核车位注册信息
    @FormUrlEncoded
    @POST("ths_proxy/ths-miniprogram/carSpaceApi/addCarSpaceAudit")
    Observable<ResultBea> submitCarportRegisterInfo(@Field("userId") String userId, @Field("parkId") int parkId, @Field("carspaceName") String carspaceName, @Field("carspaceMobile") String carspaceMobile, @Field("carspaceAscription") int carspaceAscription);

    //审核没进场车位注册信息
    @FormUrlEncoded
    @POST("ths_proxy/ths-miniprogram/carSpaceApi/add")
    Observable<ResultBea> submitNoneCarportRegisterInfo(@Field("city") String cityName, @Field("userId") String userId, @Field("carspaceAscription") int carspaceAscription, @Field("parkName") String parkName, @Field("parkAddress") String parkAddress, @Field("registerMobile") String parkTel, @Field("registerName") String owerName);

    //查看网络锁绑定是否可用
    @GET("android/newApi/myCarSpace/v2.1/operateNew")
    Observable<ParkingResultBean> operateNetCarport(@Query("slaveId") String slaveId, @Query("mobile") String mobile, @Query("status") int status);

    //查看专属锁绑定是否使用约定的中间件
    @GET("ths-api/myCarSpace/bind/{lockId}/{bindId}")
    Observable<LockType> queryLockType(@Path("lockId") String lockId, @Path("bindId") String bindId);

    //上传照片
    @Multipart
    @POST("ths_proxy/ths-miniprogram/customerFeedback/uploadPicture")
    Observable<FeedbackBean> upLoadFeedbackImg(@Part List<MultipartBody.Part> srcImg);

    //车位市场车位升降锁接口
    @GET("android/newApi/shareSpaceApi/controlCarLock")
    Observable<DropCarlockBean> dropCarlock(@Query("slaveId") String slaveId, @Query("action") int lockSit);

    //获取车主车位信息接口
    @GET("ths_proxy/ths-miniprogram/carSpaceApi/mySpaceList")
    Observable<MyCarportListBean> getNewMyCarportList(@Query("userId") String owerId);

    //根据卡券编号获取车牌号
    @GET("ths-miniprogram/parking/upLockView/{id}")
    Observable<CarCodeBean> getCarCode(@Path("id") String id);

    //获取私人私有车位详情列表接口
    @GET("ths_proxy/ths-miniprogram/carSpaceApi/mySpaceListDetail")
    Observable<CarportBean> getMySpaceListDetailList(@Query("userId") String owerId);

    //车主车位（个人闲置）下锁接口
    @GET("android/newApi/carSpaceApi/operate")
    Observable<DropCarportBean> operateScanCarport(@Query("mobile") String phone, @Query("blu") int id, @Query("spaceCode") String carportCode, @Query("carUserRelCarNoId") int carId);

    //查询订单支付详情
    @GET("order/pay/detail")
    Observable<PayBookInfoBean> getPayOrderInfoDetail(@Query("orderNo") String thsBizCode, @Query("mobile") String phone, @Query("orderType") String orderType);

    //车位市场新版车位下锁所下接口
    @GET("ths_proxy/miniprogram-service/parking/downLockView/{bizCode}/{code}/{userId}")
    Observable<DownLockNewBean> getNewScanCodeInfo(@Path("bizCode") String bizCode, @Path("code") String code, @Path("userId") String userId);

    //车位发布接口
    @POST("ths-miniprogram/personallyCarSpace/carSpacePublish")
    Observable<NewEasyBean> publishPark(@Body RequestBody info);

    //微信提现
    @POST("ths-miniprogram/personallyCarSpace/withdraw")
    Observable<NewEasyBean> go2WithDraw(@Body RequestBody info);

    //解绑私人车位
    @POST("ths_proxy/ths-park/park/owner/carSpace/{userId}/{spaceId}")
    Observable<CheckCarportUploadBean> shareNewCancelPublish(@Path("userId") Integer userId, @Path("spaceId") Integer spaceId);

    //解绑专属锁
    @FormUrlEncoded
    @POST("personalSpace/v2.1/cancelPublish")
    Observable<CheckCarportUploadBean> shareCancelPublish(@Field("mobile") String phoneNum, @Field("carlockCode") String clientNo);

    //获取车位发布信息
    @GET("ths-miniprogram/personallyCarSpace/getCarSpacePublishDetail/{id}")
    Observable<PublishDetBean> getPublishDet(@Path("id") String id);

    //车位退款结果
    @GET("ths-miniprogram/personallyCarSpace/getPersonallyWithdrawRecordByUserId")
    Observable<WithDrawProgessBean> getWithDrawProgess(@Query("userId") String id);

    //批量发布车位
    @POST("ths_proxy/ths-miniprogram/carSpaceApi/publishBat")
    Observable<CheckCarportUploadBean> shareMyCarport(@Body RequestBody info);

    //车场搜索接口
    @GET("android/newApi/share/park/getParkData")
    Observable<ParkDetailBean> getParkDetail(@Query("parkId") int parkId, @Query("mobile") String userId);

    //车场费率接口
    @GET("android/newApi/share/park/v1.0/charingRule/view")
    Observable<ParkRulesBean> getParkRules(@Query("parkId") String parkId, @Query("spaceCode") String spaceCode, @Query("CarSpaceId") String equiId);

    //登出按钮首次接口
    @GET("android/newApi/shareSpaceApi/leaveForQuick")
    Observable<LeaveUpCarlockBean> getMemberUp(@Query("userId") String phoneNum, @Query("blu") String slaveId, @Query("spaceCode") String equiId, @Query("parkId") String parkId);

    //获取登出制定车位计费规则
    @GET("android/newApi/shareSpaceApi/leave")
    Observable<LeaveUpCarlockBean> toPayFragment(@Query("mobile") String phoneNum, @Query("blu") int slaveId, @Query("carCode") String carCode);

    //车位订单页面接口
    @GET("ths_proxy/ths-miniprogram/parking/orderListView/{userId}/{page}/{pageSize}")
    Observable<ParkRecordBean> getParkOrderListData(@Path("userId") int userId, @Path("page") int page, @Path("pageSize") int pageSize);

    //连返订单接口
    @GET("android/newApi/orderApi/withdrawMoney")
    Observable<ResultBean> drawMoney(@Query("mobile") String mob, @Query("account") String payNo, @Query("payType") int payType, @Query("name") String name);

    /**
     * Posts a form-encoded body with orderNo and mobile to the rent order cancel path and decodes
     * the reply as PostReturnValueBean. Retrofit leaves out a form field whose value is null, so
     * passing a null mobile sends only orderNo. Like every method here, nothing reaches the server
     * until the returned Observable is subscribed.
     */
    @FormUrlEncoded
    @POST("ths_proxy/rent/api/orderDetail/cancel")
    Observable<PostReturnValueBean> getLongOrderRentCarportDetail(@Field(value = "orderNo") String orderId, @Field(value = "mobile") String mobile);

    /**
     * Sends slaveId as a query parameter to carLock/unbind. It pairs with bindBluetoothCarlock,
     * which sends slaveId, bindNo and mobile to carLock/bind. To undo a binding, the caller passes
     * the same slaveId that was used when binding. A null slaveId is left out of the query, so the
     * request goes out with no lock identifier at all.
     */
    @GET("carLock/unbind")
    Observable<UnbindBluetoothCarportBean> unbindBluetoothCarport(@Query("slaveId") String slaveId);

    /**
     * Both ids are int values placed as path segments. For example, userId 12 and parkId 5 give
     * the path parking/couponList/12/5. Because the parameters are primitives, neither can be
     * null, so the path is always complete. The reply is decoded into CardVoucherBean, the same
     * type getAllCouponList returns for a user with no park filter. Code that reads one list can
     * therefore read the other.
     */
    @GET("ths_proxy/ths-miniprogram/parking/couponList/{userId}/{parkId}")
    Observable<CardVoucherBean> getOrderCouponList(@Path("userId") int userId, @Path("parkId") int parkId);

    /**
     * The search keyword is sent as the parkName query parameter, and Retrofit URL-encodes it, so
     * spaces and Chinese characters are safe to pass. If keyWord is null, Retrofit drops the
     * parameter and the request carries no name filter at all. An empty string is still sent as an
     * empty parameter.
     */
    @GET("android/newApi/carSpaceAudit/queryParkPublish")
    Observable<SelectParkListBean> getPublishParkList(@Query("parkName") String keyWord);

    //周车位
    @GET("ths-miniprogram/carSpaceApi/firstPage")
    Observable<MainInfoFirstBean> getMainInfo(@Query("userId") String userId,
                                              @Query("latitude") float latitude,
                                              @Query("longitude") float longitude);

    /**
     * Pages through the rent park list. The sort key goes in a query parameter named order, while
     * getLongRentCarportMarketList sends its sort key as sort to a different path. Both decode
     * into LongRentMarketListBean, so the same list screen can show either result. The float
     * coordinates are written with their Java string form. For example, latitude 30.5f becomes
     * latitude=30.5.
     */
    @GET("ths_proxy/rent/api/rentParkList/all")
    Observable<LongRentMarketListBean> getNowLongRentCarportMarketList(@Query("page") int page,
                                                                       @Query("rows") int pageSize,
                                                                       @Query("order") String sort,
                                                                       @Query("latitude") float latitude,
                                                                       @Query("longitude") float longitude);

    /**
     * Posts the same three form fields to the same detailPay path as getMemberCardWechatPayInfo.
     * Only the declared response type differs. The caller picks this method when it expects a
     * MemberCardPayInfoBean, and the other one when it expects the WeChat payment bean. userId and
     * paymentType are int, so both are always sent. orderNo is omitted when it is null.
     */
    @FormUrlEncoded
    @POST("ths_proxy/account-service/card/api/v1.0/detailPay")
    Observable<MemberCardPayInfoBean> getMemberCardPayInfo(@Field(value = "orderNo") String orderId,
                                                           @Field(value = "userId") int userId,
                                                           @Field(value = "paymentType") int paymentType);

    @GET("ths_proxy/account-service/account/deposit/user/{useId}/detail")
    Observable<DeposiListBean> queryDepositList(@Path("useId") String userId);

    /**
     * Looks up the user's spaces by phone number as the mobile query parameter.
     * getNewMyCarportList looks them up by userId on another path. Both decode into
     * MyCarportListBean, so callers can switch between the two without changing how they read the
     * result. The path has no leading slash, so it is appended to the base URL rather than to the
     * host root.
     */
    @GET("parking-app-client/android/newApi/SpaceApi/v2.0/mySpaceList")
    Observable<MyCarportListBean> getMyCarportList(@Query("mobile") String phone);

    //申请退款
    @FormUrlEncoded
    @POST("ths_proxy/ths-account/account/deposit/user/refund")
    Observable<RebackMoneyBean> backDeposit(@Field("userId") int userId);

    //微信下锁
    @FormUrlEncoded
    @POST("park-service/park/operateResultCallback")
    Observable<EasyBean> getOrderNum(@Field("openStatus") int openStatus, @Field("slaveId") String slaveId);

    //支付宝下锁
    @FormUrlEncoded
    @POST("park-service/park/operateResultCallback")
    Observable<XxBean> getDownLockOrder(@Field("openStatus") int openStatus, @Field("slaveId") String slaveId);

    //生活优惠
    @GET("api-service/marketActive/getActiveMemberList")
    Observable<CheapBean> getCheapCardList();

    //准备支付信息分享互惠
    @GET("android/newApi/shareSpaceApi/couponPay")
    Observable<EnsurePayShareBean> toPayShare(@Query("orderNo") String orderNo,
                                              @Query("mobile") String mobile,
                                              @Query("couponDetailId") int couponDetailId);

    //修改车位锁名字
    @POST("ths_proxy/ths-miniprogram/carSpaceApi/lockNickName")
    Observable<ResultBean> updateLockNickName(@Query("userId") String userId,
                                              @Query("slaveId") String slaveId,
                                              @Query("nickName") String nickName);

    //申请完成，待审核状态界面
    @GET("android/newApi/carSpaceAudit/queryPublishdetail")
    Observable<CheckCarportDetailBean> getCheckDetail(@Query("slaveId") String phone);

    //审核车位注册信息
    @GET("android/newApi/carSpaceAudit/addCarSpaceAudit")
    Observable<CheckCarportUploadBean> checkShareCarportInfo(@Query("mobile") String mobile,
                                                             @Query("parkId") int parkId,
                                                             @Query("carspaceCode") String carspaceCode,
                                                             @Query("carspaceAscription") int carspaceAscription,
                                                             @Query("carlockCode") String carlockCode,
                                                             @Query("ascriptionEndDate") String ascriptionEndDate,
                                                             @Query("carspacePhoto") String carspacePhoto,
                                                             @Query("carspaceName") String carspaceName,
                                                             @Query("carspaceMobile") String carspaceMobile);

    //绑定网络锁
    @GET("android/newApi/publishSpaceApi/bindSpaceNewShare")
    Observable<BindNetCarlockBean> bindNetCarlock(@Query("mobile") String mobile,
                                                  @Query("equiId") String equiId,
                                                  @Query("bindNo") String bindNo);

    //登录时获取周边车位(*)
    @GET("ths-miniprogram/park/parkDetail/{lat}/{lon}/{userId}/{parkId}")
    Observable<ParkDetLongBean> getNewParkInfo(@Path("lat") double lat,
                                               @Path("lon") double lon,
                                               @Path("userId") String userId,
                                               @Path("parkId") String parkId);

    //新车位收费规则
    @GET("ths_proxy/ths-miniprogram/chargeRules/getChargeView")
    Observable<ParkRulesBean> getNewParkRules(@Query("parkId") int parkId,
                                              @Query("carSpaceId") String slaveId);

    //修改已经提交的照片
    @GET("ths_proxy/ths-miniprogram/carSpaceApi/query")
    Observable<ParkAuitBean> getParkAuitList(@QueryMap Map<String, String> data);

    //获取单个车位投诉接口
    @GET("ths_proxy/ths-miniprogram/carSpaceApi/detail/{shareCarSpaceId}")
    Observable<ParkAuitDetBean> getParkAuitDet(@Path("shareCarSpaceId") String slaveId);

    //绑定蓝牙锁
    @GET("carLock/bind")
    Observable<BindBluetoothCarlockBean> bindBluetoothCarlock(@Query("slaveId") String slaveId,
                                                              @Query("bindNo") String bindNo,
                                                              @Query("mobile") String mobile);

    //购买会员卡（支付宝）
    @FormUrlEncoded
    @POST("api-service/marketActive/createBizMember/{userId}/{activeId}")
    Observable<BuyCardBean> buyCard(@Path("userId") String userId,
                                    @Path("activeId") String activeId,
                                    @Field("parkIds") String parkIds,
                                    @Field("paySence") String paySence,
                                    @Field("payType") String payType);

    //购买会员卡（微信）
    @FormUrlEncoded
    @POST("api-service/marketActive/createBizMember/{userId}/{activeId}")
    Observable<WeChatPayOrderBean> buyCardWeichart(@Path("userId") String userId,
                                                   @Path("activeId") String activeId,
                                                   @Field("parkIds") String parkIds,
                                                   @Field("paySence") String paySence,
                                                   @Field("payType") String payType);

    //取消活动订单
    @POST("api-service/marketActive/cancelBiz/{orderNo}")
    Observable<EasyBean> cancel(@Path("orderNo") String orderNo);

    //取消门禁订单
    @POST("park-service/park/paySync")
    Observable<CancelGateBean> cancelGateOrder(@Body RequestBody info);

    //取消车位发布
    @FormUrlEncoded
    @POST("ths-miniprogram/personallyCarSpace/cancelCarSpacePublish")
    Observable<CancelShareCarportBean> cancelShareCarport(@Field("carSpaceId") String carSpaceId);

    //取消上锁
    @POST("ths_proxy/park-service/park/cancelClosedLock/{userId}")
    Observable<NowUpLockBean> cancleUpLock(@Path("userId") int userId);

    //车主操作车位
    @POST("park-service/park/owner/operate/{userId}/{spaceId}/{action}")
    Observable<EasyBean> changeState(@Path("userId") int userId,
                                     @Path("spaceId") int spaceId,
                                     @Path("action") int action);

    //查询是否新用户
    @GET("ths-miniprogram/user/queryIsNewUser")
    Observable<CheckNewBean> checkNew(@Query("userId") String userId);

    //校验支付金额
    @GET("android/newApi/shareSpaceApi/v1.0/checkPay")
    Observable<ResultBean> checkPayNum(@Query("mobile") String mobile,
                                       @Query("orderNo") String orderNo,
                                       @Query("couponDetailId") Integer couponDetailId);

    //车主首次控制车位锁
    @POST("ths_proxy/park-service/park/owner/first/{userId}/{spaceId}/{action}")
    Observable<LeaveUpCarlockBean> contorlLockStatus(@Path("userId") int userId,
                                                     @Path("spaceId") int spaceId,
                                                     @Path("action") int action);

    //车位下锁
    @FormUrlEncoded
    @POST("park-service/park/{parkId}/space/{carId}/open")
    Observable<DownLockBean> downLockNomal(@Path("parkId") String parkId,
                                           @Path("carId") String carId,
                                           @Field("carUserId") String carUserId,
                                           @Field("blu") String blu,
                                           @Field("carNo") String carNo,
                                           @Field("identification") String identification);

    //收藏车场
    @GET("android/newApi/favorite/favorite")
    Observable<FavoriteParkBean> favoriteParkDetail(@Query("parkId") int parkId, @Query("mobile") String mobile);

    //获取活动详情
    @POST("api-service/marketActive/{userId}/memberInfo/{activeId}/{longitude}/{latitude}/{search}")
    Observable<ActiveDetBean> getActiveDet(@Path("userId") String userId,
                                           @Path("activeId") String activeId,
                                           @Path("longitude") float longitude,
                                           @Path("latitude") float latitude,
                                           @Path("search") String search);

    //获取车场名称列表
    @GET("ths_proxy/ths-miniprogram/park/queryParkPublish")
    Observable<CarportNameBean> getCarportNameList();

    //电子券支付宝订单
    @FormUrlEncoded
    @POST("api-service/marketActive/createBizItem/{userId}/{activeId}")
    Observable<CouponAliBean> getCouponAiliOrder(@Path("userId") String userId,
                                                 @Path("activeId") String activeId,
                                                 @Field("paySence") String paySence,
                                                 @Field("payType") String payType);

    //电子券详情
    @POST("api-service/marketActive/{userId}/info/{id}/{longitude}/{latitude}/0")
    Observable<CouponDetBean> getCouponDet(@Path("userId") String userId,
                                           @Path("id") String id,
                                           @Path("longitude") String longitude,
                                           @Path("latitude") String latitude);

    //电子券列表
    @GET("api-service/marketActive/getActiveList")
    Observable<CouponListBean> getCouponList();

    //按应收金额获取可用优惠券
    @GET("coupon/v1.0/couponListByReceivable")
    Observable<UserCouponBean> getCouponListByReceivable(@Query("mobile") String mobile,
                                                         @Query("parkId") String parkId,
                                                         @Query("receivable") double receivable,
                                                         @Query("type") int type,
                                                         @Query("hasUsedCoupon") boolean hasUsedCoupon);

    //电子券微信订单
    @FormUrlEncoded
    @POST("api-service/marketActive/createBizItem/{userId}/{activeId}")
    Observable<CouponWechaBean> getCouponWechatOrder(@Path("userId") String userId,
                                                     @Path("activeId") String activeId,
                                                     @Field("paySence") String paySence,
                                                     @Field("payType") String payType);

    //押金订单详情
    @POST("ths_proxy/ths-miniprogram/user/depositOrderRecordDetail/{id}")
    Observable<DepositDetBean> getDepositDet(@Path("id") String id);

    //门禁订单详情
    @GET("ths-miniprogram/DzCarRecord/orderDetail")
    Observable<GateOrderDetBean> getGateOrderDet(@Query("userId") String userId, @Query("bizCode") String bizCode);

    //联盟车位详情
    @GET("ths_proxy/ths-rent/rent/api/rentParkDetail")
    Observable<LongRentMarketDetailBean> getLongRentCarportMarketDetailBean(@Query("bitId") int bitId,
                                                                           @Query("mobile") String mobile);

    //连租车位下单
    @FormUrlEncoded
    @POST("ths_proxy/rent/api/pay")
    Observable<PayOrderBean> getLongRentCarportMarketOrder(@Field("memberRelPark") String memberRelPark,
                                                           @Field("member") String member,
                                                           @Field("mobile") String mobile,
                                                           @Field("paymentType") int paymentType,
                                                           @Field("payType") int payType);

    //连租车位支付宝下单
    @FormUrlEncoded
    @POST("ths_proxy/rent/api/pay")
    Observable<AliSignResult> getLongRentCarportMarketOrderAlipay(@Field("memberRelPark") String memberRelPark,
                                                                  @Field("member") String member,
                                                                  @Field("mobile") String mobile,
                                                                  @Field("paymentType") int paymentType,
                                                                  @Field("payType") int payType);

    //连租订单详情支付
    @FormUrlEncoded
    @POST("ths_proxy/rent/api/detailPay")
    Observable<PayOrderBean> getLongRentCarportMarketOrderDetail(@Field("orderNo") String orderNo,
                                                                 @Field("mobile") String mobile,
                                                                 @Field("paymentType") int paymentType,
                                                                 @Field("payType") int payType);

    //连租订单详情支付宝支付
    @FormUrlEncoded
    @POST("ths_proxy/rent/api/detailPay")
    Observable<AliSignResult> getLongRentCarportMarketOrderDetailAlipay(@Field("orderNo") String orderNo,
                                                                        @Field("mobile") String mobile,
                                                                        @Field("paymentType") int paymentType,
                                                                        @Field("payType") int payType);

    //会员卡列表
    @GET("ths_proxy/ths-miniprogram/rent/getAllMember/{userId}")
    Observable<MemberShipCardBean> getMemberCardList(@Path("userId") int userId);

    //会员卡微信支付信息
    @FormUrlEncoded
    @POST("ths_proxy/account-service/card/api/v1.0/detailPay")
    Observable<MemberCardWeChatPayInfoBean> getMemberCardWechatPayInfo(@Field("orderNo") String orderId,
                                                                       @Field("userId") int userId,
                                                                       @Field("paymentType") int paymentType);

    //会员快速下锁
    @GET("android/newApi/carSpaceApi/operateForQuick")
    Observable<MemberDoLockBean> getMemberDownLock(@Query("mobile") String mobile,
                                                   @Query("blu") String blu,
                                                   @Query("parkId") String parkId,
                                                   @Query("spaceCode") String spaceCode,
                                                   @Query("carUserRelCarNoId") int carId);

    //消息列表
    @GET("android/newApi/myUserMessage/queryMessage")
    Observable<UserMsgBean> getMsg(@Query("mobile") String mobile);

    //消息详情
    @GET("ths-miniprogram/templeteMsg/getBizDetailInfo")
    Observable<MsgDetBean> getMsgDet(@Query("messageId") String messageId,
                                     @Query("biz") String biz,
                                     @Query("bizcode") String bizcode);

    //连租车位开锁
    @FormUrlEncoded
    @POST("ths_proxy/rent/api/operate/open")
    Observable<PostReturnValueBean> getMyLongRentCarportOpenShout(@Field("parkId") int parkId,
                                                                  @Field("mobile") String mobile,
                                                                  @Field("spaceCode") String spaceCode,
                                                                  @Field("blu") int blu,
                                                                  @Field("action") int action);

    //私有车位首次开锁
    @FormUrlEncoded
    @POST("ths_proxy/rent/api/operate/open")
    Observable<PostReturnValueBean> getMyParkingSpaceFirst(@Field("slaveId") String slaveId,
                                                           @Field("mobile") String mobile);

    //扫码领取卡券
    @FormUrlEncoded
    @POST("ths-miniprogram/cardVoucher/scan")
    Observable<UserGetCouponBean> getNetCarCouponJump(@Field("userId") String userId,
                                                      @Field("couponNumber") String couponNumber);

    //车位收费规则
    @GET("ths_proxy/ths-miniprogram/chargeRules/getChargeView")
    Observable<ParkRulesBean> getNewCarSpaceRules(@Query("carSpaceId") String carSpaceId);

    //个人闲置车位预约详情
    @GET("ths_proxy/miniprogram-service/mapReservationList/personalReservationPark")
    Observable<PersonCarportBookBean> getNewCarportBookPersonalDetailList(@Query("userId") String userId,
                                                                         @Query("parkId") String parkId,
                                                                         @Query("latitude") double latitude,
                                                                         @Query("longitude") double longitude);

    //申请发票（研发版）
    @FormUrlEncoded
    @POST("ths_proxy/ths-miniprogram/user/saveInvoiceInfo")
    Observable<UserInvoiceViewBean> getNewInvoiceAdd(@Field("userId") int userId,
                                                     @Field("money") String money,
                                                     @Field("mobile") String mobile,
                                                     @Field("address") String address,
                                                     @Field("name") String name);

    //发票记录（研发版）
    @GET("ths_proxy/ths-miniprogram/user/invoiceRecord")
    Observable<UserInvoiceRecordBean> getNewInvoiceRecord(@Query("userId") int userId);

    //查询发票信息（研发版）
    @GET("ths_proxy/ths-miniprogram/user/toInvoice")
    Observable<UserInvoiceViewBean> getNewInvoiceView(@Query("userId") int userId);

    //获取用户主页信息
    @GET("ths_proxy/ths-miniprogram/user/getUserInfoByMobile")
    Observable<MainInfoBean> getNewMainInfo(@Query("userid") String userId);

    //消息列表（研发版）
    @GET("ths_proxy/ths-miniprogram/myUserMessage/queryMessage")
    Observable<UserMsgBean> getNewMsg(@Query("userId") String userId);

    //钱包余额
    @GET("ths_proxy/ths-miniprogram/user/walletBalance")
    Observable<WalletInfoBean> getNewWallatInfo(@Query("userId") int userId, @Query("isApp") Integer isApp);

    //会员卡订单详情
    @GET("api-service/thsOrderRecord/orderMemberDetail/{userId}/{orderNo}/{longitude}/{latitude}")
    Observable<CardOrderDetBean> getOrderCardDet(@Path("userId") String userId,
                                                 @Path("orderNo") String orderNo,
                                                 @Path("longitude") float longitude,
                                                 @Path("latitude") float latitude);

    //其他订单列表
    @GET("ths_proxy/api-service/thsOrderRecord/getOtherOrder/{userId}/{page}/{pageSize}")
    Observable<OtherOrderBean> getOtherOrderList(@Path("userId") int userId,
                                                 @Path("page") int page,
                                                 @Path("pageSize") int pageSize);

    //我的求租发布列表
    @GET("android/newApi/publishSpaceApi/myNeedList")
    Observable<UserRentReleaseListBean> getRentReleaseList(@Query("mobile") String mobile);

    //求租详情
    @GET("android/newApi/publishSpaceApi/needDetail")
    Observable<RequireCarportRentDetailBean> getRequireCarportRentDetailBean(@Query("id") int id);

    //求租列表
    @GET("android/newApi/publishSpaceApi/needList")
    Observable<RequireCarportRentListBean> getRequireCarportRentList(@Query("page") int page,
                                                                     @Query("rows") int rows,
                                                                     @Query("sort") String sort,
                                                                     @Query("order") String order,
                                                                     @Query("latitude") float latitude,
                                                                     @Query("longitude") float longitude);

    //扫码获取车位信息
    @GET("android/newApi/scanCarSpace/getCarSpaceView")
    Observable<ScanParkBean> getScanCodeInfo(@Query("mobile") String mobile, @Query("spaceCode") String spaceCode);

    //查询上锁倒计时
    @GET("ths_proxy/park-service/park/checkOperateCarLockTmp/{userId}")
    Observable<UpLockTimeBean> getUpLockTime(@Path("userId") int userId);

    //蓝牙锁车位列表
    @GET("carLock/getList")
    Observable<UserBluetoothCarportBean> getUserBluetoothCarport(@Query("page") int page,
                                                                 @Query("rows") int rows,
                                                                 @Query("mobile") String mobile);

    //我的共享发布列表（新）
    @GET("personalSpace/v2.0/myPublish")
    Observable<UserShareNewReleaseListBean> getUserNewShareReleaseList(@Query("mobile") String mobile);

    //我的共享发布列表
    @GET("android/newApi/carSpacePublish/queryCarSpacePublish")
    Observable<UserShareReleaseListBean> getUserShareReleaseList(@Query("mobile") String mobile);

    //待支付订单详情
    @GET("ths_proxy/ths-miniprogram/parking/orderPayView/{id}")
    Observable<WaitPayDetBean> getWaitPayDet(@Path("id") String id);

    //接口监控上报
    @FormUrlEncoded
    @POST("ths_proxy/park-service/park/monitor")
    Observable<FeedbackBean> monitor(@Field("api") String api, @Field("source") String source, @Field("parkId") String parkId);

    //解绑网络锁车位（研发版）
    @POST("ths_proxy/ths-miniprogram/carSpaceApi/cancelBindNew")
    Observable<ParkingResultBean> myUnbindNetCarport(@Query("userId") String userId, @Query("carSpaceId") int carSpaceId);

    //立即上锁
    @POST("ths_proxy/park-service/park/immediatelyClosedLock/{userId}")
    Observable<NowUpLockBean> nowUpLock(@Path("userId") int userId);

    //购买会员卡
    @POST("ths_proxy/account-service/card/api/v1.0/payCard")
    Observable<MemberCardBean> purchaseMemberShipCard(@Body RequestBody info);

    //全部消息已读
    @GET("ths-miniprogram/myUserMessage/allMessageRead")
    Observable<EasyEntity> readAll(@Query("userId") String userId);

    //发送签约短信
    @POST("miniprogram-service/user/sendSignMsg")
    Observable<EasyBean> sendNewSmsMsg(@Body RequestBody info);

    //客服反馈提交
    @POST
    Observable<NewCustomerBean> submitNewFeedback(@Url String url, @Body RequestBody body);

    //解绑网络锁车位
    @GET("android/newApi/publishSpaceApi/cancelBindNew")
    Observable<ResultBean> unbindNetCarport(@Query("mobile") String mobile, @Query("carSpaceId") int carSpaceId);

    //按停车记录上锁
    @FormUrlEncoded
    @POST("ths_proxy/park-service/park/carRecord/{carRecordId}/close")
    Observable<LeaveUpCarlockBean> upLock(@Field("carUserId") Integer carUserId,
                                          @Field("blu") Integer blu,
                                          @Path("carRecordId") int carRecordId);

    //个人车位上锁
    @FormUrlEncoded
    @POST("ths_proxy/park-service/park/{parkId}/space/{spaceName}/close")
    Observable<LeaveUpCarlockBean> upLockPerson(@Path("parkId") int parkId,
                                                @Path("spaceName") String spaceName,
                                                @Field("carUserId") Integer carUserId,
                                                @Field("blu") Integer blu);

    //更新审核信息
    @POST
    Observable<UserIconUpdateBean> updateCheckInfo(@Url String url, @Body RequestBody body);
}
