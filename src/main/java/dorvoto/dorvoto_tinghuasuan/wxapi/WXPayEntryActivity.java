/*
 * Receives WeChat SDK callbacks: onCreate and onNewIntent hand the launching intent to the SDK,
 * which then calls onResp with the result. On success (errCode 0), the marker string stored in
 * ShareUtil under WE_CHAT_PAY_ORDER_NO picks what happens next: a toast, a success screen, a
 * static listener callback, or, for any other value, a server request that fills this screen's
 * order details using that value as the order number. Callers prepare the flow by storing that
 * marker and, where needed, by calling setBean and setResultListen, whose static fields outlive
 * this activity. payCode later decides whether back or the finish button returns to the main
 * screen or simply closes.
 */
package dorvoto.dorvoto_tinghuasuan.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.NewMainActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.BookCarportSuccessActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.BookPersonalCarportDetailActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.PurchaseMembershipCardSuccessActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.MemberShipCardInfoBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.entity.WaitPayDetBean;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import java.text.DecimalFormat;

import rx.Observer;

public class WXPayEntryActivity extends BaseActivity implements IWXAPIEventHandler, View.OnClickListener {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";
	/**
	 * Holds the last errCode from onResp; it stays 0 until a response arrives, so back and the
	 * finish button treat a screen with no response yet as paid.
	 */
	private int payCode;
	private IWXAPI api;
	private TextView tvFinish,payParking,payParking_Num,payParkingTime,payParkingMoney;
	private LinearLayout payLl;
	private MyDialog loadingDialog;
	/**
	 * Static, so the value set by setBean survives until the later response; it is cleared after
	 * use and on failure in the WE_CHAT_PAY_BACK flow.
	 */
	private static MemberShipCardInfoBean.DataBean memberBean;//支付成功后使用的会员卡对象

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		Toolbar mToolBar = (Toolbar) findViewById(R.id.toolbar);
		TextView tvToolBarTitle = (TextView) findViewById(R.id.tv_title);
		tvToolBarTitle.setText(getString(R.string.title_activity_pay_details));
		mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tvFinish = (TextView)findViewById(R.id.tv_finish);
		tvFinish.setOnClickListener(this);
		payParking = (TextView) findViewById(R.id.pay_parking);
		payParking_Num = (TextView) findViewById(R.id.pay_parking_num);
		payParkingTime = (TextView) findViewById(R.id.pay_parking_time);
		payParkingMoney = (TextView) findViewById(R.id.pay_parking_money);
		payLl = (LinearLayout) findViewById(R.id.pay_ll);

		loadingDialog = new MyDialog.Builder(this).createLoadingDialog() ;

		api = WXAPIFactory.createWXAPI(this,  ShareUtil.getString(ShareUtil.WE_CHAT_APP_ID,"",this));
		// handleIntent parses the SDK extras and calls onReq or onResp on this handler.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the response being handled when
		// this instance is reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.i("jam","onPayFinish, errCode = " + resp.errCode );

		 payCode =resp.errCode;
		// Zero is the SDK success code; any other value, including a user cancel, goes to the else
		// branch.
		if(payCode==0){
			Log.i("jam","onPayFinish, WE_CHAT_PAY_ORDER_NO = " + ShareUtil.getString(ShareUtil.WE_CHAT_PAY_ORDER_NO,"",this));
			// Each branch reads the marker saved before the payment was launched to choose the
			// follow-up.
			if(ShareUtil.getString(ShareUtil.WE_CHAT_PAY_ORDER_NO,"",this).equals(ShareUtil.WE_CHAT_PAY_BACK)){
				payLl.setVisibility(View.GONE);
				finish();
				Toast.makeText(this,"支付成功",Toast.LENGTH_SHORT).show();
				// memberBean is only set when the card-purchase flow called setBean; it is cleared
				// after being passed to the success screen so a later payment does not reuse it.
				if (memberBean != null){//从购卡那边过来的
					startActivity(new Intent(this, PurchaseMembershipCardSuccessActivity.class).
							putExtra("memberBean", memberBean));
					memberBean = null;
					finish();
				}
			}else if(ShareUtil.getString(ShareUtil.WE_CHAT_PAY_ORDER_NO,"",this).equals(ShareUtil.WE_CHAT_PAY_DEPOSIT)) {
				payLl.setVisibility(View.GONE);
				// Here the listener is optional, so a deposit paid with none registered just
				// closes with a toast.
				if (mListen != null)
					mListen.sucess();
				finish();
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
			}else if (ShareUtil.getString(ShareUtil.WE_CHAT_PAY_ORDER_NO,"",this).equals(ShareUtil.WE_CHAT_PAY_BACK_DETAIL)) {
				payLl.setVisibility(View.GONE);
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, BookCarportSuccessActivity.class);
				// When the stored booking's reserve flag is 0, the success screen gets an extra
				// "black" value.
				if (ShareUtil.getCarportBookBean().getData().getReserveFlag() == 0)
					intent.putExtra("black", "black");
				startActivity(intent);
				finish();
			}else if (ShareUtil.getString(ShareUtil.WE_CHAT_PAY_ORDER_NO,"",this).equals(ShareUtil.WE_CHAT_PAY_BACK_DETAIL_PERSONAL)) {
				payLl.setVisibility(View.GONE);
				Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this, BookPersonalCarportDetailActivity.class);
				intent.putExtra("bean",ShareUtil.getCarportBookBean());
				startActivity(intent);
				finish();
			}else if (ShareUtil.getString(ShareUtil.WE_CHAT_PAY_ORDER_NO, "", this).equals(ShareUtil.WE_CHAT_BUYCARD_BACK)){
				// This branch calls the listener without a null check, so setResultListen must run
				// before this payment starts.
				mListen.sucess();
				finish();
			}else {
				// Any other stored value is sent as the order number to fetch details, and this
				// screen stays open to show them.
				loadingDialog.show();
				HttpUtil.getInstance().getWaitPayDet(new Observer<WaitPayDetBean>() {
							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {
								loadingDialog.dismiss();
								Log.e(TAG, "getWaitPayDet failed", e);
								Toast.makeText(WXPayEntryActivity.this,"支付成功,订单详情加载失败",Toast.LENGTH_SHORT).show();
							}

							@Override
							public void onNext(WaitPayDetBean bean) {
								loadingDialog.dismiss();
								// Only completeCode 1 fills the fields; otherwise the server's
								// reason message is shown and the fields keep their layout text.
								if (bean.getCompleteCode() == 1) {
									payParking.setText(bean.getData().getPark().getName());
									payParking_Num.setText(bean.getData().getCarSpace().getName());
									// Parking time is the record's update time minus its create
									// time, turned into text by DateUtil.
									String time=DateUtil.converLongTimeToStr(bean.getData().getOrderRecord().getUpdatetime() - bean.getData().getOrderRecord().getCreatetime());
									payParkingTime.setText(time);
									// The fee is shown with two decimals and a yuan suffix; for
									// example, 12.5 becomes "12.50元".
									payParkingMoney.setText(new DecimalFormat("0.00").format(bean.getData().getOrderRecord().getParkExpense()) + "元");
								} else {
									Toast.makeText(WXPayEntryActivity.this,bean.getReasonMessage(),Toast.LENGTH_SHORT).show();
								}
							}
						},
						ShareUtil.getString(ShareUtil.WE_CHAT_PAY_ORDER_NO,"",this));

			}
		}else{
			// On failure the card-purchase bean is dropped, so a retry must call setBean again.
			if(ShareUtil.getString(ShareUtil.WE_CHAT_PAY_ORDER_NO,"",this).equals(ShareUtil.WE_CHAT_PAY_BACK)){
				payLl.setVisibility(View.GONE);
				memberBean = null;
				finish();
				Toast.makeText(this,"取消支付或支付失败,请稍后重试",Toast.LENGTH_SHORT).show();
			}else if (ShareUtil.getString(ShareUtil.WE_CHAT_PAY_ORDER_NO, "", this).equals(ShareUtil.WE_CHAT_BUYCARD_BACK)){
				payLl.setVisibility(View.GONE);
				finish();
				// The card-buy flow reports failure through the listener instead of a toast.
				mListen.failed();
			}else if (ShareUtil.getString(ShareUtil.WE_CHAT_PAY_ORDER_NO,"",this).equals(ShareUtil.WE_CHAT_PAY_BACK_DETAIL)) {
				payLl.setVisibility(View.GONE);
				finish();
				Toast.makeText(this, "取消支付或支付失败,请稍后重试", Toast.LENGTH_SHORT).show();
			}else {
				payLl.setVisibility(View.GONE);
				finish();
				Toast.makeText(this,"取消支付或支付失败,请稍后重试",Toast.LENGTH_SHORT).show();
			}

		}
		// These type checks run after the errCode branches, so a mini program response passes
		// through those branches first and then closes this screen.
		if (resp.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
			Log.d("小程序==", ((WXLaunchMiniProgram.Resp)resp).extMsg);
			finish();
		}
		// Type 8 is handled exactly like the mini program launch, including the cast to its
		// response class.
		if (resp.getType() == 8) {
			Log.d("小程序==", ((WXLaunchMiniProgram.Resp)resp).extMsg);
			finish();
		}
	}

	@Override
	public void onBackPressed() {
		// After a success, back broadcasts "refresh" and starts NewMainActivity with CLEAR_TOP,
		// which removes activities above an existing instance of it.
		if(payCode==0){
			Intent intent = new Intent();
			intent.setAction("refresh");
			sendBroadcast(intent);
			Intent intent1 = new Intent(this, NewMainActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
		}else{
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		// Uses the same logic as onBackPressed, so the finish button and back behave alike.
		if(payCode==0){
			Intent intent = new Intent();
			intent.setAction("refresh");
			sendBroadcast(intent);
			Intent intent1 = new Intent(this, NewMainActivity.class);
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent1);
		}else{
			finish();
		}
	}

	/** 支付结果回调接口 */
	private static weiChatResult mListen ;

	public interface weiChatResult{
		public void sucess() ;

		public void failed() ;
	}
	/**
	 * Call this before a card purchase so that a successful WE_CHAT_PAY_BACK response opens the
	 * card success screen with this bean.
	 */
	public static void setBean(MemberShipCardInfoBean.DataBean bean){
		WXPayEntryActivity.memberBean = bean;
	}
	public static void setResultListen(weiChatResult listen){
		mListen = listen;
	}
}
