/*
 * Screen where a user reports a parking lot that could not be found, by entering city, lot name,
 * address, phone and contact name and choosing personal or property ownership. On start it reads
 * the stored current latitude and longitude and runs an asynchronous reverse geocode whose
 * callback fills the city field. Each text change recolours the submit button once all five fields
 * are non-empty. A tap still goes through isSubmit, which trims and caches the inputs into the
 * String fields that submitData then sends. A successful server reply opens the audit detail
 * screen with the returned id and closes this one.
 */
package dorvoto.dorvoto_tinghuasuan.share;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.ResultBea;
import dorvoto.dorvoto_tinghuasuan.carport.activity.ParkAuditDetActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.DeviceUtil;
import dorvoto.dorvoto_tinghuasuan.util.KeyboardUtils;
import dorvoto.dorvoto_tinghuasuan.util.REUtils;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

public class NoneCarportByRegisterActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, TextWatcher, GeocodeSearch.OnGeocodeSearchListener {

    private TextView actionTitle;
    private RadioGroup mRadioGroup;
    private EditText cityEt;
    private EditText parkNameEt;
    private EditText parkAddressEt;
    private EditText phoneEt;
    private EditText nameEt;
    private Button submitBtn;
    /**
     * Trimmed copies of the inputs, filled only by isSubmit and read by submitData, so they hold
     * nothing useful until a submit attempt.
     */
    private String cityStr;
    private String parkNameStr;
    private String parkAddressStr;
    private String phoneStr;
    private String nameStr;
    //设置车位归属
    private int carspaceAscription = 1;
    /**
     * Reverse geocoder whose results come back through onRegeocodeSearched on this activity.
     */
    private GeocodeSearch geocoderSearch;
    private LatLng latLn;
    private MyDialog loadingDialog;
    /**
     * Id returned by the server on a successful submit, passed on to the audit detail screen.
     */
    private int shareCarSpaceId;
    private RelativeLayout rootLl;
    private LinearLayout contentLl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_none_carport_register);
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionTitle = (TextView) findViewById(R.id.tv_title);
        actionTitle.setText("没找到车场");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        initView();
    }

    private void initView() {
        //根据经纬度获取地址
        geocoderSearch = new GeocodeSearch(this);
        geocoderSearch.setOnGeocodeSearchListener(this);

        // Falls back to 0.0 for either coordinate when nothing is stored, and the lookup then runs
        // for that point.
        latLn = new LatLng(ShareUtil.getFloat(ShareUtil.CURRENT_LAT, (float) 0.0, this), ShareUtil.getFloat(ShareUtil.CURRENT_LON, (float) 0.0, this));
        // Asynchronous: the city arrives later in onRegeocodeSearched.
        getAddressByLatlng(latLn);

        mRadioGroup = (RadioGroup) findViewById(R.id.rg_radiogroup);
        mRadioGroup.setOnCheckedChangeListener(this);
        submitBtn = (Button) findViewById(R.id.btn_button);
        submitBtn.setOnClickListener(this);
        //所在城市
        cityEt = (EditText) findViewById(R.id.et_city);
        //车场名称
        parkNameEt = (EditText) findViewById(R.id.et_carport_name);
        //车场地址
        parkAddressEt = (EditText) findViewById(R.id.et_address);
        //手机号
        phoneEt = (EditText) findViewById(R.id.et_tel);
        //姓名
        nameEt = (EditText) findViewById(R.id.et_account);

        // All five fields share this activity as watcher, so any edit re-checks every field in
        // onTextChanged.
        cityEt.addTextChangedListener(this);
        parkNameEt.addTextChangedListener(this);
        parkAddressEt.addTextChangedListener(this);
        phoneEt.addTextChangedListener(this);
        nameEt.addTextChangedListener(this);
        //加载框
        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();

        rootLl = (RelativeLayout) findViewById(R.id.rl_root);
        contentLl = (LinearLayout) findViewById(R.id.ll_register_info);
    }

    /**
     * Scrolls root upward so that subView stays above the soft keyboard, and scrolls back once the
     * keyboard closes.
     */
    private void keepLoginBtnNotOver(final View root, final View subView) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //比较Activity根布局与当前布局的大小
                Rect rect = new Rect();
                root.getWindowVisibleDisplayFrame(rect);
                // Window height hidden below the visible frame; more than 200 px is taken as the
                // keyboard being open.
                int mainInvisibleHeight = root.getRootView().getHeight() - rect.bottom;
                if (mainInvisibleHeight > 200) {

                    // Keyboard height minus the space below subView and the navigation bar, e.g.
                    // 800 px hidden, root 1900, subView 1500 and a 100 px bar give 800 - 400 - 100
                    // = 300 px of scroll.
                    int scrollHeight = (mainInvisibleHeight - (root.getHeight() - subView.getHeight()) - KeyboardUtils.getNavigationBarHeight(root.getContext()));
                    Log.i("jam", "onGlobalLayout: " + KeyboardUtils.getNavigationBarHeight(root.getContext()));
                    if (scrollHeight > 0) {
                        root.scrollTo(0, scrollHeight);
                    }
                } else {
                    // Keyboard closed, so the original position is restored.
                    root.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * The 1 or 0 stored here is sent as the ownership argument in submitData; the default of 1
     * matches the personal button.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        RadioButton personnalRb = (RadioButton) findViewById(R.id.rb_personnal);
        RadioButton tenementRb = (RadioButton) findViewById(R.id.rb_tenement);
        switch (checkedId) {
            case R.id.rb_personnal://个人车场
                carspaceAscription = 1;
                setBackground(personnalRb, tenementRb);
                break;

            case R.id.rb_tenement://物业车场
                carspaceAscription = 0;
                setBackground(tenementRb, personnalRb);
                break;
        }
    }

    /**
     * Shows the selection by text colour only: the chosen button gets the primary colour, the
     * other the plain text colour.
     */
    private void setBackground(RadioButton checkRb, RadioButton uncheckRb) {
        checkRb.setTextColor(getResources().getColor(R.color.colorPrimary));
        uncheckRb.setTextColor(getResources().getColor(R.color.material_text_long_car));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_button://提交按钮

                // isSubmit also stores the trimmed inputs that submitData sends, so it must run
                // first.
                if (isSubmit()) {
                    //判断是否联网,判断网络连接是否正常
                    if (DeviceUtil.deviceConnect(this)) {
                        loadingDialog.show();
                        submitData();
                    } else {
                        loadingDialog.dismiss();
                        Toast.makeText(getApplicationContext(), "链接服务器失败，请检测您的网络", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
        }
    }

    //将提交的数据发送给服务器
    private void submitData() {
        // Sends the cached inputs with the stored user id (0 when none is stored) as a string;
        // every callback path that ends the request dismisses the loading dialog.
        HttpUtil.getInstance().submitNoneCarportRegisterInfo(new Observer<ResultBea>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                // Transport failures show the exception message directly.
                Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNext(ResultBea resultBea) {
                // A complete code of 1 means success, and getData then holds the new record's id.
                if (resultBea.getCompleteCode() == 1) {
                    loadingDialog.dismiss();
                    shareCarSpaceId = resultBea.getData();
                    //跳转到审核详情页
                    Intent intent = new Intent(NoneCarportByRegisterActivity.this, ParkAuditDetActivity.class);
                    // The detail screen reads the id from the extra named "id".
                    intent.putExtra("id", shareCarSpaceId);
                    startActivity(intent);
                    // Closing the form means Back from the detail screen does not return to it.
                    finish();

                } else {
                    loadingDialog.dismiss();
                    // Any other code shows the server's reason text.
                    Toast.makeText(getApplicationContext(), resultBea.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, cityStr, String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)), carspaceAscription, parkNameStr, parkAddressStr, phoneStr, nameStr);
    }

    //检查输入框是否有效
    public boolean isSubmit() {
        // Checks run in field order and stop at the first failure, so one Snackbar shows at a
        // time, e.g. an empty city and an empty name report only the city.
        cityStr = cityEt.getText().toString().trim();
        parkNameStr = parkNameEt.getText().toString().trim();
        parkAddressStr = parkAddressEt.getText().toString().trim();
        phoneStr = phoneEt.getText().toString().trim();
        nameStr = nameEt.getText().toString().trim();

        if (cityStr.equals("")) {
            Snackbar.make(nameEt, "请输入城市", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        if (parkNameStr.equals("")) {
            Snackbar.make(nameEt, "请输入车场名称", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        if (parkAddressStr.equals("")) {
            Snackbar.make(nameEt, "请输入地址", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        if (phoneStr.equals("")) {
            Snackbar.make(nameEt, "手机号码输入不能为空", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        //判断手机号是否有效
        if (!phoneStr.equals("")) {
            // REUtils decides validity; this Snackbar is anchored on the phone field, unlike the
            // others.
            if (!REUtils.isPhoneNo(phoneStr)) {
                Snackbar.make(phoneEt, "请输入11位有效的手机号码", Snackbar.LENGTH_SHORT).show();
                return false;
            }
        }
        if (nameStr.equals("")) {
            Snackbar.make(nameEt, "请输入姓名", Snackbar.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        //判断数据输入是否有效
        if (cityEt.getText().toString().trim().length() > 0 && parkNameEt.getText().toString().trim().length() > 0 && parkAddressEt.getText().toString().trim().length() > 0 && phoneEt.getText().toString().trim().length() > 0 && nameEt.getText().toString().trim().length() > 0) {
            // Only the look changes: the button stays clickable and isSubmit still validates on
            // tap.
            submitBtn.setBackgroundResource(R.drawable.selector_click_bg);
        } else {
            submitBtn.setBackgroundResource(R.drawable.shape_edittext_uninput);
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    //逆地址编码，得到当前位置所在城市
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // A null result, address or formatted address counts as no data.
        if (regeocodeResult == null || regeocodeResult.getRegeocodeAddress() == null
                || regeocodeResult.getRegeocodeAddress().getFormatAddress() == null) {
            Snackbar.make(nameEt, "对不起，没有搜索到相关数据！", Snackbar.LENGTH_SHORT).show();
        } else {

            // Only the city part of the address is used, and setText replaces whatever is in the
            // field.
            String addressName = regeocodeResult.getRegeocodeAddress().getCity();
            cityEt.setText(addressName);
        }
    }

    //根据经纬度获取地址
    private void getAddressByLatlng(LatLng latLng) {
        // Converts the map LatLng into the search library's LatLonPoint.
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
        geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
    }
}
