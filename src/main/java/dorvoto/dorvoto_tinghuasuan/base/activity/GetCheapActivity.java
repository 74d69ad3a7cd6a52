/*
 * Lists membership cards from HttpUtil.getCheapCardList and, on a tap, sends the user to a detail
 * or purchase screen. The list is fetched again on every onResume. Each successful load builds a
 * new CheapAdapter over the returned items and keeps them in data for the click handler. A tap
 * requires a stored mobile number and opens the login screen when there is none. With a number,
 * checkDoder asks the server for an existing order and opens CheapDetActivity when there is none,
 * or BuyCheapActivity with that order's number when there is one.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.CheapBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.CheapAdapter;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.order.entity.WeChatPayOrderBean;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;

import java.util.List;

import rx.Observer;

public class GetCheapActivity extends BaseActivity {
    private RecyclerView recyclerView;
    /**
     * Items from the last successful load; the click handlers index it by adapter position, so it
     * must stay the list the current adapter shows.
     */
    private List<CheapBean.DataBean> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cheap);
        initView();


    }

    @Override
    protected void onResume() {
        super.onResume();

        // onResume follows onCreate, so initView has set the layout manager before the first load;
        // returning from a pushed screen reloads the list as well.
        loadCardList();


    }

    private void loadCardList() {
        HttpUtil.getInstance().getCheapCardList(new Observer<CheapBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort(GetCheapActivity.this, "加载失败");
            }

            @Override
            public void onNext(CheapBean cheapBean) {
                // Any other completeCode changes nothing and shows no message.
                if (cheapBean.getCompleteCode() == 1) {
                    data = cheapBean.getData();
                    // An empty list shows a toast and detaches any adapter set by an earlier load.
                    if (data.size() == 0) {
                        recyclerView.setAdapter(null);
                        ToastUtil.showShort(GetCheapActivity.this, "加载完成，平台会员没有内容");
                    } else {

                        // Type 5 items get itemType 0 and all others get 1, so types [5, 3, 5]
                        // become itemTypes [0, 1, 0]; the marking is finished before the adapter
                        // is built.
                        for (int i = 0; i < data.size(); i++) {
                            if (data.get(i).getType() == 5) {
                                data.get(i).itemType = 0;
                            } else {
                                data.get(i).itemType = 1;
                            }


                        }

                        // Each load replaces the previous adapter with a new one and attaches its
                        // listener after setAdapter.
                        final CheapAdapter cheapAdapter = new CheapAdapter(data);
                        recyclerView.setAdapter(cheapAdapter);
                        cheapAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                // An empty or missing stored mobile number counts as logged out,
                                // and the tap then only opens the login screen.
                                if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", GetCheapActivity.this))) {
                                    Intent loginIntent = new Intent(GetCheapActivity.this, UserLoginActivity.class);
                                    startActivity(loginIntent);
                                    return;
                                }
                                checkDoder(position);


                            }
                        });
                    }

                }

            }
        });
    }

    private void checkDoder(final int position) {
        // Latitude and longitude default to 0 when not stored. Only a completeCode of 1 leads
        // anywhere, and errors only show a toast.
        HttpUtil.getInstance().checkIngDet(String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)), ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0, this), ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0, this), "", "1", new Observer<WeChatPayOrderBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort(GetCheapActivity.this, "加载失败");
            }

            @Override
            public void onNext(WeChatPayOrderBean orderDetBean) {
                if (orderDetBean.getCompleteCode() == 1) {
                    // Null data means there is no existing order, so the card's detail screen
                    // opens; otherwise the buy screen opens with the order number.
                    if (orderDetBean.getData() == null) {
                        Intent intent = new Intent(GetCheapActivity.this, CheapDetActivity.class);
                        // The detail screen gets the card id under "id", while the buy screen
                        // below gets it under "activeId".
                        intent.putExtra("id", String.valueOf(data.get(position).getId()));
                        intent.putExtra("type", String.valueOf(data.get(position).getType()));
                        startActivity(intent);

                    } else {
                        String orderNo = orderDetBean.getData().getOrderNo();
                        Intent intent = new Intent(GetCheapActivity.this, BuyCheapActivity.class);
                        intent.putExtra("activeId", String.valueOf(data.get(position).getId()));
                        intent.putExtra("type", String.valueOf(data.get(position).getType()));
                        intent.putExtra("orderNo",orderNo);
                        startActivity(intent);

                    }
                }

            }
        });
    }

    private void initView() {
        // The layout manager is set here, before onResume triggers the first load.
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView actionTitle = (TextView) findViewById(R.id.tv_title);
        actionTitle.setText("会员卡");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }
}
