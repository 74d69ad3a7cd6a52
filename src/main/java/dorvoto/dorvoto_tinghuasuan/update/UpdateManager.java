/*
 * Asks the server for the newest version code and APK size and compares the code with the
 * installed one. When the server's code is higher, it shows a two-button dialog. Choosing to
 * update requests storage write permission and, if granted, starts DownLoadService with the code
 * and size as extras. checkUpdate must run before the dialog callback, because it fills
 * nVersion_code and apkSize, which that callback reads. The spinner appears only when the caller
 * passes true, but it is dismissed on completion or error either way.
 */
package dorvoto.dorvoto_tinghuasuan.update;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;

import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.DeviceUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;
import rx.functions.Action1;

public class UpdateManager {

    /**
     * Spinner dialog built once per manager: the back key can cancel it, but touching outside it
     * cannot.
     */
    private ProgressDialog pdLoading;

    private Activity mContext;

    /**
     * Version code from the last successful check; handed to the download service as the "code"
     * extra.
     */
    private int nVersion_code;

    /**
     * APK size from the same response; handed to the download service as the "size" extra.
     */
    private long apkSize;

    /**
     * Read only to decide whether the spinner is shown before the request.
     */
    private boolean mIsToast;

    public UpdateManager(Activity context) {
        mContext = context;
        pdLoading = new ProgressDialog(mContext);
        pdLoading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pdLoading.setMessage("请稍后");
        pdLoading.setCanceledOnTouchOutside(false);
        pdLoading.setCancelable(true);
    }

    /**
     * Starts the asynchronous version request; the result arrives through the Observer callbacks,
     * not as a return value.
     */
    public void checkUpdate(boolean isToast) {
        mIsToast = isToast;
        if (mIsToast) {
            pdLoading.show();
        }
        HttpUtil.getInstance().checkVersion(new Observer<CheckVersionNewBean>() {
            @Override
            public void onCompleted() {
                pdLoading.dismiss();
            }

            @Override
            public void onError(Throwable e) {
                pdLoading.dismiss();
                // A failed request is only logged, so no message reaches the user even when the
                // spinner was shown.
                Log.i("jam", String.valueOf(e.getMessage()), e);
            }

            @Override
            public void onNext(CheckVersionNewBean checkVersionBean) {
                // Any completeCode other than 1 is ignored, and no dialog appears.
                if (checkVersionBean.getCompleteCode() == 1) {
                    int versionCode = DeviceUtil.getVersionCode(mContext);
                    nVersion_code = checkVersionBean.getData().getCode();
                    apkSize = checkVersionBean.getData().getSize();
                    // With installed code 5 and server code 6 the dialog opens; with an equal or
                    // lower server code nothing happens.
                    if (versionCode < nVersion_code) {
                        //显示提示更新的对话框
                        showNoticeDialog("");
                    }
                }
            }
        });
    }


    //显示提示更新的对话框
    private void showNoticeDialog(String content) {
        MyDialog.Builder builder = new MyDialog.Builder(mContext);
        builder.createNoYesDialog(new MyDialog.OnChooseYesOrNoListener() {
            @Override
            public void chooseYes() {
                // Permission is requested only when the user taps update, and the service starts
                // only in the granted branch.
                new RxPermissions(mContext).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean isGranted) {
                                if (isGranted) {// 申请成功
                                    Toast.makeText(mContext, "程序正在后台下载，可在通知栏查看下载进度", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(mContext, DownLoadService.class);
                                    intent.putExtra("code", nVersion_code);
                                    intent.putExtra("size", apkSize);
                                    mContext.startService(intent);
                                } else {
                                    Toast.makeText(mContext,"请打开相关权限",Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

            }

            @Override
            public void chooseNo() {

            }
        }, "更新提示", content, "立即更新", "以后更新").show();
    }

}
