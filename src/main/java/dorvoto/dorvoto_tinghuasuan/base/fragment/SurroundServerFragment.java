/*
 * Presents the surrounding-services tab. onCreateView inflates the layout, then initView sets the
 * title and registers this fragment as the click listener on ten tiles and banners. onClick
 * dispatches by view id: it opens a screen for park sharing, limited spaces and each of the three
 * banners, and shows the same short toast for the other five tiles. Nothing is loaded over the
 * network.
 */
package dorvoto.dorvoto_tinghuasuan.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.CarportLimitActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.CarportLongActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.CouponListActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.GetCheapActivity;
import dorvoto.dorvoto_tinghuasuan.share.CarportRegisterActivty;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;

/**
 * 首页周边服务
 */
public class SurroundServerFragment extends Fragment implements View.OnClickListener {

    private Toolbar toolbar;

    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        view = inflater.inflate(R.layout.fragment_surround_server, container, false);
        // Runs after the inflate because initView reads the view field.
        initView();

        return view;
    }

    private void initView() {
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        // The title is set in code, so every layout that uses tv_title here shows the same text.
        tvTitle.setText("周边服务");

        // Every id registered here needs a matching case in onClick; a registered id with no case
        // does nothing when tapped.
        view.findViewById(R.id.stop_buy).setOnClickListener(this);
        view.findViewById(R.id.park_share).setOnClickListener(this);
        view.findViewById(R.id.driving_server).setOnClickListener(this);
        view.findViewById(R.id.charge).setOnClickListener(this);
        view.findViewById(R.id.come_on).setOnClickListener(this);
        view.findViewById(R.id.pig_pig).setOnClickListener(this);
        view.findViewById(R.id.banner1).setOnClickListener(this);
        view.findViewById(R.id.banner2).setOnClickListener(this);
        view.findViewById(R.id.banner3).setOnClickListener(this);
        view.findViewById(R.id.limit_cor).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        // Nothing is refreshed on resume, because this tab holds no data that could change.
        super.onResume();

    }

    @Override
    public void onClick(View v) {
        // Each case either starts an activity with no extras or shows a short toast; no case
        // passes data to the screen it opens.
        switch (v.getId()) {
            case R.id.park_share://停车分享
                startActivity(new Intent(getActivity(), CarportRegisterActivty.class));
                break;
            case R.id.stop_buy://车位认购
                // The stop_buy, driving_server, charge, come_on and pig_pig tiles open no screen
                // and only show this same toast text.
                ToastUtil.showShort(getActivity(), "敬请期待");
                break;
            case R.id.limit_cor://限定车位
                startActivity(new Intent(getActivity(), CarportLimitActivity.class));
                break;
            case R.id.driving_server://代驾服务
                ToastUtil.showShort(getActivity(), "敬请期待");
                break;
            case R.id.charge://电动车充电
                ToastUtil.showShort(getActivity(), "敬请期待");
                break;
            case R.id.come_on://勤无忧
                ToastUtil.showShort(getActivity(), "敬请期待");
                break;
            case R.id.pig_pig://猪猪理财
                ToastUtil.showShort(getActivity(), "敬请期待");
                break;
            case R.id.banner1://优惠券列表
                startActivity(new Intent(getActivity(), CouponListActivity.class));
                break;
            case R.id.banner2://车位长租
                startActivity(new Intent(getActivity(), CarportLongActivity.class));
                break;
            case R.id.banner3://天天领停车券
                startActivity(new Intent(getActivity(), GetCheapActivity.class));
                break;


        }
    }
}
