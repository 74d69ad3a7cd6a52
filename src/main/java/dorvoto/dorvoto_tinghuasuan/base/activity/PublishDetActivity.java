/*
 * Shows the details of one shared parking-space record and lets the owner withdraw it. onCreate
 * binds the toolbar and views. initData then reads the record id, status and park name from the
 * launching Intent and fetches the detail from the server. A successful reply stores the park id
 * and replaces the record id with the car-space id, and setinfo then fills the views according to
 * the status. The withdraw button sends that replaced id to the server and closes the page on
 * success, while the rules link opens a dialog for the stored park id.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carport.entity.CancelShareCarportBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.PublishDetBean;
import dorvoto.dorvoto_tinghuasuan.charging.RulesMethod;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.DecimalFormatUtils;

import rx.Observer;

/**
 * @classname 分享详情
 */
public class PublishDetActivity extends BaseActivity implements View.OnClickListener {
    private TextView actionTitle;
    private TextView park_state_msg;//拒绝原因，审核原因
    private TextView parkState;//状态
    private TextView start_time;//开始时间
    private TextView end_time;//结束时间
    private TextView chose_park;//停车场名字，位置
    private TextView get_money;//金额
    private TextView park_code;//停车位编号
    private TextView look_rule;//规则
    private TextView cencel_share;//撤销
    /**
     * Read once from the Intent in initData and never changed. setinfo has layouts for 0, 3 and 4
     * only; any other value leaves the views as the layout defines them, apart from the two dates.
     * A missing extra defaults to 0, so the page then shows the sharing layout.
     */
    private int state;//状态 0分享中 3已拒绝 4待审核
    private TextView det_msg;//详情
    private TextView moneyTv;
    private TextView ruleTv;
    private TextView timeTv;
    private LinearLayout codeLin;
    private LinearLayout money_lin;
    private LinearLayout belongLin;

    /**
     * Starts as the record id from the Intent and is used to fetch the detail. A reply with code 1
     * overwrites it with the car-space id, and that value is what cancel sends. If the fetch fails
     * or returns another code, cancel sends the Intent's id.
     */
    private String id;//记录id
    private String address;//停车场位置
    private String parkName;//停车场名字
    /**
     * Null until the detail request succeeds; the rules dialog receives whatever it holds at click
     * time.
     */
    private String parkId;//停车场id
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_det);
        Toolbar toolbarFragment = (Toolbar) findViewById(R.id.toolbar);
        actionTitle=((TextView)findViewById(R.id.tv_title));
        actionTitle.setText("分享详情");
        toolbarFragment.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run before initData, because the reply handled in getDet writes into the
        // view fields that initView assigns.
        initView();
        initData();
    }

    private void initData() {
        state = getIntent().getIntExtra("state", 0);
        id = getIntent().getStringExtra("id");
        parkName = getIntent().getStringExtra("parkname");
        address=getIntent().getStringExtra("address");
        getDet();
    }
    //获取分享详情
    private void getDet() {
        // Asynchronous request keyed by the current id. Only a reply with completeCode 1 updates
        // the page. Other codes and errors are dropped without any message, so the page keeps its
        // layout defaults.
        HttpUtil.getInstance().getPublishDet(id, new Observer<PublishDetBean>() {
            @Override public void onCompleted() { }

            @Override public void onError(Throwable e) { }

            @Override public void onNext(PublishDetBean determine) {
                if (determine.getCompleteCode() == 1) {
                    // Both fields are stored before setinfo, so from here on the rules and
                    // withdraw buttons use the server's values.
                    parkId = determine.getData().getPublishDetail().getParkId();
                    id = determine.getData().getPublishDetail().getCarSpaceId();
                    setinfo(determine.getData());
                }
            }
        });
    }
    //设置页面
    private void setinfo(PublishDetBean.DataBean data) {
        // Status decides which rows show. Sharing (0) keeps the code row and shows income, park
        // name and space number in gray. Rejected (3) and pending (4) hide the code row, the
        // withdraw button, the owning-park row and the rules link, and reuse the amount row for
        // the park address.
        switch (state) {
            case 0://分享中
                parkState.setText("分享中");
                parkState.setTextColor(getResources().getColor(R.color.material_text_long_car));
                get_money.setText(String.valueOf(new DecimalFormatUtils().m2(data.getIncome())));
                chose_park.setText(parkName);
                start_time.setTextColor(getResources().getColor(R.color.text_98gray));
                chose_park.setTextColor(getResources().getColor(R.color.text_98gray));
                end_time.setTextColor(getResources().getColor(R.color.text_98gray));
                ruleTv.setTextColor(getResources().getColor(R.color.text_98gray));
                timeTv.setTextColor(getResources().getColor(R.color.text_98gray));
                park_code.setTextColor(getResources().getColor(R.color.text_98gray));
                park_code.setText(" " + data.getPublishDetail().getNumber());
                break;
            case 3://已拒绝
                parkState.setText("已拒绝");
                parkState.setTextColor(getResources().getColor(R.color.red_notice));
                codeLin.setVisibility(View.GONE);
                // Only the rejected layout shows the reason text; the pending layout shows det_msg
                // instead.
                park_state_msg.setVisibility(View.VISIBLE);
                cencel_share.setVisibility(View.GONE);//撤销
                belongLin.setVisibility(View.GONE);//所属停车场
                // From here the amount row carries the park address: its label changes, and the
                // value gets gray 14sp text in place of the income.
                moneyTv.setText("车场位置");
                get_money.setText(data.getPublishDetail().getAddress());
                get_money.setTextColor(getResources().getColor(R.color.text_98gray));
                get_money.setTextSize(14);
                look_rule.setVisibility(View.GONE);//查看规则
                start_time.setTextColor(getResources().getColor(R.color.text_98gray));
                end_time.setTextColor(getResources().getColor(R.color.text_98gray));
                ruleTv.setTextColor(getResources().getColor(R.color.text_98gray));
                timeTv.setTextColor(getResources().getColor(R.color.text_98gray));
                codeLin.setVisibility(View.GONE);
                break;
            case 4://待审核
                parkState.setText("待审核");
                parkState.setTextColor(getResources().getColor(R.color.material_text_long_car));
                codeLin.setVisibility(View.GONE);
                // Pending records show the detail message rather than park_state_msg; otherwise
                // this layout matches the rejected case.
                det_msg.setVisibility(View.VISIBLE);
                cencel_share.setVisibility(View.GONE);
                belongLin.setVisibility(View.GONE);//所属停车场
                moneyTv.setText("车场位置");
                get_money.setText(data.getPublishDetail().getAddress());
                get_money.setTextColor(getResources().getColor(R.color.text_98gray));
                get_money.setTextSize(14);
                look_rule.setVisibility(View.GONE);//查看规则
                start_time.setTextColor(getResources().getColor(R.color.text_98gray));
                end_time.setTextColor(getResources().getColor(R.color.text_98gray));
                ruleTv.setTextColor(getResources().getColor(R.color.text_98gray));
                timeTv.setTextColor(getResources().getColor(R.color.text_98gray));
                codeLin.setVisibility(View.GONE);
                break;
        }
        // Dates are set after the switch, so every status shows start and end, including values
        // the switch does not match.
        start_time.setText(data.getPublishDetail().getStartDate());
        end_time.setText(data.getPublishDetail().getEndDate());
    }

    private void initView() {
        parkState = (TextView) findViewById(R.id.park_state);
        start_time = (TextView) findViewById(R.id.start_time);
        end_time = (TextView) findViewById(R.id.end_time);
        park_state_msg = (TextView) findViewById(R.id.park_state_msg);
        chose_park = (TextView) findViewById(R.id.chose_park);
        park_code = (TextView) findViewById(R.id.park_code);
        look_rule = (TextView) findViewById(R.id.look_rule);
        // Both clickable views route to this activity's onClick, which switches on the view id.
        look_rule.setOnClickListener(this);
        get_money = (TextView) findViewById(R.id.get_money);
        cencel_share = (TextView) findViewById(R.id.cencel_share);
        det_msg = (TextView) findViewById(R.id.det_msg);
        cencel_share.setOnClickListener(this);
        moneyTv = (TextView) findViewById(R.id.monet_tv);
        ruleTv = (TextView) findViewById(R.id.rule_tv);
        timeTv = (TextView) findViewById(R.id.time_tv);
        codeLin = (LinearLayout) findViewById(R.id.code_lin);
        money_lin = (LinearLayout) findViewById(R.id.money_lin);
        belongLin = (LinearLayout) findViewById(R.id.belon_lin);
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cencel_share:
                cancel();
                break;
            case R.id.look_rule:
                // parkId is null until getDet succeeds; the two empty strings are passed as they
                // are.
                RulesMethod.setRulesDialog(this, parkId, "", "");
                break;
        }
    }
    //撤销分享
    private void cancel() {
        // Both outcomes dismiss the inherited loadingDialog. Code 1 confirms with a toast and
        // finishes the page. Any other code shows the server's reason message, and a transport
        // error shows the generic service-error string.
        HttpUtil.getInstance().cancelShareCarport(new Observer<CancelShareCarportBean>() {
            @Override public void onCompleted() { }

            @Override public void onError(Throwable e) {
                loadingDialog.dismiss();
                Toast.makeText(PublishDetActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override public void onNext(CancelShareCarportBean cancelShareCarportBean) {
                loadingDialog.dismiss();
                if (cancelShareCarportBean.getCompleteCode() == 1) {
                    Toast.makeText(PublishDetActivity.this, "撤销成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(PublishDetActivity.this, cancelShareCarportBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, id);
    }

}
