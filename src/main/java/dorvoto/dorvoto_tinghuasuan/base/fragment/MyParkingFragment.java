/*
 * Shows the signed-in user's parking spaces by swapping a child fragment inside fl_content, and
 * offers a toolbar menu for registering or binding a space. loadData is the single refresh path,
 * triggered by onResume (unless isJump is set), by un-hiding, by pull-to-refresh and by a
 * "refreshCarportFragment" broadcast. It returns early when no user id is stored and sends the
 * user to login once when no mobile number is stored. Otherwise it fetches the carport list and
 * shows NoCarportFragment for an empty list or NewParkFragment built from the response. The add
 * icon toggles a popup whose two options either query the audit list and open the audit or
 * registration screen, or request the camera permission and open the scanner. The broadcast
 * receiver is registered while the view is built and unregistered in onDestroy.
 */
package dorvoto.dorvoto_tinghuasuan.base.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.tbruyelle.rxpermissions.RxPermissions;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.carport.activity.ParkAuditActivity;
import dorvoto.dorvoto_tinghuasuan.carport.entity.MyCarportListBean;
import dorvoto.dorvoto_tinghuasuan.carport.entity.ParkAuitBean;
import dorvoto.dorvoto_tinghuasuan.carport.fragment.NewParkFragment;
import dorvoto.dorvoto_tinghuasuan.carport.fragment.NoCarportFragment;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.scancode.ScanCodeBindCarportActivity;
import dorvoto.dorvoto_tinghuasuan.share.CarportRegisterActivty;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserLoginActivity;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import java.util.HashMap;

import rx.Observer;
import rx.functions.Action1;

public class MyParkingFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so one value is shared by every instance; while it is true, onResume leaves the
     * current content as it is instead of reloading.
     */
    public static boolean isJump = false;
    private Toolbar toolbar;
    private FrameLayout flContent;
    private SwipeRefreshLayout srlShow;
    private static final String NO_CARPORT_FRAGMENT_TAG = "no";
    private Context mContext;
    /**
     * Used only by the no-mobile branch of loadData; the network callback builds its own local
     * transaction.
     */
    private android.support.v4.app.FragmentTransaction ft;
    private PopupWindow chooseParkWindow;
    private View chooseParkWindowView;
    private AppCompatImageView addIv;

    private View view;
    /**
     * Rebuilt from scratch on each getParams call, so no entry carries over between requests.
     */
    private HashMap<Object, Object> params;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initView looks up every child view through it.
        view = inflater.inflate(R.layout.fragment_my_carport, container, false);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("xxxxxxx","是不是跳过来的");
        // Resuming normally triggers a full reload, which restarts the spinner and may replace the
        // child fragment.
        if (!isJump){
            loadData();
        }

    }

    private void initView() {

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((TextView) view.findViewById(R.id.tv_title)).setText("我的车位");

        srlShow = (SwipeRefreshLayout) view.findViewById(R.id.srl_show);
        addIv = (AppCompatImageView) view.findViewById(R.id.iv_filter);
        addIv.setOnClickListener(this);
        addIv.setImageResource(R.drawable.ic_my_parking_add);
        addIv.setVisibility(View.VISIBLE);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                loadData();
            }
        });
        flContent = (FrameLayout) view.findViewById(R.id.fl_content);
        // A blank instance until a successful non-empty response replaces it with one built from
        // the data.
        userNetCarportNewFragment = new NewParkFragment();
        // The receiver is registered on the host activity, so it must be unregistered there as
        // well; onDestroy does this.
        receiver = new RefreshBroadCastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshCarportFragment");
        getActivity().registerReceiver(receiver, filter);


        // The popup and its view are created once per view creation and reused on every show.
        chooseParkWindowView = View.inflate(getActivity(), R.layout.window_choose_park, null);
        chooseParkWindow = new PopupWindow(chooseParkWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        chooseParkWindow.setTouchable(true);
        chooseParkWindow.setOutsideTouchable(true);
        chooseParkWindow.setAnimationStyle(R.style.anim_popup_window_bottom);
        chooseParkWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Dismissal by an outside tap also clears isClick, so the next icon tap opens the popup
        // again instead of trying to close it.
        chooseParkWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                isClick = false;
            }
        });
        chooseParkWindowView.findViewById(R.id.park_regest).setOnClickListener(this);
        chooseParkWindowView.findViewById(R.id.park_bind).setOnClickListener(this);

    }

    /**
     * Starts true, so the first loadData without a stored mobile number opens login; later calls
     * show the empty-carport child instead.
     */
    private boolean isShow = true;

    /**
     * True while the popup is shown; the icon tap uses it to choose between showing and
     * dismissing.
     */
    private boolean isClick = false;

    private void showPop() {
        isClick = true;
        chooseParkWindow.setOutsideTouchable(true);
        // PopupWindow needs a background drawable for outside touches to dismiss it.
        chooseParkWindow.setBackgroundDrawable(new BitmapDrawable());
        // Anchored below the toolbar and shifted 60 pixels to the right.
        chooseParkWindow.showAsDropDown(toolbar, 60, 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible again reloads the list; hiding closes the popup so it does not stay
        // over another screen.
        if (!hidden) {
            loadData();
        } else {
            chooseParkWindow.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The popup is built in initView, so it can be null if the view was never created.
        if (chooseParkWindow != null)
            chooseParkWindow.dismiss();
    }

    public void loadData() {
        // A user id of 0, the default when none is stored, stops the load before any UI change,
        // leaving spinner and content untouched.
        if (ShareUtil.getInt(ShareUtil.USERID, 0, getActivity()) == 0) {
            return;
        }

        // With no mobile number, isShow (initialised true) sends the user to login once; otherwise
        // the empty-carport child is shown.
        if (TextUtils.isEmpty(ShareUtil.getString(ShareUtil.MOBILE, "", getActivity()))) {
            if (isShow) {
                startActivity(new Intent(getActivity(), UserLoginActivity.class));
                isShow = false;

            } else {
                if (noCarportFragment == null) {
                    noCarportFragment = NoCarportFragment.newInstance();
                }
                // A new transaction is needed on every call because a committed transaction cannot
                // be reused; the cached NoCarportFragment is reused.
                ft = getChildFragmentManager().beginTransaction();
                ft.replace(R.id.fl_content, noCarportFragment, NO_CARPORT_FRAGMENT_TAG).commit();
            }

            return;
        }

        // The spinner is turned off once the response or the error arrives.
        srlShow.setRefreshing(true);

        // The stored user id is sent as a string, for example 42 becomes "42".
        HttpUtil.getInstance().getNewMyCarportList(new Observer<MyCarportListBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                Log.e("我的车位", "我的车位错误信息   " + e.toString());
                // The error may arrive after the fragment has detached, when getActivity returns
                // null and a toast cannot be created.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNext(MyCarportListBean besResult) {
                // A completeCode of 1 counts as success; any other value only stops the spinner
                // and shows a toast.
                if (besResult.getCompleteCode() == 1) {
                    srlShow.setRefreshing(false);
                    // After the first successful load, pull-to-refresh stays disabled; later
                    // reloads come only from resume, un-hiding or the broadcast.
                    srlShow.setEnabled(false);
                    android.support.v4.app.FragmentTransaction ft = getChildFragmentManager().beginTransaction();
                    // An empty list gets a fresh NoCarportFragment each time, unlike the no-mobile
                    // branch, which reuses the cached one.
                    if (besResult.getData().size() == 0) {

                        noCarportFragment = NoCarportFragment.newInstance();
                        // commitAllowingStateLoss lets the swap go through even if the response
                        // arrives after the activity saved its state.
                        ft.replace(R.id.fl_content, noCarportFragment, NO_CARPORT_FRAGMENT_TAG).commitAllowingStateLoss();

                    } else {
                        userNetCarportNewFragment = NewParkFragment.newInstance(besResult);
                        ft.replace(R.id.fl_content, userNetCarportNewFragment, NET_CARPORT_FRAGMENT_TAG).commitAllowingStateLoss();
                    }

                } else {
                    srlShow.setRefreshing(false);
                    Toast.makeText(getActivity(), R.string.service_error_notice, Toast.LENGTH_SHORT).show();
                }
            }

        }, String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, getActivity())));
    }

    private static final String NET_CARPORT_FRAGMENT_TAG = "net";
    private NoCarportFragment noCarportFragment;
    private NewParkFragment userNetCarportNewFragment;
    private RefreshBroadCastReceiver receiver;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_filter:

                // The same icon both opens and closes the popup, depending on isClick.
                if (isClick) {
                    chooseParkWindow.dismiss();
                    isClick = false;
                } else {
                    showPop();
                }
                break;
            case R.id.park_regest:

                // Registering first checks the audit list to choose which screen to open.
                initData();
                break;
            case R.id.park_bind:
                // The scanner opens only after the camera permission is granted; a refusal shows a
                // toast instead.
                new RxPermissions(getActivity())
                        .request(Manifest.permission.CAMERA)
                        .subscribe(new Action1<Boolean>() {
                            @Override
                            public void call(Boolean aBoolean) {
                                if (aBoolean) {
                                    Intent scanIntent = new Intent(getActivity(), ScanCodeBindCarportActivity.class);

                                    // Started for a result with request code 1.
                                    startActivityForResult(scanIntent, 1);
                                } else {
                                    Toast.makeText(getActivity(), R.string.check_permission, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                break;
        }
    }


    class RefreshBroadCastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter already limits delivery to this action; the check guards the reload all
            // the same.
            if (intent.getAction().equals("refreshCarportFragment")) {

                loadData();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering before super pairs with the registration in initView and stops broadcasts
        // from reaching a destroyed fragment.
        getActivity().unregisterReceiver(receiver);

        super.onDestroy();
    }

    private void initData() {
        // Every failure path, whether a network error, a non-1 completeCode or no rows, opens the
        // registration screen.
        HttpUtil.getInstance().getParkAuitList(getParams(), new Observer<ParkAuitBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                startActivity(new Intent(getActivity(),
                        CarportRegisterActivty.class));
            }

            @Override
            public void onNext(ParkAuitBean bean) {
                if (bean.getCompleteCode() == 1) {

                    // At least one audit row opens the audit screen; zero rows open registration.
                    if (bean.getData().getRows().size() > 0) {
                        startActivity(new Intent(getActivity(), ParkAuditActivity.class));

                    } else {
                        startActivity(new Intent(getActivity(), CarportRegisterActivty.class));
                    }
                } else {
                    startActivity(new Intent(getActivity(),
                            CarportRegisterActivty.class));
                }
            }
        });
    }

    /**
     * Always asks for the first page of 10 rows for the stored user id.
     */
    private HashMap getParams() {
        params = new HashMap();
        params.put("page", "1");
        params.put("pageSize", "10");
        params.put("userId", String.valueOf(ShareUtil.getInt(ShareUtil.USERID, 0, getActivity())));

        return params;
    }
}
