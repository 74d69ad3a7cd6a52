/*
 * Binds a network parking lock from a 12-character lock code and a 6-character bind code, either
 * prefilled from intent extras or typed in. Text watchers enable the confirm button only when both
 * lengths match exactly. Tapping it creates the loading dialog and queries the lock type. Types 3
 * and 4 first need a Bluetooth connection to the lock through FastNBBleUtil before the bind
 * request is sent; other types are bound directly. A successful bind sets RESULT_OK and closes.
 * queryLockType and bindNewLock both use the dialog created in onClick, so they must run after a
 * confirm tap.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.BindCarlockBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.LockType;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.FastNBBleUtil;
import dorvoto.dorvoto_tinghuasuan.util.KeyboardUtils;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;

//网络地锁绑定
public class BindNetCarlockActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key for the lock code; the bind code arrives under the separate extra key "bind".
     */
    public static final String CARPORT_CODE = "carport_code";
    private LinearLayout rootLl;
    private LinearLayout contentLl;
    private Handler handler;
    private LinearLayout.LayoutParams layoutParams;
    private TextView tvInputCode_1;
    private TextView tvInputCode_2;
    private TextView tvInputCode_3;
    private TextView tvInputCode_4;
    private TextView tvInputCode_5;
    private TextView tvInputCode_6;
    private TextView tvInput_1;
    private TextView tvInput_2;
    private TextView tvInput_3;
    private TextView tvInput_4;
    private TextView tvInput_5;
    private TextView tvInput_6;
    private TextView tvInput_7;
    private TextView tvInput_8;
    private TextView tvInput_9;
    private TextView tvInput_10;
    private TextView tvInput_11;
    private TextView tvInput_12;
    private LinearLayout llInputCarport;
    private LinearLayout llInputCode;
    private TextView tvEnsure;
    private EditText etCarport;
    private EditText etCarportCode;
    /**
     * The "" defaults are replaced in onCreate by getStringExtra, which yields null when an extra
     * is absent.
     */
    private String carportCode = "";
    private boolean etCarportFlag = true;
    private boolean etCarportCodeFlag = true;
    /**
     * Carlock type from the last successful query; values 3 and 4 select the Bluetooth path.
     */
    private int lockType;
    private MyDialog loadingDialog;
    /**
     * Sensor MAC from the last query that returned type 3 or 4. It is public static, so it
     * outlives this activity instance.
     */
    public static String sensorMac;
    private String bindNo = "";
    /**
     * Created lazily on the first onBle call with a usable MAC and reused on later calls.
     */
    FastNBBleUtil bleUtil = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_net_carlock);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tvTitle = ((TextView) findViewById(R.id.tv_title));
        tvTitle.setText("绑定车位锁");
        Intent intent = getIntent();
        carportCode = intent.getStringExtra(CARPORT_CODE);
        bindNo = intent.getStringExtra("bind");
        Log.i("jam", "onCreate: " + carportCode);
        Log.i("jam--bindNo", "onCreate: " + bindNo);
        tvEnsure = (TextView) findViewById(R.id.tv_ok);
        tvEnsure.setOnClickListener(this);
        tvEnsure.setClickable(false);
        // The button starts unclickable. It becomes clickable at full alpha when either extra is
        // non-empty, even if lengths do not match; onClick re-checks lengths. mutate() keeps the
        // alpha change from reaching other views that share the drawable.
        if (TextUtils.isEmpty(carportCode) && TextUtils.isEmpty(bindNo)) {
            tvEnsure.getBackground().mutate().setAlpha(50);
        } else {
            tvEnsure.getBackground().mutate().setAlpha(255);
            tvEnsure.setClickable(true);
        }
        etCarport = ((EditText) findViewById(R.id.et_carport));
        etCarportCode = (EditText) findViewById(R.id.et_carport_code);
        // The watchers are added afterwards in setInput, so these setText calls do not re-evaluate
        // the button. The state from the extras check holds until the user edits a field.
        etCarport.setText(carportCode);
        etCarportCode.setText(bindNo);
        setInput();
    }

    /**
     * Treats more than 200 px of root view hidden below the visible window frame as the soft
     * keyboard being shown. In that case it scrolls root by a fixed 260 px whenever the computed
     * overlap is positive; otherwise it scrolls back to 0. Example: 820 px hidden, root 1800 px,
     * subView 600 px, no navigation bar gives 820 - 1200 = -380, so no scroll.
     */
    private void keepLoginBtnNotOver(final View root, final View subView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                //获取root在窗体的可视区域
                root.getWindowVisibleDisplayFrame(rect);
                //获取root在窗体的不可视区域高度(被其他View遮挡的区域高度)
                int rootInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                //若不可视区域高度大于200，则键盘显示
                if (rootInvisibleHeight > 200) {
                    //计算root滚动高度
                    int srollHeight = rootInvisibleHeight - (root.getHeight() - subView.getHeight()) - KeyboardUtils
                            .getNavigationBarHeight(root.getContext());
                    Log.i("srollHeight", "srollHeight: " + srollHeight);
                    if (srollHeight > 0) {
                        root.scrollTo(0, 260);
                    }
                } else {
                    //键盘隐藏
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * Both watchers apply the same rule after any change to either field. They read both EditTexts
     * rather than the changed text, so the lock code must be exactly 12 characters and the bind
     * code exactly 6. For example, 12 and 5 characters leave the button at alpha 50 and
     * unclickable.
     */
    public void setInput() {
        etCarport.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etCarport.getText().toString().length() == 12 && etCarportCode.getText().toString().length() == 6) {
                    tvEnsure.getBackground().mutate().setAlpha(255);
                    tvEnsure.setClickable(true);
                } else {
                    tvEnsure.getBackground().mutate().setAlpha(50);
                    tvEnsure.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
            }
        });
        etCarportCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (etCarport.getText().toString().length() == 12 && etCarportCode.getText().toString().length() == 6) {
                    tvEnsure.getBackground().mutate().setAlpha(255);
                    tvEnsure.setClickable(true);
                } else {
                    tvEnsure.getBackground().mutate().setAlpha(50);
                    tvEnsure.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.length();
            }
        });

    }

    /**
     * Fills and disables each field whose stored value is long enough: lock code at least 12
     * characters, bind code at least 6. It then colors the confirm button by the same exact-length
     * rule the watchers use.
     */
    public void setEditTextCode() {
        if (carportCode.length() >= 12) {
            etCarport.setText(carportCode);
            etCarport.setEnabled(false);
            llInputCarport.setOnClickListener(null);
        }
        if (bindNo.length() >= 6) {
            etCarportCode.setText(bindNo);
            etCarportCode.setEnabled(false);
            llInputCode.setOnClickListener(null);
        }
        if (etCarport.getText().toString().length() == 12 && etCarportCode.getText().toString().length() == 6) {
            tvEnsure.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        } else {
            tvEnsure.setBackgroundColor(getResources().getColor(R.color.introduce));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                // Lengths are checked after trimming, but the requests send the untrimmed field
                // text.
                if (etCarport.getText().toString().trim().toString().length() != 12) {
                    Toast.makeText(this, "请填写地锁编号", Toast.LENGTH_SHORT).show();
                } else if (etCarportCode.getText().toString().trim().toString().length() != 6) {
                    Toast.makeText(this, "请填写绑定码", Toast.LENGTH_SHORT).show();
                } else {
                    // A new dialog is built on each valid tap, and the following query and bind
                    // requests show and dismiss it.
                    loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
                    queryLockType();
                    Log.i("type", "查询锁类型");
                }
                break;
            default:
                break;

        }

    }

    /**
     * Sends the lock code and bind code. A completeCode of 1 means success and carries the lock's
     * type and MAC data; any other code shows the server's reason message.
     */
    private void queryLockType() {
        loadingDialog.show();
        HttpUtil.getInstance().queryLockType(new Observer<LockType>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                ToastUtil.showShort(BindNetCarlockActivity.this, e.getMessage());
            }

            @Override
            public void onNext(LockType lockType) {
                loadingDialog.dismiss();
                if (lockType.getCompleteCode() == 1) {
                    BindNetCarlockActivity.this.lockType = lockType.getData().getCarlockType();
                    Log.i("locktype == ", lockType.getData().getCarlockType() + "");
                    // Types 3 and 4 must connect to the lock's Bluetooth MAC before binding; every
                    // other type binds immediately.
                    if (BindNetCarlockActivity.this.lockType == 3 || BindNetCarlockActivity.this.lockType == 4) {
                        sensorMac = lockType.getData().getSensorMac();
                        if (null == sensorMac || sensorMac.equals("")) {
                            sensorMac = "000000000000";
                        }
                        onBle(lockType.getData().getBluetoothMac());
                        Log.i("sensorMac", sensorMac);
                    } else {
                        bindNewLock();
                    }
                } else {
                    ToastUtil.showShort(BindNetCarlockActivity.this, lockType.getReasonMessage());
                }
            }
        }, etCarport.getText().toString(), etCarportCode.getText().toString());
    }

    /**
     * Counts every onBle call on this activity instance, including calls with an empty MAC. It is
     * not reset after a success.
     */
    int connectTimes;

    public void onBle(String mac) {
        connectTimes++;
        if (null != mac && !mac.equals("")) {
            if (null == bleUtil) {
                bleUtil = new FastNBBleUtil();
            }
            // Inserts a colon after every two characters, then drops the trailing one. Example:
            // "A1B2C3D4E5F6" becomes "A1:B2:C3:D4:E5:F6:" and then "A1:B2:C3:D4:E5:F6".
            String macSumbmit = mac.replaceAll("(.{2})", "$1:");
            String macAddress = macSumbmit.substring(0, macSumbmit.length() - 1);
            Log.i("macAddress", macAddress);
            // The counter is incremented before this check, so calls one to four attempt a
            // connection and the fifth and later only show the contact-support toast.
            if (connectTimes > 4) {
                Toast.makeText(BindNetCarlockActivity.this, "激活不成功，请联系客服", Toast.LENGTH_SHORT).show();
                return;
            }
            bleUtil.getFastBle(BindNetCarlockActivity.this, macAddress, "请打开蓝牙,再激活感应器");
            // The callback reports an error code; a positive value shows a failure dialog,
            // anything else proceeds to bindNewLock.
            bleUtil.setBleConnectionSuccess(new FastNBBleUtil.BleConnectionSuccess() {
                @Override
                public void getBle(int error) {
                    if (error > 0) {
                        // Both dialog choices do nothing, so after a failure the user must tap
                        // confirm again to retry the whole query.
                        new MyDialog.Builder(BindNetCarlockActivity.this).createProposalDialogNew(new MyDialog.OnChooseYesOrNoListener() {
                            @Override
                            public void chooseNo() {

                            }

                            @Override
                            public void chooseYes() {

                            }
                        }, "连接失败", "知道了").show();
                    } else {
                        bindNewLock();
                        Log.i("连接成功", "成功");
                    }
                }
            });
        } else {
            Toast.makeText(BindNetCarlockActivity.this, "蓝牙Mac地址未找到", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a JSON body with lockCode and bindCode taken from the untrimmed field text, and
     * userId read from ShareUtil with a default of 0. String.valueOf on the JSONObject yields its
     * JSON text.
     */
    private RequestBody getParams_2() {
        MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");
        JSONObject params = new JSONObject();
        Log.e("秋天", "lockCode" + etCarport.getText().toString());
        Log.e("秋天", "bindCode" + etCarportCode.getText().toString());
        Log.e("秋天", "userId" + ShareUtil.getInt(ShareUtil.USERID, 0, this));
        try {
            params.put("lockCode", etCarport.getText().toString());
            params.put("bindCode", etCarportCode.getText().toString());
            params.put("userId", ShareUtil.getInt(ShareUtil.USERID, 0, this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MEDIA_TYPE_JSON, String.valueOf(params));
    }

    /**
     * Shares loadingDialog with queryLockType. On the Bluetooth path it is reached from the
     * connection callback after the query already dismissed the dialog, so it is shown again here.
     */
    private void bindNewLock() {
        loadingDialog.show();
        HttpUtil.getInstance().bindNewCarlock(new Observer<BindCarlockBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(BindNetCarlockActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BindCarlockBean bindCarlockBean) {
                loadingDialog.dismiss();
                if (bindCarlockBean.getCompleteCode() == 1) {
                    // Success tells the caller (the scanner forwards it) that a lock was bound.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    // On a rejected bind the screen stays open with the server's reason, so the
                    // user can edit the codes and retry.
                    Toast.makeText(BindNetCarlockActivity.this, bindCarlockBean.getReasonMessage(),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }, getParams_2());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards RESULT_OK from request code 0 to this activity's own caller, then closes.
        if (requestCode==0&&resultCode==RESULT_OK){
            setResult(RESULT_OK);
            finish();
        }
    }
}
