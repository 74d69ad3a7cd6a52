/*
 * Lets the user pick parks for an activity and returns the checked ones to the caller. It fetches
 * the activity detail near a position passed in the launch intent and lists the parks already used
 * and the other parks in two RecyclerViews. initData fills activeId, the position and type from
 * launch extras, and loadData sends them with the stored user id. mData holds the latest reply and
 * is read later by the navigation taps and the confirm button. The search row starts
 * SearchActivity, whose returned coordinates replace the search position and trigger a reload.
 * Confirming checks the selection count against type, copies the picks into ParksBean objects and
 * hands them back through setResult.
 */
package dorvoto.dorvoto_tinghuasuan.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.ActiveDetBean;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.CheapDetAdapter;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.CheapUseAdapter;
import dorvoto.dorvoto_tinghuasuan.findcarport.activity.BasicNaviActivity;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class MoreParkActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private CheapUseAdapter useCheapAdapter;
    private CheapDetAdapter otherCheapAdapter;
    private RecyclerView recycleviewUse;
    private RecyclerView recycleviewOther;
    private TextView buy_now;
    /**
     * Filled from intent extras in initData. type is passed to both adapters and also decides
     * whether confirm needs one park or two.
     */
    private String activeId;
    private float lon;
    private float lat;
    private String type;
    private TextView search;
    /**
     * Position sent with each request. It starts as the launch position and is replaced by search
     * results, while lat and lon keep the launch position.
     */
    private float searchLon;
    private float searchLat;
    private ActiveDetBean.DataBean mData;


    /**
     * Scratch lists of checked parks, cleared and rebuilt on each confirm tap.
     */
    private List<ActiveDetBean.DataBean.UsedParksBean> click_used_parks = new ArrayList<>();
    private List<ActiveDetBean.DataBean.OtherParksBean> click_other_parks = new ArrayList<>();

    /**
     * Merged result passed back to the caller, with used parks first and then other parks.
     */
    private List<ActiveDetBean.DataBean.ParksBean> all_parks = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_park);
        // initView must run before loadData because the reply handler fills the RecyclerViews.
        // initData must also run before it because the request uses activeId and the search
        // position. The first load sends "0" as the search flag.
        initView();
        initData();
        loadData("0");
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("选择车场");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        search = (TextView) findViewById(R.id.tv_find_search);
        search.setOnClickListener(this);

        recycleviewUse = (RecyclerView) findViewById(R.id.recycleview);

        recycleviewOther = (RecyclerView) findViewById(R.id.recycleview_other);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Each RecyclerView gets its own LayoutManager, because one LayoutManager can be attached
        // to only one RecyclerView.
        recycleviewUse.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        linearLayoutManager1.setOrientation(LinearLayoutManager.VERTICAL);
        recycleviewOther.setLayoutManager(linearLayoutManager1);

        buy_now = (TextView) findViewById(R.id.buy_now);
        buy_now.setOnClickListener(this);
    }

    private void initData() {
        activeId = getIntent().getStringExtra("activeId");
        // A missing extra gives 0, so the request then uses position 0,0.
        lat = getIntent().getFloatExtra("lat", 0);
        lon = getIntent().getFloatExtra("lon", 0);

        searchLat = lat;
        searchLon = lon;

        type = getIntent().getStringExtra("type");
    }

    /**
     * Requests the activity detail for activeId at the current search position. isSearch is "0"
     * for the first load and "1" after a search. A reply whose completeCode is not 1 changes
     * nothing on screen.
     */
    private void loadData(String isSearch) {
        HttpUtil.getInstance().getActiveDet(String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, this)), activeId, searchLon, searchLat, isSearch, new Observer<ActiveDetBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showShort(MoreParkActivity.this, "加载失败");
                Log.e("大喊一声", "失败原因" + e.toString());
            }

            @Override
            public void onNext(ActiveDetBean activeDetBean) {
                if (activeDetBean.getCompleteCode() == 1) {
                    // Stored so the click handlers below and the confirm button read the newest
                    // lists. Each reload replaces it along with adapters built from the same
                    // lists, so a clicked position indexes the list its row came from.
                    mData = activeDetBean.getData();
                    // A null list hides its RecyclerView. An empty list replaces a shown adapter
                    // and is otherwise left out.
                    if (mData.getUsedParks() != null) {
                        recycleviewUse.setVisibility(View.VISIBLE);
                        if (mData.getUsedParks().size() > 0 || useCheapAdapter != null) {
                            useCheapAdapter = new CheapUseAdapter(R.layout.item_cheap_det, mData.getUsedParks(), type);
                            recycleviewUse.setAdapter(useCheapAdapter);
                            useCheapAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    switch (view.getId()) {
                                        case R.id.iv_nav:
                                            // Navigation uses the tapped park's own coordinates,
                                            // not the search position.
                                            Intent intent = new Intent(MoreParkActivity.this, BasicNaviActivity.class);
                                            intent.putExtra("lat", mData.getUsedParks().get(position).getLatitude());
                                            intent.putExtra("lon", mData.getUsedParks().get(position).getLongitude());
                                            startActivity(intent);
                                            break;
                                    }
                                }
                            });
                        }
                    } else {
                        recycleviewUse.setVisibility(View.GONE);
                    }

                    if (mData.getOtherParks() != null) {
                        recycleviewOther.setVisibility(View.VISIBLE);
                        if (mData.getOtherParks().size() > 0 || otherCheapAdapter != null) {
                            otherCheapAdapter = new CheapDetAdapter(R.layout.item_cheap_det, mData.getOtherParks(), type);
                            recycleviewOther.setAdapter(otherCheapAdapter);
                            otherCheapAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                                @Override
                                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                    switch (view.getId()) {
                                        case R.id.iv_nav:
                                            Intent intent = new Intent(MoreParkActivity.this, BasicNaviActivity.class);
                                            intent.putExtra("lat", mData.getOtherParks().get(position).getLatitude());
                                            intent.putExtra("lon", mData.getOtherParks().get(position).getLongitude());
                                            startActivity(intent);
                                            break;
                                    }
                                }
                            });
                        }
                    } else {
                        recycleviewOther.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_find_search:
                Intent intent = new Intent(this, SearchActivity.class);
                // Sends the launch position, not the last search position, cast to double for
                // SearchActivity. Request code 5 is not checked in onActivityResult.
                intent.putExtra("lat", (double) lat);
                intent.putExtra("lon", (double) lon);
                startActivityForResult(intent, 5);
                break;

            case R.id.buy_now:
                click_used_parks.clear();
                int size = 0;
                // mData stays null until a successful reply, so tapping confirm before that counts
                // zero parks and stops at the count check.
                if (mData != null && mData.getUsedParks() != null) {
                    for (int i = 0; i < mData.getUsedParks().size(); i++) {
                        if (mData.getUsedParks().get(i).isCheck()) {
                            click_used_parks.add(mData.getUsedParks().get(i));
                        }
                    }
                    // size counts checked parks across both lists; for example, two used parks
                    // plus one other park gives 3.
                    size = size + click_used_parks.size();
                }
                click_other_parks.clear();
                if (mData != null && mData.getOtherParks() != null) {
                    for (int i = 0; i < mData.getOtherParks().size(); i++) {
                        if (mData.getOtherParks().get(i).isCheck()) {
                            click_other_parks.add(mData.getOtherParks().get(i));
                        }
                    }
                    size = size + click_other_parks.size();
                }

                Log.e("大声喊出来", "size   " + size);
                // type 为 "5" 时只能选一个车场，否则必须选两个
                if (type.equals("5")) {
                    // With type "5", size must be exactly 1. Any other type needs exactly 2, so
                    // the size of 3 from the example above is rejected with the two-park message.
                    if (size == 0) {
                        ToastUtil.showShort(this, "请选择一个车场");
                        break;
                    } else if (size > 1) {
                        ToastUtil.showShort(this, "请选择一个车场");
                        break;
                    }
                } else {
                    if (size == 0) {
                        ToastUtil.showShort(this, "请选择一个车场");
                        break;
                    } else if (size > 2) {
                        ToastUtil.showShort(this, "请选择两个车场");
                        break;
                    } else if (size == 1) {
                        ToastUtil.showShort(this, "请选择两个车场");
                        break;
                    }
                }
                // Each checked park is copied field by field into a ParksBean, the single type the
                // caller receives whichever list the park came from.
                if (click_used_parks.size() != 0) {
                    for (int i = 0; i < click_used_parks.size(); i++) {
                        ActiveDetBean.DataBean.ParksBean parksBean = new ActiveDetBean.DataBean.ParksBean();
                        parksBean.setAddress(click_used_parks.get(i).getAddress());
                        parksBean.setCharge(click_used_parks.get(i).getCharge());
                        parksBean.setLatitude(click_used_parks.get(i).getLatitude());
                        parksBean.setLine(click_used_parks.get(i).getLine());
                        parksBean.setLongitude(click_used_parks.get(i).getLongitude());
                        parksBean.setParkId(click_used_parks.get(i).getParkId());
                        parksBean.setParkName(click_used_parks.get(i).getParkName());
                        all_parks.add(parksBean);
                    }
                }
                if (click_other_parks.size() != 0) {
                    for (int i = 0; i < click_other_parks.size(); i++) {
                        ActiveDetBean.DataBean.ParksBean parksBean = new ActiveDetBean.DataBean.ParksBean();
                        parksBean.setAddress(click_other_parks.get(i).getAddress());
                        parksBean.setCharge(click_other_parks.get(i).getCharge());
                        parksBean.setLatitude(click_other_parks.get(i).getLatitude());
                        parksBean.setLine(click_other_parks.get(i).getLine());
                        parksBean.setLongitude(click_other_parks.get(i).getLongitude());
                        parksBean.setParkId(click_other_parks.get(i).getParkId());
                        parksBean.setParkName(click_other_parks.get(i).getParkName());
                        all_parks.add(parksBean);
                    }
                }
                Intent i = new Intent();
                i.putExtra("passdata", (Serializable) all_parks);
                // Returns result code 1 with the list under "passdata". ArrayList is Serializable,
                // so the cast holds for the list sent.
                setResult(1, i);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned Intent triggers a reload, whatever the request and result codes. A search
        // that returns no Intent leaves the lists as they are.
        if (data != null) {
            // Each double passes through its string form into a float, keeping only about seven
            // significant digits; for example, 121.4737021 becomes about 121.4737. A missing extra
            // becomes 0.
            String latText = String.valueOf(data.getDoubleExtra("searchLat", 0));
            searchLat = Float.valueOf(latText);

            String lonText = String.valueOf(data.getDoubleExtra("searchLon", 0));
            searchLon = Float.valueOf(lonText);

            loadData("1");
        }
    }
}
