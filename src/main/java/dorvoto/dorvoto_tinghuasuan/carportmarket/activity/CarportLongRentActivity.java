/*
 * Shows a paged list of long-rent carport listings from the server, sorted by distance or price
 * and ranked against the device's stored latitude and longitude. initView wires the toolbar, the
 * sort popup and swipe-to-refresh, then calls loadData. The observer in loadData fills the shared
 * getLoadData list, builds the adapter on the first successful response and only notifies it
 * afterwards. The fields page, sort, isRefresh and isLoad are shared by all paths: refresh and
 * sort changes reset page to 1 and set isRefresh so the next response replaces the list, while
 * load-more clears isRefresh so pages are appended. onResume calls setInitial, so every return to
 * the screen reloads page 1.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.activity.BaseActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.LongRentCarportMarketAdapter;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.LongRentMarketListBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.AdapterLoadLayout;

import java.util.ArrayList;
import java.util.List;

import rx.Observer;

public class CarportLongRentActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatImageView ivFilter;
    private PopupWindow filterWindow;
    private TextView actionTitle;
    private SwipeRefreshLayout srlShow;
    private RecyclerView rvShow;
    private LongRentCarportMarketAdapter adapter;

    /**
     * Next page to request; loadData reads it before the call and advances it only after a
     * successful response.
     */
    private int page = 1;
    /**
     * Sort key sent with each request; the popup's radio group switches it between "distance" and
     * "price".
     */
    private String sort = "distance";

    /**
     * The adapter is constructed over this same list instance, so clearing or appending here
     * followed by notifyDataSetChanged changes what the RecyclerView shows.
     */
    List<LongRentMarketListBean.LongRentListData> getLoadData = new ArrayList<>();
    /**
     * Controls whether loadData shows the swipe spinner; load-more sets it false, and nothing here
     * sets it back to true.
     */
    private boolean isLoad = true;
    /**
     * When true, the next successful response replaces the list instead of appending to it.
     */
    private boolean isRefresh = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carport_long_rent);
        initView();
    }

    /**
     * srlShow and rvShow must be assigned before loadData runs, because loadData sets the spinner
     * right away and its callback attaches the adapter to rvShow; setRadioGroupScreen must run
     * before any filter click, since onClick shows the popup it creates.
     */
    public void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        actionTitle = (TextView) findViewById(R.id.tv_title);
        actionTitle.setText("车位长租");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        ivFilter = (AppCompatImageView) findViewById(R.id.iv_filter);
        ivFilter.setVisibility(View.VISIBLE);
        ivFilter.setOnClickListener(this);
        setRadioGroupScreen();
        srlShow = (SwipeRefreshLayout) findViewById(R.id.srl_show);
        srlShow.setEnabled(true);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setInitial();
            }
        });
        rvShow = (RecyclerView) findViewById(R.id.rv_show);
        loadData();
    }

    /**
     * Builds the sort popup once; picking an option stores the sort key, closes the popup and
     * reloads from page 1.
     */
    private void setRadioGroupScreen() {
        View view = View.inflate(this, R.layout.window_filter_carport_book_market, null);
        RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_filter);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // Any other checked id leaves sort unchanged but still goes on to reload.
                if (i == R.id.rb_distance) {
                    sort = "distance";
                } else if (i == R.id.rb_price) {
                    sort = "price";
                }
                filterWindow.dismiss();
                // The list is emptied and the adapter told at once; isRefresh is set here
                // directly, because it may still be false after a load-more.
                getLoadData.clear();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                isRefresh = true;
                page = 1;
                loadData();
            }
        });
        filterWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        filterWindow.setTouchable(true);
        // A background drawable together with setOutsideTouchable lets a touch outside the popup
        // dismiss it.
        filterWindow.setBackgroundDrawable(new BitmapDrawable());
        filterWindow.setOutsideTouchable(true);
    }

    private void loadData() {
        if (isLoad) {
            srlShow.setRefreshing(true);
        } else {
            srlShow.setRefreshing(false);
        }
        // Captures the page this request is for, so success sets page from it: a request for page
        // 2 leaves page at 3.
        final int requestPage = page;
        // Arguments are the sort key, the page and the stored location, which defaults to 0.0 for
        // both coordinates when nothing is stored.
        HttpUtil.getInstance().getNowLongRentCarportMarketList(new Observer<LongRentMarketListBean>() {
                                                                   @Override
                                                                   public void onCompleted() {

                                                                   }

                                                                   @Override
                                                                   public void onError(Throwable e) {
                                                                       // The adapter is still null if no response has
                                                                       // succeeded yet, so only an existing adapter's
                                                                       // load-more is marked failed.
                                                                       if (adapter != null) {
                                                                           adapter.loadMoreFail();
                                                                       }
                                                                       srlShow.setRefreshing(false);
                                                                       Toast.makeText(CarportLongRentActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                                                                   }

                                                                   @Override
                                                                   public void onNext(final LongRentMarketListBean sendData) {
                                                                       srlShow.setRefreshing(false);
                                                                       // Only completeCode 1 counts as success; any other
                                                                       // value shows the same toast as onError and leaves
                                                                       // page and list unchanged.
                                                                       if (sendData.getCompleteCode() == 1) {
                                                                           page = requestPage + 1;
                                                                           if (isRefresh) {
                                                                               getLoadData.clear();
                                                                           }
                                                                           getLoadData.addAll(sendData.getData());
                                                                           // The first successful response creates the adapter
                                                                           // and registers load-more on rvShow; this branch
                                                                           // calls neither loadMoreComplete nor loadMoreEnd.
                                                                           if (adapter == null) {
                                                                               LinearLayoutManager manager = new LinearLayoutManager(CarportLongRentActivity.this);
                                                                               manager.setOrientation(LinearLayoutManager.VERTICAL);
                                                                               rvShow.setLayoutManager(manager);
                                                                               adapter = new LongRentCarportMarketAdapter(R.layout.item_long_rent_carport_market, getLoadData);
                                                                               rvShow.setAdapter(adapter);
                                                                               AdapterLoadLayout adapterLoadLayout = new AdapterLoadLayout();
                                                                               adapter.setLoadMoreView(adapterLoadLayout);
                                                                               adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                                                                   @Override
                                                                                   public void onLoadMoreRequested() {
                                                                                       // Load-more appends to the list, with no spinner,
                                                                                       // instead of replacing it.
                                                                                       isRefresh = false;
                                                                                       isLoad = false;
                                                                                       loadData();
                                                                                   }
                                                                               }, rvShow);
                                                                           } else {
                                                                               adapter.notifyDataSetChanged();
                                                                               // An empty page ends load-more: if page 4 returns
                                                                               // zero items, loadMoreEnd is called, although page
                                                                               // still advances to 5; otherwise loadMoreComplete
                                                                               // re-arms it.
                                                                               if (sendData.getData().size() > 0) {
                                                                                   adapter.loadMoreComplete();
                                                                               } else {
                                                                                   adapter.loadMoreEnd();
                                                                               }
                                                                           }
                                                                       } else {
                                                                           Toast.makeText(CarportLongRentActivity.this, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                                                                       }
                                                                   }
                                                               }, sort, page,
                ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0.0F, this), ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0.0F, this));
    }

    /**
     * Restarts from page 1 and replaces the list once the response arrives; the old items stay
     * visible until then.
     */
    public void setInitial() {
        page = 1;
        isRefresh = true;
        loadData();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_filter) {
            filterWindow.showAsDropDown(ivFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first right after onCreate, whose initView has
        // already started a request.
        setInitial();
    }
}
