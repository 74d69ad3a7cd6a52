/*
 * Shows the empty state when the user has no parking space. One button adds a space by scanning a
 * code, another opens a web page, and the default click branch opens the registration screen. The
 * add and register paths first check a stored mobile number and send the user to login if it is
 * empty. bindNetCarport is a separate entry point that shows a loading dialog, sends a bind
 * request through HttpUtil with the stored mobile, and reports the outcome in a toast.
 */
package dorvoto.dorvoto_tinghuasuan.carport.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.AddParkWebActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.BindNetCarlockBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.scancode.ScanCodeBindCarportActivity;
import dorvoto.dorvoto_tinghuasuan.share.CarportRegisterActivty;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;
import rx.functions.Action1;

public class NoCarportFragment extends Fragment implements View.OnClickListener {


    public static final int REQUEST_ADD_NET_CARPORT = 4;
    private TextView ivAddCarport;
    /**
     * Set in onAttach and used by bindNetCarport and the register path in place of getActivity().
     */
    private Context context;

    public static NoCarportFragment newInstance() {

        Bundle args = new Bundle();

        NoCarportFragment fragment = new NoCarportFragment();
        fragment.setArguments(args);
        return fragment;
    }
    private TextView tittlePark;
    /**
     * Read only in onCreateView, so it must be set before the view is created. NewParkFragment
     * sets it to true right after construction.
     */
    public boolean isShow = false;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }



    @Override
    public void onResume() {
        super.onResume();
        // Paired with the call in onPause so the analytics SDK sees both ends of each visible
        // period.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_no_carport, container, false);
        ivAddCarport = (TextView) view.findViewById(R.id.iv_add_carport);
        ivAddCarport.setOnClickListener(this);
        TextView go2h5 = (TextView) view.findViewById(R.id.go2h5);
        go2h5.setOnClickListener(this);
        tittlePark = (TextView) view.findViewById(R.id.tittle_park);
        if (isShow){
            // INVISIBLE hides the title but keeps its space in the layout, so the other views do
            // not shift.
            tittlePark.setVisibility(View.INVISIBLE);
        }
        return view;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_add_carport:

            //如果没登录跳转到登录界面
            if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", getActivity()))) {
                startActivity(new Intent(getActivity(), UserLoginActivity.class));
            //申请相机权限后扫描车位码添加车位
            }else {
                MobclickAgent.onEvent(getActivity(),"event_id42");
                // The permission result arrives asynchronously. Only a grant starts the scan
                // screen for a result, and a denial shows a toast instead.
                new RxPermissions(getActivity())
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    Intent intent = new Intent(getActivity(), ScanCodeBindCarportActivity.class);
                                    startActivityForResult(intent, REQUEST_SCAN_CODE);
                                } else {
                                    Toast.makeText(getActivity(), R.string.check_permission, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                }
            break;
            case R.id.go2h5:
                startActivity(new Intent(getActivity(), AddParkWebActivity.class));
                break;
            default:
                //没登陆先登陆
                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", getActivity()))) {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                }else {
                    MobclickAgent.onEvent(getActivity(),"event_id43");
                    startActivity(new Intent(context, CarportRegisterActivty.class));
                }
                break;
        }

    }


    private static final int REQUEST_SCAN_CODE = 1;

    public void bindNetCarport(String phone, String parkId) {
        // The dialog is local to this call, so each call shows its own. It is dismissed in both
        // onError and onNext, and onCompleted does nothing.
        MyDialog loadingDialog = new MyDialog.Builder(context).createLoadingDialog();
        loadingDialog.show();
        HttpUtil.getInstance().bindNetCarlock(new Observer<BindNetCarlockBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(context, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(BindNetCarlockBean bindNetCarlockBean) {
                loadingDialog.dismiss();
                // A reply whose result is false still arrives in onNext, so a failure is reported
                // by this toast rather than through onError.
                if (bindNetCarlockBean.isResult()) {
                    Toast.makeText(context, "绑定成功", Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(context, "绑定失败", Toast.LENGTH_SHORT).show();
                }
            }
        },ShareUtil.getString(ShareUtil.MOBILE, "", context),phone,parkId);
    }


    /**
     * Acts only on request code 0 with RESULT_OK, finishing the host activity. Other results are
     * ignored, and super is not called.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //创建车位返回
        if (requestCode == 0 && resultCode == Activity.RESULT_OK)
            getActivity().finish();
    }


}
