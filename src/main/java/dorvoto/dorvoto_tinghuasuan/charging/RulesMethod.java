/*
 * Fetches the rules for one parking space from the server and shows them in a rules dialog.
 * setRulesDialog copies its arguments into static fields and starts the request. The observer then
 * shows the dialog when completeCode is 1, or otherwise toasts the failure reason or a service
 * error.
 */
package dorvoto.dorvoto_tinghuasuan.charging;

import android.content.Context;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.charging.entity.ParkRulesBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

/**
 * description：规则动态设置
 */

public class RulesMethod {
    /**
     * All four fields are static. Each setRulesDialog call overwrites them, so a response arriving
     * after a later call uses the newer context. A reply clears the context it was asked with, and
     * a reply that finds the context cleared is dropped.
     */
    private static Context mContext;
    private static String mParkId;
    private static String mSpaceCode;
    private static String mCarSpaceId;

    /**
     * mParkId must be a decimal integer string, because initData parses it before any request is
     * sent.
     */
    public static void setRulesDialog(Context mContext, String mParkId, String mSpaceCode, String mCarSpaceId) {
        RulesMethod.mContext = mContext;
        RulesMethod.mParkId = mParkId;
        RulesMethod.mSpaceCode = mSpaceCode;
        RulesMethod.mCarSpaceId = mCarSpaceId;
        initData();
    }

    private static void initData() {
        // The context of this call is kept so that a reply can tell whether a later setRulesDialog
        // call has replaced the shared field.
        final Context context = mContext;
        HttpUtil.getInstance().getNewParkRules(new Observer<ParkRulesBean>() {
            @Override
            public void onCompleted() {
            }
            @Override
            public void onError(Throwable e) {
                if (mContext == null) return;
                Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                if (mContext == context) mContext = null;
            }
            @Override
            public void onNext(final ParkRulesBean parkRulesBean) {
                if (mContext == null) return;
                if (parkRulesBean.getCompleteCode() == 1) {
                    showDialog(parkRulesBean.getData());
                } else {
                    Toast.makeText(mContext, parkRulesBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
                if (mContext == context) mContext = null;
            }
        }, Integer.parseInt(mParkId), mCarSpaceId);
    }

    private static void showDialog(ParkRulesBean.DataBean data) {
        // The dialog is built on the current mContext, which onNext has already checked is
        // non-null; both button callbacks are empty.
        new MyDialog.Builder(mContext).createRulesDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {

            }

            @Override
            public void chooseNo() {

            }
        },data).show();
    }
}
