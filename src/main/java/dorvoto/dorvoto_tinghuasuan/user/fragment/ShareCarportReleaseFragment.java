/*
 * Shows the current user's released share-carport list, following the same flow as the rent list.
 * onCreateView inflates the layout, keeps it in the field v, wires the list and calls loadData
 * straight away. loadData asks HttpUtil for the list of the mobile number stored in ShareUtil. On
 * a completeCode of 1, the observer re-attaches the adapter and gives it the new data. Any error
 * or other code switches pull-to-refresh on for a retry and toasts a message. The Context saved in
 * onAttach serves every view, toast and preference lookup.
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
import dorvoto.dorvoto_tinghuasuan.user.adapter.UserShareReleaseAdapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserShareReleaseListBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import rx.Observer;

public class ShareCarportReleaseFragment extends Fragment {

    private SwipeRefreshLayout srlShow;
    private RecyclerView rvShow;
    private LinearLayoutManager manager;
    private UserShareReleaseAdapter adapter;
    /**
     * Holds the inflated root after onCreateView; nothing else in this class reads it.
     */
    private View v;
    private Context mContext;


    public static ShareCarportReleaseFragment newInstance() {
        ShareCarportReleaseFragment fragment = new ShareCarportReleaseFragment();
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
        v = inflater.inflate(R.layout.fragment_share_carport_release, container, false);
        srlShow = (SwipeRefreshLayout) v.findViewById(R.id.srl_show);
        // Swipe stays disabled until a request fails, so a successful list cannot be pulled to
        // refresh.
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
        adapter = new UserShareReleaseAdapter(mContext);

        rvShow.setLayoutManager(manager);
        rvShow.setAdapter(adapter);
        loadData();
        return v;
    }


    private void loadData() {

        // Spinner shows during the request and each observer callback clears it.
        srlShow.setRefreshing(true);
        Observer<UserShareReleaseListBean> observer = new Observer<UserShareReleaseListBean>() {
            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNext(UserShareReleaseListBean userShareReleaseListBean) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(false);

                // A completeCode of 1 is success here, while the rent list checks isResult
                // instead.
                if (userShareReleaseListBean.getCompleteCode() == 1) {
                    // The adapter is set again before the new data; setLoadFinish is called ahead
                    // of setData and the redraw.
                    rvShow.setAdapter(adapter);
                    adapter.setLoadFinish(true);
                    adapter.setData(userShareReleaseListBean.getData());
                    adapter.notifyDataSetChanged();

                } else {
                    // Failure enables swipe for a retry and toasts the server's reasonMessage.
                    srlShow.setEnabled(true);
                    Toast.makeText(mContext, userShareReleaseListBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompleted() {

            }
        };

        // The user is identified by the mobile value ShareUtil holds under its MOBILE key.
        HttpUtil.getInstance().getUserShareReleaseList(observer, ShareUtil.getString(ShareUtil.MOBILE, "", mContext));

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }


}
