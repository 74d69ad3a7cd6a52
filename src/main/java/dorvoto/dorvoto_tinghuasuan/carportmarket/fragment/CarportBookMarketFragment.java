/*
 * Shows a pull-to-refresh list of entries fetched for the device's stored latitude and longitude.
 * onAttach keeps the Context, and onCreateView wires the refresh gesture and the layout and
 * triggers the first fetch. Each fetch either fails with a toast or, on completeCode 1, swaps in a
 * freshly built adapter.
 */
package dorvoto.dorvoto_tinghuasuan.carportmarket.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carportmarket.adapter.CarportBookMarketAdapter;
import dorvoto.dorvoto_tinghuasuan.carportmarket.entity.CarportBookBeann;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.util.ToastUtil;
import rx.Observer;

public class CarportBookMarketFragment extends Fragment {

    /**
     * Passed as the last argument of the list request, after latitude and longitude.
     */
    private static final int METER = 5000;

    private Context mContext;
    private SwipeRefreshLayout srlShow;
    private RecyclerView rvShow;
    private LinearLayoutManager manager;
    private CarportBookMarketAdapter adapter;
    private RecyclerView.OnScrollListener listener;

    private boolean loadingMore;
    private int totalCount;
    private boolean loadFinish = false;
    private int page = 1;

    private static final String DISTANCE = "distance";
    private static final String PRICE = "price";
    private String sort = DISTANCE;


    public CarportBookMarketFragment() {
    }

    public static CarportBookMarketFragment newInstance() {
        CarportBookMarketFragment fragment = new CarportBookMarketFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so mContext is set by the time the layout manager and
        // the ShareUtil reads use it.
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_carport_book_market, container, false);
        srlShow = (SwipeRefreshLayout) v.findViewById(R.id.srl_show);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        // A swipe runs the same request as the first load; the spinner is turned off in both the
        // error and the result callback.
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        rvShow = (RecyclerView) v.findViewById(R.id.rv_show);
        manager = new LinearLayoutManager(mContext);
        rvShow.setLayoutManager(manager);
        loadData();
        return v;
    }


    /** The reservable parks around the stored location, as the reservation market screen lists them. */
    private void loadData() {
        // Each successful response builds a new adapter and replaces the old one, so a refresh
        // shows only the latest data instead of appending.
        HttpUtil.getInstance().getCarportBookMarketList(new Observer<CarportBookBeann>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                ToastUtil.showShort(mContext, R.string.service_error_notice);
            }

            @Override
            public void onNext(CarportBookBeann carportBookBeann) {
                srlShow.setRefreshing(false);
                // Any other code leaves the current list as it was, with no message, since only
                // onError shows the toast.
                if (carportBookBeann.getCompleteCode() == 1) {
                    adapter = new CarportBookMarketAdapter(R.layout.item_carport_book_market, carportBookBeann.getData());
                    rvShow.setAdapter(adapter);
                }
            }
        }, ShareUtil.getFloat(ShareUtil.CURRENT_LAT, 0, mContext), ShareUtil.getFloat(ShareUtil.CURRENT_LON, 0, mContext), METER);
    }


    private void startLoadMoreNetWork() {
    }

}
