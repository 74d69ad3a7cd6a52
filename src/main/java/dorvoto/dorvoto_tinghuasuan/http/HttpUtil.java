/*
 * Builds two Retrofit clients for HttpService that share one OkHttpClient and one base address and
 * differ only in how reply bodies are converted, then exposes one method per server call. Each
 * method maps its arguments onto a service method, in some cases reordering them or adding fixed
 * class constants. It then hands the resulting Observable to toSubscribe, which applies
 * HttpSchedulers.io_main and subscribes the caller's Observer. Callers must go through
 * getInstance, whose first call fixes the base address for the rest of the process and also
 * updates the static page prefix. Results, HTTP failures and parse errors all reach the caller
 * only through that Observer.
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
import dorvoto.dorvoto_tinghuasuan.base.entity.LongRentBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.MainInfoBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.MainInfoFirstBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.NowUpLockBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.OrderDetBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.OrderingBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.ResultBea;
import dorvoto.dorvoto_tinghuasuan.base.entity.ResultBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.SetUserBean;
import dorvoto.dorvoto_tinghuasuan.base.entity.UpLockTimeBean;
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
import dorvoto.dorvoto_tinghuasuan.carport.entity.UserGetCouponBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.WithDrawProgessBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CancelGateBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarCodeBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CardOrderDetBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBookBeann;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBookDetailBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportServeAccountPayBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportServeAliSignBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportServeOnceBookBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportServePackageListBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CheckCardBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CheckNewBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.DDbean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.EasyBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.EasyEntity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.GateMoney;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.GateOrderBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.GateOrderDetBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LeaveUpCarlockBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LongRentMarketDetailBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LongRentMarketListBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberCardBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberCardPayInfoBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberCardWeChatPayInfoBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberShipCardInfoBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MsgDetBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.NewUserCardBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.NewUserCardGetBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.ParkIntimeBean;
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
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.FindNearlyParkListBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.ParkDetLongBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.PersonCarportBookBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.ReservationDetBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.AliFkBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.AliPayOrderBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.DownLockBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.ParkingOrderAlipayBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.ParkingOrderBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.WeChatPayBean;
import dorvoto.dorvoto_tinghuasuan.order.entity.WeChatPayOrderBean;
import dorvoto.dorvoto_tinghuasuan.share.enity.CarportNameBean;
import dorvoto.dorvoto_tinghuasuan.update.CheckVersionNewBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.CardVoucherBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.DepositInfoBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.MemberShipCardBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.OtherOrderBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.ParkRecordBean;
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

import java.net.Proxy;
import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;

/**
 * Wraps HttpService: each method starts one call on the io thread and hands the result to the
 * observer on the main thread. The server address comes from the system property
 * dorvoto.server.url (read when the instance is built), else the default below.
 */
public class HttpUtil {

    /**
     * Public so that outside code can call System.setProperty with it before the first
     * getInstance; after that the value is not read again. Retrofit refuses a base address that
     * does not end in a slash, so such a value makes the constructor throw
     * IllegalArgumentException.
     */
    public static final String SERVER_URL_PROPERTY = "dorvoto.server.url";
    /**
     * Used by both the static field below and the constructor whenever the property is unset.
     */
    private static final String DEFAULT_SERVER_URL = "https://service.example/";

    // Prefix of the server's own web pages (invoice page); follows the address of the last built instance.
    public static String BASE_URL_PARKING_OTHER_BENEFIT = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);

    // Fixed values some calls send besides the caller's arguments.
    private static final String GRANT_TYPE = "password";
    /**
     * SCOPE, CLIENT_ID and CLIENT_SECRET, together with GRANT_TYPE, go only into appLogin, after
     * the phone and the validation code.
     */
    private static final String SCOPE = "server";
    private static final String CLIENT_ID = "app";
    private static final String CLIENT_SECRET = "app";
    /**
     * getAliSign always sends PAY_TYPE_ALIPAY and getWeChatSign always sends PAY_TYPE_WECHAT; any
     * other method here that sends a pay type gets it from its caller.
     */
    private static final int PAY_TYPE_ALIPAY = 1;
    private static final int PAY_TYPE_WECHAT = 2;
    /**
     * Fixed page size for getCarportServeList, getRequireCarportRentList, getUserBillList,
     * getUserFavoritePark, getUserPayRecord and getUserPointList; getOtherOrderList and
     * getParkOrderListData let the caller choose it.
     */
    private static final int PAGE_SIZE = 12;
    /**
     * Page size of both long-rent market list calls, so their pages differ in length from the
     * PAGE_SIZE lists: a caller needs 3 pages of 20 to see 50 entries, against 5 pages of 12.
     */
    private static final int LONG_RENT_PAGE_SIZE = 20;
    /**
     * Fixed third argument of getNearParkList; the other park list calls take their meter value
     * from the caller, some as an int and some as a String.
     */
    private static final int NEAR_METER = 5000;
    /**
     * monitor sends both of these values on every call; only the api name comes from the caller.
     */
    private static final String MONITOR_SOURCE = "android";
    private static final String MONITOR_PARK_ID = "0";
    /**
     * The three paths are passed as call arguments rather than fixed in the service. User icon and
     * check image uploads both go through upLoadImg and differ only in this path, and FEEDBACK_URL
     * goes to submitNewFeedback.
     */
    private static final String USER_ICON_URL = "ths_proxy/ths-miniprogram/user/uploadPortrait";
    private static final String CHECK_IMG_URL = "android/newApi/carSpaceAudit/uploadPhoto";
    private static final String FEEDBACK_URL = "ths_proxy/ths-miniprogram/customerFeedback/save";

    /**
     * Built lazily by getInstance and never reset, so one instance and its two services serve the
     * whole process.
     */
    private static HttpUtil instance;

    /**
     * Public and assigned in the constructor; code that calls it directly skips toSubscribe and
     * must apply HttpSchedulers.io_main itself.
     */
    public HttpService parkingService;
    // Same calls, but the body goes through MyGsonResponseBodyConverter (lock calls whose
    // callers handle DataResultException, EmptyResultExcepteion and SxExcepteion).
    private HttpService lockService;

    /**
     * Private, so only getInstance builds it. Because the property is read again here and not only
     * at class load, a value set after the class loaded but before the first getInstance still
     * takes effect.
     */
    private HttpUtil() {
        String baseUrl = System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL);
        // Overwrites the static prefix so that pages built from it use the same address as the API
        // calls, even if the property changed since class load.
        BASE_URL_PARKING_OTHER_BENEFIT = baseUrl;
        // One client serves both services, so they share its connection pool; NO_PROXY makes every
        // request connect directly and ignore any system proxy settings.
        OkHttpClient client = new OkHttpClient.Builder()
                .proxy(Proxy.NO_PROXY)
                .build();
        // Plain Gson parsing, so a reply that carries an error code still arrives as an ordinary
        // bean through onNext.
        parkingService = createService(baseUrl, client, GsonConverterFactory.create());
        // Only downLockNomal uses this service, so only that call's replies go through
        // MyGsonConverterFactory.
        lockService = createService(baseUrl, client, MyGsonConverterFactory.create());
    }

    /**
     * Static, so the same building steps can produce a service with any converter. The RxJava call
     * adapter is what lets HttpService methods return Observable, and a malformed baseUrl, or one
     * without a trailing slash, fails here rather than at the first request.
     */
    static HttpService createService(String baseUrl, OkHttpClient client, Converter.Factory factory) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(factory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(HttpService.class);
    }

    /**
     * synchronized makes concurrent first calls build only one instance; every call takes the
     * class lock, including after the instance exists.
     */
    public static synchronized HttpUtil getInstance() {
        if (instance == null) {
            instance = new HttpUtil();
        }
        return instance;
    }

    /**
     * Every public method ends here. compose adds the thread switch before subscribe starts the
     * request, because a Retrofit observable only sends the request when subscribed. The
     * Subscription returned by subscribe is dropped, so nothing in this class can cancel a started
     * call. A non-2xx status or an unparsable body arrives at onError.
     */
    private <T> void toSubscribe(Observable<T> observable, Observer<T> observer) {
        observable.compose(HttpSchedulers.<T>io_main()).subscribe(observer);
    }

    /**
     * Swaps its two arguments: the service takes the car number first and the mobile second.
     */
    public void addCar(Observer<UserCarAddBean> observer, String mobile, String carUserRelCarNo) {
        toSubscribe(parkingService.addCar(carUserRelCarNo, mobile), observer);
    }

    /**
     * Forwards userId, carNo and the int isApp in the order given.
     */
    public void addNewMyCar(Observer<UserCarAddNewBean> observer, int userId, String carNo, int isApp) {
        toSubscribe(parkingService.addNewMyCar(userId, carNo, isApp), observer);
    }

    /**
     * couponDetailId is an Integer, so a caller may pass null and it reaches the service
     * unchanged; payWay comes before payScene here, the reverse of getAliPayInfo.
     */
    public void aliPay(Observer<AliPayOrderBean> observer, String orderNo, String payType, String payWay, String payScene, Integer couponDetailId) {
        toSubscribe(parkingService.aliPay(orderNo, payType, payWay, payScene, couponDetailId), observer);
    }

    /**
     * Uses the RequestBody overload of the service's aliPay, so the caller builds the whole body;
     * the observer comes last here, unlike in aliPay.
     */
    public void aliPayGate(RequestBody info, Observer<AliPayOrderBean> observer) {
        toSubscribe(parkingService.aliPay(info), observer);
    }

    /**
     * Goes to aliFkPay and parses the reply as AliFkBean rather than AliPayOrderBean.
     */
    public void aliPayGateFk(RequestBody info, Observer<AliFkBean> observer) {
        toSubscribe(parkingService.aliFkPay(info), observer);
    }

    /**
     * Appends GRANT_TYPE, SCOPE, CLIENT_ID and CLIENT_SECRET after the phone and the validation
     * code, so the caller supplies only those two values.
     */
    public void appLogin(Observer<SendMsgBean> observer, String phone, String validateCode) {
        toSubscribe(parkingService.appLogin(phone, validateCode, GRANT_TYPE, SCOPE, CLIENT_ID, CLIENT_SECRET), observer);
    }

    /**
     * Sends only userId; the reply is parsed as RebackMoneyBean.
     */
    public void backDeposit(Observer<RebackMoneyBean> observer, int userId) {
        toSubscribe(parkingService.backDeposit(userId), observer);
    }

    /**
     * Reverses the order of its three values: the service receives slaveId, then bindNo, then
     * mobile.
     */
    public void bindBluetoothCarlock(Observer<BindBluetoothCarlockBean> observer, String mobile, String bindNo, String slaveId) {
        toSubscribe(parkingService.bindBluetoothCarlock(slaveId, bindNo, mobile), observer);
    }

    /**
     * Keeps mobile first but swaps the other two, sending equiId before bindNo.
     */
    public void bindNetCarlock(Observer<BindNetCarlockBean> observer, String mobile, String bindNo, String equiId) {
        toSubscribe(parkingService.bindNetCarlock(mobile, equiId, bindNo), observer);
    }

    /**
     * Passes the caller-built body to the service's bindCarlock; nothing here inspects it.
     */
    public void bindNewCarlock(Observer<BindCarlockBean> observer, RequestBody body) {
        toSubscribe(parkingService.bindCarlock(body), observer);
    }

    /**
     * spaceId is an Integer, so a caller may pass null; the other values go through in the order
     * given.
     */
    public void bookCarport(Observer<CarportBookBean> observer, int parkId, int userId, int period, Integer spaceId, String carNo) {
        toSubscribe(parkingService.bookCarport(parkId, userId, period, spaceId, carNo), observer);
    }

    /**
     * This overload takes a different number of arguments, so calls never resolve ambiguously; it
     * sends a String payType and a phone instead of userId, period and carNo.
     */
    public void bookCarport(Observer<CarportBookBean> observer, int parkId, String payType, int id, String phone) {
        toSubscribe(parkingService.bookCarport(parkId, payType, id, phone), observer);
    }

    /**
     * Forwards carNo, parkId and mobile, in the order given, to bookOnceCarport.
     */
    public void bookCarportServeOnce(Observer<CarportServeOnceBookBean> observer, String carNo, int parkId, String mobile) {
        toSubscribe(parkingService.bookOnceCarport(carNo, parkId, mobile), observer);
    }

    /**
     * Takes the observer last and forwards all five strings in order, with parkIds as one string.
     */
    public void buyCard(String userId, String activeId, String parkIds, String paySence, String payType, Observer<BuyCardBean> observer) {
        toSubscribe(parkingService.buyCard(userId, activeId, parkIds, paySence, payType), observer);
    }

    /**
     * Takes the same five arguments as buyCard, but the reply is parsed as WeChatPayOrderBean
     * instead of BuyCardBean.
     */
    public void buyCardWeichart(String userId, String activeId, String parkIds, String paySence, String payType, Observer<WeChatPayOrderBean> observer) {
        toSubscribe(parkingService.buyCardWeichart(userId, activeId, parkIds, paySence, payType), observer);
    }

    /**
     * Identifies the booking only by phone, whereas cancelNewBook uses a record id.
     */
    public void cancelBook(Observer<CancelBookBean> observer, String phone) {
        toSubscribe(parkingService.cancelBook(phone), observer);
    }

    /**
     * The caller builds the body; the observer comes last.
     */
    public void cancelGateOrder(RequestBody info, Observer<CancelGateBean> observer) {
        toSubscribe(parkingService.cancelGateOrder(info), observer);
    }

    /**
     * recid is an Integer, so null reaches the service unchanged.
     */
    public void cancelNewBook(Observer<CancelBookBean> observer, Integer recid) {
        toSubscribe(parkingService.cancelNewBook(recid), observer);
    }

    /**
     * Maps to the service method named cancel, and the reply is parsed as EasyBean.
     */
    public void cancelOr(String orderNo, Observer<EasyBean> observer) {
        toSubscribe(parkingService.cancel(orderNo), observer);
    }

    /**
     * carSpaceId travels as a String here, though other space calls use int ids.
     */
    public void cancelShareCarport(Observer<CancelShareCarportBean> observer, String carSpaceId) {
        toSubscribe(parkingService.cancelShareCarport(carSpaceId), observer);
    }

    /**
     * Shares the reply type NowUpLockBean with nowUpLock; both send only userId but call different
     * service methods.
     */
    public void cancleUpLock(Observer<NowUpLockBean> observer, int userId) {
        toSubscribe(parkingService.cancleUpLock(userId), observer);
    }

    /**
     * Takes the same three ints as contorlLockStatus, but the reply is EasyBean instead of
     * LeaveUpCarlockBean.
     */
    public void changeState(Observer<EasyBean> observer, int userId, int spaceId, int action) {
        toSubscribe(parkingService.changeState(userId, spaceId, action), observer);
    }

    /**
     * userId is a String here, while calls such as backDeposit take it as an int, so callers
     * convert it as each signature requires.
     */
    public void checkCard(String userId, Observer<CheckCardBean> observer) {
        toSubscribe(parkingService.checkCard(userId), observer);
    }

    /**
     * Coordinates are floats, which keep about seven significant digits: a longitude near 116 is
     * held in steps of about 0.0000076 degrees, under a metre. The reply is parsed as
     * WeChatPayOrderBean.
     */
    public void checkIngDet(String userId, float longitude, float latitude, String orderNo, String type, Observer<WeChatPayOrderBean> observer) {
        toSubscribe(parkingService.checkIngDet(userId, longitude, latitude, orderNo, type), observer);
    }

    /**
     * Sends only the String userId; the reply is parsed as CheckNewBean.
     */
    public void checkNew(String userId, Observer<CheckNewBean> observer) {
        toSubscribe(parkingService.checkNew(userId), observer);
    }

    /**
     * Forwards all nine values in the order given; several are Strings that would still compile if
     * swapped, so callers must keep this order.
     */
    public void checkShareCarportInfo(Observer<CheckCarportUploadBean> observer, String mobile, int parkId, String carspaceCode, int carspaceAscription, String carlockCode, String ascriptionEndDate, String carspacePhoto, String carspaceName, String carspaceMobile) {
        toSubscribe(parkingService.checkShareCarportInfo(mobile, parkId, carspaceCode, carspaceAscription, carlockCode, ascriptionEndDate, carspacePhoto, carspaceName, carspaceMobile), observer);
    }

    /**
     * Takes no arguments; the reply is parsed as CheckVersionNewBean.
     */
    public void checkVersion(Observer<CheckVersionNewBean> observer) {
        toSubscribe(parkingService.checkVersion(), observer);
    }

    /**
     * userId, spaceId and action pass through unchanged; all three are ints, so swapped arguments
     * compile, and callers must keep this order.
     */
    public void contorlLockStatus(Observer<LeaveUpCarlockBean> observer, int userId, int spaceId, int action) {
        toSubscribe(parkingService.contorlLockStatus(userId, spaceId, action), observer);
    }

    /**
     * Sends the int userId and carNo; the reply is parsed as UserCarDeleteBean.
     */
    public void deleteNewCar(Observer<UserCarDeleteBean> observer, int userId, String carNo) {
        toSubscribe(parkingService.deleteNewCar(userId, carNo), observer);
    }

    /**
     * The only method here that goes through lockService, so besides network errors the observer's
     * onError can receive DataResultException, EmptyResultExcepteion or SxExcepteion.
     */
    public void downLockNomal(String parkId, String carId, String carUserId, String blu, String carNo, String identification, Observer<DownLockBean> observer) {
        toSubscribe(lockService.downLockNomal(parkId, carId, carUserId, blu, carNo, identification), observer);
    }

    /**
     * Coordinates are floats, longitude before latitude, and search is sent as given.
     */
    public void getActiveDet(String userId, String activeId, float longitude, float latitude, String search, Observer<ActiveDetBean> observer) {
        toSubscribe(parkingService.getActiveDet(userId, activeId, longitude, latitude, search), observer);
    }

    /**
     * payScene comes before payWay here, the opposite of aliPay, so callers of the two cannot
     * share one argument order.
     */
    public void getAliPayInfo(Observer<AliPayOrderBean> observer, String orderNo, String payType, String payScene, String payWay) {
        toSubscribe(parkingService.getAliPayInfo(orderNo, payType, payScene, payWay), observer);
    }

    /**
     * Adds PAY_TYPE_ALIPAY, so the caller gives only the order number.
     */
    public void getAliSign(Observer<AliSignResult> observer, String orderNo) {
        toSubscribe(parkingService.getAliSign(orderNo, PAY_TYPE_ALIPAY), observer);
    }

    /**
     * payType comes from the caller here; getDepositOrderId takes the same two ints but parses its
     * reply as WeChatSignBean.
     */
    public void getAlipayDepositOrder(Observer<AliSignResult> observer, int userId, int payType) {
        toSubscribe(parkingService.getAlipayDepositOrder(userId, payType), observer);
    }

    /**
     * userId is an int for this call; the reply is parsed as CardVoucherBean.
     */
    public void getAllCouponList(Observer<CardVoucherBean> observer, int userId) {
        toSubscribe(parkingService.getAllCouponList(userId), observer);
    }

    /**
     * Sends the single String id; the reply is parsed as CarCodeBean.
     */
    public void getCarCode(String id, Observer<CarCodeBean> observer) {
        toSubscribe(parkingService.getCarCode(id), observer);
    }

    /**
     * Calls the service's getOrderCardDet with userId, orderNo and float coordinates, longitude
     * first.
     */
    public void getCardOrderDet(String userId, String orderNo, float longitude, float latitude, Observer<CardOrderDetBean> observer) {
        toSubscribe(parkingService.getOrderCardDet(userId, orderNo, longitude, latitude), observer);
    }

    /**
     * Sends mobile and the int parkId; the reply is parsed as CarportBookDetailBean.
     */
    public void getCarportBookDetail(Observer<CarportBookDetailBean> observer, String mobile, int parkId) {
        toSubscribe(parkingService.getCarportBookDetail(mobile, parkId), observer);
    }

    /**
     * Sends float coordinates, latitude first, and an int meter value from the caller.
     */
    public void getCarportBookMarketList(Observer<CarportBookBeann> observer, float latitude, float longitude, int meter) {
        toSubscribe(parkingService.getCarportBookMarketList(latitude, longitude, meter), observer);
    }

    /**
     * Takes no arguments; the reply is parsed as CarportNameBean.
     */
    public void getCarportNameList(Observer<CarportNameBean> observer) {
        toSubscribe(parkingService.getCarportNameList(), observer);
    }

    /**
     * Forwards mobile to the service method getCarportList.
     */
    public void getCarportPackageList(Observer<CarportPackageListBean> observer, String mobile) {
        toSubscribe(parkingService.getCarportList(mobile), observer);
    }

    /**
     * Moves mobile behind id and carNo: the service gets startDate, endDate, id, carNo, mobile,
     * value, num.
     */
    public void getCarportServeAccountPay(Observer<CarportServeAccountPayBean> observer, String startDate, String endDate, String mobile, int id, String carNo, String value, int num) {
        toSubscribe(parkingService.getCarportServeAccountPay(startDate, endDate, id, carNo, mobile, value, num), observer);
    }

    /**
     * Reorders the arguments the same way as getCarportServeAccountPay, and the reply is parsed as
     * CarportServeAliSignBean.
     */
    public void getCarportServeAliSign(Observer<CarportServeAliSignBean> observer, String startDate, String endDate, String mobile, int id, String carNo, String value, int num) {
        toSubscribe(parkingService.getCarportServeAliSign(startDate, endDate, id, carNo, mobile, value, num), observer);
    }

    /**
     * Inserts PAGE_SIZE after page and sortType, so this list is always requested 12 entries at a
     * time.
     */
    public void getCarportServeList(Observer<CarportServePackageListBean> observer, int page, int sortType, float latitude, float longitude) {
        toSubscribe(parkingService.getCarportServeList(page, sortType, PAGE_SIZE, latitude, longitude), observer);
    }

    /**
     * Takes no arguments; the reply is parsed as CheapBean.
     */
    public void getCheapCardList(Observer<CheapBean> observer) {
        toSubscribe(parkingService.getCheapCardList(), observer);
    }

    /**
     * Sends slaveId as a String; the reply is parsed as CheckCarportDetailBean.
     */
    public void getCheckDetail(Observer<CheckCarportDetailBean> observer, String slaveId) {
        toSubscribe(parkingService.getCheckDetail(slaveId), observer);
    }

    /**
     * Takes the same four strings as getCouponWechatOrder; the two differ in service method and
     * reply type.
     */
    public void getCouponAiliOrder(String userId, String activeId, String paySence, String payType, Observer<CouponAliBean> observer) {
        toSubscribe(parkingService.getCouponAiliOrder(userId, activeId, paySence, payType), observer);
    }

    /**
     * Coordinates travel as Strings here, longitude before latitude, so the caller formats them.
     */
    public void getCouponDet(Observer<CouponDetBean> observer, String userId, String id, String longitude, String latitude) {
        toSubscribe(parkingService.getCouponDet(userId, id, longitude, latitude), observer);
    }

    /**
     * Takes no arguments; the reply is parsed as CouponListBean.
     */
    public void getCouponList(Observer<CouponListBean> observer) {
        toSubscribe(parkingService.getCouponList(), observer);
    }

    /**
     * receivable is a double and hasUsedCoupon a boolean; both are sent as given, along with
     * mobile, parkId and type.
     */
    public void getCouponListByReceivable(Observer<UserCouponBean> observer, String mobile, String parkId, double receivable, int type, boolean hasUsedCoupon) {
        toSubscribe(parkingService.getCouponListByReceivable(mobile, parkId, receivable, type, hasUsedCoupon), observer);
    }

    /**
     * Sends String coordinates again, longitude first, then orderNo and type.
     */
    public void getCouponOrder(Observer<CouponOrderBean> observer, String userId, String longitude, String latitude, String orderNo, String type) {
        toSubscribe(parkingService.getCouponOrder(userId, longitude, latitude, orderNo, type), observer);
    }

    /**
     * Mirrors getCouponAiliOrder with the observer last; the reply is CouponWechaBean.
     */
    public void getCouponWechatOrder(String userId, String activeId, String paySence, String payType, Observer<CouponWechaBean> observer) {
        toSubscribe(parkingService.getCouponWechatOrder(userId, activeId, paySence, payType), observer);
    }

    /**
     * Sends a String id; the reply is DepositDetBean, a different type from the DepositInfoBean of
     * getDepositInfo.
     */
    public void getDepositDet(String id, Observer<DepositDetBean> observer) {
        toSubscribe(parkingService.getDepositDet(id), observer);
    }

    /**
     * Takes the observer first, unlike getDepositDet.
     */
    public void getDepositInfo(Observer<DepositInfoBean> observer, String id) {
        toSubscribe(parkingService.getDepositInfo(id), observer);
    }

    /**
     * Calls the service's queryDepositList with the String userId.
     */
    public void getDepositList(String userId, Observer<DeposiListBean> observer) {
        toSubscribe(parkingService.queryDepositList(userId), observer);
    }

    /**
     * Takes the same arguments as getAlipayDepositOrder; the reply is parsed as WeChatSignBean.
     */
    public void getDepositOrderId(Observer<WeChatSignBean> observer, int userId, int payType) {
        toSubscribe(parkingService.getDepositOrderId(userId, payType), observer);
    }

    public void getDownLockOrder(Observer<XxBean> observer, int openStatus, String slaveId, int userId) {
        toSubscribe(parkingService.getDownLockOrder(openStatus, slaveId), observer);
    }

    /**
     * Sends a caller-built body; the reply is parsed as GateMoney.
     */
    public void getGateMoney(RequestBody info, Observer<GateMoney> observer) {
        toSubscribe(parkingService.getGateMoney(info), observer);
    }

    /**
     * Sends orderNo and newCarNo as given, with the observer last.
     */
    public void getGateOrder(String orderNo, String newCarNo, Observer<GateOrderBean> observer) {
        toSubscribe(parkingService.getGateOrder(orderNo, newCarNo), observer);
    }

    /**
     * Sends three strings in the order given; the reply is parsed as DDbean.
     */
    public void getGateOrderDert(String thsBizCode, String parkId, String carNo, Observer<DDbean> observer) {
        toSubscribe(parkingService.getGateOrderDert(thsBizCode, parkId, carNo), observer);
    }

    /**
     * Sends userId and bizCode; the reply is parsed as GateOrderDetBean.
     */
    public void getGateOrderDet(String userId, String bizCode, Observer<GateOrderDetBean> observer) {
        toSubscribe(parkingService.getGateOrderDet(userId, bizCode), observer);
    }

    /**
     * Sends orderId and mobile in order; the reply type is PostReturnValueBean.
     */
    public void getLongOrderRentCarportDetail(Observer<PostReturnValueBean> observer, String orderId, String mobile) {
        toSubscribe(parkingService.getLongOrderRentCarportDetail(orderId, mobile), observer);
    }

    /**
     * Sends an int id; the reply is parsed as LongRentCarportDetailBean.
     */
    public void getLongRentCarportDetail(Observer<LongRentCarportDetailBean> observer, int id) {
        toSubscribe(parkingService.getLongRentCarportDetail(id), observer);
    }

    /**
     * Calls getLongRentCarportMarketDetailBean with the int bitId and mobile.
     */
    public void getLongRentCarportMarketDetail(Observer<LongRentMarketDetailBean> observer, int bitId, String mobile) {
        toSubscribe(parkingService.getLongRentCarportMarketDetailBean(bitId, mobile), observer);
    }

    /**
     * Reorders the arguments and adds one: the service receives page, LONG_RENT_PAGE_SIZE, sort,
     * latitude, longitude, so each request asks for 20 entries.
     */
    public void getLongRentCarportMarketList(Observer<LongRentMarketListBean> observer, String sort, int page, float latitude, float longitude) {
        toSubscribe(parkingService.getLongRentCarportMarketList(page, LONG_RENT_PAGE_SIZE, sort, latitude, longitude), observer);
    }

    /**
     * memberRelPark, member, mobile and the two ints go through in order; the reply is
     * PayOrderBean.
     */
    public void getLongRentCarportMarketOrder(Observer<PayOrderBean> observer, String memberRelPark, String member, String mobile, int paymentType, int payType) {
        toSubscribe(parkingService.getLongRentCarportMarketOrder(memberRelPark, member, mobile, paymentType, payType), observer);
    }

    /**
     * Takes the same arguments as getLongRentCarportMarketOrder, but the reply is parsed as
     * AliSignResult.
     */
    public void getLongRentCarportMarketOrderAlipay(Observer<AliSignResult> observer, String memberRelPark, String member, String mobile, int paymentType, int payType) {
        toSubscribe(parkingService.getLongRentCarportMarketOrderAlipay(memberRelPark, member, mobile, paymentType, payType), observer);
    }

    /**
     * Order-number form of the long-rent order call; the reply is PayOrderBean.
     */
    public void getLongRentCarportMarketOrderDetail(Observer<PayOrderBean> observer, String orderNo, String mobile, int paymentType, int payType) {
        toSubscribe(parkingService.getLongRentCarportMarketOrderDetail(orderNo, mobile, paymentType, payType), observer);
    }

    /**
     * Takes the same arguments as getLongRentCarportMarketOrderDetail; the reply is parsed as
     * AliSignResult.
     */
    public void getLongRentCarportMarketOrderDetailAlipay(Observer<AliSignResult> observer, String orderNo, String mobile, int paymentType, int payType) {
        toSubscribe(parkingService.getLongRentCarportMarketOrderDetailAlipay(orderNo, mobile, paymentType, payType), observer);
    }

    /**
     * Moves mobile last: the service gets memberRelPark, member, mobile.
     */
    public void getLongRentCarportRepaySign(Observer<LongRentCarportRepaySignBean> observer, String mobile, String memberRelPark, String member) {
        toSubscribe(parkingService.getLongRentCarportRepaySign(memberRelPark, member, mobile), observer);
    }

    /**
     * Sends float coordinates, latitude first; the reply is MainInfoFirstBean, unlike the
     * MainInfoBean of getNewMainInfo.
     */
    public void getMainInfo(Observer<MainInfoFirstBean> observer, String userId, float latitude, float longitude) {
        toSubscribe(parkingService.getMainInfo(userId, latitude, longitude), observer);
    }

    /**
     * Sends an int userId; the reply is parsed as MemberShipCardBean.
     */
    public void getMemberCardList(Observer<MemberShipCardBean> observer, int userId) {
        toSubscribe(parkingService.getMemberCardList(userId), observer);
    }

    /**
     * Sends orderId, userId and paymentType in order; the reply is MemberCardPayInfoBean.
     */
    public void getMemberCardPayInfo(Observer<MemberCardPayInfoBean> observer, String orderId, int userId, int paymentType) {
        toSubscribe(parkingService.getMemberCardPayInfo(orderId, userId, paymentType), observer);
    }

    /**
     * Takes the same arguments as getMemberCardPayInfo; the reply is parsed as
     * MemberCardWeChatPayInfoBean.
     */
    public void getMemberCardWechatPayInfo(Observer<MemberCardWeChatPayInfoBean> observer, String orderId, int userId, int paymentType) {
        toSubscribe(parkingService.getMemberCardWechatPayInfo(orderId, userId, paymentType), observer);
    }

    /**
     * Coordinates are doubles here, latitude first, so they keep full precision, unlike in the
     * float calls.
     */
    public void getMemberShipCardInfo(Observer<MemberShipCardInfoBean> observer, int parkId, double latitude, double longitude, int userId) {
        toSubscribe(parkingService.getMemberShipCardInfo(parkId, latitude, longitude, userId), observer);
    }

    /**
     * Sends three strings, then takes the observer; the reply is parsed as MsgDetBean.
     */
    public void getMsgDet(String messageId, String biz, String bizcode, Observer<MsgDetBean> observer) {
        toSubscribe(parkingService.getMsgDet(messageId, biz, bizcode), observer);
    }

    /**
     * Looks up by mobile; getNewMyCarportList fills the same MyCarportListBean by userId instead.
     */
    public void getMyCarportList(Observer<MyCarportListBean> observer, String mobile) {
        toSubscribe(parkingService.getMyCarportList(mobile), observer);
    }

    /**
     * Sends a String userId; the reply is CarportBean.
     */
    public void getMySpaceListDetailList(Observer<CarportBean> observer, String userId) {
        toSubscribe(parkingService.getMySpaceListDetailList(userId), observer);
    }

    /**
     * Sends double coordinates plus the fixed NEAR_METER of 5000, so the caller cannot widen or
     * narrow this search.
     */
    public void getNearParkList(Observer<FindNearlyParkListBean> observer, double latitude, double longitude) {
        toSubscribe(parkingService.getNearParkList(latitude, longitude, NEAR_METER), observer);
    }

    /**
     * Sends userId and couponNumber as Strings; the reply is UserGetCouponBean.
     */
    public void getNetCarCouponJump(Observer<UserGetCouponBean> observer, String userId, String couponNumber) {
        toSubscribe(parkingService.getNetCarCouponJump(userId, couponNumber), observer);
    }

    /**
     * Sends String ids and double coordinates, latitude first; the reply is PersonCarportBookBean.
     */
    public void getNewCarportBookPersonalDetailList(Observer<PersonCarportBookBean> observer, String userId, String parkId, double latitude, double longitude) {
        toSubscribe(parkingService.getNewCarportBookPersonalDetailList(userId, parkId, latitude, longitude), observer);
    }

    /**
     * Shares the reply type UserInvoiceViewBean with getNewInvoiceView; money is sent as text.
     */
    public void getNewInvoiceAdd(Observer<UserInvoiceViewBean> observer, int userId, String money, String mobile, String address, String name) {
        toSubscribe(parkingService.getNewInvoiceAdd(userId, money, mobile, address, name), observer);
    }

    /**
     * Sends an int userId; the reply is UserInvoiceRecordBean.
     */
    public void getNewInvoiceRecord(Observer<UserInvoiceRecordBean> observer, int userId) {
        toSubscribe(parkingService.getNewInvoiceRecord(userId), observer);
    }

    public void getNewInvoiceView(Observer<UserInvoiceViewBean> observer, int userId) {
        toSubscribe(parkingService.getNewInvoiceView(userId), observer);
    }

    /**
     * Takes only userId and no coordinates, unlike getMainInfo.
     */
    public void getNewMainInfo(Observer<MainInfoBean> observer, String userId) {
        toSubscribe(parkingService.getNewMainInfo(userId), observer);
    }

    /**
     * Sends a String userId; the reply is UserMsgBean.
     */
    public void getNewMsg(Observer<UserMsgBean> observer, String userId) {
        toSubscribe(parkingService.getNewMsg(userId), observer);
    }

    public void getNewMyCarportList(Observer<MyCarportListBean> observer, String userId) {
        toSubscribe(parkingService.getNewMyCarportList(userId), observer);
    }

    /**
     * Reorders its arguments: the service gets lat, lon, userId, parkId, while callers pass parkId
     * first and the observer last.
     */
    public void getNewParkInfo(String parkId, String userId, double lat, double lon, Observer<ParkDetLongBean> observer) {
        toSubscribe(parkingService.getNewParkInfo(lat, lon, userId, parkId), observer);
    }

    /**
     * parkId is an int but carSpaceId a String; both are sent as given.
     */
    public void getNewParkRules(Observer<ParkRulesBean> observer, int parkId, String carSpaceId) {
        toSubscribe(parkingService.getNewParkRules(parkId, carSpaceId), observer);
    }

    /**
     * Sends bizCode, code and userId in that order; the reply is DownLockNewBean.
     */
    public void getNewScanCodeInfo(Observer<DownLockNewBean> observer, String bizCode, String code, String userId) {
        toSubscribe(parkingService.getNewScanCodeInfo(bizCode, code, userId), observer);
    }

    /**
     * Sends an int userId; the reply is UserCarInfoListBean.
     */
    public void getNewUserCarInfoList(Observer<UserCarInfoListBean> observer, int userId) {
        toSubscribe(parkingService.getNewUserCarInfoList(userId), observer);
    }

    /**
     * Calls the service's newUserGetCard; the observer comes last.
     */
    public void getNewUsrCard(String userId, String couponNumber, Observer<NewUserCardGetBean> observer) {
        toSubscribe(parkingService.newUserGetCard(userId, couponNumber), observer);
    }

    /**
     * isApp is an Integer, so null reaches the service unchanged, unlike the int isApp of
     * addNewMyCar.
     */
    public void getNewWallatInfo(Observer<WalletInfoBean> observer, int userId, Integer isApp) {
        toSubscribe(parkingService.getNewWallatInfo(userId, isApp), observer);
    }

    /**
     * meter is a String here, not an int as in getCarportBookMarketList, so the caller formats it.
     */
    public void getNowLongLimitList(Observer<CarpontLimitBean> observer, float latitude, float longitude, String meter) {
        toSubscribe(parkingService.getNowLongLimitList(latitude, longitude, meter), observer);
    }

    /**
     * Uses the same reordering and LONG_RENT_PAGE_SIZE as getLongRentCarportMarketList, but calls
     * a different service method.
     */
    public void getNowLongRentCarportMarketList(Observer<LongRentMarketListBean> observer, String sort, int page, float latitude, float longitude) {
        toSubscribe(parkingService.getNowLongRentCarportMarketList(page, LONG_RENT_PAGE_SIZE, sort, latitude, longitude), observer);
    }

    /**
     * Sends float coordinates, latitude first, and a String meter; the reply is LongRentBean.
     */
    public void getNowLongRentList(Observer<LongRentBean> observer, float latitude, float longitude, String meter) {
        toSubscribe(parkingService.getNowLongRentList(latitude, longitude, meter), observer);
    }

    /**
     * Sends a String id; the reply is OrderDetBean.
     */
    public void getOrderDet(String id, Observer<OrderDetBean> observer) {
        toSubscribe(parkingService.getOrderDet(id), observer);
    }

    /**
     * Looks up by phone; the reply is UserOrderListBean.
     */
    public void getOrderList(Observer<UserOrderListBean> observer, String phone) {
        toSubscribe(parkingService.getOrderList(phone), observer);
    }

    public void getOrderNum(Observer<EasyBean> observer, int openStatus, String slaveId, int userId) {
        toSubscribe(parkingService.getOrderNum(openStatus, slaveId), observer);
    }

    /**
     * page and pageSize both come from the caller; no class constant is applied.
     */
    public void getOtherOrderList(Observer<OtherOrderBean> observer, int userId, int page, int pageSize) {
        toSubscribe(parkingService.getOtherOrderList(userId, page, pageSize), observer);
    }

    /**
     * Sends shareCarSpaceId, with the observer last.
     */
    public void getParkAuitDet(String shareCarSpaceId, Observer<ParkAuitDetBean> observer) {
        toSubscribe(parkingService.getParkAuitDet(shareCarSpaceId), observer);
    }

    /**
     * Passes the caller's map straight to the service; HttpUtil adds no entries.
     */
    public void getParkAuitList(Map<String, String> data, Observer<ParkAuitBean> observer) {
        toSubscribe(parkingService.getParkAuitList(data), observer);
    }

    /**
     * Sends double coordinates plus an int meter and sortFlag from the caller.
     */
    public void getParkListData(Observer<ParkListBean> observer, double latitude, double longitude, int meter, int sortFlag) {
        toSubscribe(parkingService.getParkListData(latitude, longitude, meter, sortFlag), observer);
    }

    /**
     * Sends float coordinates, lat first, and an int meter; the reply is ParkIntimeBean.
     */
    public void getParkListList(Observer<ParkIntimeBean> observer, float lat, float lon, int meter) {
        toSubscribe(parkingService.getParkListList(lat, lon, meter), observer);
    }

    /**
     * page and pageSize come from the caller, as in getOtherOrderList.
     */
    public void getParkOrderListData(Observer<ParkRecordBean> observer, int userId, int page, int pageSize) {
        toSubscribe(parkingService.getParkOrderListData(userId, page, pageSize), observer);
    }

    /**
     * Calls getParkingOrderAlipay with orderNo and paymentId.
     */
    public void getParkingOrderAlipayInfo(Observer<ParkingOrderAlipayBean> observer, String orderNo, String paymentId) {
        toSubscribe(parkingService.getParkingOrderAlipay(orderNo, paymentId), observer);
    }

    /**
     * Calls getParkingOrder with mobile only.
     */
    public void getParkingOrderInfo(Observer<ParkingOrderBean> observer, String mobile) {
        toSubscribe(parkingService.getParkingOrder(mobile), observer);
    }

    /**
     * Sends payType, mobile and orderNo in order; the reply is WeChatPayBean.
     */
    public void getParkingOrderWeChat(Observer<WeChatPayBean> observer, String payType, String mobile, String orderNo) {
        toSubscribe(parkingService.getParkingOrderWeChat(payType, mobile, orderNo), observer);
    }

    /**
     * Sends type and bizCode in order; getParkingRecordDetailFk takes the same two but uses
     * another service method and reply type.
     */
    public void getParkingRecordDetail(Observer<ParkingRecordDetailsBean> observer, String type, String bizCode) {
        toSubscribe(parkingService.getParkingRecordDetail(type, bizCode), observer);
    }

    public void getParkingRecordDetailFk(Observer<ParkingRecordDetailsBeanFk> observer, String type, String bizCode) {
        toSubscribe(parkingService.getParkingRecordDetailFk(type, bizCode), observer);
    }

    /**
     * Sends a String id; the reply is PublishDetBean.
     */
    public void getPublishDet(String id, Observer<PublishDetBean> observer) {
        toSubscribe(parkingService.getPublishDet(id), observer);
    }

    /**
     * Sends keyWord as given; the reply is SelectParkListBean.
     */
    public void getPublishParkList(Observer<SelectParkListBean> observer, String keyWord) {
        toSubscribe(parkingService.getPublishParkList(keyWord), observer);
    }

    /**
     * Looks up by mobile; the reply is UserRentReleaseListBean.
     */
    public void getRentReleaseList(Observer<UserRentReleaseListBean> observer, String mobile) {
        toSubscribe(parkingService.getRentReleaseList(mobile), observer);
    }

    /**
     * Calls getRequireCarportRentDetailBean with the int id.
     */
    public void getRequireCarportRentDetail(Observer<RequireCarportRentDetailBean> observer, int id) {
        toSubscribe(parkingService.getRequireCarportRentDetailBean(id), observer);
    }

    /**
     * Inserts PAGE_SIZE after page, followed by sort, order and the float coordinates.
     */
    public void getRequireCarportRentList(Observer<RequireCarportRentListBean> observer, int page, String sort, String order, float latitude, float longitude) {
        toSubscribe(parkingService.getRequireCarportRentList(page, PAGE_SIZE, sort, order, latitude, longitude), observer);
    }

    /**
     * Calls the service method getReservitionDet with the String id; the reply is
     * ReservationDetBean.
     */
    public void getReservationDet(Observer<ReservationDetBean> observer, String id) {
        toSubscribe(parkingService.getReservitionDet(id), observer);
    }

    /**
     * Sends an int userId; the reply is TransactionDetails.
     */
    public void getTransactionDetails(Observer<TransactionDetails> observer, int userId) {
        toSubscribe(parkingService.getTransactionDetails(userId), observer);
    }

    /**
     * Sends an int userId; the reply is UpLockTimeBean.
     */
    public void getUpLockTime(Observer<UpLockTimeBean> observer, int userId) {
        toSubscribe(parkingService.getUpLockTime(userId), observer);
    }

    /**
     * Puts page first, adds PAGE_SIZE, and moves phone last.
     */
    public void getUserBillList(Observer<UserBillListBean> observer, String phone, int page) {
        toSubscribe(parkingService.getUserBillList(page, PAGE_SIZE, phone), observer);
    }

    /**
     * rechargeAmount is an int, sent unchanged with mobile.
     */
    public void getUserChargeAlipaySign(Observer<UserChargeAlipayBean> observer, String mobile, int rechargeAmount) {
        toSubscribe(parkingService.getUserChargeAlipaySign(mobile, rechargeAmount), observer);
    }

    /**
     * Uses the same page, PAGE_SIZE, phone reordering as getUserBillList.
     */
    public void getUserFavoritePark(Observer<UserFavoriteParkBean> observer, String phone, int page) {
        toSubscribe(parkingService.getUserFavoritePark(page, PAGE_SIZE, phone), observer);
    }

    public void getUserIncomeList(Observer<UserIncomeListBean> observer, String phone) {
        toSubscribe(parkingService.getUserIncomeList(phone), observer);
    }

    public void getUserNewShareReleaseList(Observer<UserShareNewReleaseListBean> observer, String mobile) {
        toSubscribe(parkingService.getUserNewShareReleaseList(mobile), observer);
    }

    /**
     * Uses the same page, PAGE_SIZE, phone reordering as getUserBillList.
     */
    public void getUserPayRecord(Observer<UserPayRecordBean> observer, String phone, int page) {
        toSubscribe(parkingService.getUserPayRecord(page, PAGE_SIZE, phone), observer);
    }

    /**
     * Always sends page 1 with PAGE_SIZE, so a caller cannot ask for any other page through this
     * method.
     */
    public void getUserPointList(Observer<UserPointListBean> observer, String phone) {
        toSubscribe(parkingService.getUserPointList(1, PAGE_SIZE, phone), observer);
    }

    public void getUserShareReleaseList(Observer<UserShareReleaseListBean> observer, String mobile) {
        toSubscribe(parkingService.getUserShareReleaseList(mobile), observer);
    }

    /**
     * Sends a String id; the reply is WaitPayDetBean.
     */
    public void getWaitPayDet(Observer<WaitPayDetBean> observer, String id) {
        toSubscribe(parkingService.getWaitPayDet(id), observer);
    }

    /**
     * Adds PAY_TYPE_WECHAT, so only the order number comes from the caller.
     */
    public void getWeChatSign(Observer<WeChatSignBean> observer, String orderNo) {
        toSubscribe(parkingService.getWeChatSign(orderNo, PAY_TYPE_WECHAT), observer);
    }

    /**
     * payScene comes before payWay, matching getAliPayInfo; the reply is WeChatSignBean.
     */
    public void getWechatPayInfo(Observer<WeChatSignBean> observer, String orderNo, String payType, String payScene, String payWay) {
        toSubscribe(parkingService.getWechatPayInfo(orderNo, payType, payScene, payWay), observer);
    }

    /**
     * Sends a String userId, with the observer last; the reply is WithDrawProgessBean.
     */
    public void getWithDrawProgess(String userId, Observer<WithDrawProgessBean> observer) {
        toSubscribe(parkingService.getWithDrawProgess(userId), observer);
    }

    /**
     * Sends a caller-built body; the reply type NewEasyBean is shared with publishPark.
     */
    public void go2WithDraw(RequestBody info, Observer<NewEasyBean> observer) {
        toSubscribe(parkingService.go2WithDraw(info), observer);
    }

    /**
     * Calls the service's getOrder with userId; the reply is OrderingBean.
     */
    public void hasOrder(Observer<OrderingBean> observer, int userId) {
        toSubscribe(parkingService.getOrder(userId), observer);
    }

    /**
     * Adds MONITOR_SOURCE and MONITOR_PARK_ID after api, so every monitor call sends the same two
     * values.
     */
    public void monitor(Observer<FeedbackBean> observer, String api) {
        toSubscribe(parkingService.monitor(api, MONITOR_SOURCE, MONITOR_PARK_ID), observer);
    }

    /**
     * Unbinds by String userId and int carSpaceId, whereas unbindNetCarport uses mobile and gets a
     * ResultBean.
     */
    public void myUnbindNetCarport(Observer<ParkingResultBean> observer, String userId, int carSpaceId) {
        toSubscribe(parkingService.myUnbindNetCarport(userId, carSpaceId), observer);
    }

    /**
     * Takes no arguments; the reply is NewUserCardBean.
     */
    public void newUserCard(Observer<NewUserCardBean> observer) {
        toSubscribe(parkingService.newUserCard(), observer);
    }

    /**
     * Sends the same single userId as cancleUpLock but calls a different service method.
     */
    public void nowUpLock(Observer<NowUpLockBean> observer, int userId) {
        toSubscribe(parkingService.nowUpLock(userId), observer);
    }

    /**
     * Swaps the first two values: the service gets slaveId, then mobile, then status.
     */
    public void operateNetCarport(Observer<ParkingResultBean> observer, String mobile, String slaveId, int status) {
        toSubscribe(parkingService.operateNetCarport(slaveId, mobile, status), observer);
    }

    public void publishPark(RequestBody info, Observer<NewEasyBean> observer) {
        toSubscribe(parkingService.publishPark(info), observer);
    }

    /**
     * Sends a caller-built body; the reply is MemberCardBean.
     */
    public void purchaseMemberShipCard(Observer<MemberCardBean> observer, RequestBody info) {
        toSubscribe(parkingService.purchaseMemberShipCard(info), observer);
    }

    /**
     * Sends lockId, then bindId; the reply is LockType.
     */
    public void queryLockType(Observer<LockType> observer, String lockId, String bindId) {
        toSubscribe(parkingService.queryLockType(lockId, bindId), observer);
    }

    /**
     * Sends a String userId, with the observer last; the reply is EasyEntity.
     */
    public void readAll(String userId, Observer<EasyEntity> observer) {
        toSubscribe(parkingService.readAll(userId), observer);
    }

    /**
     * Sends a caller-built body and gets an EasyBean, while sendSmsMsg parses its reply as
     * SendMsgBean.
     */
    public void sendNewSmsMsg(Observer<EasyBean> observer, RequestBody info) {
        toSubscribe(parkingService.sendNewSmsMsg(info), observer);
    }

    public void sendSmsMsg(Observer<SendMsgBean> observer, RequestBody body) {
        toSubscribe(parkingService.sendSmsMsg(body), observer);
    }

    /**
     * Sends a caller-built body; the reply type CheckCarportUploadBean is shared with
     * checkShareCarportInfo and shareNewCancelPublish.
     */
    public void shareMyCarport(Observer<CheckCarportUploadBean> observer, RequestBody info) {
        toSubscribe(parkingService.shareMyCarport(info), observer);
    }

    /**
     * Both ids are Integers, so either may be null when it reaches the service.
     */
    public void shareNewCancelPublish(Observer<CheckCarportUploadBean> observer, Integer userId, Integer spaceId) {
        toSubscribe(parkingService.shareNewCancelPublish(userId, spaceId), observer);
    }

    /**
     * Sends five values in order, mixing the String userId with the int parkId and
     * carspaceAscription.
     */
    public void submitCarportRegisterInfo(Observer<ResultBea> observer, String userId, int parkId, String carspaceName, String carspaceMobile, int carspaceAscription) {
        toSubscribe(parkingService.submitCarportRegisterInfo(userId, parkId, carspaceName, carspaceMobile, carspaceAscription), observer);
    }

    /**
     * Sends eight strings in the order given; a swapped pair still compiles, so callers must keep
     * this order.
     */
    public void submitFeedback(Observer<FeedbackBean> observer, String mobile, String parkId, String thsBizCode, String carSpaceId, String feedbackType, String feedbackRemark, String phone, String photoUrl) {
        toSubscribe(parkingService.submitFeedback(mobile, parkId, thsBizCode, carSpaceId, feedbackType, feedbackRemark, phone, photoUrl), observer);
    }

    /**
     * Sends the int type, then mobile and content; the reply is SetUserBean.
     */
    public void submitNewComplaint(Observer<SetUserBean> observer, int type, String mobile, String content) {
        toSubscribe(parkingService.submitNewComplaint(type, mobile, content), observer);
    }

    /**
     * Passes FEEDBACK_URL as the path together with the caller's body.
     */
    public void submitNewFeedback(Observer<NewCustomerBean> observer, RequestBody body) {
        toSubscribe(parkingService.submitNewFeedback(FEEDBACK_URL, body), observer);
    }

    /**
     * Sends seven values in order, with cityName before userId.
     */
    public void submitNoneCarportRegisterInfo(Observer<ResultBea> observer, String cityName, String userId, int carspaceAscription, String parkName, String parkAddress, String parkTel, String owerName) {
        toSubscribe(parkingService.submitNoneCarportRegisterInfo(cityName, userId, carspaceAscription, parkName, parkAddress, parkTel, owerName), observer);
    }

    /**
     * Sends slaveId only; the reply is UnbindBluetoothCarportBean.
     */
    public void unbindBluetoothCarport(Observer<UnbindBluetoothCarportBean> observer, String slaveId) {
        toSubscribe(parkingService.unbindBluetoothCarport(slaveId), observer);
    }

    public void unbindNetCarport(Observer<ResultBean> observer, String mobile, int carSpaceId) {
        toSubscribe(parkingService.unbindNetCarport(mobile, carSpaceId), observer);
    }

    /**
     * carUserId and blu are Integers that may be null; carRecordId is an int.
     */
    public void upLock(Observer<LeaveUpCarlockBean> observer, Integer carUserId, Integer blu, int carRecordId) {
        toSubscribe(parkingService.upLock(carUserId, blu, carRecordId), observer);
    }

    /**
     * parkId and spaceName pick the space; carUserId and blu are Integers passed unchanged.
     */
    public void upLockPerson(Observer<LeaveUpCarlockBean> observer, int parkId, String spaceName, Integer carUserId, Integer blu) {
        toSubscribe(parkingService.upLockPerson(parkId, spaceName, carUserId, blu), observer);
    }

    /**
     * Sends three strings in order; the reply is ResultBean.
     */
    public void updateLockNickName(Observer<ResultBean> observer, String userId, String slaveId, String nickName) {
        toSubscribe(parkingService.updateLockNickName(userId, slaveId, nickName), observer);
    }

    /**
     * Uses upLoadImg with CHECK_IMG_URL; uploadUserIcon calls the same method with another path.
     */
    public void uploadCheckImg(Observer<UserIconUpdateBean> observer, MultipartBody body) {
        toSubscribe(parkingService.upLoadImg(CHECK_IMG_URL, body), observer);
    }

    /**
     * Passes the caller's list of parts to upLoadFeedbackImg; no path is added here.
     */
    public void uploadFeedbackUpload(Observer<FeedbackBean> observer, List<MultipartBody.Part> parts) {
        toSubscribe(parkingService.upLoadFeedbackImg(parts), observer);
    }

    /**
     * Uses upLoadImg with USER_ICON_URL; the reply is UserIconUpdateBean, the same as for
     * uploadCheckImg.
     */
    public void uploadUserIcon(Observer<UserIconUpdateBean> observer, MultipartBody body) {
        toSubscribe(parkingService.upLoadImg(USER_ICON_URL, body), observer);
    }

    /**
     * Sends a caller-built body; the reply is UserInfoUploadResultBean.
     */
    public void uploadUserInfo(Observer<UserInfoUploadResultBean> observer, RequestBody body) {
        toSubscribe(parkingService.uploadUserInfo(body), observer);
    }

    /**
     * Calls wecChatPay with the same argument order as aliPay, payWay before payScene;
     * couponDetailId may be null.
     */
    public void weCatPay(Observer<WeChatPayOrderBean> observer, String orderNo, String payType, String payWay, String payScene, Integer couponDetailId) {
        toSubscribe(parkingService.wecChatPay(orderNo, payType, payWay, payScene, couponDetailId), observer);
    }

    /**
     * Calls weiChatPay with the caller's body, with the observer last.
     */
    public void weichatPayGate(RequestBody info, Observer<WeChatPayOrderBean> observer) {
        toSubscribe(parkingService.weiChatPay(info), observer);
    }
}
