/*
 * Binds membership card records to two row layouts chosen by each item's itemType: 3 uses the
 * active card layout and 7 the expired card layout. For active cards, a parkId of 0 is drawn as a
 * general card labeled by cardType. Any other parkId is drawn as a parking-lot card with plate
 * number, validity and reserved-space text, plus a renew button when isSale is 1. The renew button
 * launches MemberShipCardInfoActivity for a result through the Activity passed to setActivity, so
 * setActivity must be called before that button is tapped.
 */
package dorvoto.dorvoto_tinghuasuan.user.adapter;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.MemberShipCardInfoActivity;
import dorvoto.dorvoto_tinghuasuan.user.entity.MemberShipCardBean;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;

import java.util.List;

public class MemberShipCardAdapter extends BaseMultiItemQuickAdapter<MemberShipCardBean.DataBean, BaseViewHolder> {

    /**
     * Host activity used to launch the renewal screen; it stays null until setActivity is called.
     */
    private Activity activity;

    public MemberShipCardAdapter(List<MemberShipCardBean.DataBean> data) {
        super(data);
        // Registers a layout for each itemType key that the switch in convert handles.
        addItemType(3, R.layout.layout_month_coupon);
        addItemType(7, R.layout.layout_month_coupon_invalid);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberShipCardBean.DataBean item) {
        Log.i("item的值", item.toString());
        Log.i("item的值", item.itemType + "");
        switch (item.itemType) {
            case 3:
                //1月卡 2季卡 3半年 4年卡
                if (item.getParkId() == 0) {
                    helper.setBackgroundRes(R.id.vip_back, R.drawable.vip_card);
                    helper.setText(R.id.tv_isOpen, item.getParkingName());
                    helper.setVisible(R.id.tv_pay_money,false);
                    helper.setText(R.id.tv_isReserve, "有效期:" + DateUtil.longToDateTime(item.getStartTime()) +"-"+DateUtil.longToDateTime( item.getEndTime()));
                    String cardType = "会员卡";
                    switch (item.getCardType()) {
                        case 1:
                            cardType = "月卡";
                            break;
                        case 2:
                            cardType = "季卡";
                            break;
                        case 3:
                            cardType = "半年卡";
                            break;
                        case 4:
                            cardType = "年卡";
                            break;
                        default:
                            break;
                    }
                    helper.setText(R.id.card_type, cardType);
                    helper.setVisible(R.id.card_type, true);
                } else {
                    helper.setBackgroundRes(R.id.vip_back, R.drawable.ic_month_coupon);
                    helper.setText(R.id.tv_carport_name, item.getParkingName());
                    helper.setText(R.id.car_num, item.getOpenCarNo());
                    helper.setVisible(R.id.car_num, true);
                    helper.setVisible(R.id.tv_time, true);
                    helper.setText(R.id.tv_time, "有效期:" + DateUtil.longToDateTime(item.getStartTime()) + "-" + DateUtil.longToDateTime(item.getEndTime()));
                    helper.setVisible(R.id.card_type, false);
                    helper.setVisible(R.id.tv_carport_name, true);
                    // isSpace 0 shows the non-reserved text; any other value shows the reserved,
                    // non-fixed text.
                    if (item.getIsSpace() == 0) {
                        helper.setText(R.id.tv_isReserve, "非预留位");
                    } else {
                        helper.setText(R.id.tv_isReserve, "预留 非固定位");
                    }
                    if (item.getIsSpace() == 0) {
                        helper.setText(R.id.tv_isReserve, "非预留位");
                    } else {
                        helper.setText(R.id.tv_isReserve, "预留 非固定位");
                    }
                    // isSale 1 shows the renew button and the opened status; any other value hides
                    // the button via setGone with false.
                    if(item.getIsSale()==1){
                        helper.setGone(R.id.tv_pay_money,true);
                        helper.setOnClickListener(R.id.tv_pay_money, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The Intent carries the parkId under "id" with action "rePay" and
                                // request code 1. The host activity's onActivityResult therefore
                                // gets the result under code 1.
                                Intent intent = new Intent(activity, MemberShipCardInfoActivity.class);
                                intent.putExtra("id", item.getParkId());
                                intent.setAction("rePay");
                                activity.startActivityForResult(intent, 1);
                            }
                        });
                        helper.setText(R.id.tv_isOpen,"已开通");
                    } else {
                        helper.setGone(R.id.tv_pay_money,false);
                    }

                }

                break;
            case 7:
                // Expired cards show the validity range without the prefix used for active cards,
                // hide the pay button, and set the expired status text.
                helper.setText(R.id.tv_carport_name, item.getParkingName());
                helper.setText(R.id.tv_time, DateUtil.longToDateTime(item.getStartTime()) + "-" + DateUtil.longToDateTime(item.getEndTime()));
                if (item.getIsSpace() == 0) {
                    helper.setText(R.id.tv_isReserve, "非预留位");
                } else {
                    helper.setText(R.id.tv_isReserve, "预留 非固定位");
                }
                if (item.getIsSpace() == 0) {
                    helper.setText(R.id.tv_isReserve, "非预留位");
                } else {
                    helper.setText(R.id.tv_isReserve, "预留 非固定位");
                }
                helper.setGone(R.id.tv_pay_money, false);
                helper.setText(R.id.tv_isOpen, "已过期");
                helper.setText(R.id.car_num, item.getOpenCarNo());
                helper.setVisible(R.id.car_num, true);
                break;
        }


    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }
}
