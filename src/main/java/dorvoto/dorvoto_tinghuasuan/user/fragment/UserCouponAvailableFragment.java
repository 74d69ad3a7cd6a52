/*
 * Shows the user's coupons in a RecyclerView and passes the one the user taps back to the host
 * through CloseInterface. The host configures the fragment with setCouponIntent, setCouponPay and
 * closeInterface. onCreateView then builds the list and calls loadData, which asks HttpUtil for
 * coupons for the stored mobile number and, on a reply, either fills the adapter or shows a toast.
 * The direction value chooses the query: park id and amount for INTENT_COUPON_1, or an empty park
 * id and a zero amount for INTENT_COUPON_2. Pull-to-refresh stays off while loading succeeds and
 * is switched on only after a failure, so the user can retry.
 */
package dorvoto.dorvoto_tinghuasuan.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import dorvoto.dorvoto_tinghuasuan.R;
import dorvoto.dorvoto_tinghuasuan.http.HttpUtil;
import dorvoto.dorvoto_tinghuasuan.user.activity.UserCouponActivity;
import dorvoto.dorvoto_tinghuasuan.user.adapter.UserCouponAvailableListAdapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserCouponBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import rx.Observer;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link UserCouponAvailableFragment#newInstance()} factory method to
 * create an instance of this fragment.
 */
public class UserCouponAvailableFragment extends Fragment {
    private TextView tvCouponPrompt;
    private SwipeRefreshLayout srlShow;
    private RecyclerView rvShow;
    private UserCouponAvailableListAdapter adapter;
    private LinearLayoutManager manager;

    /**
     * Selects which coupon query to run by comparison with the UserCouponActivity constants; any
     * other value loads nothing.
     */
    private int getDirection;
    private Context mContext;
    private String parkId;
    private double orderPay;
    private CloseInterface closeInterface;
    private boolean hasUsedCoupon = false;


    public UserCouponAvailableFragment() {
    }

    public static UserCouponAvailableFragment newInstance() {
        UserCouponAvailableFragment fragment = new UserCouponAvailableFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before onCreateView, because the first load reads getDirection there.
     */
    public void setCouponIntent(int coupons) {
        getDirection = coupons;
    }

    /**
     * Like setCouponIntent, this is needed before the view is created; a later call only affects
     * the next pull-to-refresh.
     */
    public void setCouponPay(String parkId, double orderPay, boolean hasUsedCoupon) {
        Log.i("jam", "onCreate: " + parkId + "----*****" + orderPay);
        this.parkId = parkId;
        this.orderPay = orderPay;
        this.hasUsedCoupon = hasUsedCoupon;
    }

    /**
     * Register this before any coupon button can be tapped, because the click handler calls it
     * without a null check.
     */
    public void closeInterface(CloseInterface closeInterface) {
        this.closeInterface = closeInterface;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_coupon_available_release, container, false);
        tvCouponPrompt = (TextView) v.findViewById(R.id.tv_coupon_prompt);
        // The prompt stays hidden until a successful reply contains at least one coupon.
        tvCouponPrompt.setVisibility(View.GONE);
        srlShow = (SwipeRefreshLayout) v.findViewById(R.id.srl_show);
        // Disabled at first; onError and a failed reply enable it so the user can pull to reload.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (getDirection == UserCouponActivity.INTENT_COUPON_2) {
                    loadData("", 0, 2, hasUsedCoupon);
                } else if (getDirection == UserCouponActivity.INTENT_COUPON_1) {
                    loadData(parkId, orderPay, 1, hasUsedCoupon);
                }
            }
        });

        rvShow = (RecyclerView) v.findViewById(R.id.rv_show);
        // mContext is set in onAttach, which runs before onCreateView, so the layout manager and
        // adapter receive a real context.
        manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        adapter = new UserCouponAvailableListAdapter(mContext);
        rvShow.setLayoutManager(manager);
        rvShow.setAdapter(adapter);

        if (getDirection == UserCouponActivity.INTENT_COUPON_2) {
            loadData("", 0, 2, hasUsedCoupon);
        } else if (getDirection == UserCouponActivity.INTENT_COUPON_1) {
            loadData(parkId, orderPay, 1, hasUsedCoupon);
        }

        adapter.buttonSetOnclick(new UserCouponAvailableListAdapter.ButtonInterface() {
            @Override
            public void onclick(View view, UserCouponBean.ParkCoupon bean) {
                closeInterface.onclick(bean);
            }
        });
        return v;
    }


    /**
     * Shows the spinner, then calls HttpUtil with the mobile number saved in ShareUtil (an empty
     * string if none is stored), the park id, the amount, the type 1 or 2 and the used-coupon
     * flag. The callbacks below update the views from the reply.
     */
    private void loadData(String parkId, double receivable, int type, final boolean hasUsedCoupon) {
        srlShow.setRefreshing(true);
        HttpUtil.getInstance().getCouponListByReceivable(new Observer<UserCouponBean>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Log.i("jam", "onError: " + e);
                // An error leaves the current list untouched and only shows a generic service
                // error notice.
                Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNext(UserCouponBean userCouponBean) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(false);
                // Success needs both completeCode 1 and non-null data; any other reply shows the
                // server's reason message and re-enables pulling.
                if (userCouponBean.getCompleteCode() == 1 && userCouponBean.getData() != null) {
                    if (userCouponBean.getData().getCoupons().size() > 0) {
                        tvCouponPrompt.setVisibility(View.VISIBLE);
                    } else {
                        tvCouponPrompt.setVisibility(View.GONE);
                    }
                    adapter.setData(userCouponBean.getData().getCoupons());
                    adapter.setDirection(getDirection);
                    adapter.setHasFootView(true);
                    adapter.notifyDataSetChanged();
                } else {
                    srlShow.setEnabled(true);
                    Toast.makeText(mContext, userCouponBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, ShareUtil.getString(ShareUtil.MOBILE, "", mContext), parkId, receivable, type,hasUsedCoupon);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    /**
     * Callback the host implements to receive the coupon whose button the user pressed.
     */
    public interface CloseInterface {
        void onclick(UserCouponBean.ParkCoupon parkCoupon);
    }
}
