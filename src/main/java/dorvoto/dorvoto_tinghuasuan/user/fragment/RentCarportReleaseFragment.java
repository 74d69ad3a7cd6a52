/*
 * Shows the current user's released rent-carport list in a vertical RecyclerView inside a
 * SwipeRefreshLayout. onAttach stores the Context that the layout manager, adapter, toasts and
 * ShareUtil lookup all use. onCreateView builds the views and starts loadData at once. loadData
 * shows the spinner and asks HttpUtil for the list of the mobile number stored in ShareUtil; its
 * observer fills the adapter on success. Pull-to-refresh stays off after a good load and is
 * switched on only after an error or a failed result, so swiping is the retry path.
 */
package dorvoto.dorvoto_tinghuasuan.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.adapter.UserRentCarportReleaseAdapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserRentReleaseListBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import rx.Observer;

public class RentCarportReleaseFragment extends Fragment {
    private SwipeRefreshLayout srlShow;
    private RecyclerView rvShow;
    private LinearLayoutManager manager;
    private UserRentCarportReleaseAdapter adapter;
    /**
     * Set in onAttach, which the fragment lifecycle runs before onCreateView, so it is non-null
     * when the adapter and layout manager are built.
     */
    private Context mContext;


    /**
     * The arguments Bundle is empty; onCreate reads it back but takes nothing from it.
     */
    public static RentCarportReleaseFragment newInstance() {
        RentCarportReleaseFragment fragment = new RentCarportReleaseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_rent_carport_release, container, false);
        srlShow = (SwipeRefreshLayout) v.findViewById(R.id.srl_show);
        // The gesture starts disabled and is enabled only by a failed load in loadData's observer.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
               loadData();
            }
        });

        rvShow = (RecyclerView) v.findViewById(R.id.rv_show);
        manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        adapter = new UserRentCarportReleaseAdapter(mContext);

        rvShow.setLayoutManager(manager);
        rvShow.setAdapter(adapter);

        loadData();
        return v;
    }

    private void loadData(){
        // The spinner is shown even though the gesture is off; both observer callbacks turn it off
        // again.
        srlShow.setRefreshing(true);
        Observer<UserRentReleaseListBean> observer = new Observer<UserRentReleaseListBean>(){
            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNext(UserRentReleaseListBean userRentReleaseListBean) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(false);

                // On isResult true the adapter's list is replaced and its footer view turned on
                // before the full redraw.
                if(userRentReleaseListBean.isResult()) {
                    adapter.setData(userRentReleaseListBean.getData());
                    adapter.setHasFootView(true);
                    adapter.notifyDataSetChanged();

                }else{
                    // Re-enabling swipe here lets the user retry by pulling, and the server's
                    // message is shown as a toast.
                    srlShow.setEnabled(true);
                    Toast.makeText(mContext,userRentReleaseListBean.getMsg(),Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompleted() {

            }
        };

        HttpUtil.getInstance().getRentReleaseList(observer,  ShareUtil.getString(ShareUtil.MOBILE,"",mContext));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }
}
