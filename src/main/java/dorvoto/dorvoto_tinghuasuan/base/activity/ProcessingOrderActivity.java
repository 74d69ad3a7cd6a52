/*
 * Lists the in-progress orders passed in the intent extra "data" as an OrderingBean, and sends a
 * tapped order to the screen that continues it. Nothing is fetched here: the list is exactly what
 * the caller passed, and refreshing is disabled. onItemClick picks the target from orderType and
 * parkStatus. onActivityResult replaces this screen with NewMainActivity for request codes 1 and
 * 2.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.OrderingBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.ParkingOverLeaveActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.ProcessingAdapter;
import dorvoto.dorvoto_tinghuasuan.order.activity.PayBookCarportActivity;

public class ProcessingOrderActivity extends BaseActivity implements
        View.OnClickListener,BaseQuickAdapter.OnItemClickListener{

    private TextView actionTitle;
    private RecyclerView rvShow;
    private SwipeRefreshLayout srlShow;
    private ProcessingAdapter processingAdapter;
    private OrderingBean data;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_processingorder);
        initView();
        initDatas();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionTitle = (TextView) findViewById(R.id.tv_title);
        actionTitle.setText("进行中");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.iv_filter).setVisibility(View.GONE);
        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        // The swipe layout keeps its look, but pulling is disabled, so the list never reloads on
        // this screen.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setRefreshing(false);

        rvShow.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initDatas(){
        // The caller must supply this extra. The adapter is built directly from data.getData().
        data  = (OrderingBean)getIntent().getSerializableExtra("data");
        processingAdapter = new ProcessingAdapter(R.layout.item_processing_order,data.getData());
        processingAdapter.setOnItemClickListener(this);

        // Adds a vertical divider between rows, matching the vertical LinearLayoutManager set in
        // initView.
        rvShow.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        rvShow.setAdapter(processingAdapter);



    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        OrderingBean.DataBean item = (OrderingBean.DataBean)adapter.getItem(position);
        Log.e("改造", "进项中" + item);
        item.getOrderType();
        // Type 1 orders go by park status: 0 opens ParkingOverLeaveActivity to finish parking, 2
        // opens PayBookCarportActivity, and any other status does nothing. For example, type 1
        // with status 2 opens payment with order_type "1".
        if (item.getOrderType()==1) {
            if (item.getParkStatus()==0) {
                Intent intent = new Intent(new Intent(this, ParkingOverLeaveActivity.class));
                // Prefixing "" makes the extra a String whatever type getCarCode returns.
                intent.putExtra("cc", "" + item.getCarCode());
                intent.putExtra("orderNo", item.getOrderNo());
                startActivity(intent);
                return;
            }
            if (item.getParkStatus()==2) {
                Intent intent = new Intent(new Intent(this, PayBookCarportActivity.class));
                intent.putExtra("orderNo", item.getOrderNo());
                // order_type is sent as a string, such as "1" here or "2" in the type-2 branch.
                intent.putExtra("order_type", "" + item.getOrderType());
                startActivity(intent);
                return;
            }
            return;
        }
        // Type 2 orders always go to payment, whatever their park status. Other order types do
        // nothing.
        if (item.getOrderType()==2) {
            Intent intent =  new Intent(new Intent(this, PayBookCarportActivity.class));
            intent.putExtra("orderNo", item.getOrderNo());
            intent.putExtra("order_type", "" + item.getOrderType());
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes 1 and 2 act the same: open NewMainActivity and finish this screen. Other codes are
        // ignored, and resultCode and data are never read.
        switch (requestCode){
            case 1:
                 Intent intent  = new Intent(this,NewMainActivity.class);
                startActivity(intent);
                finish();
                break;
            case 2:
                Intent intent2  = new Intent(this,NewMainActivity.class);
                startActivity(intent2);
                finish();
                break;
        }
    }
}
