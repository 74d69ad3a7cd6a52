/*
 * Lists parking lots near a point, sorted by distance or by price, and passes the tapped lot back
 * to the caller or on to the main screen. initViews wires up the list, pull-to-refresh and the
 * sort radio group. initDatas then picks the point and requests the first list, sorted by
 * distance. The point comes from intent extras when the screen is launched for a search, and from
 * the saved current location otherwise. Each successful response replaces the adapter with a new
 * one that holds the new rows and a footer. When launched with type deposit, a tap opens
 * NewMainActivity with the lot; otherwise it returns the lot to the caller as result 1.
 */
package dorvoto.dorvoto_tinghuasuan.carport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.base.activity.NewMainActivity;
import dorvoto.dorvoto_tinghuasuan.carport.adapter.NewParkListAdapter;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkListBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.DeviceUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyContentLinearLayoutManager;

import java.io.Serializable;

import rx.Observer;

/**
 *
 * 车位列表
 *
 */

public class NewParkListActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener,BaseQuickAdapter.OnItemClickListener{
    private RadioGroup mRadioGroup;
    private RecyclerView mRecyclerView;
    private NewParkListAdapter mAdapter;
    private int sortFlag = 1;//这里排序以距离为准  sortFlag = 1；以价格为准 sortFlag = 2

    private double mLat;
    private double mLon;
    /**
     * Last successful response. onItemClick indexes its data list, which is the same list the
     * current adapter shows.
     */
    private ParkListBean parkListData;//数据源
    private boolean isShow = true;
    private View footView;
    private SwipeRefreshLayout srlShow;
    /**
     * Set by a pull-to-refresh. While it is true, each successful response checks the distance
     * button. If price was selected, that check fires onCheckedChanged, which sets sortFlag to 1
     * and loads again, so a refresh ends up sorted by distance.
     */
    private boolean isRefresh;
    private RadioButton radioButton;
    /**
     * Launch mode from the intent extra "type", or null when the extra is absent. The values
     * search and deposit change behaviour below.
     */
    private String mType;//车位状态的分类

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_park_list);
        initViews();
        initDatas();
    }

    private void initDatas() {
        if(getIntent().hasExtra("type")){
            mType = getIntent().getStringExtra("type");
        }
        // The null check is needed because equals is called on mType; onItemClick uses the
        // reversed equals form instead.
        if(mType!=null && mType.equals("search")){
            mLat = getIntent().getDoubleExtra("lat",0);
            mLon = getIntent().getDoubleExtra("lon",0);
        }else {
            // Saved coordinates are floats and are widened to double. With nothing saved, both are
            // 0.0.
            mLat = ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0.0F, this);
            mLon = ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0.0F, this);
        }

        Log.i("mLat: ",mLat+"mLon: "+mLon);
        // Without a connection no request is sent, and the list stays empty until a refresh or a
        // sort change.
        if (DeviceUtil.deviceConnect(this)) {//设备连接上网络刷新页面
            srlShow.setRefreshing(true);
            loadData(sortFlag);//发送请求获取数据按距离排序
        } else {
            srlShow.setRefreshing(false);
            ToastUtil.showShort(getApplicationContext(), "连接服务器失败，请检查您的网络");
        }
    }

    private void initViews() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_show);
        mRecyclerView.setLayoutManager(new MyContentLinearLayoutManager(this));
        ((TextView) findViewById(R.id.tv_title)).setText("车场列表");
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // mAdapter is still null here, so the list starts with no adapter. loadData sets a new one
        // on each success.
        mRecyclerView.setAdapter(mAdapter);
        //下拉刷新
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        srlShow.setEnabled(true);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        radioButton = (RadioButton) findViewById(R.id.rb_distance);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (DeviceUtil.deviceConnect(getApplicationContext())) {//设备链接上网络刷新页面
                    srlShow.setRefreshing(true);
                    loadData(sortFlag);
                    isRefresh = true;
                } else {
                    srlShow.setRefreshing(false);
                    ToastUtil.showShort(getApplicationContext(), "连接服务器失败，请检查您的网络");
                }
            }
        });
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_radiogroup);
        mRadioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.rb_distance:
                sortFlag = 1;
                isShow = false;
                if (DeviceUtil.deviceConnect(this)) {//设备链接上网络刷新页面
                    srlShow.setRefreshing(true);
                    loadData(sortFlag);
                } else {
                    srlShow.setRefreshing(false);
                    ToastUtil.showShort(getApplicationContext(), "连接服务器失败，请检查您的网络");
                }
                break;
            case R.id.rb_price:
                isShow = false;
                // Choosing price clears isRefresh, so later responses stop forcing the distance
                // button.
                isRefresh = false;
                sortFlag = 2;
                if (DeviceUtil.deviceConnect(this)) {//设备链接上网络刷新页面
                    srlShow.setRefreshing(true);
                    loadData(sortFlag);
                } else {
                    srlShow.setRefreshing(false);
                    ToastUtil.showShort(getApplicationContext(), "连接服务器失败，请检查您的网络");
                }
                break;
        }
    }

    /**
     * The sortFlag parameter shadows the field, and every caller passes the field. The coordinates
     * and 50000 go to the server as they stand.
     */
    private void loadData(int sortFlag) {
        HttpUtil.getInstance().getParkListData(new Observer<ParkListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure stops the spinner and shows the exception message. The old list stays.
                srlShow.setRefreshing(false);
                ToastUtil.showShort(getApplicationContext(),e.getMessage());
            }

            @Override
            public void onNext(ParkListBean parkListBean) {
                srlShow.setRefreshing(false);
                if(parkListBean.getCompleteCode()==1){
                    parkListData  = parkListBean;

                    if(isRefresh){
                       radioButton.setChecked(true);
                    }
                    // Inflates a fresh footer for each new adapter.
                    addHeadandFootView();
                    mAdapter = new NewParkListAdapter(R.layout.item_new_park_list, parkListBean.getData());
                    mAdapter.addFooterView(footView);//添加底部布局
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.setOnItemClickListener(NewParkListActivity.this);
                }else {
                    // Any completeCode other than 1 shows the server's reason and leaves the
                    // current list in place.
                    ToastUtil.showShort(getApplicationContext(),parkListBean.getReasonMessage());
                }
            }
        },mLat,mLon,50000,sortFlag);
    }

    private void addHeadandFootView(){
        footView = getLayoutInflater().inflate(R.layout.foot_layout_list,null);
        footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
     }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if(adapter!=null){
            if("deposit".equals(mType)){
                Intent intent = new Intent(this,NewMainActivity.class);//预留数据可以在这里设置
                // The selected DataBean element is cast to Serializable so it can travel as an
                // intent extra.
                intent.putExtra("park",(Serializable) parkListData.getData().get(position));
                intent.putExtra("type","deposit");
                startActivity(intent);
            }else{
                Intent intent = new Intent();//预留数据可以在这里设置
                ParkListBean.DataBean itemData = parkListData.getData().get(position);
                intent.putExtra("type","list");
                intent.putExtra("park",(Serializable) parkListData.getData().get(position));
                // Returns result code 1 with type list and the chosen lot, then closes the screen.
                setResult(1,intent);
                finish();
            }
        }
    }
}
