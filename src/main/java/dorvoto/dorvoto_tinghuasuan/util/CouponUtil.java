/*
 * Turns a coupon type code plus a message from an extras Bundle into a coupon dialog. getCoupon
 * picks the dialog: type "1" gets the get-coupon dialog with a button that opens
 * UserCouponActivity, types "2" to "5" get the plain coupon dialog with an acknowledge button, and
 * any other code shows nothing and returns false. Both dialog builders pass the type on to
 * MyDialog, and their yes choice opens UserCouponActivity only when the type is "1".
 */
package dorvoto.dorvoto_tinghuasuan.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import dorvoto.dorvoto_tinghuasuan.user.activity.UserCouponActivity;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

/**
 * 领取优惠券的工具
 */

public class CouponUtil {
    /**
     * The message is read from the extras under the key get_coupon. A null type throws
     * NullPointerException at the String switch.
     */
    public static   boolean getCoupon(String type, Bundle extra, Context mContext){

        boolean isCoupon = true;
        switch (type){
            case "1":
                getCouponDialog(extra.getString("get_coupon"),"去看看",type,mContext);
                break;
            // Cases 2 to 5 make the same call; the type is still passed through to MyDialog.
            case "2":
                setCouponDialog(extra.getString("get_coupon"),"知道了",type,mContext);
                break;
            case "3":
                setCouponDialog(extra.getString("get_coupon"),"知道了",type,mContext);
                break;
            case "4":
                setCouponDialog(extra.getString("get_coupon"),"知道了",type,mContext);
                break;
            case "5":
                setCouponDialog(extra.getString("get_coupon"),"知道了",type,mContext);
                break;
            default:
                isCoupon = false;
                break;
        }

        return isCoupon;
    }

    /**
     * getCoupon calls this only with types 2 to 5, so on that path the yes branch never opens
     * UserCouponActivity. chooseNo does nothing for any type.
     */
    public static void setCouponDialog(String msg,String selectText,final String type,final Context context) {
        new MyDialog.Builder(context).createCouponDialog(new MyDialog.OnChooseYesOrNoListener() {
                    @Override
                    public void chooseYes() {
                        if (type.equals("1")){
                            // startActivity without FLAG_ACTIVITY_NEW_TASK needs an Activity
                            // context; a non-Activity context would throw here.
                            Intent intent = new Intent(context, UserCouponActivity.class);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void chooseNo() {

                    }
                }, msg, selectText,type).show();
    }

    /**
     * Same listener logic as setCouponDialog, but the dialog is built by createGetCouponDialog.
     * getCoupon passes type "1" here, so choosing yes opens UserCouponActivity.
     */
    public static void getCouponDialog(String msg,String selectText,final String type,final Context context) {
        new MyDialog.Builder(context).createGetCouponDialog(new MyDialog.OnChooseYesOrNoListener() {
                    @Override
                    public void chooseYes() {
                        if (type.equals("1")){
                            Intent intent = new Intent(context, UserCouponActivity.class);
                            context.startActivity(intent);
                        }
                    }

                    @Override
                    public void chooseNo() {

                    }
                }, msg, selectText,type).show();
    }
}
