/*
 * Runs a ZBar camera scanner inside a fragment and routes each decoded string by its content.
 * Preview and recognition start in onStart and stop in onStop. A result containing "biz" is
 * dispatched on the three characters after "biz=": 005 binds a lock through the server or opens
 * the bind screen, 002 and 003 open the parking screen, and 006 claims a coupon and sets the host
 * activity's result. A result without "biz" is handed back unchanged as the host activity's
 * result. The light icon toggles the flashlight, and a low-light hint is added to or removed from
 * the scan box tip text.
 */
package dorvoto.dorvoto_tinghuasuan.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v7.widget.AppCompatImageView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zbar.ZBarView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carport.activity.BindNetCarlockActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.BindNetCarlockBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.UserGetCouponBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.ScanCodeParkingActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.CodeUtils;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

public class MyScanCodeFragment extends Fragment implements QRCodeView.Delegate,View.OnClickListener{
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;
    private ZBarView mZBarView;
    private View view;
    private AppCompatImageView ivLight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept in a field so initView can find the scanner and light icon in it.
        view = inflater.inflate(R.layout.activity_test_scan,container,false);

        initView();
        return view;
    }

    private void initView() {

        mZBarView = (ZBarView)view.findViewById(R.id.zbarview);
        // Registering the delegate routes decode results, camera errors and brightness changes to
        // this fragment.
        mZBarView.setDelegate(this);
        ivLight = (AppCompatImageView)view. findViewById(R.id.iv_light);
        ivLight.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        mZBarView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别

        // The scanner runs only between onStart and onStop, so it stops whenever the fragment
        // leaves the screen.
        mZBarView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        // Stopping in onStop pairs with starting in onStart, releasing the camera for other
        // screens.
        mZBarView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }


    private void vibrate() {
        Vibrator vibrator = (Vibrator)getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Each successful scan gives a 200 millisecond vibration.
        vibrator.vibrate(200);
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        vibrate();
        if (result.contains("biz")){
            // A result that contains "biz" but not "biz=" gives index -1, so bizCode stays empty
            // and no branch below runs.
            int bizIndex = result.indexOf("biz=");
            // The length check makes sure three characters follow "biz="; for "…biz=005&code=…"
            // the substring from index+4 to index+7 is "005".
            String bizCode = (bizIndex >= 0 && result.length() >= bizIndex + 7)
                    ? result.substring(bizIndex + 4, bizIndex + 7) : "";
            if (bizCode.equals("005")){

                // Everything after "bind=" is taken, so the bind value must be the last parameter.
                String bindValue = result.substring(result.indexOf("bind=") + 5);
                if (result.contains("&bind")) {
                    // The code is the text between "code=" and "&bind"; for "…code=AB12&bind=9" it
                    // is "AB12", with bind value "9".
                    String code = result.substring(result.indexOf("code=") + 5,result.indexOf("&bind"));
                    final MyDialog myDialog = new MyDialog.Builder(getActivity())
                            .createLoadingDialog();
                    myDialog.show();

                    // The stored mobile number, bind value and code are sent; the loading dialog
                    // is closed in both onNext and onError.
                    HttpUtil.getInstance().bindNetCarlock(new Observer<BindNetCarlockBean>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            myDialog.dismiss();
                            Toast.makeText(getActivity(), R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(BindNetCarlockBean bindNetCarlockBean) {
                            myDialog.dismiss();
                            if (bindNetCarlockBean.isResult()) {

                                Toast.makeText(getActivity(), "绑定成功", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), bindNetCarlockBean.getMsg(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    },ShareUtil.getString(ShareUtil.MOBILE, "", getActivity()),bindValue,code);
                } else {
                    // Without a bind parameter, exactly 12 characters after "code=" are taken as
                    // the carport code.
                    String carportCode = result.substring(result.indexOf("code=") + 5, result.indexOf("code=") + 17);
                    startActivity(new Intent(getActivity(), BindNetCarlockActivity.class).putExtra("carport_code", carportCode));
                }
            }else if (bizCode.equals("003") || bizCode.equals("002")){
                Intent intent = new Intent(getActivity(), ScanCodeParkingActivity.class);
                intent.putExtra("type","scan");
                // Everything after "code=" is passed on together with the biz code, so the parking
                // screen can tell 002 and 003 apart.
                String code = result.substring(result.indexOf("code=")+5);
                Log.e("改造","掃描傳遞"+code);
                Log.e("改造","掃描傳遞  xxx  "+bizCode);
                intent.putExtra("bizCode",bizCode);
                intent.putExtra("code",code);
                startActivity(intent);


            }  else if (bizCode.equals("006")){
                // The coupon code is everything after "code=" to the end of the string.
                String code = result.substring(result.indexOf("code=") + 5,result.length());
                final MyDialog myDialog = new MyDialog.Builder(getActivity())
                        .createLoadingDialog();
                myDialog.show();

                HttpUtil.getInstance().getNetCarCouponJump(new Observer<UserGetCouponBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        myDialog.dismiss();
                        Toast.makeText(getActivity(), R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(UserGetCouponBean userGetCouponBean) {
                        myDialog.dismiss();
                        // On success, the coupon type and title go back to the host activity as an
                        // OK result marked with "scan" = "card"; otherwise the title is shown as a
                        // toast.
                        if (userGetCouponBean.getCompleteCode() == 1) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
                            bundle.putString(CodeUtils.RESULT_STRING,String.valueOf(userGetCouponBean.getData().getType()));
                            bundle.putString("get_coupon",userGetCouponBean.getData().getTitle());
                            intent.putExtras(bundle);
                            intent.putExtra("scan", "card");
                            getActivity().setResult(Activity.RESULT_OK, intent);

                        } else {
                            Toast.makeText(getActivity(), userGetCouponBean.getData().getTitle(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, getActivity())), code);
            }



        } else{
            // A result without "biz" is returned to the host activity as the raw decoded string.
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt(CodeUtils.RESULT_TYPE, CodeUtils.RESULT_SUCCESS);
            bundle.putString(CodeUtils.RESULT_STRING, result);
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
        }


    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {

        // 这里是通过修改提示文案来展示环境是否过暗的状态
        String tipText = mZBarView.getScanBoxView().getTipText();
        // The hint text is used both to add and to find the hint, so it must stay identical in
        // both places.
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            // The hint is appended only once, however many dark frames are reported.
            if (!tipText.contains(ambientBrightnessTip)) {
                mZBarView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Cutting at the hint's position also drops anything that was added to the tip
                // after the hint.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZBarView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e("扫描","打开相机出错");
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from another screen shows the scan box again.
        mZBarView.showScanRect();
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()){
            case R.id.iv_light:
                // The flag mirrors the flashlight state, starting off, so each tap switches it.
                if (lighting) {
                    lighting = false;
                    mZBarView.closeFlashlight();
                } else {
                    lighting = true;
                    mZBarView.openFlashlight();
                }

                break;
        }
    }
    private boolean lighting = false;



}
