/*
 * Loads the monthly carport package list from the server for the phone number stored in ShareUtil
 * and shows it in a vertical RecyclerView. loadData is called on every view creation and from
 * pull-to-refresh. Pull-to-refresh is enabled only after a failed or negative response, which
 * leaves a retry gesture, and is disabled again after a successful load. Clicks on the floating
 * button show one notice dialog that is built once.
 */
package dorvoto.dorvoto_tinghuasuan.carport.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carport.adapter.CarportPackageAdapter;
import dorvoto.dorvoto_tinghuasuan.carport.entity.CarportPackageListBean;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;
import dorvoto.dorvoto_tinghuasuan.widget.MyDialog;

import rx.Observer;

/**
 * @描述 车位包月
 */

public class UserCarportPackageFragment extends Fragment implements View.OnClickListener {

    private Context mContext;
    private View v;

    private FloatingActionButton fab;
    private SwipeRefreshLayout srlShow;
    private RecyclerView rvShow;
    private LinearLayoutManager manager;
    private CarportPackageAdapter adapter;
    private MyDialog.Builder builder;
    private MyDialog noticeDialog;

    /**
     * Neither parameter goes into the empty argument Bundle.
     */
    public static UserCarportPackageFragment newInstance(String param1, String param2){
        UserCarportPackageFragment fragment = new UserCarportPackageFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_carport_package, container, false);
        fab = v.findViewById(R.id.fab);
        fab.setOnClickListener(this);
        // The button starts invisible.
        fab.setVisibility(View.INVISIBLE);

        srlShow = v.findViewById(R.id.srl_show);
        // Pull-to-refresh starts disabled; loadData turns it on only when a load fails.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadData();
            }
        });

        rvShow = v.findViewById(R.id.rv_show);
        manager = new LinearLayoutManager(mContext,LinearLayoutManager.VERTICAL,false);
        rvShow.setLayoutManager(manager);

        adapter = new CarportPackageAdapter(mContext);
        rvShow.setAdapter(adapter);

        builder = new MyDialog.Builder(mContext);
        // The notice dialog is created once per view and reused on every click.
        noticeDialog = builder.createNoticeDialog(mContext.getString(R.string.carport_package_notice_msg));


        // Runs on each view creation, so a recreated view fetches the list again.
        loadData();
        return v;
    }


    /**
     * 获取车位包月数据
     */
    private void loadData() {
        // The spinner is shown from code, which works even while the pull gesture is disabled.
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getCarportPackageList(new Observer<CarportPackageListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A network or parsing error stops the spinner and enables pulling so the user can
                // retry.
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(CarportPackageListBean carportPackageListBean) {
                srlShow.setRefreshing(false);
                // Refresh is disabled first and re-enabled only when the server reports result
                // false.
                srlShow.setEnabled(false);
                if (carportPackageListBean.isResult()) {
                    // The adapter gets the whole new list and is redrawn in full.
                    adapter.setData(carportPackageListBean.getData());
                    adapter.notifyDataSetChanged();
                }else {
                    srlShow.setEnabled(true);
                }
            }
        }, ShareUtil.getString(ShareUtil.MOBILE,"",mContext));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onClick(View v) {
        // The button is the only view given this listener, so every click opens the notice.
        noticeDialog.show();
    }
}
