/*
 * Shows one long-term rented parking space and lets the user lower its lock to park or raise it
 * after leaving, either through the server or, when the server asks for it, over Bluetooth. The
 * user types a three-character space code into a hidden EditText, which three boxes mirror. On
 * lots that need a plate, the user also picks a plate, and that choice is kept in ShareUtil
 * preferences. Tapping the lock icon runs onControlLock, which calls downLock or upLock depending
 * on the shared action field (1 means lower next, 2 means raise next). Some reason codes in the
 * reply start onBle; a successful Bluetooth write is then reported back through getOrder. The
 * IS_DOWNLOAD and IS_RESET preference flags carry the lock state across screens.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.animation.AnimManager;
import dorvoto.dorvoto_tinghuasuan.base.activity.MainActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.MyCarportListBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.MemberShipCardInfoActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.ParkingOverLeaveActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.UserParkingListActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.EasyBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LeaveUpCarlockBean;
import dorvoto.dorvoto_tinghuasuan.http.DataResultException;
import dorvoto.dorvoto_tinghuasuan.http.EmptyResultExcepteion;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.http.SxExcepteion;
import dorvoto.dorvoto_tinghuasuan.order.activity.PayBookCarportActivity;
import dorvoto.dorvoto_tinghuasuan.order.activity.PaySuccessActivity;
import dorvoto.dorvoto_tinghuasuan.order.entity.DownLockBean;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserCarInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserParkingRecordActivity;
import dorvoto.dorvoto_tinghuasuan.util.FastBleUtil;
import dorvoto.dorvoto_tinghuasuan.util.PublicRequestInterface;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.ChargeRuleLayout;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.util.ArrayList;

import rx.Observer;

/**
 * 长租车位
 */

@SuppressLint("ValidFragment")
public class UserNetLongCarportNewFragmeng extends Fragment implements View.OnClickListener, PublicRequestInterface.downLockListen {
    /**
     * Label that opens the plate picker; disabled while a lock is lowered so the plate cannot
     * change mid-parking.
     */
    private TextView mPlateNumberTv;
    private EditText etInput;
    private AppCompatImageView ivCarportState;
    private MyDialog loadingDialog;
    private ArrayList<TextView> inputList;
    private ChargeRuleLayout crl;
    private LinearLayout llInput;
    private String param;
    /**
     * Loaded from mContext in onCreateView, so onAttach must already have run.
     */
    private Animation alphaAnim;
    /**
     * -1 until onCreateView sets 1 (next tap lowers the lock) or 2 (next tap raises it);
     * successful lock and Bluetooth callbacks flip it.
     */
    private int action = -1;
    /**
     * True until the input row is first tapped, so the first box gets its focused background only
     * once.
     */
    private boolean etInputFlag = true;
    private Context mContext;
    /**
     * Compared with parkCarType in getOrder to choose the screen opened after a
     * Bluetooth-confirmed order.
     */
    private int PARK_CAR_TYPE_1 = 1;
    private int PARK_CAR_TYPE_2 = 2;
    private int PARK_CAR_TYPE_3 = 3;
    /**
     * Device id taken from a server reply that requested Bluetooth; sent with getOrder and passed
     * to the unfinished-order screen.
     */
    private String deviceId;
    private LinearLayout bottom;
    private MyDialog bleDialog;
    private String orderNo;
    private String orderType;
    private Handler handler;
    /**
     * Plate text sent with downLock; filled from the saved default plate or from the picker
     * result.
     */
    private String getCarNumber = "";
    /**
     * Id of the chosen plate; onControlLock treats 0 as no plate chosen.
     */
    private int carUserRelCarNoId;
    /**
     * Mirrors the IS_DOWNLOAD preference; true means a lower was recorded and not yet followed by
     * a raise.
     */
    private boolean isDownLock = false;
    private String temPlateNo = null;
    private int parkCarType = 1;
    private String carCode;
    private String identification;

    /**
     * 0 for a request started by tapping the lock, 1 once a Bluetooth connection has been
     * reported; sent to the server with both lock calls.
     */
    private int bleStatus;

    /**
     * Space record that every view in onCreateView reads, so it must be non-null before the view
     * is built.
     */
    private MyCarportListBean.DataBean data;

    public UserNetLongCarportNewFragmeng() {
    }

    /**
     * Keeps the record in a field instead of arguments, which is why the class carries
     * SuppressLint ValidFragment and why onSaveInstanceState stores it.
     */
    public UserNetLongCarportNewFragmeng(MyCarportListBean.DataBean data) {
        this.data = data;
    }

    /**
     * Creates the fragment with empty arguments and no record; data stays null unless it is
     * restored in onCreate.
     */
    public static UserNetLongCarportNewFragmeng newInstance() {
        UserNetLongCarportNewFragmeng fragment = new UserNetLongCarportNewFragmeng();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created on the main thread, so runnables posted from the Bluetooth write callback run
        // where views may be touched.
        handler = new Handler();
        getArguments();
        // After the system recreates the fragment through the no-argument constructor, the record
        // comes back from the saved state.
        if (data == null && savedInstanceState != null) {
            data = (MyCarportListBean.DataBean) savedInstanceState.getSerializable("data");
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Pairs the MobclickAgent session start with onPause so analytics time this screen.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets onCreate restore the record after recreation; putSerializable requires DataBean to
        // be Serializable.
        outState.putSerializable("data", data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.user_net_long_carport_new_fragmeng, container, false);
        TextView tvParkName = (TextView) rootView.findViewById(R.id.tv_park_name);
        TextView tvLongPosition = (TextView) rootView.findViewById(R.id.tv_long_position);
        TextView tvLongRentTime = (TextView) rootView.findViewById(R.id.tv_long_rent_time);
        TextView tvLongGo = (TextView) rootView.findViewById(R.id.tv_long_go_pay);
        tvLongGo.setOnClickListener(this);
        TextView tvLongMath = (TextView) rootView.findViewById(R.id.tv_long_math);

        tvParkName.setText(data.getName());
        mPlateNumberTv = (TextView) rootView.findViewById(R.id.tv_select_plate_number);

        mPlateNumberTv.setOnClickListener(this);//点击选择车牌

        bottom = (LinearLayout) rootView.findViewById(R.id.ll_waiting);
        // Unshelve 0 hides the waiting bar; any other value shows it.
        bottom.setVisibility(data.getUnshelve() == 0 ? View.GONE : View.VISIBLE);

        // Park type 1 is the only type that shows plate selection; other types lower the lock
        // without a plate.
        if (data.getParkType() == 1) {
            rootView.findViewById(R.id.ll_plate_number).setVisibility(View.VISIBLE);

            // IS_RESET is set after a successful raise, so the saved default plate is shown;
            // otherwise the last picked temporary plate is restored and the picker is locked while
            // a lower is recorded.
            if (ShareUtil.getBoolean(ShareUtil.IS_RESET, false, getActivity())) {
                setDefaultData();
            } else {
                isDownLock = ShareUtil.getBoolean(ShareUtil.IS_DOWNLOAD, false, getActivity());

                if (isDownLock) {
                    mPlateNumberTv.setEnabled(false);
                }

                Log.e("action- - -", "" + action);
                Log.i("temNo", ShareUtil.getString(ShareUtil.TEM_PLATE_NO, "", getActivity()));

                // The label keeps its layout text unless a temporary plate is stored.
                if (ShareUtil.getString(ShareUtil.TEM_PLATE_NO, "", getActivity()) != null && !"".equals(ShareUtil.getString(ShareUtil.TEM_PLATE_NO, "", getActivity()))) {

                    if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.TEM_PLATE_NO, "", getActivity()))) {
                        mPlateNumberTv.setText("选择车牌");
                    } else {
                        mPlateNumberTv.setText(ShareUtil.getString(ShareUtil.TEM_PLATE_NO, "", getActivity()));
                    }
                }


            }

        } else {
            rootView.findViewById(R.id.ll_plate_number).setVisibility(View.GONE);
        }

        tvLongPosition.setText(data.getParkAddress());
        tvLongRentTime.setText(data.getEndTime());
        tvLongMath.setText(data.getEmptySpace() + "个");

        alphaAnim = AnimManager.getClickDropAlpha(mContext);
        etInput = (EditText) rootView.findViewById(R.id.et_carport_no_long);
        ivCarportState = (AppCompatImageView) rootView.findViewById(R.id.iv_carport_state);
        ivCarportState.setOnClickListener(this);

        // An empty space code means nothing is occupied yet, so the drop-lock icon shows and the
        // next action is lowering; a stored code means the car is parked and the next action is
        // raising.
        if (TextUtils.isEmpty(data.getSpaceCode())) {
            setBack(0);
            action = 1;
        } else {
            setBack(1);
            action = 2;
        }

        // List order is the character index, so box i shows the code's i-th character in both text
        // watchers.
        inputList = new ArrayList<>();
        tvInputFirst = (TextView) rootView.findViewById(R.id.tv_input_first_long);
        tvInputSecond = (TextView) rootView.findViewById(R.id.tv_input_second_long);
        tvInputThird = (TextView) rootView.findViewById(R.id.tv_input_third_long);

        inputList.add(tvInputFirst);
        inputList.add(tvInputSecond);
        inputList.add(tvInputThird);

        crl = (ChargeRuleLayout) rootView.findViewById(R.id.crl);

        // The watcher needs inputList filled first, and setEditTextCode must run after llInput is
        // assigned because it clears that listener.
        setEtInput();
        llInput = (LinearLayout) rootView.findViewById(R.id.ll_input_long);
        llInput.setOnClickListener(this);
        setEditTextCode();

        return rootView;
    }

    /**
     * Reads the default plate and its id from preferences into the fields onControlLock and
     * downLock use.
     */
    private void setDefaultData() {
        getCarNumber = ShareUtil.getString(ShareUtil.CAR_NO, "", getActivity());
        carUserRelCarNoId = ShareUtil.getInt(ShareUtil.CAR_NO_ID, 0, getActivity());
        Log.e("isreset", "" + ShareUtil.getBoolean(ShareUtil.IS_RESET, false, getActivity()));

        if (TextUtils.isEmpty(getCarNumber)) {
            mPlateNumberTv.setText("选择车牌");
        } else {
            mPlateNumberTv.setText(getCarNumber);
        }

    }

    /**
     * Adds a watcher that copies each edit of the hidden EditText into the three visible boxes and
     * enables the lock icon.
     */
    public void setEtInput() {

        etInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                int courson = etInput.getSelectionStart();
                int len = code.length();
                // The lock icon becomes clickable only at three or more characters; for example
                // "A1" leaves it unselected, and "A12" selects it.
                if (len >= 3) {
                    ivCarportState.setSelected(true);
                    ivCarportState.setClickable(true);
                } else {
                    ivCarportState.setSelected(false);
                    ivCarportState.setClickable(false);
                }
                // Fills up to three boxes and resets the rest; with "A1", boxes 0 and 1 show A and
                // 1 with the filled background and box 2 is cleared, and characters past the third
                // are not shown.
                for (int i = 0; i < 3; i++) {
                    if (i < len) {
                        String bit = code.substring(i, i + 1);
                        inputList.get(i).setText(bit);
                        inputList.get(i).setBackground(getResources().getDrawable(R.drawable.backgrount_parking_fill_number));
                    } else {
                        inputList.get(i).setText("");
                        inputList.get(i).setBackground(getResources().getDrawable(R.drawable.backgrount_parking_number));
                    }
                }
                if (courson >= 0) {
                    courson = etInput.getSelectionStart();
                }

            }
        });
    }

    /**
     * Puts an existing space code into the input and locks it, so a parked user can only raise the
     * lock for that space.
     */
    public void setEditTextCode() {
        if (data.getSpaceCode() != null) {
            // A code of two or more characters is written into the EditText, which also fires the
            // watcher, then boxes up to index 2 are filled and the row stops opening the keyboard;
            // for example "B7" fills two boxes.
            if (data.getSpaceCode().length() >= 2) {//已有车位号时填入并锁定输入
                etInput.setText(data.getSpaceCode());
                for (int i = 0; i <= 2 && i < data.getSpaceCode().length(); i++) {
                    String bit = data.getSpaceCode().substring(i, i + 1);
                    inputList.get(i).setText(bit);
                    inputList.get(i).setBackground(getResources().getDrawable(R.drawable.backgrount_parking_fill_number));

                }
                etInput.setEnabled(false);
                ivCarportState.setSelected(true);
                llInput.setOnClickListener(null);
            }
            // Recomputes action from the code, so a one-character code still sets raising mode
            // even though the boxes stay empty.
            if ("".equals(data.getSpaceCode())) {
                action = 1;
            } else {
                action = 2;
            }
        }
    }

    /**
     * The three boxes collected into inputList.
     */
    private TextView tvInputFirst, tvInputSecond, tvInputThird;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for dialogs, toasts and intents that run in callbacks.
        mContext = context;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            // Tapping the box row toggles the soft keyboard and focuses the hidden EditText that
            // actually receives the typed characters.
            case R.id.ll_input_long:

                InputMethodManager insertManager = (InputMethodManager) etInput.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                insertManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
                        InputMethodManager.HIDE_NOT_ALWAYS);
                etInput.requestFocus();
                etInput.setFocusable(true);
                etInput.setFocusableInTouchMode(true);
                Log.e("服了", "点哦");
                if (etInputFlag) {
                    etInputFlag = false;
                    inputList.get(0).setBackground(getResources().getDrawable(R.drawable.backgrount_parking_crude_number));
                }

                break;
            // A tap always starts as a non-Bluetooth request, and true asks for the confirmation
            // dialog before raising.
            case R.id.iv_carport_state:
                bleStatus = 0;
                onControlLock(true);

                break;
            // Opens the membership card screen for this space's park id.
            case R.id.tv_long_go_pay:
                MobclickAgent.onEvent(getActivity(),"event_id41");
                Intent intent = new Intent(mContext, MemberShipCardInfoActivity.class);
                intent.putExtra("id", data.getParkId());
                mContext.startActivity(intent);

                break;

            // Request code 100 matches the check in onActivityResult, and 3 is passed to the
            // picker as choice_car_number.
            case R.id.tv_select_plate_number:
                //选择车牌
                Intent intent1 = new Intent(getActivity(), UserCarInfoActivity.class);
                intent1.putExtra("choice_car_number", 3);
                startActivityForResult(intent1, 100);
                break;
        }
    }

    /**
     * Connects to the lock over Bluetooth and wires callbacks: the first connection repeats the
     * lock request with bleStatus 1, and a successful write updates the UI and reports the order.
     */
    public void onBle(String mac) {
        // A null or empty MAC only shows a toast, and no connection is attempted.
        if (mac == null || mac.equals("")) {
            Toast.makeText(mContext, "蓝牙Mac地址未找到", Toast.LENGTH_SHORT).show();
            return;
        }
        String msg;
        if (action == 1) {
            msg = "请打开蓝牙,再降锁停车";
        } else {
            msg = "请打开蓝牙,再驶离升锁";
        }

        // One helper is reused across attempts; it is closed after server replies and in
        // onDestroy.
        if (bleUtil == null)
            bleUtil = new FastBleUtil();
        // Inserts a colon after every two characters and then drops the trailing one, so "a1b2"
        // becomes "a1:b2:" and then "a1:b2".
        String bluToothMac = mac.replaceAll("(.{2})", "$1:");
        bluToothMac = bluToothMac.substring(0, bluToothMac.length() - 1);
        bleUtil.getFastBle(mContext, bluToothMac, msg);
        // Runs on the main thread through handler; write mode 1 switches to raising mode and
        // reports the order with mode 0, and write mode 2 reports it with mode 1.
        Runnable runableUi = new Runnable() {
            @Override
            public void run() {
                //更新界面
                if (mMode == 1) {
                    setBack(1);
                    action = 2;
                    mPlateNumberTv.setEnabled(false);
                    getOrder(0);
                } else if (mMode == 2) {
                    getOrder(1);
                }

            }

        };

        bleUtil.setBleConnectionSuccess(new FastBleUtil.BleConnectionSuccess() {
            @Override
            public void getBle(int num) {

                // The first connection callback sets bleStatus to 1 and repeats the lock request
                // so the server sees it as a Bluetooth attempt; a later callback with num above 0
                // shows the distance hint and closes the connection instead.
                if (num > 0 && bleStatus == 1) {
                    Toast.makeText(mContext, "连接失败，请确认降锁距离为8-10米内", Toast.LENGTH_SHORT).show();
                    bleUtil.bleClose();//断开蓝牙
                    return;
                } else {
                    bleStatus = 1;
                }
                // Passing false skips the raise confirmation, because the user already confirmed
                // before Bluetooth was needed.
                onControlLock(false);
            }

            @Override
            public void writeSucess(int mode) {
                // Stores the mode in the shared mMode field and hands the UI work to handler,
                // since the callback's thread is not assumed to be the main one.
                new Thread() {
                    @Override
                    public void run() {
                        mMode = mode;
                        handler.post(runableUi);

                    }
                }.start();

            }
        });
    }

    /**
     * Created lazily by onBle; stays null until the server first asks for Bluetooth.
     */
    FastBleUtil bleUtil = null;

    /**
     * Last write mode reported by the Bluetooth helper, read by the runnable built in onBle.
     */
    private int mMode;

    /**
     * Reports a Bluetooth lock operation to the server with the mode, the device id from the
     * earlier reply and the user id, then closes Bluetooth on success or error.
     */
    private void getOrder(int m) {
        final int mode = m;
        Log.e("秋天", "失败了么1111" + ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()));
        Log.e("秋天", "失败了么222" + deviceId);
        Log.e("秋天", "失败了么333" + mode);
        HttpUtil.getInstance().getOrderNum(new Observer<EasyBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (bleUtil != null)
                    bleUtil.bleClose();//断开蓝牙
                Log.e("秋天", "失败了么" + e.toString());
            }

            @Override
            public void onNext(EasyBean easyBean) {
                if (bleUtil != null)
                    bleUtil.bleClose();//断开蓝牙

                // Only a complete code of 1 with mode 1 (after a raise) navigates; mode 0 (after a
                // lower) only closes the connection.
                if (easyBean.getCompleteCode() == 1) {
                    if (mode == 1) {
                        // Type 2 returns to the main screen, type 1 opens payment for the returned
                        // order number, and type 3 opens the success screen and resets to lowering
                        // mode.
                        if (parkCarType == PARK_CAR_TYPE_2) {
                            Intent intent = new Intent(mContext, MainActivity.class);
                            mContext.startActivity(intent);
                        } else if (parkCarType == PARK_CAR_TYPE_1) {
                            Intent intent = new Intent(mContext, PayBookCarportActivity.class);
                            intent.putExtra("orderNo", easyBean.getData().getOrderNo());
                            intent.putExtra("order_type", orderType);
                            mContext.startActivity(intent);
                        } else if (parkCarType == PARK_CAR_TYPE_3) {
                            mContext.startActivity(new Intent(mContext, PaySuccessActivity.class).putExtra("typexx", orderType).putExtra("on", easyBean.getData().getOrderNo()));
                            setBack(0);
                            action = 1;
                        }
                    }
                }

            }


        }, mode, deviceId, ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()));
    }

    /**
     * Checks the code length, prepares the progress dialog for the current action, then lowers the
     * lock or raises it with or without confirmation.
     */
    private void onControlLock(boolean isShowDialog) {
        param = etInput.getText().toString();
        // param holds the typed code that both lock requests send; fewer than three characters
        // only shows a toast asking for the space number.
        if (param.length() >= 3) {
            if (action == 1) {
                MobclickAgent.onEvent(getActivity(),"event_id39");

                loadingDialog = new MyDialog.Builder(mContext).createDropLockDialog("降锁中");
            } else {
                MobclickAgent.onEvent(getActivity(),"event_id40");

                // A raise from a tap gets a plain loading dialog because the confirmation dialog
                // comes first, while a Bluetooth retry shows the raising dialog straight away.
                if (!isShowDialog) {
                    loadingDialog = new MyDialog.Builder(mContext).createDropLockDialog("升锁中");
                } else {
                    loadingDialog = new MyDialog.Builder(mContext).createLoadingDialog();
                }
            }

            if (action == 1) {
                // Plate-based lots need a plate id; unless IS_RESET says the default plate
                // applies, the id of the last picked temporary plate replaces it.
                if (data.getParkType() == 1) {
                   if (!ShareUtil.getBoolean(ShareUtil.IS_RESET, false, getActivity())){
                       carUserRelCarNoId = ShareUtil.getInt(ShareUtil.TEM_PLATE_NO_ID, 0, getActivity());
                   }

                    // An id of 0 means no plate was picked, so the request is not sent.
                    if (carUserRelCarNoId == 0) {
                        ToastUtil.showShort(getActivity(), "请选择车牌");
                    } else {
                        downLock();
                    }
                } else {
                    downLock();
                }

            } else {

                final MyDialog dialog =
                        new MyDialog.Builder(mContext).createYesNoDialog(new MyDialog.OnChooseYesOrNoListener() {
                                    @Override
                                    public void chooseYes() {
                                        upLock();
                                    }

                                    @Override
                                    public void chooseNo() {
                                    }
                                }, "温馨提示",
                                "点击确认后车位锁将升起，请确认车辆已驶离车位", "确认", "取消");

                // A tap asks the user to confirm the car has left before raising; a Bluetooth
                // retry raises at once.
                if (isShowDialog) {

                    dialog.show();
                } else {

                    upLock();
                }
            }
        } else {
            Toast.makeText(mContext, "请输入车位号", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 1 shows the raise icon and any other value shows the drop icon, so setBack(2) in upLock also
     * shows drop.
     */
    private void setBack(int type) {
        if (type == 1) {
            ivCarportState.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.but_up_lock));
        } else {
            ivCarportState.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.but_drop_lock));
        }
    }

    /**
     * Sends the raise request with park id, typed code, user id and bleStatus, and reuses the
     * dialog built in onControlLock when there is one.
     */
    private void upLock() {
        if (loadingDialog == null) {
            loadingDialog = new MyDialog.Builder(getActivity()).createLoadingDialog();
        }
        loadingDialog.show();
        getActivity().isFinishing();
        HttpUtil.getInstance().upLockPerson(new Observer<LeaveUpCarlockBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                if (bleUtil != null)
                    bleUtil.bleClose();//断开蓝牙
                Toast.makeText(getActivity(), R.string.lock, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(LeaveUpCarlockBean myCarSpaceBaen) {
                loadingDialog.dismiss();
                // On success the screen returns to lowering mode and the plate can be picked
                // again, and the order screen depends on whether payment is needed.
                if (myCarSpaceBaen.getCompleteCode() == 1) {
                    setBack(2);
                    action = 1;
                    mPlateNumberTv.setEnabled(true);
                    Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();

                    LeaveUpCarlockBean.DataBean bean = myCarSpaceBaen.getData();
                    if (bean.isNeedPay()) {
                        //需要跳转支付
                        Intent intent = new Intent(getActivity(), PayBookCarportActivity.class);
                        intent.putExtra("orderNo", myCarSpaceBaen.getData().getOrderNo());
                        intent.setAction("orderRecord");
                        ShareUtil.putType(ShareUtil.CAR_NO_TYPE, "1", getActivity());
                        getActivity().startActivity(intent);
                    } else {
                        if (!bean.isNeedPay()) {
                            //不需要支付直接成功
                            getActivity().startActivity(new Intent(getActivity(), PaySuccessActivity.class).putExtra
                                    ("on", myCarSpaceBaen.getData().getOrderNo()));
                            ShareUtil.putType(ShareUtil.CAR_NO_TYPE, "1", getActivity());
                        }
                    }

                    // Clearing IS_DOWNLOAD and setting IS_RESET makes the next onCreateView show
                    // the default plate with the picker enabled.
                    ShareUtil.putBoolean(ShareUtil.IS_DOWNLOAD, false, getActivity());
                    ShareUtil.putBoolean(ShareUtil.IS_RESET, true, getActivity());

                } else {
                    // Reason 2001 stores the device id and starts Bluetooth with the returned MAC,
                    // 2002 sends "close" over the connection onBle opened, and 1005 offers a jump
                    // to the parking record.
                    if ("2001".equals(myCarSpaceBaen.getReasonCode()) && myCarSpaceBaen.getReasonCode() != null) {
                        deviceId = myCarSpaceBaen.getData().getSlaveid();
                        onBle(myCarSpaceBaen.getData().getMac());
                    } else if ("2002".equals(myCarSpaceBaen.getReasonCode()) && myCarSpaceBaen.getReasonCode() != null) {
                        bleUtil.writeData("close");
                    } else if ("1005".equals(myCarSpaceBaen.getReasonCode()) && myCarSpaceBaen.getReasonCode() != null) {
                        setDialog("提示", "您的停车已结束", "去看看", true);
                    } else {
                        Toast.makeText(getActivity(), myCarSpaceBaen.getReasonMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }, data.getParkId(), param, ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()), bleStatus);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ensures a Bluetooth connection does not outlive the fragment.
        if (bleUtil != null)
            bleUtil.bleClose();//断开蓝牙
    }

    /**
     * Generic notice dialog; isJump makes its confirm button open the parking record list.
     */
    public void setDialog(String msg, String dialog, String yes, final boolean isJump) {

        final MyDialog dialog2 =
                new MyDialog.Builder(mContext).createProposalDialog(new MyDialog.OnChooseYesOrNoListener() {
                    @Override
                    public void chooseYes() {
                        if (isJump)
                            startActivity(new Intent(mContext, UserParkingRecordActivity.class));

                    }

                    @Override
                    public void chooseNo() {
                    }
                }, msg, dialog, yes);
        dialog2.show();
    }

    /**
     * Sends the lower request with park id, typed code, user id, bleStatus, plate text and
     * identification, using its own lowering dialog.
     */
    public void downLock() {
        final MyDialog loadingDialog = new MyDialog.Builder(getActivity()).createDropLockDialog("降锁中");

        loadingDialog.show();

        HttpUtil.getInstance().downLockNomal(String.valueOf(data.getParkId()), param, String.valueOf
                (ShareUtil.getInt(ShareUtil.USERID, 0, getActivity())), String.valueOf(bleStatus),
                String.valueOf(getCarNumber), identification, new Observer<DownLockBean>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        Log.e("改造", "错误" + e.toString());

                        // A DataResultException with code 0 carries a deposit amount to pay first;
                        // any other code is handled exactly like a successful lower.
                        if (e instanceof DataResultException) {
                            DataResultException dataException = (DataResultException) e;
                            if (dataException.getCode() == 0) {
                                setDeposit(dataException.getMsg());
                            } else {
                                Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                                setBack(1);
                                action = 2;
                                mPlateNumberTv.setEnabled(false);
                                ShareUtil.putBoolean(ShareUtil.IS_DOWNLOAD, true, getActivity());
                            }
                        } else if (e instanceof NullPointerException) {
                            Toast.makeText(getActivity(), "该车位为私人专用", Toast.LENGTH_SHORT).show();
                        } else if (e instanceof EmptyResultExcepteion) {
                            EmptyResultExcepteion excepteion = (EmptyResultExcepteion) e;
                            ToastUtil.showShort(getActivity(), excepteion.getMsg());
                        } else if (e instanceof SxExcepteion) {
                            SxExcepteion excepteion = (SxExcepteion) e;
                            setDeposit(excepteion.getMsg());
                        } else {
                            Toast.makeText(getActivity(), R.string.lock, Toast.LENGTH_SHORT).show();

                        }
                    }

                    @Override
                    public void onNext(DownLockBean downLockBean) {
                        loadingDialog.dismiss();
                        // Success switches to raising mode, locks the plate picker and records
                        // IS_DOWNLOAD so the lowered state survives leaving the screen.
                        if (downLockBean.getCompleteCode() == 1) {
                            Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                            setBack(1);
                            action = 2;
                            mPlateNumberTv.setEnabled(false);
                            ShareUtil.putBoolean(ShareUtil.IS_DOWNLOAD, true, getActivity());
                        } else {
                            // With no reason code, only the server message is shown.
                            if ("".equals(downLockBean.getReasonCode()) || downLockBean.getReasonCode() == null) {
                                Toast.makeText(getActivity(), downLockBean.getReasonMessage(), Toast.LENGTH_SHORT).show();

                            } else {
                                // Reason 2001 starts Bluetooth and 2002 sends "open"; 1001 and
                                // 1010 open dialogs, and 1003 is checked separately afterwards.
                                if (Integer.valueOf(downLockBean.getReasonCode()) == 2001) {
                                    deviceId = downLockBean.getData().getSlaveid();
                                    onBle(downLockBean.getData().getMac());
                                    Log.i("mac", downLockBean.getData().getMac());
                                } else if (Integer.valueOf(downLockBean.getReasonCode()) == 2002) {
                                    bleUtil.writeData("open");
                                } else if (Integer.valueOf(downLockBean.getReasonCode()) == 1001) {//有未结束或未支付的订单
                                    // With no order record the blocking item is an unfinished
                                    // parking record, and otherwise it is an unpaid order that
                                    // opens payment.
                                    DownLockBean.DataBean dataBean = downLockBean.getData();
                                    if (dataBean.getOrderRecord() == null) {
                                        showDiaLog(dataBean);
                                    } else {
                                        showPayDia("" + dataBean.getOrderRecord().getOrderType(), dataBean.getOrderRecord().getOrderNo());
                                    }
                                } else if (Integer.valueOf(downLockBean.getReasonCode()) == 1010) {
                                    setDialog("提示", downLockBean.getReasonMessage(), "知道了", false);
                                }
                                // Reason 1003 puts the screen back into lowering mode and shows
                                // the server message.
                                if (downLockBean.getReasonCode().equals("1003")) {
                                    setBack(0);
                                    action = 1;
                                    Toast.makeText(mContext, downLockBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                                }


                            }

                        }
                    }
                });
    }

    /**
     * Offers to open payment for the given unpaid order number and type.
     */
    private void showPayDia(final String orderType, final String orderNo) {

        new MyDialog.Builder(getActivity()).createProposalDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                Intent intent = new Intent(new Intent(getActivity(), PayBookCarportActivity.class));
                intent.putExtra("orderNo", orderNo);
                intent.putExtra("order_type", orderType);
                startActivity(intent);
            }

            @Override
            public void chooseNo() {

            }
        }, "提示", "有未支付的订单", "去看看").show();

    }

    /**
     * Offers to open the unfinished record, passing its record code, its id as text, and the
     * device id when an earlier reply supplied one.
     */
    private void showDiaLog(final DownLockBean.DataBean dataBean) {

        new MyDialog.Builder(getActivity()).createProposalDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                Intent intent = new Intent(getActivity(), ParkingOverLeaveActivity.class);
                intent.putExtra("orderNo", dataBean.getCarRecord().getRecordcode());
                intent.putExtra("cc", String.valueOf(dataBean.getCarRecord().getId()));


                if (deviceId != null) {
                    intent.putExtra("deviceId", deviceId);
                }

                getActivity().startActivity(intent);
            }

            @Override
            public void chooseNo() {

            }
        }, "提示", "有未结束的订单", "去看看").show();

    }

    /**
     * Takes the deposit amount text from a failed lower and starts the deposit request; the helper
     * calls moneyDownLock back on this fragment when it should continue.
     */
    public void setDeposit(String msg) {//提前交预交张的钱
        if (msg == null)
            Toast.makeText(getActivity(), "失败", Toast.LENGTH_SHORT).show();
        else {
            PublicRequestInterface pri = new PublicRequestInterface(getActivity());
            pri.setmDownLock(this);
            // The message is parsed with Double.valueOf, so it must be numeric text.
            pri.depositRequestInterface(Double.valueOf(msg));
        }
    }

    /**
     * Repeats the lower with the current typed code and bleStatus once the deposit step reports
     * back.
     */
    @Override
    public void moneyDownLock() {
        downLock();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the plate picker's result code 3 is handled; a result without an id gives -1.
        if (requestCode == 100 && resultCode == 3) {
            getCarNumber = data.getStringExtra("result_no");
            carUserRelCarNoId = data.getIntExtra("result_id", -1);
            mPlateNumberTv.setText(getCarNumber);

            // Clearing IS_RESET makes onCreateView and onControlLock use the temporary plate saved
            // just below instead of the default one.
            ShareUtil.putBoolean(ShareUtil.IS_RESET,false,getActivity());
            Log.e("isreset", "" + ShareUtil.getBoolean(ShareUtil.IS_RESET,false,getActivity()));
            // Marks the parking list screen for a refresh since the plate changed.
            UserParkingListActivity.REFRESH_FLAG = true;
            ShareUtil.putString(ShareUtil.TEM_PLATE_NO,getCarNumber,getActivity());
            ShareUtil.putInt(ShareUtil.TEM_PLATE_NO_ID,carUserRelCarNoId,getActivity());
            Log.i("temNo", ShareUtil.getString(ShareUtil.TEM_PLATE_NO, "", getActivity()));
            Log.i("carUserRelCarNoId", ShareUtil.getString(ShareUtil.TEM_PLATE_NO, "", getActivity()));

        }
    }

}
