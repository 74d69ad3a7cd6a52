/*
 * Builds the more-services menu. Each tappable row logs an analytics event with its own id and
 * then opens a screen. The two monthly rows both open CarportLongActivity and the two cheap rows
 * both open GetCheapActivity, so only the event id tells them apart. The reservation row hands
 * control back to NewMainActivity and closes this screen. The register row opens nothing at once:
 * it first queries the user's park audit list, then picks the audit screen or the registration
 * screen from the reply.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carport.activity.ParkAuditActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkAuitBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.share.CarportRegisterActivty;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.util.HashMap;

import rx.Observer;

public class MoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Each row is wired to this activity's onClick in initView, and onClick chooses the action by
     * view id rather than by field.
     */
    private RelativeLayout re_monthly, re_cheap, re_reservation,regest,re_monthly_1,re_cheap_1;
    private RecyclerView recyclerView;
    private HashMap<Object, Object> params;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        initView();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("更多服务");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        re_monthly = (RelativeLayout) findViewById(R.id.re_monthly);
        re_monthly.setOnClickListener(this);
        re_cheap = (RelativeLayout) findViewById(R.id.re_cheap);
        re_cheap.setOnClickListener(this);
        re_reservation = (RelativeLayout) findViewById(R.id.re_reservation);
        re_reservation.setOnClickListener(this);
        re_monthly_1 = (RelativeLayout) findViewById(R.id.re_monthly_1);
        re_monthly_1.setOnClickListener(this);
        re_cheap_1 = (RelativeLayout) findViewById(R.id.re_cheap_1);
        re_cheap_1.setOnClickListener(this);
        regest=(RelativeLayout)findViewById(R.id.re_regest);
        regest.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);//第三方（统计页面使用时长）更多页面
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);//第三方（统计页面使用时长）更多页面
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.re_cheap_1:
                MobclickAgent.onEvent(this,"event_id30");//第三方:更多页面点击统计
                startActivity(new Intent(this, GetCheapActivity.class));
                break;
            case R.id.re_monthly:
                MobclickAgent.onEvent(this,"event_id25");//第三方:更多页面点击统计
                //月租服务
                startActivity(new Intent(this, CarportLongActivity.class));
                break;
            case R.id.re_monthly_1:
                MobclickAgent.onEvent(this,"event_id29");//第三方:更多页面点击统计
                startActivity(new Intent(this, CarportLongActivity.class));
                break;
            case R.id.re_cheap:
                MobclickAgent.onEvent(this,"event_id26");//第三方:更多页面点击统计
                startActivity(new Intent(this, GetCheapActivity.class));
                break;
            case R.id.re_reservation:
                MobclickAgent.onEvent(this,"event_id28");//第三方:更多页面点击统计
                intent = new Intent(this, NewMainActivity.class);
                // Tags the launch with type "more"; finish() then removes this menu, so Back from
                // the main screen does not come back here.
                intent.putExtra("type", "more");
                startActivity(intent);
                finish();
                break;
            case R.id.re_regest:
                // The screen to open is decided later, in the audit-list callback inside initData.
                initData();
                break;
        }
    }

    /**
     * Rebuilds the shared params map on every call, asking for page 1 with up to 10 rows for the
     * stored user id. A missing id is sent as "0".
     */
    private HashMap getParams_2() {
        params = new HashMap<>();
        params.put("page", "1");
        params.put("pageSize", "10");
        params.put("userId", String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)));
        return params;
    }

    private void initData() {
        // Routes the register row by the audit-list reply. Only a reply with completeCode 1 and at
        // least one row opens ParkAuditActivity. Any error, any other code, or zero rows opens
        // CarportRegisterActivty.
        HttpUtil.getInstance().getParkAuitList(getParams_2(), new Observer<ParkAuitBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // An error from the request still sends the user to registration, so the tap
                // always leads somewhere.
                startActivity(new Intent(MoreActivity.this, CarportRegisterActivty.class));
            }

            @Override
            public void onNext(ParkAuitBean parkAuitBean) {
                if (parkAuitBean.getCompleteCode() == 1) {
                    if (parkAuitBean.getData().getRows().size() > 0) {
                        startActivity(new Intent(MoreActivity.this, ParkAuditActivity.class));
                    } else {
                        startActivity(new Intent(MoreActivity.this, CarportRegisterActivty.class));
                    }
                } else {
                    startActivity(new Intent(MoreActivity.this, CarportRegisterActivty.class));
                }
            }
        });
    }
}
