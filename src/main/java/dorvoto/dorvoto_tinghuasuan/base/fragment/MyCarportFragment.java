/*
 * Shows the user's carports inside fl_content, swapping in NoCarportFragment or
 * UserNetCarportNewFragment according to what the server returns. All these swaps happen in
 * loadData. With no stored mobile, loadData opens the login screen, or shows NoCarportFragment
 * once the login screen has answered type no. Otherwise it fetches the list for that mobile. It
 * reruns on resume unless a flag is set, on becoming visible, on pull-to-refresh, on the
 * REFRESH_FRAGMENT broadcast and on the child refresh callbacks. onAttach runs before
 * onCreateView, which uses mContext to register the receiver that onDestroy removes.
 */
package dorvoto.dorvoto_tinghuasuan.base.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.base.entity.MainInfoBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.MyCarportListBean;
import dorvoto.dorvoto_tinghuasuan.carport.fragment.NoCarportFragment;
import dorvoto.dorvoto_tinghuasuan.carport.fragment.UserNetCarportNewFragment;
import dorvoto.dorvoto_tinghuasuan.carportmarket.activity.UserParkingListActivity;
import dorvoto.dorvoto_tinghuasuan.carportmarket.fragment.UserNetCarportNewFragmeng;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import rx.Observer;

public class MyCarportFragment extends Fragment implements UserNetCarportNewFragmeng.refreshData {
    private static final String MAIN_INFO_BEAN = "mib";
    private MainInfoBean mainInfoBean;
    /**
     * Starts true; onActivityResult clears it when the login screen returns type no, so later
     * logged-out loads show NoCarportFragment instead of reopening login.
     */
    private boolean isShow = true;
    private NoCarportFragment noCarportFragment;
    private Context mContext;
    private FragmentTransaction ft;
    private static final String NO_CARPORT_FRAGMENT_TAG = "no";
    private static final String NET_CARPORT_FRAGMENT_TAG = "net";
    /**
     * Static, so all instances share it, and it points at the layout from the latest onCreateView;
     * the network callbacks start and stop its spinner.
     */
    private static SwipeRefreshLayout srlShow;
    private UserNetCarportNewFragment userNetCarportNewFragment;
    private RefreshBroadCastReceiver receiver;
    private FrameLayout flContent;
    /**
     * Action string that senders broadcast to make this fragment reload; it is matched by the
     * receiver registered in onCreateView.
     */
    public static final String REFRESH_FRAGMENT = "refreshCarportFragment";


    public MyCarportFragment() {
        // Required empty public constructor
    }

    /**
     * Factory that stores the bean as a serializable argument under MAIN_INFO_BEAN, which onCreate
     * reads back.
     */
    public static MyCarportFragment newInstance(MainInfoBean mainInfoBean) {
        MyCarportFragment fragment = new MyCarportFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(MAIN_INFO_BEAN, mainInfoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_my_carport, container, false);
        srlShow = (SwipeRefreshLayout) view.findViewById(R.id.srl_show);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });
        flContent = (FrameLayout) view.findViewById(R.id.fl_content);
        // This first child only carries the refresh callback; a good non-empty reply replaces it
        // with an instance that newInstance builds from the reply.
        userNetCarportNewFragment = new UserNetCarportNewFragment();
        userNetCarportNewFragment.setFragmentRefresh(new UserNetCarportNewFragment.SetFragmentRefresh() {
            @Override
            public void onClick() {
                loadData();
            }
        });
        receiver = new MyCarportFragment.RefreshBroadCastReceiver();
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(REFRESH_FRAGMENT);
        // mContext is set in onAttach, which runs before onCreateView; the matching unregister is
        // in onDestroy.
        mContext.registerReceiver(receiver, mIntentFilter);
        return view;
    }



    @Override
    public void onDestroy() {
        mContext.unregisterReceiver(receiver);
        super.onDestroy();
    }

    class RefreshBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(REFRESH_FRAGMENT)) {
                loadData();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of the login screen started with request code 0 arrive here; a type extra of no
        // turns isShow off, and any other value leaves it as it is.
        if (null != data) {
            String type = data.getStringExtra("type");
            if (type.equals("no")) {
                isShow = false;
            }
        }
    }

    public void loadData() {
        // A missing or empty stored mobile counts as logged out.
        if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", getActivity()))) {
            if (isShow) {
                startActivityForResult(new Intent(getActivity(), UserLoginActivity.class), 0);
            } else {
                if (null == noCarportFragment) {
                    noCarportFragment = NoCarportFragment.newInstance();
                }
                // Uses the host activity's fragment manager rather than a child one, so mContext
                // must be an AppCompatActivity.
                ft = ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.fl_content, noCarportFragment, NO_CARPORT_FRAGMENT_TAG).commit();
            }
        } else {
            // The spinner is stopped in onError, or on a reply with completeCode 1.
            srlShow.setRefreshing(true);
            HttpUtil.getInstance().getMyCarportList(new Observer<MyCarportListBean>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    srlShow.setRefreshing(false);
                    Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onNext(MyCarportListBean myCarportListBean) {
                    // A reply that comes after the fragment left its screen is dropped.
                    if (!isAdded()) {
                        return;
                    }
                    // Only completeCode 1 swaps the content. A commit after the host saved its
                    // state is allowed to be lost.
                    if (myCarportListBean.getCompleteCode() == 1) {
                        // After a good reply pull-to-refresh is switched off; reloads then come
                        // from resume, visibility changes, the broadcast or the child callbacks.
                        srlShow.setRefreshing(false);
                        srlShow.setEnabled(false);
                        FragmentTransaction ft = ((AppCompatActivity) getActivity()).getSupportFragmentManager().beginTransaction();
                        // A reply with 0 carports gets a fresh NoCarportFragment; any other count
                        // passes the whole reply to the list fragment.
                        if (myCarportListBean.getData().size() == 0) {
                            noCarportFragment = NoCarportFragment.newInstance();
                            ft.replace(R.id.fl_content, noCarportFragment, NO_CARPORT_FRAGMENT_TAG).commitAllowingStateLoss();
                        } else {
                            userNetCarportNewFragment = UserNetCarportNewFragment.newInstance(myCarportListBean);
                            ft.replace(R.id.fl_content, userNetCarportNewFragment, NET_CARPORT_FRAGMENT_TAG).commitAllowingStateLoss();
                        }
                    } else {
                        Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                    }
                }
            }, ShareUtil.getString(ShareUtil.MOBILE, "", mContext));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mainInfoBean = (MainInfoBean) getArguments().getSerializable(MAIN_INFO_BEAN);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while the static UserParkingListActivity.REFRESH_FLAG is true; otherwise every
        // resume fetches the list again.
        if (!UserParkingListActivity.REFRESH_FLAG) {
            loadData();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fetches the list again each time a hide/show transaction makes this fragment visible.
        if (!hidden) {
            loadData();
        }
    }

    @Override
    public void refresh() {
        Log.e("xxxxxxxxx", "shuaxin ");
        loadData();
    }
}
