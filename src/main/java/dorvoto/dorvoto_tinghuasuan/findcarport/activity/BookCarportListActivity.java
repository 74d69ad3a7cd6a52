/*
 * Shows the bookable private parking spaces of one park, fetched from the server, and books the
 * space the user taps, either free for 30 minutes or paid for 120 minutes. onResume reloads the
 * list through loadNewData, which fills the park header and the adapter; a tap on an item goes
 * through onItemClick, which builds the options shown by showPickerView. A free choice calls
 * bookCarport once, while a paid choice books first, then requests signed payment info and hands
 * it to PayUtil. Failed bookings from either path go to setDeposit, which picks a follow-up dialog
 * or a deposit request.
 */
package dorvoto.dorvoto_tinghuasuan.findcarport.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.tbruyelle.rxpermissions.RxPermissions;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.WeChatSignBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.BookCarportSuccessActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.CanceBookActivity;
import dorvoto.dorvoto_tinghuasuan.findcarport.adapter.BookCarportListAdapter;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.CarportBookBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.ParkDetLongBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.PersonCarportBookBean;
import dorvoto.dorvoto_tinghuasuan.findcarport.entity.PersonalCarportBookBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.order.entity.AliPayOrderBean;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserParkingRecordActivity;
import dorvoto.dorvoto_tinghuasuan.util.PayUtil;
import dorvoto.dorvoto_tinghuasuan.util.PublicRequestInterface;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import rx.Observer;
import rx.functions.Action1;

/**
 * 预定车位列表
 */

public class BookCarportListActivity extends BaseActivity implements View.OnClickListener, BookCarportListAdapter.OnItemClickListener {
    private SwipeRefreshLayout srlShow;
    private RelativeLayout rlTop;
    private RecyclerView rvShow;
    private LinearLayout llNoParking;
    private BookCarportListAdapter adapter;
    private LinearLayoutManager manager;
    private TextView parkName;
    private TextView parkAddress;
    private TextView distance;
    /**
     * Last successful booking response on the paid path; the pay-info requests read its order
     * number, so it must be set before they run.
     */
    private CarportBookBean carportBook;
    /**
     * Loading dialog shared by the paid path; created in payMoneyBookCarport and dismissed by the
     * booking, pay-info and Alipay callbacks.
     */
    private MyDialog loadingDialog;
    private PersonCarportBookBean.DataBean.PersonalParkBean.ReservationSpaceBean reservationSpa;

    /**
     * Park from the latest successful list load; the navigation button does nothing while it is
     * still null.
     */
    private  PersonCarportBookBean.DataBean.PersonalParkBean personalParkBean;

    private int parkId;
    private PersonalCarportBookBean personalCarportBoo;
    /**
     * Coordinates sent with each list request; they come from the launching intent and stay 0 when
     * it has no "lat" or "lon" extras.
     */
    private double mLat = 0, mLon = 0;
    public static final String ID = "ID";
    private CarportBookBean.DataBean dataBean = new CarportBookBean.DataBean();
    /**
     * Picker labels for the tapped space: index 0 is always the free option, and index 1 exists
     * only when a paid option was added.
     */
    private List<String> optionTime = new ArrayList<>();
    /**
     * Static handle to the current instance; set in onCreate and cleared in onDestroy.
     */
    public static Activity mActivity;
    private ParkDetLongBean.DataBean parkData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_carport_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.title_activity_book_carport_list));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BookCarportListActivity.this.finish();
            }
        });
        mActivity = this;
        // Park whose spaces are listed and booked; 0 when the intent has no "parkId".
        parkId = getIntent().getIntExtra("parkId", 0);
        if (getIntent().hasExtra("data")) {
            parkData = (ParkDetLongBean.DataBean) getIntent().getSerializableExtra("data");
        }
        // Passes the same park id to CanceBookActivity through its static setter.
        CanceBookActivity.setParkId(parkId);

        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // Pull-to-refresh starts off and is switched on only by the scroll listener once the list
        // scrolls with its first item visible.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The options are rebuilt on every item tap, so clearing them here only drops
                // labels from the last tap.
                if (optionTime.size() > 0) {
                    optionTime.clear();
                }
                loadNewData();
            }
        });
        rlTop = (RelativeLayout) findViewById(R.id.rel_top);
        llNoParking = (LinearLayout) findViewById(R.id.ll_no_parking);
        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        manager = new LinearLayoutManager(BookCarportListActivity.this);
        adapter = new BookCarportListAdapter(BookCarportListActivity.this);
        rvShow.setLayoutManager(manager);
        rvShow.setAdapter(adapter);
        setScrollListener();
        parkName = (TextView) findViewById(R.id.park_name);
        parkAddress = (TextView) findViewById(R.id.park_address);
        distance = (TextView) findViewById(R.id.distance);
        findViewById(R.id.nav).setOnClickListener(this);
        initData();

    }

    /**
     * Runs inside onCreate, so the coordinates are set before the first onResume sends them with
     * the list request.
     */
    private void initData() {
        mLat = getIntent().getDoubleExtra("lat", 0.0);
        mLon = getIntent().getDoubleExtra("lon", 0.0);
    }

    /**
     * Fills the header and keeps the park for the navigation button; the distance is shown as the
     * server's value followed by "km".
     */
    private void setParkInfo(PersonCarportBookBean.DataBean.PersonalParkBean data) {
        parkName.setText(data.getName());
        parkAddress.setText(data.getAddress());
        distance.setText(String.valueOf(data.getDistance()) + "km");
        personalParkBean = data;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume also refreshes the list after returning from login, navigation
        // or payment screens.
        loadNewData();
    }

    private void loadNewData() {
        srlShow.setRefreshing(true);
        // Arguments after the observer: the stored user id as a string ("0" when none is stored),
        // the park id, then the coordinates.
        HttpUtil.getInstance().getNewCarportBookPersonalDetailList(
                new Observer<PersonCarportBookBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        srlShow.setRefreshing(false);

                        Toast.makeText(BookCarportListActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(PersonCarportBookBean personCarportBook) {
                        srlShow.setRefreshing(false);

                        // Only completeCode 1 is used as data; any other code shows the server's
                        // reason message and leaves the views as they were.
                        if (personCarportBook.getCompleteCode() == 1) {
                            setParkInfo(personCarportBook.getData().getPersonalPark());
                            // An empty space list shows the no-parking view and hides the list,
                            // without touching the adapter.
                            if (personCarportBook.getData().getPersonalPark().getReservationSpace().size() > 0) {
                                llNoParking.setVisibility(View.GONE);
                                rvShow.setVisibility(View.VISIBLE);
                                adapter.setData(personCarportBook.getData().getPersonalPark().getReservationSpace(),personCarportBook.getData());
                                rlTop.setVisibility(View.VISIBLE);
                                adapter.setData(personCarportBook.getData().getPersonalPark().getReservationSpace(),personCarportBook.getData());
                                adapter.setData(personCarportBook.getData().getPersonalPark().getReservationSpace(),personCarportBook.getData());
                                // The footer row is enabled on each non-empty load before the
                                // adapter is told to redraw.
                                adapter.setHasFootView(true);
                                adapter.notifyDataSetChanged();
                                adapter.setOnItemClickListener(BookCarportListActivity.this);
                            } else {
                                llNoParking.setVisibility(View.VISIBLE);
                                rvShow.setVisibility(View.GONE);
                            }
                        } else {
                          Toast.makeText(BookCarportListActivity.this, personCarportBook.getReasonMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, ShareUtil.getInt(ShareUtil.USERID, 0, BookCarportListActivity.this) + "", String.valueOf(parkId), mLat, mLon);

    }

    private void setScrollListener() {
        rvShow.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Refresh is allowed only while the first row is visible, so a pull gesture
                // mid-list scrolls instead of reloading.
                if (manager.findFirstVisibleItemPosition() == 0) {
                    srlShow.setEnabled(true);
                } else {
                    srlShow.setEnabled(false);
                }
            }

        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nav:
                // Both location permissions are requested; the callback gets one Boolean that is
                // true only when every requested permission is granted.
                new RxPermissions(BookCarportListActivity.this).request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        // Navigation starts only with permission and after a park has been loaded,
                        // using that park's latitude and longitude.
                        if (aBoolean && personalParkBean != null) {
                            Intent intent = new Intent(BookCarportListActivity.this, BasicNaviActivity.class);
                            intent.putExtra("lat", personalParkBean.getLatitude());
                            intent.putExtra("lon", personalParkBean.getLongitude());
                            startActivity(intent);
                        }
                    } });
                break;
        }

    }

    @Override
    public void onItemClick(final PersonCarportBookBean.DataBean.PersonalParkBean.ReservationSpaceBean data, final int position) {
        // An empty stored mobile number counts as logged out, so the user is sent to login and no
        // options are built.
        if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", BookCarportListActivity.this))) {
            startActivity(new Intent(BookCarportListActivity.this, UserLoginActivity.class));
        } else {

            this.reservationSpa = data ;

            if (optionTime.size() > 0) {
                optionTime.clear();
            }

            // The free 30-minute option is always added first, and the picker callback matches
            // this exact string to choose the free path.
            optionTime.add("30分钟免费");

            Calendar calendar2 = Calendar.getInstance();
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            try {
                // If the end time fails to parse, the calendar keeps the current time, so the gap
                // below is about zero and only the free option is offered.
                calendar2.setTime(sdf2.parse(data.getEndTime()));

            } catch (ParseException e) {
                e.printStackTrace();
            }
            long time2 = calendar2.getTimeInMillis();


            // The paid option needs more than two hours (7,200,000 ms) before the space's end
            // time; an end time 3 hours away adds it, one 90 minutes away does not.
            if (time2 - System.currentTimeMillis() > 2 * 60 * 60 * 1000) {
                // The price in the paid label is read from the second entry of the space's
                // reservations list.
                optionTime.add("收费预约" + data.getReservations().get(1).getPrice() + "元/120分钟");
            }
                Log.i("time2", time2 + "");
                Log.i("time2 - System.currentTimeMillis()", (time2 - System.currentTimeMillis()) + "");


            // Opens the picker with the options just built for this space.
            showPickerView(reservationSpa);


        }
    }


    /**
     * 选择预约时间对话框
     *
     * @param data
     */
    public void showPickerView(final PersonCarportBookBean.DataBean.PersonalParkBean.ReservationSpaceBean data) {
        OptionsPickerView pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // With one or two options every index passes this check; the label, not the index,
                // then decides the path, so picking index 1 of a two-item list books paid.
                if (options1 == 0 || options1 == optionTime.size() - 1) {
                    if (optionTime.get(options1).equals("30分钟免费")) {
                        noPayMoneyBookCarport(data);
                    } else {
                        payMoneyBookCarport(data);
                    }

                }
            }
        })
                .setTitleText("选择预约时间")
                .setCancelColor(getResources().getColor(R.color.text_gray_home))
                .setSubmitColor(getResources().getColor(R.color.colorPrimary))
                .build();
        pvOptions.setPicker(optionTime);//一级选择器
        pvOptions.show();
    }

    /**
     * 收费车位预约
     */
    private void payMoneyBookCarport(final PersonCarportBookBean.DataBean.PersonalParkBean.ReservationSpaceBean data) {
        // Stored in the field rather than a local because the payment callbacks created below
        // dismiss it later.
        loadingDialog = new MyDialog.Builder(BookCarportListActivity.this).createLoadingDialog();

        new MyDialog.Builder(BookCarportListActivity.this).createPayDialog(new MyDialog.PayDialogListener() { //支付方式的对话框
            @Override
            public void chooseAlipay() {  //支付宝支付
                // Paid booking: the duration argument is 120, matching the 120-minute label, and
                // the last argument is an empty string.
                HttpUtil.getInstance().bookCarport(
                        new Observer<CarportBookBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                loadingDialog.dismiss();
                                Toast.makeText(BookCarportListActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onNext(CarportBookBean carportBook) {
                                if (carportBook.getCompleteCode() == 1) {
                                    // Saved before loadAliPayInfoData, which reads the order
                                    // number from this field; the reserve flag is passed on to
                                    // choose the success screen extras.
                                    BookCarportListActivity.this.carportBook = carportBook;
                                    loadAliPayInfoData(carportBook.getData().getReserveFlag());
                                } else {
                                    // A rejected booking is routed to setDeposit to decide which
                                    // follow-up the user sees.
                                    setDeposit(carportBook);
                                }
                            }
                        }, parkId, ShareUtil.getInt(ShareUtil.USERID, 0, BookCarportListActivity.this), 120, data.getId(), "");
            }

            @Override
            public void chooseWechatPay() {  //微信支付
                HttpUtil.getInstance().bookCarport(
                        new Observer<CarportBookBean>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                loadingDialog.dismiss();
                                Toast.makeText(BookCarportListActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onNext(CarportBookBean carportBook) {
                                if (carportBook.getCompleteCode() == 1) {
                                    BookCarportListActivity.this.carportBook = carportBook;
                                    loadWeChatPayInfoData();
                                } else {
                                    setDeposit(carportBook);
                                }
                            }
                        }, parkId, ShareUtil.getInt(ShareUtil.USERID, 0, BookCarportListActivity.this), 120, data.getId(), "");
            }

            @Override
            public void chooseDorvotoPay() { //平台币支付
                // The platform-coin choice sends no request and only shows a toast.
                Toast.makeText(BookCarportListActivity.this, "待开通", Toast.LENGTH_SHORT).show();
            }
        }).show();
    }

    /**
     * Second step of the Alipay path: requests signed pay info for the booked order number; type
     * is the booking's reserve flag and is used after payment.
     */
    private void loadAliPayInfoData(final int type) {
        HttpUtil.getInstance().getAliPayInfo(new Observer<AliPayOrderBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(BookCarportListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(AliPayOrderBean aliPayOrderBean) {
                // On success the loading dialog is closed before the Alipay sheet opens; other
                // codes show the server's reason.
                if (aliPayOrderBean.getCompleteCode() == 1) {
                    loadingDialog.dismiss();
                    aliPay(aliPayOrderBean, type);
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(BookCarportListActivity.this, aliPayOrderBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, carportBook.getData().getOrderNo(), "1", "22", "1");//购买车位信息
    }
    /**
     * Second step of the WeChat path, the same as the Alipay request but with its own fixed
     * arguments and no reserve flag.
     */
    private void loadWeChatPayInfoData() {
        HttpUtil.getInstance().getWechatPayInfo(new Observer<WeChatSignBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(BookCarportListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                loadingDialog.dismiss();
            }

            @Override
            public void onNext(WeChatSignBean weChatSignBean) {

                if (weChatSignBean.getCompleteCode() == 1) {

                    loadingDialog.dismiss();
                    // Stores the booking through ShareUtil before PayUtil.weChatPay starts the
                    // payment with the signed info.
                    ShareUtil.setCarportBookBean(carportBook);  //检测订单信息
                    PayUtil.weChatPay(weChatSignBean.getData().getPayInfo(), getApplicationContext(), ShareUtil.WE_CHAT_PAY_BACK_DETAIL);
                } else {
                    loadingDialog.dismiss();
                    Toast.makeText(BookCarportListActivity.this ,weChatSignBean.getReasonMessage(),Toast.LENGTH_SHORT).show();
                }
            }
        }, carportBook.getData().getOrderNo(), "2", "21", "1");
    }

    /**
     * Last Alipay step; every result callback dismisses the shared loading dialog.
     */
    private void aliPay(AliPayOrderBean info, final int type) {
        PayUtil.getInstance().aliPay(info.getData().getPayInfo(), this, new PayUtil.AliPayListener() {
            @Override
            public void onPaySuccess(String resultInfo, String resultStatus) {
                loadingDialog.dismiss();
                // Only status "9000" opens the success screen and closes this list; any other
                // status in this callback shows the returned result text.
                if (resultStatus.equals("9000")) {
                    Toast.makeText(BookCarportListActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(BookCarportListActivity.this, BookCarportSuccessActivity.class);
                    // A reserve flag of 0 adds the "black" extra to the success screen, the same
                    // rule as on the free path.
                    if (type == 0) {
                        intent.putExtra("black", "black");
                    }
                startActivity(intent);
                    BookCarportListActivity.this.finish();
                } else {
                    ToastUtil.showShort(getApplicationContext(), resultInfo);
                }
            }

            @Override
            public void onPayFailure(String resultInfo, String resultStatus) {
                loadingDialog.dismiss();
                Toast.makeText(BookCarportListActivity.this, R.string.pay_failure, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPayWaiting(String resultInfo, String resultStatus) {
                loadingDialog.dismiss();
                Toast.makeText(BookCarportListActivity.this, R.string.pay_wait, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 免费车位预约
     */
    private void noPayMoneyBookCarport(final PersonCarportBookBean.DataBean.PersonalParkBean.ReservationSpaceBean data) {
        // The free path uses its own local loading dialog, which hides the field, so the paid
        // path's dialog is untouched.
        final MyDialog loadingDialog = new MyDialog.Builder(BookCarportListActivity.this).createLoadingDialog();

        HttpUtil.getInstance().bookCarport(
                new Observer<CarportBookBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        Toast.makeText(BookCarportListActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CarportBookBean carportBook) {
                        loadingDialog.dismiss();
                        if (carportBook.getCompleteCode() == 1) {
                            Toast.makeText(BookCarportListActivity.this, "预约成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(BookCarportListActivity.this, BookCarportSuccessActivity.class);
                            // Same extras rule as aliPay: reserve flag 0 adds "black" before the
                            // success screen opens and this activity finishes.
                            if (carportBook.getData().getReserveFlag() == 0) {
                                intent.putExtra("black", "black");
                            }
                            startActivity(intent);
                            BookCarportListActivity.this.finish();
                        } else {
                            setDeposit(carportBook);
                        }
                    }
                }, parkId, ShareUtil.getInt(ShareUtil.USERID, 0, BookCarportListActivity.this), 30, data.getId(), "");//免费预约的接口
    }

    /**
     * 预约失败时处理：黑名单、未完成的停车记录或需缴押金
     *
     * @param carportBook
     */
    public void setDeposit(CarportBookBean carportBook) {
        // The null check comes first so later branches can call getData(); a status other than 1
        // or 2 without reason code "6004" leads to no action.
        if (carportBook.getData() == null) {
            Toast.makeText(BookCarportListActivity.this, carportBook.getReasonMessage(), Toast.LENGTH_SHORT).show();
        } else if (carportBook.getReasonCode().equals("6004")) {
            showBlackDialog("");
        } else if (carportBook.getData().getStatus() == 2) {
            setDialog();
        } else if (carportBook.getData().getStatus() == 1) {
            // Status 1 starts a deposit request for the amount the server returned.
            new PublicRequestInterface(BookCarportListActivity.this).depositRequestInterface(carportBook.getData().getMoney());
        }
    }

    /**
     * The "yes" choice only closes the dialog; the "no" choice opens the phone dialer with the
     * fixed number filled in, without placing the call.
     */
    private void showBlackDialog(String message) {
        new MyDialog.Builder(this).createBlack3Dialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
            }

            @Override
            public void chooseNo() {
                Intent intent;
                intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "4000000000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }, message).show();
    }

    public void setDialog() {
        // Shown for status 2: "去看看" opens the parking record screen and "知道了" only closes the
        // dialog.
        new MyDialog.Builder(BookCarportListActivity.this).createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                BookCarportListActivity.this.startActivity(new Intent(BookCarportListActivity.this, UserParkingRecordActivity.class));
            }

            @Override
            public void chooseNo() {

            }
        }, "提示", "您有未完成的停车记录，暂不能预约", "去看看", "知道了")
                .show();
    }

    @Override
    protected void onDestroy() {
        // Clears the static handle only when it still points here, so a newer instance that
        // already replaced it keeps its reference.
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }
}
