/*
 * Shows a single-booking package passed in by the caller, together with the car number and mobile
 * stored in ShareUtil, and books it when the confirm view is tapped. onClick sends the car number,
 * package id and mobile to the server while a loading dialog is shown. On success a notice dialog
 * appears whose confirm button closes the screen; on failure a toast is chosen from the response's
 * data code.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportServeOnceBookBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportServePackageListBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

public class OnceBookDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key; the caller must supply a serializable CarMarketBean, which onCreate uses
     * without a null check.
     */
    public static final String BEAN = "bean";
    private CarportServePackageListBean.CarMarketBean data;
    private MyDialog noticeDialog;
    private MyDialog loadingDialog;
    private TextView tvParkName;
    private TextView tvBookTime;
    private TextView tvCarNo;
    private TextView tvMobile;
    private TextView tvPrice;
    private TextView tvEnsure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_once_book_detail);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        data = (CarportServePackageListBean.CarMarketBean) getIntent().getSerializableExtra(BEAN);
        tvParkName = (TextView) findViewById(R.id.tv_park_name);
        tvParkName.setText(data.getName());
        tvBookTime = (TextView) findViewById(R.id.tv_book_time);
        // Fills the time_range string resource with the package's start and end time.
        tvBookTime.setText(getString(R.string.time_range, data.getStartTime(), data.getEndTime()));
        tvCarNo = (TextView) findViewById(R.id.tv_car_no);
        tvCarNo.setText(ShareUtil.getString(ShareUtil.CAR_NO, "", this));
        tvMobile = (TextView) findViewById(R.id.tv_mobile);
        tvMobile.setText(ShareUtil.getString(ShareUtil.MOBILE, "", this));
        tvPrice = (TextView) findViewById(R.id.tv_price);
        tvPrice.setText(data.getPrice());
        tvEnsure = (TextView) findViewById(R.id.tv_ensure);
        tvEnsure.setOnClickListener(this);
        // Built once here and shown only after a successful booking; its confirm callback finishes
        // the activity.
        noticeDialog = new MyDialog.Builder(this).createCheckDialog(getString(R.string.book_success_info), new MyDialog.CheckListener() {
            @Override
            public void chooseEnsure() {
                finish();
            }
        });
        loadingDialog = new MyDialog.Builder(this).createLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ensure:
                // onError and onNext each dismiss the loading dialog.
                loadingDialog.show();
                HttpUtil.getInstance().bookCarportServeOnce(new Observer<CarportServeOnceBookBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        loadingDialog.dismiss();
                        Toast.makeText(OnceBookDetailActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(CarportServeOnceBookBean bookBean) {
                        loadingDialog.dismiss();
                        if (bookBean.isResult()) {
                            noticeDialog.show();
                        } else if (bookBean.getData() == 1) {
                            Toast.makeText(OnceBookDetailActivity.this, R.string.book_failure_no_point, Toast.LENGTH_SHORT).show();
                        } else if (bookBean.getData() == 2) {
                            Toast.makeText(OnceBookDetailActivity.this, R.string.book_failure_no_point, Toast.LENGTH_SHORT).show();
                        } else if (bookBean.getData() == 3) {
                            Toast.makeText(OnceBookDetailActivity.this, R.string.book_failure_no_deposit, Toast.LENGTH_SHORT).show();
                        } else if (bookBean.getData() == 4) {
                            Toast.makeText(OnceBookDetailActivity.this, R.string.book_failure_no_balance, Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(OnceBookDetailActivity.this, bookBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, ShareUtil.getString(ShareUtil.CAR_NO, "", this), data.getId(), ShareUtil.getString(ShareUtil.MOBILE, "", this));
                break;
        }
    }
}
