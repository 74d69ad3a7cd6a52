/*
 * Shows the signed-in user's profile tab. Each time the tab resumes or is shown again, it fetches
 * the main user info and the deposit status through HttpUtil. It then fills the masked phone, the
 * ID, the avatar and the count labels, and caches the plate number, the plate relation ID and the
 * whole MainInfoBean in ShareUtil. Both loads are skipped while the stored user ID is 0. Every row
 * goes through one onClick switch that logs an analytics event and opens the matching screen; the
 * deposit row and the header also pass on the deposit amount and the MainInfoBean kept from the
 * last response.
 */
package dorvoto.dorvoto_tinghuasuan.base.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.OfficialActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.SetUsActivity;
import dorvoto.dorvoto_tinghuasuan.base.entity.MainInfoBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.activity.DepositInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.MemberShipCardActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserCarInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserCouponActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserParkingRecordActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserWalletActivity;
import dorvoto.dorvoto_tinghuasuan.user.activity.UsingHelpActivity;
import dorvoto.dorvoto_tinghuasuan.user.entity.DepositInfoBean;
import dorvoto.dorvoto_tinghuasuan.util.ImageUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.CircleImageView;

import rx.Observer;

/**
 * 首页-个人
 */
public class PersonFragment extends Fragment implements View.OnClickListener {

    /**
     * Inflated root, kept in a field so initView can look every widget up in it.
     */
    private View view;

    private RelativeLayout rlOrder, rlDeposit, rlHelp, rlOfficial, rlSetup, rlWallet, tv_my_coupon, reMycar, tv_membership_card;
    private TextView myCar, vipCard, card, hasdeposit, user_mobile, user_id;
    private CircleImageView ivIcon;

    /**
     * Last successful main-info response. It is null until the first load succeeds and is sent
     * as-is to UserInfoActivity when the header is tapped.
     */
    private MainInfoBean mMainInfoBean;

    /**
     * Context captured in onAttach, used by the network callbacks for toasts, image loading and
     * ShareUtil writes.
     */
    private Context mContext;
    /**
     * Deposit amount from the last main-info response; it stays 0.0 until one arrives and is
     * passed to DepositInfoActivity.
     */
    private double deposit;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_person, container, false);

        // Must come after the inflate, because initView reads the view field.
        initView();
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both data sets are refreshed on every resume, so changes made in the screens opened from
        // here show up on return.
        loadUseData();
        loadDepositInfo();
        // MobclickAgent session tracking: this resume call pairs with the pause call in onPause.
        MobclickAgent.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getActivity());
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment switched by show/hide gets no onResume, so becoming visible again triggers
        // the same two reloads here.
        if (!hidden) {
            loadUseData();
            loadDepositInfo();
        }
    }

    private void loadUseData() {
        // A stored user ID of 0, the default passed here, means no request is sent and the labels
        // keep whatever they showed before.
        if (ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()) == 0) {
            return;

        }
        HttpUtil.getInstance().getNewMainInfo(new Observer<MainInfoBean>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures are logged and reported with a generic service-error toast; the views
                // stay unchanged.
                Log.e("xxxx", "错误" + e.toString());
                Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(MainInfoBean bean) {
                // Only a completeCode of 1 updates anything; other codes are dropped without a
                // message.
                if (bean.getCompleteCode() == 1) {
                    MainInfoBean.DataBean.CarUserBean carUser = bean.getData().getCarUser();
                    mMainInfoBean = bean;
                    //电话号码
                    String number = carUser.getMobile().substring(0, 3) + "****" + carUser.getMobile().substring(7, 11);
                    // number keeps the first three characters and the characters at indexes 7 to
                    // 10, so the mobile needs at least 11 characters; 13800001234 becomes
                    // 138****1234.
                    user_mobile.setText(number);
                    //用户编号id
                    user_id.setText("ID：" + ShareUtil.getInt(ShareUtil.USERID, 0, mContext));

                    ImageUtil.loadHeadportraitImage(mContext, carUser.getPicture(), ivIcon);
                    // The plate number, its relation ID and the whole bean are written to
                    // ShareUtil, on top of the field kept here.
                    ShareUtil.putString(ShareUtil.CAR_NO, bean.getData().getCarUser().getPlateNumber(), mContext);
                    ShareUtil.putInt(ShareUtil.CAR_NO_ID, bean.getData().getCarUser().getCarUserRelCarNoId(), mContext);
                    ShareUtil.setMainInfoBean(mMainInfoBean);
                    myCar.setText(String.valueOf(bean.getData().getCarUser().getCarNoNum()));
                    vipCard.setText(String.valueOf(bean.getData().getCarUser().getRecentCarUserNumber()));
                    card.setText(String.valueOf(bean.getData().getCarUser().getCoupon()));
                    // Stored for the deposit row's click handler, which sends it on to
                    // DepositInfoActivity.
                    deposit= bean.getData().getMoneyInfo().getDeposit();
                }

            }
        }, String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, mContext)));

    }

    //加载押金是否已付
    private void loadDepositInfo() {
        // Same guard as loadUseData: with no stored user ID the deposit label is not touched.
        if (ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()) == 0) {
            return;
        }
        HttpUtil.getInstance().getDepositInfo(new Observer<DepositInfoBean>() {
            @Override
            public void onCompleted() {

            }

            // Failures are ignored, and the deposit label keeps its previous text.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(DepositInfoBean bean) {
                if (bean.getCompleteCode() == 1) {
                    // The deposit counts as paid if any one of the app, mini or wechat channels
                    // reports it; the unpaid text shows only when all three are unpaid.
                    if (bean.getData().getApp().isHasPaid() || bean.getData().getMini().isHasPaid() || bean.getData().getWechat().isHasPaid()) {
                        hasdeposit.setText("已交");

                    } else {
                        hasdeposit.setText("未交");

                    }
                } else {
                    // Non-success codes show the server's reason message as a short toast.
                    ToastUtil.showShort(mContext, bean.getReasonMessage());
                }

            }
        }, "" + ShareUtil.getInt(ShareUtil.USERID, 0, mContext));


    }


    /**
     * Binds the rows that react to clicks and the labels that the two loaders fill. The labels get
     * no listener, and the whole header, person_all, is also a click target.
     */
    private void initView() {
        rlOrder = (RelativeLayout) view.findViewById(R.id.rl_order);
        rlOrder.setOnClickListener(this);
        rlWallet = (RelativeLayout) view.findViewById(R.id.rl_wallet);
        rlWallet.setOnClickListener(this);
        rlDeposit = (RelativeLayout) view.findViewById(R.id.rl_deposit);
        rlDeposit.setOnClickListener(this);
        rlHelp = (RelativeLayout) view.findViewById(R.id.rl_help);
        rlHelp.setOnClickListener(this);
        rlOfficial = (RelativeLayout) view.findViewById(R.id.rl_official);
        rlOfficial.setOnClickListener(this);
        rlSetup = (RelativeLayout) view.findViewById(R.id.rl_setup);
        rlSetup.setOnClickListener(this);
        reMycar = (RelativeLayout) view.findViewById(R.id.re_my_car);
        reMycar.setOnClickListener(this);
        //我的车牌
        myCar = (TextView) view.findViewById(R.id.my_car);
        //vip会员卡
        vipCard = (TextView) view.findViewById(R.id.vip_card);
        //优惠劵
        card = (TextView) view.findViewById(R.id.card);
        //是否交押金
        hasdeposit = (TextView) view.findViewById(R.id.tv_hasdeposit);
        //手机号
        user_mobile = (TextView) view.findViewById(R.id.tv_user_mobile);
        //唯一标识码
        user_id = (TextView) view.findViewById(R.id.tv_user_id);
        //头像
        ivIcon = (CircleImageView) view.findViewById(R.id.iv_user_icon);

        tv_membership_card = (RelativeLayout) view.findViewById(R.id.re_vip_card);
        tv_my_coupon = (RelativeLayout) view.findViewById(R.id.re_card);
        tv_my_coupon.setOnClickListener(this);
        tv_membership_card.setOnClickListener(this);
        //个人界面点击事件
        view.findViewById(R.id.person_all).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Every case except the official-account row logs a MobclickAgent event id before starting
        // its screen.
        switch (v.getId()) {
            case R.id.rl_order: //我的订单
                MobclickAgent.onEvent(getActivity(), "event_id48");
                startActivity(new Intent(getActivity(), UserParkingRecordActivity.class));
                break;
            case R.id.rl_wallet: //我的钱包
                MobclickAgent.onEvent(getActivity(), "event_id49");
                startActivity(new Intent(getActivity(), UserWalletActivity.class));
                break;
            case R.id.rl_deposit:  //我的押金
                MobclickAgent.onEvent(getActivity(), "event_id50");
                Intent intent = new Intent(getActivity(), DepositInfoActivity.class);
                // The extra key is "depost", so DepositInfoActivity has to read that exact key.
                intent.putExtra("depost", deposit);
                startActivity(intent);
                break;
            case R.id.rl_help: //使用帮助
                MobclickAgent.onEvent(getActivity(), "event_id51");
                startActivity(new Intent(getActivity(), UsingHelpActivity.class));
                break;
            case R.id.rl_official: //公众平台
                startActivity(new Intent(getActivity(), OfficialActivity.class));
                break;
            case R.id.rl_setup:  //系统设置
                MobclickAgent.onEvent(getActivity(), "event_id52");
                startActivity(new Intent(getActivity(), SetUsActivity.class));
                break;
            case R.id.re_my_car: //我的车牌
                MobclickAgent.onEvent(getActivity(), "event_id45");
                startActivity(new Intent(getActivity(), UserCarInfoActivity.class));
                break;
            case R.id.re_vip_card://vip会员卡
                MobclickAgent.onEvent(getActivity(), "event_id46");
                startActivity(new Intent(getActivity(), MemberShipCardActivity.class));
                break;
            case R.id.re_card: //优惠券
                MobclickAgent.onEvent(getActivity(), "event_id47");
                startActivity(new Intent(getActivity(), UserCouponActivity.class));
                break;
            case R.id.person_all: //个人基本信息界面
                MobclickAgent.onEvent(getActivity(), "event_id44");
                // Reuses the intent variable declared in the rl_deposit case, because all cases
                // share one switch scope.
                intent = new Intent(getActivity(), UserInfoActivity.class);
                // If the header is tapped before the first successful load, this extra is null.
                intent.putExtra("mib", mMainInfoBean);
                startActivity(intent);
                break;

        }
    }
}
