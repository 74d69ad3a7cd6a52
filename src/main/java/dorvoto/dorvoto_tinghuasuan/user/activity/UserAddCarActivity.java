/*
 * Collects a plate number and optional car details, sends them to the server and hands the new car
 * back to the calling screen. The GridPasswordView listener keeps carNo in step with the typed
 * plate. A click on the confirm view validates carNo, turns a DataBean into JSON with Gson, and
 * passes that JSON with the stored mobile to HttpUtil.addCar. On success the same JSON string goes
 * into the result Intent and the activity finishes.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserCarAddBean;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserCarInfoListBean;
import dorvoto.dorvoto_tinghuasuan.util.CommonUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.GridPasswordView;

import rx.Observer;

public class UserAddCarActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Extra key under which the added car's JSON is returned.
     */
    public static final String RESULT_STRING = "result";
    /**
     * Inside this class this field hides Activity.RESULT_OK (-1), so setResult below sends 1, and
     * a caller must compare against UserAddCarActivity.RESULT_OK.
     */
    public static final int RESULT_OK = 1;

    private GridPasswordView carNum;
    private EditText etBrand;
    private EditText etEngine;
    private EditText etPosition;
    private TextView tvEnsure;
    private ProgressBar pbLoading;

    /**
     * Null until the user types in the plate grid; TextUtils.isEmpty treats null and empty alike.
     */
    private String carNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_add_car);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        carNum = (GridPasswordView) findViewById(R.id.add_car_num);
        carNum.setOnPasswordChangedListener(new GridPasswordView.OnPasswordChangedListener() {
            @Override
            public void onTextChanged(String psw) {
                // Both callbacks store the current text, so carNo is up to date even when the grid
                // is not filled.
                carNo = psw;
            }

            @Override
            public void onInputFinish(String psw) {
                carNo = psw;
            }
        });
        etBrand = (EditText) findViewById(R.id.et_brand);
        etEngine = (EditText) findViewById(R.id.et_engine);
        etPosition = (EditText) findViewById(R.id.et_position);
        tvEnsure = (TextView) findViewById(R.id.tv_ensure);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading);

        tvEnsure.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_ensure) {
            if (TextUtils.isEmpty(carNo)) {
                Snackbar.make(tvEnsure, R.string.input_bind_car, Snackbar.LENGTH_SHORT).show();
                return;
            }

            // The plate is the only field checked; brand, engine and position are sent as typed,
            // empty strings included.
            if (!CommonUtil.checkPlateNumber(carNo)) {
                Snackbar.make(tvEnsure, R.string.car_no_error, Snackbar.LENGTH_SHORT).show();
                return;
            }

            final UserCarInfoListBean.DataBean carData = new UserCarInfoListBean.DataBean();
            carData.setCarNo(carNo);
            carData.setBrand(etBrand.getText().toString());
            carData.setEngine(etEngine.getText().toString());
            carData.setPosition(etPosition.getText().toString());
            // Declared final so the Observer can put this exact string into the result Intent.
            final String carJson = new Gson().toJson(carData);
            // The spinner is hidden again on both the error and the response paths.
            pbLoading.setVisibility(View.VISIBLE);
            HttpUtil.getInstance().addCar(new Observer<UserCarAddBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    pbLoading.setVisibility(View.INVISIBLE);
                    Toast.makeText(UserAddCarActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(UserCarAddBean data) {
                    pbLoading.setVisibility(View.INVISIBLE);
                    // A false result keeps the activity open with the entered data, so the user
                    // can try again.
                    if (data.isResult()) {
                        Toast.makeText(UserAddCarActivity.this, "添加成功", Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.putExtra(RESULT_STRING, carJson);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        Toast.makeText(UserAddCarActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }
                }
            }, ShareUtil.getString(ShareUtil.MOBILE, "", UserAddCarActivity.this), carJson);
        }
    }
}
