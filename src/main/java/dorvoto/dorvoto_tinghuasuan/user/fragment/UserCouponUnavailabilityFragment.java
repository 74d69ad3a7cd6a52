/*
 * Shows a user's unavailable coupons in a vertical list inside a SwipeRefreshLayout. Callers hand
 * over a direction value with setCouponIntent, and the park id, order amount and a used-coupon
 * flag with setCouponPay; both setters only store the values in fields. onCreateView builds the
 * views but starts no request. loadData takes the same four values as parameters. It requests the
 * coupon list from HttpUtil by the stored mobile number and, on success, gives the adapter the
 * response's out-of-time coupons.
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
import dorvoto.dorvoto_tinghuasuan.user.adapter.UserCouponUnavailabilityListAdapter;
import dorvoto.dorvoto_tinghuasuan.user.entity.UserCouponBean;
import dorvoto.dorvoto_tinghuasuan.util.ShareUtil;

import rx.Observer;

public class UserCouponUnavailabilityFragment extends Fragment {

    private SwipeRefreshLayout srlShow;
    private RecyclerView rvShow;
    private LinearLayoutManager manager;
    private UserCouponUnavailabilityListAdapter adapter;
    private Context mContext;
    private String parkId;
    private double orderPay;
    /**
     * Stored by setCouponIntent and passed through to the coupon request as its direction value.
     */
    private int getDirection;
    /**
     * Stays false unless setCouponPay supplies another value.
     */
    private boolean hasUsedCoupon = false;

    public static UserCouponUnavailabilityFragment newInstance() {
        UserCouponUnavailabilityFragment fragment = new UserCouponUnavailabilityFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Only stores the value; calling it does not start a request.
     */
    public void setCouponIntent(int getDirection) {
        this.getDirection = getDirection;
    }

    /**
     * Overwrites all three order fields together, so a later call replaces any earlier park id,
     * amount and flag.
     */
    public void setCouponPay(String parkId, double orderPay, boolean hasUsedCoupon) {
        this.parkId = parkId;
        this.orderPay = orderPay;
        this.hasUsedCoupon = hasUsedCoupon;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_coupon_release, container, false);
        srlShow = (SwipeRefreshLayout) v.findViewById(R.id.srl_show);
        // Pull-to-refresh starts disabled and only a failed loadData response enables it.
        srlShow.setEnabled(false);
        srlShow.setColorSchemeResources(R.color.swipe_color);
        srlShow.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

            }
        });

        rvShow = (RecyclerView) v.findViewById(R.id.rv_show);
        manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        adapter = new UserCouponUnavailabilityListAdapter(mContext);

        rvShow.setLayoutManager(manager);
        rvShow.setAdapter(adapter);
        return v;
    }

    /**
     * Works from its parameters, not the fields, so each caller chooses the values sent with the
     * request.
     */
    private void loadData(String parkId, double orderPay, int getDirection, boolean hasUsedCoupon) {


        srlShow.setRefreshing(true);

        Observer<UserCouponBean> observer = new Observer<UserCouponBean>() {
            @Override
            public void onError(Throwable e) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(true);
                Toast.makeText(mContext, R.string.service_error_notice, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(UserCouponBean userCouponBean) {
                srlShow.setRefreshing(false);
                srlShow.setEnabled(false);
                // Success needs completeCode 1 and non-null data, because getData() is
                // dereferenced on the next step.
                if (userCouponBean.getCompleteCode() == 1 && userCouponBean.getData() != null) {


                    // Only the out-of-time coupons from the response reach this adapter; its
                    // footer view is turned on before redraw.
                    adapter.setData(userCouponBean.getData().getOutTimeCoupons());
                    adapter.setHasFootView(true);
                    adapter.notifyDataSetChanged();

                } else {
                    // A failed result or missing data enables swipe and toasts the server's
                    // reasonMessage.
                    srlShow.setEnabled(true);
                    Toast.makeText(mContext, userCouponBean.getReasonMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onCompleted() {

            }
        };
        // The request carries the stored mobile number followed by the four order values in
        // parameter order.
        HttpUtil.getInstance().getCouponListByReceivable(observer, ShareUtil.getString(ShareUtil.MOBILE, "", mContext)
                , parkId, orderPay, getDirection, hasUsedCoupon);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }
}
