/*
 * Runs the deposit payment flow. A confirm dialog leads to a payment-choice dialog. The Alipay
 * branch fetches a signed order, passes it to PayUtil and, on success, calls the optional
 * downLockListen. The WeChat branch fetches an order and hands it to PayUtil with the
 * WE_CHAT_PAY_DEPOSIT tag, and no result comes back here. The third choice only shows a toast. A
 * single loading dialog is shown before each request and dismissed in onNext or onError.
 */
package dorvoto.dorvoto_tinghuasuan.util;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.AliSignResult;
import dorvoto.dorvoto_tinghuasuan.base.entity.WeChatSignBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

public class PublicRequestInterface {
    /**
     * This Activity hosts the dialogs and toasts and supplies the strings and the ShareUtil reads.
     */
    private Activity mContext;
    /**
     * Optional: it is checked for null before use and is set through setmDownLock.
     */
    private downLockListen mDownLock;
    public PublicRequestInterface(Activity context) {
        mContext = context;
    }
    //提示交纳押金
    public void depositRequestInterface(double deposit) {
                        // The deposit value only appears in the message text; it is not passed to
                        // either order request.
                        DialogUtil.showNowNoOrYesDialog(mContext, new DialogUtil.YesOrNoDialogListener() {
                            @Override
                            public void chooseEnsure() {
                                // Only the confirm button starts the payment dialog.
                                userDepositRequestInterface();
                            }
                        }, mContext.getString(R.string.carport_detail_title), mContext.getString(R.string.carport_detail_msg),
                                "使用共享车位需交纳"+deposit+"元押金", "停划算押金,全国共享车场通用", "交押金", mContext.getString(R.string.carport_detail_no));
    }
    public void setmDownLock(downLockListen mDownLock) {
        this.mDownLock = mDownLock;
    }

    public void userDepositRequestInterface() {
        // Both payment branches share this one loading dialog.
        final MyDialog loadingDialog = new MyDialog.Builder(mContext).createLoadingDialog();
        Log.e("改造","押金id  "+ShareUtil.getInt(ShareUtil.USERID, 0, mContext));
        new MyDialog.Builder(mContext).createPayDialog(new MyDialog.PayDialogListener() {
            @Override
            public void chooseAlipay() {
                loadingDialog.show();
                // The order is requested with the stored user id (0 when absent) and type 1; the
                // WeChat branch uses type 2.
                HttpUtil.getInstance().getAlipayDepositOrder(new Observer<AliSignResult>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(AliSignResult aliSignResult) {
                        // A completeCode of 1 starts the payment; any other value shows the
                        // server's reason message. The loading dialog is dismissed in both cases.
                        if (aliSignResult.getCompleteCode() == 1) {
                            loadingDialog.dismiss();
                            PayUtil.getInstance().aliPay(aliSignResult.getData().getPayInfo(), mContext, new PayUtil.AliPayListener() {
                                @Override
                                public void onPaySuccess(String tradeNo, String payAmount) {
                                    Toast.makeText(mContext, R.string.pay_success, Toast.LENGTH_SHORT).show();
                                    // Only the success callback notifies the listener; failure and
                                    // waiting only show toasts.
                                    if (mDownLock != null) {
                                        mDownLock.moneyDownLock();
                                    }

                                }

                                @Override
                                public void onPayFailure(String tradeNo, String payAmount) {
                                    Toast.makeText(mContext, R.string.pay_failure, Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onPayWaiting(String tradeNo, String payAmount) {
                                    Toast.makeText(mContext, R.string.pay_wait, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(mContext, aliSignResult.getReasonMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, ShareUtil.getInt(ShareUtil.USERID, 0, mContext), 1);
            }

            @Override
            public void chooseWechatPay() {
                loadingDialog.show();
                HttpUtil.getInstance().getDepositOrderId(new Observer<WeChatSignBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onNext(WeChatSignBean weChatSignBean) {
                        if (weChatSignBean.getCompleteCode() == 1) {
                            loadingDialog.dismiss();
                            // No callback is passed here, so mDownLock is not notified from this
                            // branch.
                            PayUtil.getInstance().weChatPay(weChatSignBean.getData().getPayInfo(), mContext, ShareUtil.WE_CHAT_PAY_DEPOSIT);

                        } else {
                            loadingDialog.dismiss();
                            Toast.makeText(mContext, weChatSignBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }, ShareUtil.getInt(ShareUtil.USERID, 0, mContext), 2);
            }

            @Override
            public void chooseDorvotoPay() {
                Toast.makeText(mContext, "待开通", Toast.LENGTH_SHORT).show();

            }
        }).show();

    }
    public interface downLockListen{
        public void moneyDownLock();
    }
}
