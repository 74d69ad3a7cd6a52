/*
 * Help screen for parking questions: topic rows open fixed answer screens, and a bottom popup lets
 * the user attach a parking order before going to customer-service feedback. An order can arrive
 * three ways: as the "data" extra at launch, from the record list through onActivityResult, or
 * stay from the launch extra when "type" was given. The popup's checkbox listener, resemerState
 * and initOderData all share dataBean, isJump and isSave, and together they decide whether the
 * "next" button is highlighted and clickable. initViews must run before initData, because
 * rendering an order writes into popup views that initViews creates.
 */
package dorvoto.dorvoto_tinghuasuan.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.feedback.activity.CustomerServiceFeedbackActivity;
import dorvoto.dorvoto_tinghuasuan.user.entity.ParkRecordBean;
import dorvoto.dorvoto_tinghuasuan.util.DateUtil;

import java.text.DecimalFormat;

public class UsingHelpActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Topic number for QuestionContentActivity, set just before each launch and carried in the
     * intent's flags field.
     */
    private int Flag;
    private TextView helpMsgEmpty;
    private LinearLayout popParkInfo;
    private CheckBox chooseNoOrder;
    private TextView next;
    /**
     * Set just before the checkbox is unchecked in code, so the listener's unchecked branch
     * returns once instead of redoing its layout. It also stops initOderData from redoing its
     * button setup.
     */
    private boolean isJump = false;
    private RelativeLayout allRl;
    /**
     * Order currently attached to the help request; null means no order is chosen.
     */
    private ParkRecordBean.DataBean dataBean;
    private TextView all_order;
    private TextView closePop;
    private View chooseParkWindowView;
    private TextView mCarSpacseNo;
    private TextView mPlateNo;
    private TextView mStatus;
    private TextView mTime;
    private TextView mParkName;
    private TextView mMoney;
    private PopupWindow chooseParkWindow;
    private String mAction;
    /**
     * True when the launch intent has a "type" extra. When the popup closes, a launch-supplied
     * order is then kept instead of being cleared.
     */
    private boolean isSave = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_using_help);
        initViews();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initData() {
        // The order passed by the caller, if any; when present it is shown right away and the
        // popup opens with it preselected.
        dataBean = (ParkRecordBean.DataBean) getIntent().getSerializableExtra("data");

        mAction = getIntent().getAction();
        if (dataBean != null) {
            findViewById(R.id.ll_order).setVisibility(View.VISIBLE);
            initOderData(dataBean);
        }
        if (getIntent().hasExtra("type")) {
            isSave = true;
        }
        // 带 action 启动时隐藏订单区域
        if (mAction != null) {
            findViewById(R.id.ll_order).setVisibility(View.GONE);
        }
    }

    private void initViews() {

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(getString(R.string.title_activity_using_help));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_about_deposit).setOnClickListener(this);
        findViewById(R.id.tv_mini_return).setOnClickListener(this);
        findViewById(R.id.tv_wechat_return).setOnClickListener(this);
        findViewById(R.id.tv_app_return).setOnClickListener(this);
        findViewById(R.id.tv_feedback).setOnClickListener(this);
        findViewById(R.id.tv_all_order).setOnClickListener(this);//查询所有记录
        findViewById(R.id.custom_rl).setOnClickListener(this);//根据订单来
        findViewById(R.id.parking_time).setOnClickListener(this);//时间问题
        findViewById(R.id.no_up_rl).setOnClickListener(this);//重上问题
        findViewById(R.id.double_rl).setOnClickListener(this);//重复支付
        findViewById(R.id.money_rule).setOnClickListener(this);//优惠计算规则
        findViewById(R.id.how_to_get).setOnClickListener(this);//怎样获得优惠卷
        findViewById(R.id.how_to_use_rl).setOnClickListener(this);//怎样使用优惠卷
        findViewById(R.id.faild_down).setOnClickListener(this);//手动降杆


        allRl = (RelativeLayout) findViewById(R.id.all_rl);


        // The popup content is inflated once and reused; every popup field below is found inside
        // this view, not in the activity layout.
        chooseParkWindowView = View.inflate(this, R.layout.window_use_help, null);
        chooseParkWindowView.requestFocus();
        all_order = (TextView) chooseParkWindowView.findViewById(R.id.tv_all_order);
        all_order.setOnClickListener(this);
        closePop = (TextView) chooseParkWindowView.findViewById(R.id.close_pop);
        closePop.setOnClickListener(this);
        popParkInfo = (LinearLayout) chooseParkWindowView.findViewById(R.id.park_info);
        mCarSpacseNo = (TextView) chooseParkWindowView.findViewById(R.id.tv_car_no);
        mPlateNo = (TextView) chooseParkWindowView.findViewById(R.id.tv_plate_no);
        mStatus = (TextView) chooseParkWindowView.findViewById(R.id.tv_status);
        mTime = (TextView) chooseParkWindowView.findViewById(R.id.tv_time);
        mParkName = (TextView) chooseParkWindowView.findViewById(R.id.tv_address);
        mMoney = (TextView) chooseParkWindowView.findViewById(R.id.tv_money);
        helpMsgEmpty = (TextView) chooseParkWindowView.findViewById(R.id.msg_help_empty);
        chooseNoOrder = (CheckBox) chooseParkWindowView.findViewById(R.id.checkbox);


        // Checked means "no order": the order card is hidden and next stays enabled. Unchecked
        // falls back to the chosen order if there is one; otherwise next is greyed out and
        // disabled.
        chooseNoOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked) {

                    helpMsgEmpty.setVisibility(View.VISIBLE);
                    popParkInfo.setVisibility(View.GONE);
                    helpMsgEmpty.setText("未选择任何订单");
                    isJump = false;
                    next.setBackground(getResources().getDrawable(R.drawable.background_round_maincolor));

                    next.setClickable(true);
                } else {
                    // Unchecking that came from onActivityResult: consume the flag and leave the
                    // layout that method already set.
                    if (isJump) {
                        isJump = false;
                        return;
                    }
                    if(dataBean!=null) {
                        helpMsgEmpty.setVisibility(View.GONE);
                        popParkInfo.setVisibility(View.VISIBLE);
                        next.setClickable(true);
                    }else{
                        next.setBackground(getResources().getDrawable(R.drawable.background_round_gray));
                        helpMsgEmpty.setText(getString(R.string.msg_help));
                        next.setClickable(false);
                    }
                }
            }
        });
        // Assigned after the listener is registered; this works only because the listener runs on
        // later check changes, not during registration.
        next = (TextView) chooseParkWindowView.findViewById(R.id.next);
        next.setOnClickListener(this);
        // Starts disabled until an order is picked or the no-order box is ticked.
        next.setClickable(false);
        chooseParkWindow = new PopupWindow(chooseParkWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chooseParkWindow.setTouchable(true);
        chooseParkWindow.setOutsideTouchable(true);
        chooseParkWindow.setAnimationStyle(R.style.anim_popup_window_bottom);
        chooseParkWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Each way the popup closes (outside tap, close button, next) ends here, restoring full
        // window brightness and resetting the selection state.
        chooseParkWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setBackgroundAlpha(UsingHelpActivity.this, 1.0f);
                resemerState();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_wechat_return:
                Intent return_auto_from_wechat = new Intent(this, QuestionDetailForWechatActivity.class);
                startActivity(return_auto_from_wechat);
                break;
            case R.id.tv_app_return:
                Intent return_auto_from_app = new Intent(this, QuestionDetailForAppActivity.class);
                startActivity(return_auto_from_app);
                break;
            case R.id.tv_mini_return:
                Intent return_auto_from_mini = new Intent(this, QuestionDetailForMiniActivity.class);
                startActivity(return_auto_from_mini);
                break;
            case R.id.tv_about_deposit:
                Intent aboutDeposit = new Intent(UsingHelpActivity.this, QuestionAboutDepositActivity.class);
                startActivity(aboutDeposit);
                break;
            case R.id.close_pop:
                // dismiss also fires the dismiss listener, so the state is reset before the
                // explicit call below as well.
                chooseParkWindow.dismiss();
                resemerState();
                break;
            case R.id.tv_all_order:
                MobclickAgent.onEvent(UsingHelpActivity.this, "event_id54");//查询所有记录
                Intent allOrder = new Intent(UsingHelpActivity.this, UserParkingRecordActivity.class);
                // The "select" action opens the record list to pick an order; the pick comes back
                // through onActivityResult with request code 1.
                allOrder.setAction("select");
                startActivityForResult(allOrder, 1);
                break;
            case R.id.parking_time:
                Flag = 0;
                Intent parking_time = new Intent(UsingHelpActivity.this, QuestionContentActivity.class);
                // The topic number travels as intent flags, so the started screen reads it with
                // getFlags(); 1, 2 and 3 are used below for the other topics.
                parking_time.setFlags(Flag);
                startActivity(parking_time);
                break;
            case R.id.no_up_rl:
                ///重上问题
                Intent no_up = new Intent(UsingHelpActivity.this, NoUpActivity.class);
                startActivity(no_up);
                break;
            case R.id.double_rl:
                //双重支付(1)
                Flag = 1;
                Intent double_pay = new Intent(UsingHelpActivity.this, QuestionContentActivity.class);
                double_pay.setFlags(Flag);
                startActivity(double_pay);
                break;
            case R.id.money_rule:
                //优惠计算(2)
                Flag = 2;
                Intent money_rule = new Intent(UsingHelpActivity.this, QuestionContentActivity.class);
                money_rule.setFlags(Flag);
                startActivity(money_rule);
                break;
            case R.id.how_to_get:
                //怎样获得优惠劵(3)
                Flag = 3;
                Intent how_to_get = new Intent(UsingHelpActivity.this, QuestionContentActivity.class);
                how_to_get.setFlags(Flag);
                startActivity(how_to_get);
                break;
            case R.id.custom_rl:
                MobclickAgent.onEvent(UsingHelpActivity.this, "event_id53");//根据订单来
                showPop();
                break;
            case R.id.how_to_use_rl:
                startActivity(new Intent(UsingHelpActivity.this, HowToUseCouponActivity.class));
                break;
            case R.id.faild_down:
                startActivity(new Intent(UsingHelpActivity.this, FailedDownActivity.class));
                break;
            // With no order, or with "no order" ticked, feedback opens in "home" mode. Otherwise
            // it opens for a result (request 10) with the order's bizcode and empty park and space
            // ids.
            case R.id.next:
                Log.e("xxxxxxxxxxxx", "客服xx   "+dataBean);
                if (dataBean == null || chooseNoOrder.isChecked()) {
                    Intent intent = new Intent(this, CustomerServiceFeedbackActivity.class);
                    intent.setAction("home");
                    startActivity(intent);
                } else {
                    Log.e("xxxxxxxxxxxx", "客服" + dataBean);
                    startActivityForResult(new Intent(this, CustomerServiceFeedbackActivity.class).putExtra(CustomerServiceFeedbackActivity.INTENT_PARKID, "")
                            .putExtra(CustomerServiceFeedbackActivity.INTENT_BIZCODE, dataBean.getBizcode())
                            .putExtra(CustomerServiceFeedbackActivity.INTENT_CARSPACEID, "")
                            .setAction("some"), 10);
                }
                // Closing the popup here also resets state through the dismiss listener. With
                // isSave and an order present, the order survives that reset.
                chooseParkWindow.dismiss();
                break;
        }
    }

    /**
     * Puts the popup back into its idle state when it closes. A launch order is kept and shown
     * again only when isSave is set and dataBean is not null; in every other case the chosen order
     * is dropped, the box is unchecked and next is disabled.
     */
    private void resemerState() {
        isJump = false;
        if (!isSave || dataBean == null) {
            chooseNoOrder.setChecked(false);
            next.setBackground(getResources().getDrawable(R.drawable.background_round_gray));
            next.setClickable(false);
            dataBean = null;
            popParkInfo.setVisibility(View.GONE);
            helpMsgEmpty.setVisibility(View.VISIBLE);
        } else {
            initOderData(dataBean);
        }

    }

    /**
     * Dims or restores the whole activity window behind the popup. An alpha of exactly 1 clears
     * FLAG_DIM_BEHIND, and any other value, such as 0.5 from showPop, sets it.
     */
    public void setBackgroundAlpha(Activity context, float bgAlpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

    private void showPop() {
        setBackgroundAlpha(this, 0.5f);
        // A card that is still visible means an order is already chosen, so next is enabled
        // without a new pick.
        if (popParkInfo.getVisibility() == View.VISIBLE) {
            chooseNoOrder.setChecked(false);
            next.setBackground(getResources().getDrawable(R.drawable.background_round_maincolor));
            next.setClickable(true);
        }
        chooseParkWindow.setOutsideTouchable(true);
        // 设置弹出窗体的背景
        chooseParkWindow.setBackgroundDrawable(new BitmapDrawable());
        Log.e("弹窗", "是不是空" + allRl);
        // Anchored to the root layout at the bottom edge with no offset; the popup is full width
        // and as tall as its content.
        chooseParkWindow.showAtLocation(allRl, Gravity.BOTTOM, 0, 0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the order picked from the record list. The fields are set by hand, and
        // isJump is raised so the programmatic uncheck does not undo them.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                dataBean = (ParkRecordBean.DataBean) data.getSerializableExtra("order");
                popParkInfo.setVisibility(View.VISIBLE);
                helpMsgEmpty.setVisibility(View.GONE);
                isJump = true;
                chooseNoOrder.setChecked(false);
                next.setBackground(getResources().getDrawable(R.drawable.background_round_maincolor));
                next.setClickable(true);
                initOderData(dataBean);
            }
        } else if (requestCode == 10 && resultCode ==10){
            Log.e("xxxxx", "你好啊");

            if (chooseParkWindow.isShowing()) {
                chooseParkWindow.dismiss();
            }

        }
    }

    /**
     * Fills the popup's order card from the given order, which shadows the field. Type 1 uses one
     * set of status labels, and a space number replaces the placeholder text. Other types show the
     * space number and, for type 3, the plate too. Status codes not listed leave the previous
     * label. When isJump is set, only the card text is rewritten and the button and visibility are
     * left alone.
     */
    private void initOderData(ParkRecordBean.DataBean dataBean) {
        if (!isJump) {
            popParkInfo.setVisibility(View.VISIBLE);
            helpMsgEmpty.setVisibility(View.GONE);
            chooseNoOrder.setChecked(false);
            next.setBackground(getResources().getDrawable(R.drawable.background_round_maincolor));
            next.setClickable(true);
        }
        //数据填充
        mCarSpacseNo.setVisibility(View.GONE);
        mPlateNo.setVisibility(View.GONE);
        if (dataBean.getType() == 1) {
            if (dataBean.getStatus() == 0) {
                mStatus.setText("待入场");
                mStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else if (dataBean.getStatus() == 1 || dataBean.getStatus() == 3) {
                mStatus.setText("已取消");
                mStatus.setTextColor(getResources().getColor(R.color.cut_line));
            } else if (dataBean.getStatus() == 4) {
                mStatus.setText("未生效");
                mStatus.setTextColor(getResources().getColor(R.color.cut_line));
            }
            // When both space and plate are empty, the placeholder is shown; the if/else below
            // sets the same placeholder whenever the space is empty, so the outcome depends only
            // on the space number.
            if (isEmpty(dataBean.getSpaceNo())
                    && isEmpty(dataBean.getCarNo())) {
                mCarSpacseNo.setText("预约停车");
                mCarSpacseNo.setVisibility(View.VISIBLE);
            }

            if (!isEmpty(dataBean.getSpaceNo())) {
                mCarSpacseNo.setText(dataBean.getSpaceNo());
                mCarSpacseNo.setVisibility(View.VISIBLE);
            } else {
                mCarSpacseNo.setText("预约停车");
                mCarSpacseNo.setVisibility(View.VISIBLE);
            }

        } else {
            if (!isEmpty(dataBean.getSpaceNo())) {
                mCarSpacseNo.setText(dataBean.getSpaceNo());
                mCarSpacseNo.setVisibility(View.VISIBLE);
            }
            if (dataBean.getType() == 3) {
                if (!isEmpty(dataBean.getSpaceNo()) && !isEmpty(dataBean.getCarNo())) {
                    findViewById(R.id.view_view).setVisibility(View.VISIBLE);
                }
                if (!isEmpty(dataBean.getCarNo())) {
                    mPlateNo.setText(dataBean.getCarNo());
                    mPlateNo.setVisibility(View.VISIBLE);
                }

            }

            if (dataBean.getStatus() == 0) {
                mStatus.setText("待驶离");
                mStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
            } else if (dataBean.getStatus() == 1) {
                mStatus.setText("已完成");
                mStatus.setTextColor(getResources().getColor(R.color.cut_line));
            } else if (dataBean.getStatus() == 2) {
                mStatus.setText("待支付");
                mStatus.setTextColor(getResources().getColor(R.color.colorPrimary));
            }
        }

        mTime.setText(DateUtil.longToDate(dataBean.getDateTime()));
        mParkName.setText(dataBean.getParkName());
        // The fee is in hundredths: 1250 gives "12.50" and 5 gives "0.05". Both branches use the
        // same formula.
        if (dataBean.getFee() >= 100) {
            mMoney.setText("" + new DecimalFormat("0.00")
                    .format(dataBean.getFee() / 100.0));
        } else {
            mMoney.setText("" + new DecimalFormat("0.00")
                    .format(dataBean.getFee() / 100.0));
        }
    }

    /**
     * Null and the empty string count as empty; whitespace-only text does not.
     */
    static boolean isEmpty(String content) {
        return content == null || content.equals("");
    }
}
